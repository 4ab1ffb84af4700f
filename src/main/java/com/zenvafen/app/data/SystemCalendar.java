/*
 * Mutable record of one calendar event holding an id, statct, start time, end time and title.
 * Every field has both a getter and a setter.
 */
package com.zenvafen.app.data;

/**
 * 系统日历中的一条日程：开始、结束时间为毫秒时间戳字符串，可能为空
 */
public class SystemCalendar {
    private String id;
    private int statct;
    /**
     * Times are strings, so convert them with Long.parseLong. Check for null or empty first,
     * because that call throws on either.
     */
    private String startTime;
    private String endTime;
    private String title;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getStatct() {
        return statct;
    }

    public void setStatct(int statct) {
        this.statct = statct;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Formats all five fields on one line, with string values in quotes, which suits log output.
     */
    @Override
    public String toString() {
        return "SystemCalendar{id='" + id + "', statct=" + statct + ", startTime='" + startTime + "', endTime='" + endTime + "', title='" + title + "'}";
    }
}
