/*
 * Groups ten public fields in one flat Serializable class: a boolean, an int, a list of strings
 * named study, and seven other strings. Each field has a matching getter and setter, and the
 * boolean's getter is isUpdateBlack, following the usual is-prefix for booleans.
 */
package com.solnoza.mynews.mywork.Data;

import java.io.Serializable;
import java.util.List;

public class UpdateData implements Serializable {

    /**
     * Primitive fields start at false and 0, not null, so an unset value looks the same as a real
     * false or 0.
     */
    public boolean updateBlack;
    public String updateVersion;
    public int updateState;
    public String updateTitle;
    public String updateMessage;
    public String updateUrl;
    /**
     * Null until set; the getter returns this same list, so edits made through it change this
     * object.
     */
    public List<String> study;
    /**
     * id, title and url are separate from updateTitle and updateUrl; setting one pair leaves the
     * other unchanged.
     */
    public String id;
    public String title;
    public String url;

    public boolean isUpdateBlack() {
        return updateBlack;
    }

    public void setUpdateBlack(boolean updateBlack) {
        this.updateBlack = updateBlack;
    }

    public String getUpdateVersion() {
        return updateVersion;
    }

    public void setUpdateVersion(String updateVersion) {
        this.updateVersion = updateVersion;
    }

    public int getUpdateState() {
        return updateState;
    }

    public void setUpdateState(int updateState) {
        this.updateState = updateState;
    }

    public String getUpdateTitle() {
        return updateTitle;
    }

    public void setUpdateTitle(String updateTitle) {
        this.updateTitle = updateTitle;
    }

    public String getUpdateMessage() {
        return updateMessage;
    }

    public void setUpdateMessage(String updateMessage) {
        this.updateMessage = updateMessage;
    }

    public String getUpdateUrl() {
        return updateUrl;
    }

    public void setUpdateUrl(String updateUrl) {
        this.updateUrl = updateUrl;
    }

    public List<String> getStudy() {
        return study;
    }

    public void setStudy(List<String> study) {
        this.study = study;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
