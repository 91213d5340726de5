/*
 * Formats counts for display: values below 10000 are shown as plain digits, and larger ones are
 * divided by 10000 and shown with one decimal and a "w" suffix. The string overload parses its
 * input first and falls back to the raw text if it is not a number.
 */
package com.syvero.forum.utils;

import android.content.Context;
import android.text.TextUtils;

import java.util.Locale;

/**
 * Counts for display: below ten thousand as they are, above as "1.2w".
 */
public class StrUtils {

    /**
     * Every value below 10000, negatives included, comes back unchanged.
     */
    public static String convertNumber(Context context, long count) {
        if (count < 10000) {
            return String.valueOf(count);
        }
        // Locale.US keeps the decimal separator a dot, so the ".0" check below works. For example,
        // 12345 becomes 1.2345, then "1.2", then "1.2w"; 99999 rounds to "10.0" and ends as "10w".
        String value = String.format(Locale.US, "%.1f", count / 10000f);
        // A whole result such as "2.0" (from 20000) drops its decimal and becomes "2w".
        if (value.endsWith(".0")) {
            value = value.substring(0, value.length() - 2);
        }
        return value + "w";
    }

    /**
     * Null or empty input gives "0". Surrounding spaces are trimmed before parsing, and text that
     * does not parse is returned exactly as given.
     */
    public static String convertNumber(Context context, String count) {
        if (TextUtils.isEmpty(count)) {
            return "0";
        }
        try {
            return convertNumber(context, Long.parseLong(count.trim()));
        } catch (NumberFormatException e) {
            return count;
        }
    }
}
