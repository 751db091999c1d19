/*
 * Wraps a list of NewsActivityOne entries under the name data. The nested class holds each entry's
 * int activityType and four Strings: title, imageUrl, htmlUrl and newsActivityId.
 */
package com.solnoza.mynews.mywork.Dto;

import java.util.List;

public class NewsActivityBindDto {

    public List<NewsActivityOne> data;

    public List<NewsActivityOne> getData() {
        return data;
    }

    public void setData(List<NewsActivityOne> data) {
        this.data = data;
    }

    /**
     * Declared static, so an entry can be created with new NewsActivityBindDto.NewsActivityOne()
     * without an outer instance.
     */
    public static class NewsActivityOne {

        /**
         * activityType is an int that reads 0 when never set; nothing here limits its range.
         */
        public int activityType;
        public String title;
        public String imageUrl;
        /**
         * imageUrl and htmlUrl are independent Strings; either can be null while the other is set.
         */
        public String htmlUrl;
        public String newsActivityId;

        public int getActivityType() {
            return activityType;
        }

        public void setActivityType(int activityType) {
            this.activityType = activityType;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public String getHtmlUrl() {
            return htmlUrl;
        }

        public void setHtmlUrl(String htmlUrl) {
            this.htmlUrl = htmlUrl;
        }

        public String getNewsActivityId() {
            return newsActivityId;
        }

        public void setNewsActivityId(String newsActivityId) {
            this.newsActivityId = newsActivityId;
        }
    }
}
