/*
 * Holds one projectId string that starts null; the getter and setter read and write it unchanged.
 */
package com.solnoza.mynews.mywork.Data;

import java.io.Serializable;

public class ProjectDetailData implements Serializable {

    public String projectId;

    public String getProjectId() {
        return projectId;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }
}
