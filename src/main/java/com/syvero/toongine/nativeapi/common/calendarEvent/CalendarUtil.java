/*
 * Turns the page's JSON into CalendarContract rows and back. insertEvent finds or creates a
 * writable calendar, builds event values with values and adds reminder rows with putAlarms.
 * updateEvent reuses values but drops the columns the JSON leaves out. query reads an event and
 * its reminders into a CalendarEventInfo. Each public method catches failures and reports them as
 * "", false or null instead of throwing.
 */
package com.syvero.toongine.nativeapi.common.calendarEvent;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CalendarContract;
import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Events of the device calendar (CalendarContract) from the page's JSON {eventId, title, notes,
 * location, alarmTimes[], startDate, endDate}; dates are milliseconds or "yyyy-MM-dd HH:mm",
 * alarm times minutes before the start.
 */
public class CalendarUtil {

    private final Context context;

    private CalendarUtil(Context context) {
        // Prefers the application context so a held instance does not keep an activity alive; each
        // getInstance call builds a new instance.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static CalendarUtil getInstance(Context context) {
        return new CalendarUtil(context);
    }

    /**
     * Empty text means now, and all-digit text is taken as milliseconds, so "3600000" stays
     * 3600000. Otherwise the three patterns are tried, longest first, in the default time zone; a
     * shorter pattern first would parse just the leading part and drop the time. Text that fits
     * none of them also becomes now. A digit string too long for a long throws
     * NumberFormatException, which the callers catch.
     */
    private static long parseDate(String s) {
        if (TextUtils.isEmpty(s)) {
            return System.currentTimeMillis();
        }
        if (TextUtils.isDigitsOnly(s)) {
            return Long.parseLong(s);
        }
        for (String pattern : new String[]{"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd"}) {
            try {
                return new SimpleDateFormat(pattern, Locale.US).parse(s).getTime();
            } catch (Exception e) {
                // try the next form
            }
        }
        return System.currentTimeMillis();
    }

