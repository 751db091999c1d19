/*
 * Wraps a list of OtherInformationDto entries under the name data; the list stays null until
 * setData or a direct assignment.
 */
package com.solnoza.mynews.mywork.Dto;

import java.util.List;

public class HotMemberDto {

    public List<OtherInformationDto> data;

    public List<OtherInformationDto> getData() {
        return data;
    }

    public void setData(List<OtherInformationDto> data) {
        this.data = data;
    }
}
