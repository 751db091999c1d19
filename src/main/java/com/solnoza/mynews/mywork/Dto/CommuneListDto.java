/*
 * Adds a list of CommuneDto entries to what PageResultDto provides, through a plain getter and
 * setter.
 */
package com.solnoza.mynews.mywork.Dto;

import java.util.List;

public class CommuneListDto extends PageResultDto{
    public List<CommuneDto> list;

    public List<CommuneDto> getList() {
        return list;
    }

    public void setList(List<CommuneDto> list) {
        this.list = list;
    }
}
