/*
 * Bundles three result lists under a nested Result object, carried next to the _key and _token
 * strings: vip holds DavDto entries, news holds HomeListData.Data and topic holds
 * TopicListData.Data. All access goes through public fields or through getters and setters that
 * read or write them directly.
 */
package com.solnoza.mynews.mywork.Data;

import com.solnoza.mynews.mywork.Dto.DavDto;
import java.io.Serializable;
import java.util.List;

public class ZhData implements Serializable {

    public String _key;
    public String _token;
    public Result result;

    public Result getResult() {
        return result;
    }

    public String get_key() {
        return _key;
    }

    public String get_token() {
        return _token;
    }

    public void setResult(Result result) {
        this.result = result;
    }

    public void set_key(String _key) {
        this._key = _key;
    }

    public void set_token(String _token) {
        this._token = _token;
    }

    /**
     * A non-static inner class, so code that creates one needs an enclosing ZhData instance, to
     * which it keeps a reference.
     */
    public class Result implements Serializable{
        public List<DavDto> vip;
        public List<HomeListData.Data> news;
        public List<TopicListData.Data> topic;

        public List<HomeListData.Data> getNews() {
            return news;
        }

        public List<TopicListData.Data> getTopic() {
            return topic;
        }

        public List<DavDto> getVip() {
            return vip;
        }

        public void setNews(List<HomeListData.Data> news) {
            this.news = news;
        }

        public void setTopic(List<TopicListData.Data> topic) {
            this.topic = topic;
        }

        public void setVip(List<DavDto> vip) {
            this.vip = vip;
        }
    }
}
