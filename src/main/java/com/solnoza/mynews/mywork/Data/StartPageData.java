/*
 * Keeps three strings, url, htmlUrl and name, each null until set; url and htmlUrl are separate
 * fields, so setting one never fills the other.
 */
package com.solnoza.mynews.mywork.Data;

import java.io.Serializable;

public class StartPageData implements Serializable {

    public String url;
    public String htmlUrl;
    public String name;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getHtmlUrl() {
        return htmlUrl;
    }

    public void setHtmlUrl(String htmlUrl) {
        this.htmlUrl = htmlUrl;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
