/*
 * Groups three lists of LabelDto named area, trade and job. Each is held in a public field whose
 * getter and setter read or write the list reference directly.
 */
package com.solnoza.mynews.mywork.Dto;

import java.util.List;

public class LabelAllDto {
   public List<LabelDto> area;
   public List<LabelDto> trade;
   public List<LabelDto> job;

    public List<LabelDto> getArea() {
        return area;
    }

    public void setArea(List<LabelDto> area) {
        this.area = area;
    }

    public List<LabelDto> getTrade() {
        return trade;
    }

    public void setTrade(List<LabelDto> trade) {
        this.trade = trade;
    }

    public List<LabelDto> getJob() {
        return job;
    }

    public void setJob(List<LabelDto> job) {
        this.job = job;
    }
}
