/*
 * Holds a single hotWord String with a getter and setter.
 */
package com.solnoza.mynews.mywork.Dto;

public class HotwordDto {

    public String hotWord;

    public String getHotWord() {
        return hotWord;
    }

    public void setHotWord(String hotWord) {
        this.hotWord = hotWord;
    }
}
