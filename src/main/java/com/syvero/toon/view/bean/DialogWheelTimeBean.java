/*
 * Serializable time-wheel options; TimeWheel reads the calendar and the format.
 */
package com.syvero.toon.view.bean;

import java.io.Serializable;
import java.util.Calendar;

/** Time wheel settings: start calendar, format and whether times before now may be chosen. */
public class DialogWheelTimeBean implements Serializable {
    /**
     * TimeWheel copies only its millis, so later changes here don't move the wheels; null means
     * now.
     */
    private Calendar calendar;
    /**
     * SimpleDateFormat pattern for reported times; null keeps TimeWheel's HH:mm.
     */
    private String timeFormat;
    /**
     * TimeWheel's constructor doesn't read this; there the rule is set through isCanLessCurrent.
     */
    private boolean canLessCurrent;
    private boolean notCancel;

    public Calendar getCalendar() {
        return calendar;
    }

    public void setCalendar(Calendar calendar) {
        this.calendar = calendar;
    }

    public String getTimeFormat() {
        return timeFormat;
    }

    public void setTimeFormat(String timeFormat) {
        this.timeFormat = timeFormat;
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
