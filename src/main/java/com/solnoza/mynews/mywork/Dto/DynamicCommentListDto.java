/*
 * Extends PageResultDto, so one instance carries pageNum, hasNextPage and total together with a
 * list of DynamicCommentDto entries.
 */
package com.solnoza.mynews.mywork.Dto;

import java.util.List;

public class DynamicCommentListDto extends PageResultDto {

    public List<DynamicCommentDto> list;

    public List<DynamicCommentDto> getList() {
        return list;
    }

    public void setList(List<DynamicCommentDto> list) {
        this.list = list;
    }
}
