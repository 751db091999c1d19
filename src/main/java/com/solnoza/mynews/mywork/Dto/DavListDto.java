/*
 * Wraps a single list of DavDto entries; getList returns null until setList is called or the field
 * is assigned.
 */
package com.solnoza.mynews.mywork.Dto;

import java.util.List;

public class DavListDto {

    public List<DavDto> list;

    public List<DavDto> getList() {
        return list;
    }

    public void setList(List<DavDto> list) {
        this.list = list;
    }
}
