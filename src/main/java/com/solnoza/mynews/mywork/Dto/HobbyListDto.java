/*
 * Wraps a list of HobbyDto entries; getList returns null until the list is set.
 */
package com.solnoza.mynews.mywork.Dto;

import java.util.List;

public class HobbyListDto {

    public List<HobbyDto> list;

    public List<HobbyDto> getList() {
        return list;
    }

    public void setList(List<HobbyDto> list) {
        this.list = list;
    }
}
