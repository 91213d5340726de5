/*
 * Serializable date-wheel options, read by DateWheel and by CommonDialogView's date dialog.
 */
package com.syvero.toon.view.bean;

import java.io.Serializable;

/** Date wheel settings: chosen date, earliest date (used when timeType is true), no upper limit when endDateNoLimit. */
public class DialogWheelDateBean implements Serializable {
    /**
     * Epoch milliseconds of the starting date; DateWheel uses today when this is zero or less, and
     * clamps it into the allowed range.
     */
    private long timeChooseDate;
    /**
     * Epoch milliseconds of the earliest date; DateWheel ignores it unless timeType is true and
     * this value is above zero.
     */
    private long timeStartDate;
    private boolean timeType;
    private boolean endDateNoLimit;
    /**
     * When true, the date dialog ignores back presses and outside touches.
     */
    private boolean notCancel;

    public long getTimeChooseDate() {
        return timeChooseDate;
    }

    public void setTimeChooseDate(long timeChooseDate) {
        this.timeChooseDate = timeChooseDate;
    }

    public long getTimeStartDate() {
        return timeStartDate;
    }

    public void setTimeStartDate(long timeStartDate) {
        this.timeStartDate = timeStartDate;
    }

    public boolean isTimeType() {
        return timeType;
    }

    public void setTimeType(boolean timeType) {
        this.timeType = timeType;
    }

    public boolean isEndDateNoLimit() {
        return endDateNoLimit;
    }

    public void setEndDateNoLimit(boolean endDateNoLimit) {
        this.endDateNoLimit = endDateNoLimit;
    }

    public boolean isNotCancel() {
        return notCancel;
    }

    public void setNotCancel(boolean notCancel) {
        this.notCancel = notCancel;
    }
}
