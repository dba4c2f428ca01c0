/*
 * Holds an ad slot from the feed: its position id and request count, with the type inherited from
 * BaseEntity.
 */
package com.daltabex.feed.entity;

public class AdEntity extends BaseEntity {

    private String posId;
    private int reqTimes;

    public String getPosId() {
        return posId;
    }

    public void setPosId(String posId) {
        this.posId = posId;
    }

    public int getReqTimes() {
        return reqTimes;
    }

    public void setReqTimes(int reqTimes) {
        this.reqTimes = reqTimes;
    }
}
