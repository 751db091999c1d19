/*
 * Groups five lists of LoveData.Data entries (area, job, money, reward and trade) inside a nested
 * Result object, carried next to the _key and _token strings. A Data entry holds three strings:
 * id, name and type. Every field is public and has a getter and setter that read or write it
 * directly with no checks, so a list that was never set comes back as null.
 */
package com.solnoza.mynews.mywork.Data;

import java.io.Serializable;
import java.util.List;

public class LoveData implements Serializable{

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
     * Data and Result are non-static inner classes, so code that constructs one needs an enclosing
     * LoveData instance. Each keeps a reference to that instance, and Java serialization writes
     * the enclosing object out with it.
     */
    public class Data implements Serializable{

        public String id;
        public String name;
        public String type;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getType() {
            return type;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setType(String type) {
            this.type = type;
        }
    }
    public class Result implements Serializable{
        /**
         * The field types say LoveData.Data while the accessors say Data; both name the same inner
         * class, so the two forms can be mixed freely.
         */
        public List<LoveData.Data> area;
        public List<LoveData.Data> job;
        public List<LoveData.Data> money;
        public List<LoveData.Data> reward;
        public List<LoveData.Data> trade;

        public List<Data> getArea() {
            return area;
        }

        public List<Data> getJob() {
            return job;
        }

        public List<Data> getMoney() {
            return money;
        }

        public List<Data> getReward() {
            return reward;
        }

        public List<Data> getTrade() {
            return trade;
        }

        public void setArea(List<Data> area) {
            this.area = area;
        }

        public void setJob(List<Data> job) {
            this.job = job;
        }

        public void setMoney(List<Data> money) {
            this.money = money;
        }

        public void setReward(List<Data> reward) {
            this.reward = reward;
        }

        public void setTrade(List<Data> trade) {
            this.trade = trade;
        }
    }

}
