/*
 * Pairs a list of ColumnDto with an int adviseSize; the two are set separately, so nothing ties
 * adviseSize to the list's length.
 */
package com.solnoza.mynews.mywork.Dto;

import java.util.List;

public class MenuDto {

    public int adviseSize;
    public List<ColumnDto> list;

    public int getAdviseSize() {
        return adviseSize;
    }

    public List<ColumnDto> getList() {
        return list;
    }

    public void setAdviseSize(int adviseSize) {
        this.adviseSize = adviseSize;
    }

    public void setList(List<ColumnDto> list) {
        this.list = list;
    }

}
