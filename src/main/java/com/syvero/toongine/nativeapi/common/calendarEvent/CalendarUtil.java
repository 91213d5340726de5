package com.syvero.toongine.nativeapi.common.calendarEvent;

public class CalendarUtil {
}
