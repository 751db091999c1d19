/*
 * Adds a list of DynamicResultDto entries to what PageResultDto provides, through a plain getter
 * and setter.
 */
package com.solnoza.mynews.mywork.Dto;

import java.util.List;

public class DynamicResultListDto extends PageResultDto {
    public List<DynamicResultDto> list;

    public List<DynamicResultDto> getList() {
        return list;
    }

    public void setList(List<DynamicResultDto> list) {
        this.list = list;
    }
}
