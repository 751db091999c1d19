/*
 * Wraps a list of HotwordDto in a single data field, inside an outer class that implements
 * Serializable.
 */
package com.solnoza.mynews.mywork.Data;

import com.solnoza.mynews.mywork.Dto.HotwordDto;
import java.io.Serializable;
import java.util.List;

public class HotWordListData implements Serializable {

    public List<HotwordDto> data;

    public List<HotwordDto> getData() {
        return data;
    }

    public void setData(List<HotwordDto> data) {
        this.data = data;
    }
}
