package com.syvero.tutils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date texts for lists and chats.
 */
public final class DateUtils {
    private DateUtils() {
    }

    private static String format(long millis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(millis));
    }

    private static long parseMillis(String millis) {
        try {
            return Long.parseLong(millis.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Time of a chat message (millis as text): today HH:mm, yesterday "昨天 HH:mm", this year
     * MM-dd HH:mm, else yyyy-MM-dd HH:mm.
     */
    public static String getChatTime(String millis) {
        long time = parseMillis(millis);
        if (time <= 0) {
            return "";
        }
        Calendar now = Calendar.getInstance();
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(time);
        if (isSameDay(now, then)) {
            return format(time, "HH:mm");
        } else if (isYesterday(now, then)) {
            return "昨天 " + format(time, "HH:mm");
        } else if (isSameYear(now, then)) {
            return format(time, "MM-dd HH:mm");
        }
        return format(time, "yyyy-MM-dd HH:mm");
    }

    /**
     * Time of a list item (millis as text): today HH:mm, yesterday "昨天", this year MM-dd, else
     * yyyy-MM-dd.
     */
    public static String getCommonTime(String millis) {
        long time = parseMillis(millis);
        if (time <= 0) {
            return "";
        }
        Calendar now = Calendar.getInstance();
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(time);
        if (isSameDay(now, then)) {
            return format(time, "HH:mm");
        } else if (isYesterday(now, then)) {
            return "昨天";
        } else if (isSameYear(now, then)) {
            return format(time, "MM-dd");
        }
        return format(time, "yyyy-MM-dd");
    }

    /**
     * The time given in seconds, in the pattern.
     */
    public static String getStringTime(long seconds, String pattern) {
        return format(seconds * 1000L, pattern);
    }

    public static Date getDateTime(String text, String pattern) throws ParseException {
        return new SimpleDateFormat(pattern, Locale.getDefault()).parse(text);
    }

    public static String getCurrentTime(String pattern) {
        return format(System.currentTimeMillis(), pattern);
    }

    public static boolean isSameYear(Calendar a, Calendar b) {
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR);
    }

    public static boolean isSameDay(Calendar a, Calendar b) {
        return isSameYear(a, b) && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
    }

    /**
     * True when day is the day before now.
     */
    public static boolean isYesterday(Calendar now, Calendar day) {
        Calendar yesterday = (Calendar) now.clone();
        yesterday.add(Calendar.DAY_OF_YEAR, -1);
        return isSameDay(yesterday, day);
    }
}
