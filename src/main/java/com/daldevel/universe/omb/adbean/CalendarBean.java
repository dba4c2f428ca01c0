/*
 * Holds one calendar section of the response as five strings, written through setters by
 * BzyAdResponse.fromJsonObject and read back only through toString.
 */
package com.daldevel.universe.omb.adbean;

public class CalendarBean {
    private String nextCalendarDate;
    private String lastCalendarDate;
    private String week;
    private String primaryContent;
    private String secondaryContent;

    public void setNextCalendarDate(String nextCalendarDate) {
        this.nextCalendarDate = nextCalendarDate;
    }

    public void setLastCalendarDate(String lastCalendarDate) {
        this.lastCalendarDate = lastCalendarDate;
    }

    public void setWeek(String week) {
        this.week = week;
    }

    public void setPrimaryContent(String primaryContent) {
        this.primaryContent = primaryContent;
    }

    public void setSecondaryContent(String secondaryContent) {
        this.secondaryContent = secondaryContent;
    }

    /**
     * Labels each value with its JSON source key (ncd, lcd, week, content1, content2) rather than
     * the field name, so logged output matches the server payload; unset fields print as null.
     */
    @Override
    public String toString() {
        return "CalendarBean{" +
                "ncd='" + nextCalendarDate + '\'' +
                ", lcd='" + lastCalendarDate + '\'' +
                ", week='" + week + '\'' +
                ", content1='" + primaryContent + '\'' +
                ", content2='" + secondaryContent + '\'' +
                '}';
    }
}
