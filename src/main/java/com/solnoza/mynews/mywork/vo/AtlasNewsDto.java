/*
 * Holds one picture of a picture set, as its image address and a text for it, in public fields
 * that the getters and setters read and write unchanged.
 */
package com.solnoza.mynews.mywork.vo;

public class AtlasNewsDto {

    public String imageUrl;
    public String describe;

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getDescribe() {
        return describe;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }
}
