/*
 * Wraps a list of NewsDto items under the name data; it reads null until set.
 */
package com.solnoza.mynews.mywork.Dto;

import java.util.List;

public class NewsRecommentDto {

    public List<NewsDto> data;

    public List<NewsDto> getData() {
        return data;
    }

    public void setData(List<NewsDto> data) {
        this.data = data;
    }
}
