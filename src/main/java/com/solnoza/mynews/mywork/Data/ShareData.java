/*
 * Bundles a title, a url and an imgPath as three strings, each null until set; the accessors store
 * and return them with no check or change.
 */
package com.solnoza.mynews.mywork.Data;

import java.io.Serializable;

public class ShareData implements Serializable {

    public String title;
    public String url;
    public String imgPath;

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

    public String getImgPath() {
        return imgPath;
    }

    public void setImgPath(String imgPath) {
        this.imgPath = imgPath;
    }
}
