/*
 * Holds a single userId String with a getter and setter.
 */
package com.solnoza.mynews.mywork.Dto;

public class EventUser {

    public String userId;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
