package com.solnoza.mynews.mywork.Req;

public class JiFengReq {

    public String content;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
