/*
 * Extends PageResultDto and adds a list of NewsRetisListDto entries beside pageNum, hasNextPage
 * and total.
 */
package com.solnoza.mynews.mywork.Dto;

import java.util.List;

public class NewsRetisResDto extends PageResultDto {

    public List<NewsRetisListDto> list;

    public List<NewsRetisListDto> getList() {
        return list;
    }

    public void setList(List<NewsRetisListDto> list) {
        this.list = list;
    }
}