    private long calendarId() {
        // Takes the first calendar the app may write to (contributor access or higher); only when
        // there is none is a local one created.
        try (Cursor c = context.getContentResolver().query(CalendarContract.Calendars.CONTENT_URI,
                new String[]{CalendarContract.Calendars._ID}, CalendarContract.Calendars.CALENDAR_ACCESS_LEVEL + ">=?",
                new String[]{String.valueOf(CalendarContract.Calendars.CAL_ACCESS_CONTRIBUTOR)}, null)) {
            if (c != null && c.moveToFirst()) {
                return c.getLong(0);
            }
        }
        ContentValues v = new ContentValues();
        v.put(CalendarContract.Calendars.NAME, "toon");
        v.put(CalendarContract.Calendars.CALENDAR_DISPLAY_NAME, "toon");
        v.put(CalendarContract.Calendars.ACCOUNT_NAME, "toon");
        v.put(CalendarContract.Calendars.ACCOUNT_TYPE, CalendarContract.ACCOUNT_TYPE_LOCAL);
        v.put(CalendarContract.Calendars.CALENDAR_ACCESS_LEVEL, CalendarContract.Calendars.CAL_ACCESS_OWNER);
        v.put(CalendarContract.Calendars.OWNER_ACCOUNT, "toon");
        v.put(CalendarContract.Calendars.VISIBLE, 1);
        v.put(CalendarContract.Calendars.CALENDAR_TIME_ZONE, TimeZone.getDefault().getID());
        // A calendar can only be created by acting as a sync adapter for its account, so the
        // account name and type also go on the URI.
        Uri uri = CalendarContract.Calendars.CONTENT_URI.buildUpon()
                .appendQueryParameter(CalendarContract.CALLER_IS_SYNCADAPTER, "true")
                .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_NAME, "toon")
                .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_TYPE, CalendarContract.ACCOUNT_TYPE_LOCAL).build();
        Uri created = context.getContentResolver().insert(uri, v);
        // -1 tells insertEvent that no calendar could be found or created.
        return created == null ? -1 : ContentUris.parseId(created);
    }

    private static ContentValues values(JSONObject json) {
        ContentValues v = new ContentValues();
        v.put(CalendarContract.Events.TITLE, json.optString("title"));
        v.put(CalendarContract.Events.DESCRIPTION, json.optString("notes"));
        v.put(CalendarContract.Events.EVENT_LOCATION, json.optString("location"));
        long start = parseDate(json.optString("startDate"));
        // Without endDate the event lasts one hour: a start of 3600000 gives an end of 7200000.
        // Missing text fields become "" through optString.
        long end = json.has("endDate") ? parseDate(json.optString("endDate")) : start + 3600_000L;
        v.put(CalendarContract.Events.DTSTART, start);
        v.put(CalendarContract.Events.DTEND, end);
        v.put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().getID());
        return v;
    }

    private void putAlarms(long eventId, JSONObject json) {
        JSONArray alarms = json.optJSONArray("alarmTimes");
        ContentResolver cr = context.getContentResolver();
        // Old reminders are removed first, so the array replaces them rather than adding to them;
        // an absent array leaves the event with none.
        cr.delete(CalendarContract.Reminders.CONTENT_URI, CalendarContract.Reminders.EVENT_ID + "=?", new String[]{String.valueOf(eventId)});
        for (int i = 0; alarms != null && i < alarms.length(); i++) {
            ContentValues r = new ContentValues();
            r.put(CalendarContract.Reminders.EVENT_ID, eventId);
            // A non-numeric entry becomes 0, a reminder at the start time.
            r.put(CalendarContract.Reminders.MINUTES, alarms.optInt(i));
            r.put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT);
            cr.insert(CalendarContract.Reminders.CONTENT_URI, r);
        }
    }

    /** Adds the event; its id as text, or "" when it could not be added. */
    public String insertEvent(String json) {
        try {
            JSONObject obj = new JSONObject(json);
            long calId = calendarId();
            if (calId < 0) {
                return "";
            }
            ContentValues v = values(obj);
            v.put(CalendarContract.Events.CALENDAR_ID, calId);
            Uri uri = context.getContentResolver().insert(CalendarContract.Events.CONTENT_URI, v);
            if (uri == null) {
                return "";
            }
            long id = ContentUris.parseId(uri);
            // Reminders are written only after the event row exists, since they need its id.
            putAlarms(id, obj);
            return String.valueOf(id);
        } catch (Exception e) {
            return "";
        }
    }

    public boolean deleteEvent(String eventId) {
        try {
            // True only when a row was deleted; text that is not a number ends in the catch and
            // gives false.
            return context.getContentResolver().delete(ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI,
                    Long.parseLong(eventId)), null, null) > 0;
        } catch (Exception e) {
            return false;
        }
    }

    public boolean updateEvent(String json) {
        try {
            JSONObject obj = new JSONObject(json);
            // eventId is required: a missing or non-numeric one throws and gives false.
            long id = Long.parseLong(obj.getString("eventId"));
            ContentValues v = values(obj);
            // values fills every column, with defaults where the JSON is silent, so each column
            // the JSON does not name is removed again to keep its stored value.
            if (!obj.has("title")) {
                v.remove(CalendarContract.Events.TITLE);
            }
            if (!obj.has("notes")) {
                v.remove(CalendarContract.Events.DESCRIPTION);
            }
            if (!obj.has("location")) {
                v.remove(CalendarContract.Events.EVENT_LOCATION);
            }
            // DTEND stays when startDate is given without endDate, since values then sets the end
            // one hour after the new start; startDate "0" alone gives start 0 and end 3600000.
            if (!obj.has("startDate")) {
                v.remove(CalendarContract.Events.DTSTART);
                if (!obj.has("endDate")) {
                    v.remove(CalendarContract.Events.DTEND);
                }
            }
            boolean ok = context.getContentResolver().update(ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, id),
                    v, null, null) > 0;
            // Reminders change only when the update succeeded and the JSON has alarmTimes.
            if (ok && obj.has("alarmTimes")) {
                putAlarms(id, obj);
            }
            return ok;
        } catch (Exception e) {
            return false;
        }
    }

    /** The event, or null when there is none of that id. */
    public CalendarEventInfo query(String eventId) {
        long id;
        try {
            id = Long.parseLong(eventId);
        } catch (NumberFormatException e) {
            return null;
        }
        try (Cursor c = context.getContentResolver().query(ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, id),
                new String[]{CalendarContract.Events.TITLE, CalendarContract.Events.DESCRIPTION, CalendarContract.Events.EVENT_LOCATION,
                        CalendarContract.Events.DTSTART, CalendarContract.Events.DTEND}, null, null, null)) {
            // A non-numeric id or no row with that id gives null.
            if (c == null || !c.moveToFirst()) {
                return null;
            }
            CalendarEventInfo info = new CalendarEventInfo();
            info.setTitle(c.getString(0));
            info.setNotes(c.getString(1));
            info.setLocation(c.getString(2));
            info.setStartDate(String.valueOf(c.getLong(3)));
            info.setEndDate(String.valueOf(c.getLong(4)));
            // Each reminder row of the event adds its minutes as text, so an event without
            // reminders gets an empty list.
            try (Cursor r = context.getContentResolver().query(CalendarContract.Reminders.CONTENT_URI,
                    new String[]{CalendarContract.Reminders.MINUTES}, CalendarContract.Reminders.EVENT_ID + "=?",
                    new String[]{String.valueOf(id)}, null)) {
                while (r != null && r.moveToNext()) {
                    info.getAlarmTimes().add(String.valueOf(r.getInt(0)));
                }
            }
            return info;
        } catch (Exception e) {
            return null;
        }
    }
}
