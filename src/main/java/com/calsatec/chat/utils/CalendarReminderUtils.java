/*
 * Writes meeting entries into the device calendar through the calendar content provider and checks
 * whether an entry is already there. addCalendarEvent first asks calendarId for a calendar the app
 * may write to. It then inserts the event row and uses the id from the returned Uri to insert one
 * alert reminder. hasNext looks an event up by title and start time. Every provider failure,
 * including a missing permission, is swallowed: adding then does nothing and the check answers
 * false.
 */
package com.calsatec.chat.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CalendarContract;
import android.text.TextUtils;

import java.util.Map;
import java.util.TimeZone;

/**
 * Meeting entries in the device calendar.
 */
public class CalendarReminderUtils {

    /**
     * Returns the _ID of a calendar whose access level is at least contributor, so events can be
     * written to it. It returns -1 when there is none, when the cursor is null or when the query
     * throws.
     */
    private static long calendarId(Context context) {
        try (Cursor cursor = context.getContentResolver().query(CalendarContract.Calendars.CONTENT_URI,
                new String[]{CalendarContract.Calendars._ID}, CalendarContract.Calendars.CALENDAR_ACCESS_LEVEL + ">=?",
                new String[]{String.valueOf(CalendarContract.Calendars.CAL_ACCESS_CONTRIBUTOR)}, null)) {
            // When several calendars qualify, the first row of the unsorted query is taken.
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getLong(0);
            }
        } catch (Exception e) {
            // no calendar permission
        }
        return -1;
    }

    /** Adds an event with a reminder remindMinutes before its start. */
    public static void addCalendarEvent(Context context, String title, String description, String location,
                                        long startMillis, long endMillis, int remindMinutes) {
        // A negative id is the -1 from calendarId; in that case nothing is inserted.
        long calId = calendarId(context);
        if (calId < 0) {
            return;
        }
        try {
            ContentValues event = new ContentValues();
            event.put(CalendarContract.Events.TITLE, title);
            event.put(CalendarContract.Events.DESCRIPTION, description);
            event.put(CalendarContract.Events.EVENT_LOCATION, location);
            event.put(CalendarContract.Events.CALENDAR_ID, calId);
            event.put(CalendarContract.Events.DTSTART, startMillis);
            event.put(CalendarContract.Events.DTEND, endMillis);
            // HAS_ALARM 1 marks the event as having the reminder that is inserted below.
            event.put(CalendarContract.Events.HAS_ALARM, 1);
            // The provider needs a time zone for an event. The device's default zone ID is used,
            // while DTSTART and DTEND stay UTC epoch millis.
            event.put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().getID());
            Uri uri = context.getContentResolver().insert(CalendarContract.Events.CONTENT_URI, event);
            // A null Uri means the event insert failed, so there is no event id to attach a
            // reminder to.
            if (uri == null) {
                return;
            }
            ContentValues reminder = new ContentValues();
            // The new event's id is the last path segment of the returned Uri, e.g.
            // ".../events/42" gives 42. If parseLong throws, control lands in the catch and no
            // reminder is written.
            reminder.put(CalendarContract.Reminders.EVENT_ID, Long.parseLong(uri.getLastPathSegment()));
            // MINUTES counts back from DTSTART, e.g. 15 raises the alert a quarter hour before the
            // meeting starts.
            reminder.put(CalendarContract.Reminders.MINUTES, remindMinutes);
            reminder.put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT);
            context.getContentResolver().insert(CalendarContract.Reminders.CONTENT_URI, reminder);
        } catch (Exception e) {
            // no calendar permission
        }
    }

    /**
     * Whether an event with the same title and start time (keys title, startDate) is already in
     * the calendar.
     */
    public static boolean hasNext(Context context, Map<String, String> event) {
        String title = event.get("title");
        String start = event.get("startDate");
        // Without a start time nothing can match, so false is returned before any query.
        if (TextUtils.isEmpty(start)) {
            return false;
        }
        try (Cursor cursor = context.getContentResolver().query(CalendarContract.Events.CONTENT_URI,
                new String[]{CalendarContract.Events._ID},
                CalendarContract.Events.TITLE + "=? AND " + CalendarContract.Events.DTSTART + "=?",
                new String[]{title == null ? "" : title, start}, null)) {
            // Any matching row counts as a duplicate. A query error also reports false, so a
            // caller may then add the event again.
            return cursor != null && cursor.getCount() > 0;
        } catch (Exception e) {
            return false;
        }
    }
}
