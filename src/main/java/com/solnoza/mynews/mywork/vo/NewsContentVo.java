/*
 * Carries one news item as a plain data holder. It holds an id and title, an int type, body text,
 * counters, a source name and link, a creation time as text, two int flags, a list of image
 * addresses and a list of AtlasNewsDto picture-and-text pairs, a path and a size. Every field is
 * public, and each getter and setter reads or writes it directly, with no validation or copying.
 */
package com.solnoza.mynews.mywork.vo;

import java.util.List;

public class NewsContentVo {

    public String id;
    public String title;
    public int type;
    public String content;
    public int viewsNum;
    public String sourceName;
    public String sourceUrl;
    /**
     * Kept as the raw string it was given; nothing here parses or formats it.
     */
    public String gmtCreate;
    public int commentNum;
    public int favourNum;
    /**
     * isFavour and isCollect are ints, not booleans; this class gives their values no meaning and
     * leaves them at 0 until set.
     */
    public int isFavour;
    public int isCollect;
    /**
     * There are two separate image sources: imageUrl holds bare addresses, while atlasNewsDtos
     * pairs each picture with its text. Either may stay null until set.
     */
    public List<String> imageUrl;
    public List<AtlasNewsDto> atlasNewsDtos;
    public String path;
    public int size;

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

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getViewsNum() {
        return viewsNum;
    }

    public void setViewsNum(int viewsNum) {
        this.viewsNum = viewsNum;
    }

    public String getSourceName() {
        return sourceName;
    }

    public void setSourceName(String sourceName) {
        this.sourceName = sourceName;
    }

    public String getSourceUrl() {
        return sourceUrl;
    }

    public void setSourceUrl(String sourceUrl) {
        this.sourceUrl = sourceUrl;
    }

    public String getGmtCreate() {
        return gmtCreate;
    }

    public void setGmtCreate(String gmtCreate) {
        this.gmtCreate = gmtCreate;
    }

    public int getCommentNum() {
        return commentNum;
    }

    public void setCommentNum(int commentNum) {
        this.commentNum = commentNum;
    }

    public int getFavourNum() {
        return favourNum;
    }

    public void setFavourNum(int favourNum) {
        this.favourNum = favourNum;
    }

    public int getIsFavour() {
        return isFavour;
    }

    public void setIsFavour(int isFavour) {
        this.isFavour = isFavour;
    }

    public int getIsCollect() {
        return isCollect;
    }

    public void setIsCollect(int isCollect) {
        this.isCollect = isCollect;
    }

    public List<String> getImageUrl() {
        return imageUrl;
    }

    /**
     * The setter keeps the caller's list itself, and the getter hands out that same list, so
     * changes made through either reference show in both.
     */
    public void setImageUrl(List<String> imageUrl) {
        this.imageUrl = imageUrl;
    }

    public List<AtlasNewsDto> getAtlasNewsDtos() {
        return atlasNewsDtos;
    }

    public void setAtlasNewsDtos(List<AtlasNewsDto> atlasNewsDtos) {
        this.atlasNewsDtos = atlasNewsDtos;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }
}
