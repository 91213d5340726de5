/*
 * Highlights a search key in a name: first as plain text in any case, otherwise as the initials of
 * the name's pinyin. Returns whether it set a highlighted text.
 */
package com.syvero.forum.utils;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import net.sourceforge.pinyin4j.PinyinHelper;

import java.util.Locale;

/**
 * Highlights a search key in a name: as typed (any case), or as the initials of the name's
 * pinyin (e.g. "bj" in a name read "bei jing"). Returns whether anything was highlighted.
 */
public class SearchResultUtil {

    /**
     * This color is used when the caller passes null.
     */
    private static final int DEFAULT_COLOR = Color.parseColor("#FF3395FF");

    public static boolean hightLightKeyWordsWithPinyin(TextView textView, String text, String key, Integer color, int maxLength) {
        if (textView == null || TextUtils.isEmpty(text) || TextUtils.isEmpty(key)) {
            return false;
        }
        int highlight = color != null ? color : DEFAULT_COLOR;
        // Both sides are lowercased in the root locale, so "Be" matches "BEIJING" at 0.
        String lowerKey = key.toLowerCase(Locale.ROOT);
        int start = text.toLowerCase(Locale.ROOT).indexOf(lowerKey);
        int end = start + key.length();
        if (start < 0) {
            StringBuilder initials = new StringBuilder();
            // There is one initial per character, so an index found in the initials is also the
            // index in text.
            for (int i = 0; i < text.length(); i++) {
                initials.append(initialOf(text.charAt(i)));
            }
            start = initials.toString().indexOf(lowerKey);
            end = start + key.length();
        }
        // When neither match is found, the view is left unchanged.
        if (start < 0) {
            return false;
        }
        SpannableString span = new SpannableString(text);
        span.setSpan(new ForegroundColorSpan(highlight), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(span);
        return true;
    }

    private static char initialOf(char c) {
        // pinyin4j returns null for a non-Chinese character, so that character stands in,
        // lowercased. For a Chinese one, the first letter of its first reading is used.
        String[] pinyin = PinyinHelper.toHanyuPinyinStringArray(c);
        if (pinyin != null && pinyin.length > 0 && pinyin[0].length() > 0) {
            return pinyin[0].charAt(0);
        }
        return Character.toLowerCase(c);
    }
}
