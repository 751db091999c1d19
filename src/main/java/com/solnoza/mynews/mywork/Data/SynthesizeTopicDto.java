/*
 * Wraps a single TopicListData value in a result field with a plain getter and setter.
 */
package com.solnoza.mynews.mywork.Data;

import java.io.Serializable;

public class SynthesizeTopicDto implements Serializable {

    public TopicListData result;

    public TopicListData getResult() {
        return result;
    }

    public void setResult(TopicListData result) {
        this.result = result;
    }
}
