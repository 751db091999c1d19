/*
 * Pairs an int id, which defaults to 0 when unset, with a name string that starts null.
 */
package com.solnoza.mynews.mywork.Dto;

public class ColumnDto {

    public int id;
    public String name;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
