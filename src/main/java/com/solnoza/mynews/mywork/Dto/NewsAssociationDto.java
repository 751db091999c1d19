/*
 * Holds an id, a title and an imageUrl, all Strings that read null until set.
 */
package com.solnoza.mynews.mywork.Dto;

public class NewsAssociationDto {

    public String id;
    public String title;
    public String imageUrl;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
