/*
 * Extends PageResultDto, adding a list of LeadActivityDto entries to the inherited pageNum,
 * hasNextPage and total.
 */
package com.solnoza.mynews.mywork.Dto;

import java.util.List;

public class NewsActivityListDto extends PageResultDto {

    public List<LeadActivityDto> list;

    public List<LeadActivityDto> getList() {
        return list;
    }

    public void setList(List<LeadActivityDto> list) {
        this.list = list;
    }
}
