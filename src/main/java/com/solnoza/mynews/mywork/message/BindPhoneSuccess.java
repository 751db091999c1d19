package com.solnoza.mynews.mywork.message;

public class BindPhoneSuccess {

    private String tel;

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }
}
