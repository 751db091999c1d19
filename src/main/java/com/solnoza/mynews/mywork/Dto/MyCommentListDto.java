/*
 * Extends PageResultDto with a list of MyCommentDto; the list stays null until setList stores the
 * caller's reference.
 */
package com.solnoza.mynews.mywork.Dto;

import java.util.List;

public class MyCommentListDto extends PageResultDto{
    public List<MyCommentDto> list;

    public List<MyCommentDto> getList() {
        return list;
    }

    public void setList(List<MyCommentDto> list) {
        this.list = list;
    }
}
