/*
 * Extends PageResultDto, pairing the inherited page fields with a list of NewsDto items.
 */
package com.solnoza.mynews.mywork.Dto;

import java.util.List;

public class NewsListDto extends PageResultDto {

    public List<NewsDto> list;

    public List<NewsDto> getList() {
        return list;
    }

    public void setList(List<NewsDto> list) {
        this.list = list;
    }
}
