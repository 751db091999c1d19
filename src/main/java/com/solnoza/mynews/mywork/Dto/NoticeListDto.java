/*
 * Extends PageResultDto and adds a list of NoticeDto entries, so one object carries a page of
 * notices together with pageNum, hasNextPage and total.
 */
package com.solnoza.mynews.mywork.Dto;

import java.util.List;

public class NoticeListDto extends PageResultDto {

    public List<NoticeDto> list;

    public List<NoticeDto> getList() {
        return list;
    }

    public void setList(List<NoticeDto> list) {
        this.list = list;
    }
}
