/*
 * Extends PageResultDto, pairing the inherited page fields with a list of QuestionDto entries.
 */
package com.solnoza.mynews.mywork.Dto;

import java.util.List;

public class QuestionListDto extends PageResultDto {

    public List<QuestionDto> list;

    public List<QuestionDto> getList() {
        return list;
    }

    public void setList(List<QuestionDto> list) {
        this.list = list;
    }
}
