package com.syvero.toongine.utils;

import java.util.Locale;

/** Formats a duration in milliseconds as mm:ss (h:mm:ss from an hour on). */
public class DateHelper {
    public static String showTime(int ms) {
        int seconds = Math.max(0, ms) / 1000;
        int h = seconds / 3600;
        int m = seconds / 60 % 60;
        int s = seconds % 60;
        return h > 0 ? String.format(Locale.US, "%d:%02d:%02d", h, m, s) : String.format(Locale.US, "%02d:%02d", m, s);
    }
}
