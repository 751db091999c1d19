/*
 * Groups a list of EventEvent records with one EventHeader and one EventUser. Each is held in a
 * public field with a getter and setter that read or write it directly.
 */
package com.solnoza.mynews.mywork.Dto;

import java.util.List;

public class EventAllDto {

    public List<EventEvent> events;
    public EventHeader header;
    public EventUser user;

    public List<EventEvent> getEvents() {
        return events;
    }

    public void setEvents(List<EventEvent> events) {
        this.events = events;
    }

    public EventHeader getHeader() {
        return header;
    }

    public void setHeader(EventHeader header) {
        this.header = header;
    }

    public EventUser getUser() {
        return user;
    }

    public void setUser(EventUser user) {
        this.user = user;
    }
}
