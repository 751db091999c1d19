/*
 * Adds a list of AdviseDto entries to what PageResultDto provides, through a plain getter and
 * setter.
 */
package com.solnoza.mynews.mywork.Dto;

import java.util.List;

public class AdviseListDto extends PageResultDto {

    public List<AdviseDto> list;

    public List<AdviseDto> getList() {
        return list;
    }

    public void setList(List<AdviseDto> list) {
        this.list = list;
    }
}
