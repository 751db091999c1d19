/*
 * Holds an event string, a timestamp kept as a String and a HashMap of string-to-string
 * parameters, each with a plain getter and setter.
 */
package com.solnoza.mynews.mywork.Dto;

import java.util.HashMap;

public class EventEvent {
   public String event;//事件ID
   public String timestamp;
   /**
    * getParams returns the stored map itself, so any change made through it alters this object,
    * and it is null until set.
    */
   public HashMap<String,String> params;

    public String getEvent() {
        return event;
    }

    public void setEvent(String event) {
        this.event = event;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public HashMap<String, String> getParams() {
        return params;
    }

    public void setParams(HashMap<String, String> params) {
        this.params = params;
    }
}
