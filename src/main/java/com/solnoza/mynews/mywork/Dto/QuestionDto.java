/*
 * Holds a question's id, name and creation time, all as Strings.
 */
package com.solnoza.mynews.mywork.Dto;

public class QuestionDto {

    public String id;
    public String name;
    /**
     * createTime is stored as a String; nothing here parses or validates it.
     */
    public String createTime;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }
}
