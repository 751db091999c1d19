/*
 * Extends PageResultDto with a list of LeadActivityQuesResDto entries, which its getter and setter
 * store and return by reference.
 */
package com.solnoza.mynews.mywork.Dto;

import java.util.List;

public class ActivityQuestionListDto extends PageResultDto {
    public List<LeadActivityQuesResDto> list;

    public List<LeadActivityQuesResDto> getList() {
        return list;
    }

    public void setList(List<LeadActivityQuesResDto> list) {
        this.list = list;
    }
}
