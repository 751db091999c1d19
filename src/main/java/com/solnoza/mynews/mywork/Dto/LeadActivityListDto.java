/*
 * Adds a list of LeadActivityDto to the fields inherited from PageResultDto; setList keeps the
 * caller's list reference, and the list is null until then.
 */
package com.solnoza.mynews.mywork.Dto;

import java.util.List;

public class LeadActivityListDto extends PageResultDto{

    public List<LeadActivityDto> list;

    public List<LeadActivityDto> getList() {
        return list;
    }

    public void setList(List<LeadActivityDto> list) {
        this.list = list;
    }
}
