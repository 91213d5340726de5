package com.welreren.toon.view.bean;

import java.io.Serializable;

/**
 * Time-wheel dialog: the time shown first (or the current time), whether a time before now may
 * be picked, and whether it can be cancelled.
 */
public class DialogWheelTimeBean implements Serializable {

    private int hour;
    private int minute;
    private boolean useSystemTime;
    private boolean canLessCurrent = true;
    private boolean notCancel;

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

    public boolean isUseSystemTime() {
        return useSystemTime;
    }

    public void setUseSystemTime(boolean useSystemTime) {
        this.useSystemTime = useSystemTime;
    }

    public boolean isCanLessCurrent() {
        return canLessCurrent;
    }

    public void setCanLessCurrent(boolean canLessCurrent) {
        this.canLessCurrent = canLessCurrent;
    }

    public boolean isNotCancel() {
        return notCancel;
    }

    public void setNotCancel(boolean notCancel) {
        this.notCancel = notCancel;
    }
}
