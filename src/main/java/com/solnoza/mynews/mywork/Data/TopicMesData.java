/*
 * Holds one record of string fields: title, content, commune_name, id, and counters such as
 * clicks, comments, discuss_number, shares, flowers, eggs, favs and stays. It also carries two
 * lists of DongTaiListData.Image and the _key and _token strings. Every value is a public field
 * with a getter and setter that only read or write it, so nothing is validated or converted on the
 * way in or out.
 */
package com.solnoza.mynews.mywork.Data;

import java.io.Serializable;
import java.util.List;

public class TopicMesData implements Serializable{

    public String _key;
    public String _token;
    /**
     * The counters are typed String rather than a number type. Arithmetic, comparison or sorting
     * on them needs parsing first, and callers must decide what to do with a null or non-numeric
     * value, because a plain string comparison puts "10" before "9".
     */
    public String clicks;
    public String comments;
    public String commune_name;
    public String content;
    public String discuss_number;
    public String eggs;
    public String favs;
    public String flowers;
    public String id;
    public String shares;
    public String stays;
    public String title;
    /**
     * image_ids and small_images share the element type DongTaiListData.Image. Their setters keep
     * whatever list reference is passed, with no copy and no null check.
     */
    public List<DongTaiListData.Image> image_ids;
    public List<DongTaiListData.Image> small_images;

    public String getClicks() {
        return clicks;
    }

    public String getComments() {
        return comments;
    }

    public String getCommune_name() {
        return commune_name;
    }

    public String getContent() {
        return content;
    }

    public String getDiscuss_number() {
        return discuss_number;
    }

    public String getEggs() {
        return eggs;
    }

    public String getFavs() {
        return favs;
    }

    public String getFlowers() {
        return flowers;
    }

    public String getId() {
        return id;
    }

    public List<DongTaiListData.Image> getImage_ids() {
        return image_ids;
    }

    public String getShares() {
        return shares;
    }

    public List<DongTaiListData.Image> getSmall_images() {
        return small_images;
    }

    public String getStays() {
        return stays;
    }

    public String getTitle() {
        return title;
    }

    public String get_key() {
        return _key;
    }

    public String get_token() {
        return _token;
    }

    public void setClicks(String clicks) {
        this.clicks = clicks;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }

    public void setCommune_name(String commune_name) {
        this.commune_name = commune_name;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setDiscuss_number(String discuss_number) {
        this.discuss_number = discuss_number;
    }

    public void setEggs(String eggs) {
        this.eggs = eggs;
    }

    public void setFavs(String favs) {
        this.favs = favs;
    }

    public void setFlowers(String flowers) {
        this.flowers = flowers;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImage_ids(List<DongTaiListData.Image> image_ids) {
        this.image_ids = image_ids;
    }

    public void setShares(String shares) {
        this.shares = shares;
    }

    public void setSmall_images(List<DongTaiListData.Image> small_images) {
        this.small_images = small_images;
    }

    public void setStays(String stays) {
        this.stays = stays;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void set_key(String _key) {
        this._key = _key;
    }

    public void set_token(String _token) {
        this._token = _token;
    }

}
