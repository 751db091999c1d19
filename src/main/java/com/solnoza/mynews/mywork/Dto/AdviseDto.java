/*
 * Holds four strings, id, title, imageUrl and address, each null until set, with plain accessors;
 * unlike the models in the Data package, it does not implement Serializable.
 */
package com.solnoza.mynews.mywork.Dto;

public class AdviseDto {

    public String id;
    public String title;
    public String imageUrl;
    public String address;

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

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
