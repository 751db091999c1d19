/*
 * Wraps a list of CommuneDto entries under the name data rather than list; it reads null until
 * set.
 */
package com.solnoza.mynews.mywork.Dto;

import java.util.List;

public class HotColumnDto {

    public List<CommuneDto> data;

    public List<CommuneDto> getData() {
        return data;
    }

    public void setData(List<CommuneDto> data) {
        this.data = data;
    }
}
