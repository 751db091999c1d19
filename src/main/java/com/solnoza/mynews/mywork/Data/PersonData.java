/*
 * Holds a single id string, null until set, with a plain getter and setter.
 */
package com.solnoza.mynews.mywork.Data;

import java.io.Serializable;

public class PersonData implements Serializable {

    public String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
