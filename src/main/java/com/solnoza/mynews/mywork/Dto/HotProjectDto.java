/*
 * Wraps a list of ProjectDto entries under the name data; it reads null until set.
 */
package com.solnoza.mynews.mywork.Dto;

import java.util.List;

public class HotProjectDto {

    public List<ProjectDto> data;

    public List<ProjectDto> getData() {
        return data;
    }

    public void setData(List<ProjectDto> data) {
        this.data = data;
    }
}
