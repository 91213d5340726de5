/*
 * Plain holder of one event's fields as text; CalendarUtil.query fills it from the calendar
 * provider.
 */
package com.syvero.toongine.nativeapi.common.calendarEvent;

import java.util.ArrayList;
import java.util.List;

/** A calendar event as the page sees it (dates in milliseconds as text, alarms in minutes before). */
public class CalendarEventInfo {
    private String title;
    private String notes;
    private String location;
    /**
     * Starts empty and has no setter: values are added to the list that getAlarmTimes returns.
     */
    private List<String> alarmTimes = new ArrayList<>();
    /**
     * startDate and endDate hold the provider's millisecond values as decimal text.
     */
    private String startDate;
    private String endDate;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getNotes() {
        return notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    /**
     * The live list, so changes the caller makes stay in this object.
     */
    public List<String> getAlarmTimes() {
        return alarmTimes;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }
}
