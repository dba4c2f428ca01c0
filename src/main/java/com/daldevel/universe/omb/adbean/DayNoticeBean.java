/*
 * Holds the day_notice text as one string, set by BzyAdResponse and shown only through toString.
 */
package com.daldevel.universe.omb.adbean;

public class DayNoticeBean {
    private String notice;

    public void setNotice(String notice) {
        this.notice = notice;
    }

    @Override
    public String toString() {
        return "DayNoticeBean{" +
                "notice='" + notice + '\'' +
                '}';
    }
}
