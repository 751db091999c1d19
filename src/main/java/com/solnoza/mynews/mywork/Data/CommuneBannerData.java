/*
 * Holds one image_url string inside the nested static Result class; the outer class has no fields
 * of its own, and both classes implement Serializable.
 */
package com.solnoza.mynews.mywork.Data;

import java.io.Serializable;

public class CommuneBannerData implements Serializable {

    public static class Result implements Serializable {

        public String image_url;

        public String getImage_url() {
            return image_url;
        }

        public void setImage_url(String image_url) {
            this.image_url = image_url;
        }
    }
}
