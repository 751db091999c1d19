/*
 * Carries four result lists next to the _key and _token strings. recommendedUser holds entries of
 * the inner RecommendedUser class, while information, imgInformation and videoInformation all hold
 * HomeListData.Data entries. RecommendedUser keeps nine string fields for one entry, each public
 * with a matching getter and setter. No accessor here does more than read or write its field, so a
 * list left unset is returned as null.
 */
package com.solnoza.mynews.mywork.Data;

import java.io.Serializable;
import java.util.List;

public class SearchAllData implements Serializable {

    /**
     * _key :
     * _token :
     * recommendedUser : []
     * information : []
     * imgInformation : []
     * videoInformation : []
     */

    public String _key;
    public String _token;
    /**
     * This is the only list typed with a class declared in this file; the three below reuse
     * HomeListData.Data, so entries can be handled with the same code as that type.
     */
    public List<RecommendedUser> recommendedUser;
    public List<HomeListData.Data> information;
    public List<HomeListData.Data> imgInformation;
    public List<HomeListData.Data> videoInformation;

    public List<HomeListData.Data> getImgInformation() {
        return imgInformation;
    }

    public List<HomeListData.Data> getInformation() {
        return information;
    }

    public List<RecommendedUser> getRecommendedUser() {
        return recommendedUser;
    }

    public List<HomeListData.Data> getVideoInformation() {
        return videoInformation;
    }

    public String get_key() {
        return _key;
    }

    public String get_token() {
        return _token;
    }

    /**
     * Like the other setters here, this stores the passed list reference itself, so the caller and
     * this object share one list.
     */
    public void setImgInformation(List<HomeListData.Data> imgInformation) {
        this.imgInformation = imgInformation;
    }

    public void setInformation(List<HomeListData.Data> information) {
        this.information = information;
    }

    public void setRecommendedUser(List<RecommendedUser> recommendedUser) {
        this.recommendedUser = recommendedUser;
    }

    public void setVideoInformation(List<HomeListData.Data> videoInformation) {
        this.videoInformation = videoInformation;
    }

    public void set_key(String _key) {
        this._key = _key;
    }

    public void set_token(String _token) {
        this._token = _token;
    }
    /**
     * A non-static inner class, so creating one in code requires an enclosing SearchAllData
     * instance. Each instance holds a reference to that instance, which Java serialization writes
     * out along with it.
     */
    public class RecommendedUser implements Serializable{

        /**
         * id : ****
         * avatar : ****
         * avatar_id : ****
         * trade : ****
         * job : ****
         * area : ****
         * ext :
         */

        public String id;
        public String avatar;
        public String avatar_id;
        public String trade;
        public String job;
        public String area;
        public String ext;
        /**
         * user_name and user_id are missing from the field list in the comment above, but they are
         * read and written the same way as the other string fields.
         */
        public String user_name;
        public String user_id;

        public String getArea() {
            return area;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getAvatar_id() {
            return avatar_id;
        }

        public String getExt() {
            return ext;
        }

        public String getId() {
            return id;
        }

        public String getJob() {
            return job;
        }

        public String getTrade() {
            return trade;
        }

        public String getUser_id() {
            return user_id;
        }

        public String getUser_name() {
            return user_name;
        }
        public void setArea(String area) {
            this.area = area;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public void setAvatar_id(String avatar_id) {
            this.avatar_id = avatar_id;
        }

        public void setExt(String ext) {
            this.ext = ext;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setJob(String job) {
            this.job = job;
        }

        public void setTrade(String trade) {
            this.trade = trade;
        }

        public void setUser_id(String user_id) {
            this.user_id = user_id;
        }

        public void setUser_name(String user_name) {
            this.user_name = user_name;
        }
    }
    public class Information implements Serializable{

    }
    public class ImgInformation implements Serializable{

    }
    public class VideoInformation implements Serializable{

    }
}
