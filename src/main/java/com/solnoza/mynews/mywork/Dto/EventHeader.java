/*
 * Carries four values: version, width, height and source. All four are Strings with plain getters
 * and setters.
 */
package com.solnoza.mynews.mywork.Dto;

public class EventHeader {

    public String version;
    /**
     * width and height are Strings here, unlike the int width and height in ImageDto, so numeric
     * use needs parsing and a null check.
     */
    public String width;
    public String height;
    public String source;

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getWidth() {
        return width;
    }

    public void setWidth(String width) {
        this.width = width;
    }

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }
}
