/*
 * Adds a list of VipResultDto to PageResultDto's fields; setList keeps the given list reference,
 * and the list is null until set.
 */
package com.solnoza.mynews.mywork.Dto;

import java.util.List;

public class VipResultListDto extends PageResultDto {
    public List<VipResultDto> list;

    public List<VipResultDto> getList() {
        return list;
    }

    public void setList(List<VipResultDto> list) {
        this.list = list;
    }
}
