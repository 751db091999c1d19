/*
 * Adds a list of DiscussDto entries to what PageResultDto provides, through a plain getter and
 * setter.
 */
package com.solnoza.mynews.mywork.Dto;

import java.util.List;

public class DiscussListDto extends PageResultDto {

    public List<DiscussDto> list;

    public List<DiscussDto> getList() {
        return list;
    }

    public void setList(List<DiscussDto> list) {
        this.list = list;
    }
}
