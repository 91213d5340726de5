/*
 * Serializable result of a time choice: the hour and minute, the chosen time as text together with
 * the pattern it was formatted with, and the full calendar.
 */
package com.syvero.toon.view.bean;

import java.io.Serializable;
import java.util.Calendar;

/** Result of the time wheel dialog (sent as JSON). */
public class TimeWheelResultBean implements Serializable {
    private int hour;
    private int minute;
    private String chooseTime;
    /**
     * The setter keeps the reference it is given, so this bean and the caller share one mutable
     * Calendar.
     */
    private Calendar calendar;
    private String format;

    public int getHour() {
        return hour;
    }

    public void setHour(int hour) {
        this.hour = hour;
    }

    public int getMinute() {
        return minute;
    }

    public void setMinute(int minute) {
        this.minute = minute;
    }

    public String getChooseTime() {
        return chooseTime;
    }

    public void setChooseTime(String chooseTime) {
        this.chooseTime = chooseTime;
    }

    public Calendar getCalendar() {
        return calendar;
    }

    public void setCalendar(Calendar calendar) {
        this.calendar = calendar;
    }

    public String getFormat() {
        return format;
    }

    public void setFormat(String format) {
        this.format = format;
    }
}
