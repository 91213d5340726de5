/*
 * Holds the start, earliest and latest dates that DateWheel reads for its wheels, plus whether
 * CommonDialogView's date dialog can be cancelled.
 */
package com.welreren.toon.view.bean;

import java.io.Serializable;

/**
 * Date-wheel dialog: the date shown first and the earliest and latest dates ("yyyy-MM-dd"; empty
 * means 1900-01-01 and today).
 */
public class DialogWheelDateBean implements Serializable {

    /**
     * Each date must have three numeric parts split by '-', because DateWheel parses them with
     * Integer.parseInt. A null or empty current date opens the wheels on the latest date.
     */
    private String currentDate;
    private String minDate;
    private String maxDate;
    /**
     * True stops CommonDialogView's date dialog from being cancelled; false keeps the default.
     */
    private boolean notCancel;

    public String getCurrentDate() {
        return currentDate;
    }

    public void setCurrentDate(String currentDate) {
        this.currentDate = currentDate;
    }

    public String getMinDate() {
        return minDate;
    }

    public void setMinDate(String minDate) {
        this.minDate = minDate;
    }

    public String getMaxDate() {
        return maxDate;
    }

    public void setMaxDate(String maxDate) {
        this.maxDate = maxDate;
    }

    public boolean isNotCancel() {
        return notCancel;
    }

    public void setNotCancel(boolean notCancel) {
        this.notCancel = notCancel;
    }
}
