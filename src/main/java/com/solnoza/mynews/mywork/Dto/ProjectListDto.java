/*
 * Extends PageResultDto, pairing the inherited page fields with a list of ProjectDto entries.
 */
package com.solnoza.mynews.mywork.Dto;

import java.util.List;

public class ProjectListDto extends PageResultDto {

    public List<ProjectDto> list;

    public List<ProjectDto> getList() {
        return list;
    }

    public void setList(List<ProjectDto> list) {
        this.list = list;
    }
}
