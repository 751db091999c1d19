/*
 * Wraps one list of ColumnDto entries with a plain getter and setter.
 */
package com.solnoza.mynews.mywork.Dto;

import java.util.List;

public class LanMuDto {

    public List<ColumnDto> list;

    public List<ColumnDto> getList() {
        return list;
    }

    public void setList(List<ColumnDto> list) {
        this.list = list;
    }
}
