/*
 * Wraps a list of LeadActivityDto in one data field; the getter returns that same list.
 */
package com.solnoza.mynews.mywork.Dto;

import java.util.List;

public class ActivityListDto {

    public List<LeadActivityDto> data;

    public List<LeadActivityDto> getData() {
        return data;
    }

    public void setData(List<LeadActivityDto> data) {
        this.data = data;
    }
}
