/*
 * Holds one hobby entry as five String fields, each with a getter and setter. There are no numeric
 * fields, so every unset value reads null rather than 0.
 */
package com.solnoza.mynews.mywork.Dto;

public class HobbyDto {

    public String id;
    public String name;
    public String image;
    public String content;
    /**
     * mark is an ordinary String with no checking or default; an instance that never had it set
     * reads null.
     */
    public String mark;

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

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getMark() {
        return mark;
    }

    public void setMark(String mark) {
        this.mark = mark;
    }
}
