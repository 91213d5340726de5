/*
 * Serializable record of one notice: id, title, link, two long timestamps, style and role. It also
 * has separate year, month, day and time fields and a showYear flag. The accessors only store and
 * return values; nothing here derives the date fields from publishTime or keeps them in step with
 * it.
 */
package com.syvero.customhomepage.bean;

import java.io.Serializable;

public class NoticeItem implements Serializable {
    private String id;
    private String title;
    private String url;
    /**
     * Primitive long, 0 until set; no unit or time zone is applied here.
     */
    private long publishTime;
    private long updateDate;
    private String style;
    private String role;
    /**
     * year is an int, while month, day and time are strings.
     */
    private int year;
    private String month;
    private String day;
    private String time;
    /**
     * Primitive boolean, false until set; isShowYear is its getter.
     */
    private boolean showYear;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public long getPublishTime() {
        return publishTime;
    }

    public void setPublishTime(long publishTime) {
        this.publishTime = publishTime;
    }

    public long getUpdateDate() {
        return updateDate;
    }

    public void setUpdateDate(long updateDate) {
        this.updateDate = updateDate;
    }

    public String getStyle() {
        return style;
    }

    public void setStyle(String style) {
        this.style = style;
    }

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public String getMonth() {
        return month;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public boolean isShowYear() {
        return showYear;
    }

    public void setShowYear(boolean showYear) {
        this.showYear = showYear;
    }
}
