/*
 * Holds one record as public fields, mostly strings plus two ints, and exposes each field through
 * a getter and setter that read or write it directly with no checks.
 */
package com.solnoza.mynews.mywork.Dto;

public class CommuneDto {

    public String id;
    public String name;
    public String details;
    public String imageUrl;
    /**
     * communeUserNum and status are ints, so an unset value reads as 0, the same as a real zero.
     */
    public int communeUserNum;
    public int status;
    /**
     * addCommuneTime is kept as text; no date parsing or format check happens here.
     */
    public String addCommuneTime;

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

    public String getDetails() {
        return details;
    }

    public void setDetails(String details) {
        this.details = details;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public int getCommuneUserNum() {
        return communeUserNum;
    }

    public void setCommuneUserNum(int communeUserNum) {
        this.communeUserNum = communeUserNum;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getAddCommuneTime() {
        return addCommuneTime;
    }

    public void setAddCommuneTime(String addCommuneTime) {
        this.addCommuneTime = addCommuneTime;
    }
}
