/*
 * Extends PageResultDto with a list of OtherInformationDto; setList stores the list by reference,
 * and it is null until then.
 */
package com.solnoza.mynews.mywork.Dto;

import java.util.List;

public class OtherInformationListDto extends PageResultDto{
    public List<OtherInformationDto> list;

    public List<OtherInformationDto> getList() {
        return list;
    }

    public void setList(List<OtherInformationDto> list) {
        this.list = list;
    }
}
