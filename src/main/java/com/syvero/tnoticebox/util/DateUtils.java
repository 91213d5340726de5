/*
 * Turns millisecond timestamps into list labels relative to now, using the device's default time
 * zone and calendar. A time on the current day shows hour and minute, a time in the current year
 * shows month and day, and anything older shows the full date. The message-list variant adds hour
 * and minute to the two longer forms. Both formatters rely on the two calendar comparison helpers
 * at the end.
 */
package com.syvero.tnoticebox.util;

import android.annotation.SuppressLint;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtils {

    /**
     * 返回会话列表的时间
     */
    @SuppressLint("SimpleDateFormat")
    public static String getSessionListTime(long time) {
        // Starts empty so that if anything throws, the result is just the raw timestamp digits.
        String date = "";
        try {
            long currentTime = System.currentTimeMillis();
            // Turning the long into a string and parsing it back gives the same value, so
            // recordTime always equals time.
            long recordTime = Long.parseLong(String.valueOf(time));
            Date takeDate = new Date(currentTime);
            Date recordDate = new Date(recordTime);
            Calendar takeCalendar = Calendar.getInstance();
            Calendar recordCalendar = Calendar.getInstance();
            takeCalendar.setTime(takeDate);
            recordCalendar.setTime(recordDate);

            // 比较年月日
            if (isSameDay(takeCalendar, recordCalendar)) {
                // 当天的，显示时分
                SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
                // Passing the long boxes it to a Long, which SimpleDateFormat formats as epoch
                // milliseconds, the same as passing recordTime.
                date = sdf.format(time);
            } else {
                // Reached only on a different day: a timestamp from earlier in this year gets
                // two-digit month and day with 月 and 日, and an older one also gets a four-digit
                // year.
                if (isSameYear(takeCalendar, recordCalendar)) {
                    SimpleDateFormat format = new SimpleDateFormat("MM月dd日");
                    date = format.format(recordTime);
                } else {
                    SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日");
                    date = format.format(recordTime);
                }
            }
        } catch (Exception e) {
            date = date + String.valueOf(time);
        }
        return date;
    }

    /**
     * 时间戳--《消息列表》里的时间显示
     *
     * @param time same day--"HH:mm" ;
     *             same year--"MM月dd日 HH:mm";
     *             the other--"yyyy年MM月dd日 HH:mm".
     */
    @SuppressLint("SimpleDateFormat")
    public static String getMessageListTime(long time) {
        String date = "";
        try {
            long currentTime = System.currentTimeMillis();
            long recordTime = Long.parseLong(String.valueOf(time));
            Date takeDate = new Date(currentTime);
            Date recordDate = new Date(recordTime);
            Calendar takeCalendar = Calendar.getInstance();
            Calendar recordCalendar = Calendar.getInstance();
            takeCalendar.setTime(takeDate);
            recordCalendar.setTime(recordDate);

            // 比较年月日
            if (isSameDay(takeCalendar, recordCalendar)) {
                // 当天的，显示时分
                SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
                // Same-day labels match getSessionListTime; only the two longer forms differ,
                // because they add " HH:mm".
                date = sdf.format(time);
            } else {
                if (isSameYear(takeCalendar, recordCalendar)) {
                    SimpleDateFormat format = new SimpleDateFormat("MM月dd日 HH:mm");
                    date = format.format(recordTime);
                } else {
                    SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
                    date = format.format(recordTime);
                }
            }
        } catch (Exception e) {
            date = date + String.valueOf(time);
        }
        return date;
    }

    /**
     * Compares only the YEAR field, in each calendar's own time zone.
     */
    public static boolean isSameYear(Calendar nowCalendar, Calendar targetCalendar) {
        return nowCalendar.get(Calendar.YEAR) == targetCalendar.get(Calendar.YEAR);
    }

    /**
     * The year must match as well, because MONTH and DAY_OF_MONTH repeat every year; MONTH counts
     * from zero on both sides, so the comparison is unaffected.
     */
    public static boolean isSameDay(Calendar nowCalendar, Calendar targetCalendar) {
        return nowCalendar.get(Calendar.YEAR) == targetCalendar.get(Calendar.YEAR) &&
                nowCalendar.get(Calendar.MONTH) == targetCalendar.get(Calendar.MONTH) &&
                nowCalendar.get(Calendar.DAY_OF_MONTH) == targetCalendar.get(Calendar.DAY_OF_MONTH);
    }
}
