/*
 * Wraps a list of GroupDto entries; getList returns null until the list is set.
 */
package com.solnoza.mynews.mywork.Dto;

import java.util.List;

public class GroupListDto {

    public List<GroupDto> list;

    public List<GroupDto> getList() {
        return list;
    }

    public void setList(List<GroupDto> list) {
        this.list = list;
    }
}
