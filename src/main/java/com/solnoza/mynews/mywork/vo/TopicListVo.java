/*
 * Wraps a list of TopicVo entries, null until set.
 */
package com.solnoza.mynews.mywork.vo;

import java.util.List;

public class TopicListVo {

    public List<TopicVo> list;

    public List<TopicVo> getList() {
        return list;
    }

    public void setList(List<TopicVo> list) {
        this.list = list;
    }
}
