/*
 * Helpers for the search screen. They hold no state except the fast-click check, which keeps the
 * time of the last call in a static field shared by every caller. Highlighting lowercases both the
 * text and the key with the root locale, finds each match from left to right, and colours it with
 * a span before setting the text.
 */
package com.syvero.content.topline.search.utils;

import android.content.Context;
import android.os.IBinder;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.syvero.content.topline.R;

import java.util.Locale;

/**
 * Helpers of the search screen: fast-click guard, list scrolling, soft keyboard and highlighting
 * the searched key in a result.
 */
public class TSearchUtil {

    /**
     * Window in milliseconds; two calls closer together than this count as a fast click.
     */
    private static final long FAST_CLICK_INTERVAL = 800;
    private static long sLastClick;

    /** True when called again within the fast-click interval. */
    public static boolean isFastClick(Context context) {
        long now = System.currentTimeMillis();
        // sLastClick starts at 0, so the first call is never fast, and every call updates it. With
        // a tap at 1000 and another at 1500, the second is fast; a third at 2400 is not, because
        // it comes 900 ms after the second.
        boolean fast = now - sLastClick < FAST_CLICK_INTERVAL;
        sLastClick = now;
        return fast;
    }

    public static void scrollToPosition(RecyclerView recyclerView, int position) {
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        // A LinearLayoutManager can put the item at the top with zero offset; with any other
        // manager the list only scrolls until the item is visible.
        if (manager instanceof LinearLayoutManager) {
            ((LinearLayoutManager) manager).scrollToPositionWithOffset(position, 0);
        } else {
            recyclerView.scrollToPosition(position);
        }
    }

    public static void showSoftInput(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Focus is requested before asking for the keyboard, because the input method attaches to
        // the focused view.
        view.requestFocus();
        if (imm != null) {
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public static void hideSoftInput(Context context, IBinder windowToken) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // Flag 0 hides the keyboard no matter how it was shown.
            imm.hideSoftInputFromWindow(windowToken, 0);
        }
    }

    /**
     * Shows text with every occurrence of key (case-insensitive) in the highlight colour (red
     * unless a colour is given); a title is kept to one line.
     */
    public static void setHighLight(Context context, String text, TextView textView, Integer color, String key, boolean singleLine) {
        String value = text == null ? "" : text;
        textView.setSingleLine(singleLine);
        // With no key the plain text is shown; null text has already become an empty string.
        if (TextUtils.isEmpty(key)) {
            textView.setText(value);
            return;
        }
        int highlight = color != null ? color : context.getResources().getColor(R.color.top_line_search_red);
        SpannableString span = new SpannableString(value);
        // Matches are searched in lowercased copies while the spans go on the original text, so
        // the displayed case is kept. For example, "Rain rain" with key "rain" colours positions
        // 0–4 and 5–9.
        String lower = value.toLowerCase(Locale.ROOT);
        String lowerKey = key.toLowerCase(Locale.ROOT);
        int from = lower.indexOf(lowerKey);
        while (from >= 0) {
            span.setSpan(new ForegroundColorSpan(highlight), from, from + key.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The next search starts after the current match, so matches never overlap: key "aa"
            // in "aaa" colours only 0–2.
            from = lower.indexOf(lowerKey, from + key.length());
        }
        textView.setText(span);
    }
}
