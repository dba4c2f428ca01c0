/*
 * Holds the notice string that BzyResponse copies from the day_notice object; it stays null when
 * that object is absent.
 */
package com.branebex.gdtsdk.response;

public class DayNoticeBean {

    public String notice;

    public String getNotice() {
        return notice;
    }

    public void setNotice( String notice ) {
        this.notice = notice;
    }

    @Override
    public String toString() {
        return "DayNoticeBean{" +
                "notice='" + notice + '\'' +
                '}';
    }
}
