/*
 * Wraps one Boolean, isCollect, which may be null, and implements Serializable for Java object
 * serialization. Its accessors are getCollect and setCollect, so bean-style property naming sees
 * the property as collect.
 */
package com.solnoza.mynews.mywork.Dto;

import java.io.Serializable;

public class ProjectStatusDto implements Serializable {
    public Boolean isCollect;

    public Boolean getCollect() {
        return isCollect;
    }

    public void setCollect(Boolean collect) {
        isCollect = collect;
    }
}
