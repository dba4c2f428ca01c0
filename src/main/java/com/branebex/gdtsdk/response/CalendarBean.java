/*
 * Stores the five string values of a calendar block. BzyResponse fills one instance each for
 * calendar_history and calendar_alarm, and toString labels each value with the JSON key it came
 * from (ncd, lcd, week, content1, content2).
 */
package com.branebex.gdtsdk.response;

public class CalendarBean {

    public String nextDate;
    public String lastDate;
    public String week;
    public String firstContent;
    public String secondContent;

    public String getNextDate() {
        return nextDate;
    }

    public void setNextDate( String nextDate ) {
        this.nextDate = nextDate;
    }

    public String getLastDate() {
        return lastDate;
    }

    public void setLastDate( String lastDate ) {
        this.lastDate = lastDate;
    }

    public String getWeek() {
        return week;
    }

    public void setWeek( String week ) {
        this.week = week;
    }

    /**
     * The two content fields have setters but no getters, so they are reached through the public
     * fields or through toString.
     */
    public void setFirstContent( String firstContent ) {
        this.firstContent = firstContent;
    }

    public void setSecondContent( String secondContent ) {
        this.secondContent = secondContent;
    }

    @Override
    public String toString() {
        return "CalendarBean{" +
                "ncd='" + nextDate + '\'' +
                ", lcd='" + lastDate + '\'' +
                ", week='" + week + '\'' +
                ", content1='" + firstContent + '\'' +
                ", content2='" + secondContent + '\'' +
                '}';
    }
}
