/*
 * Replaces null lists and values with fallbacks, and finds the Activity behind a Context or View.
 * It does this by unwrapping ContextWrapper layers until an Activity or a plain Context is
 * reached.
 */
package com.welreren.content.business.util;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.support.annotation.Nullable;
import android.view.View;

import java.util.Collections;
import java.util.List;

/**
 * Utils Method Class
 */
@SuppressWarnings({"WeakerAccess", "unused"})
public final class CommonUtil {

    /**
     * 使用者应该已经明确list一定不为null，否则用{@link #nonNullList(List)}包一层
     */
    public static <T> List<T> nonNullList(List<T> list) {
        // The fallback is the shared immutable empty list, so callers that add to the result get
        // UnsupportedOperationException.
        return null == list ? Collections.<T>emptyList() : list;
    }

    /**
     * 使用者应该已经明确t一定不为null，否则用{@link #nonNull(T, T)}并向defaultValue传递非null值
     */
    public static <T> T nonNull(T t, T defaultValue) {
        if (null != t) {
            return t;
        } else {
            return defaultValue;
        }
    }

    public static String nonNullString(String s) {
        return nonNull(s, "");
    }

    @Nullable
    public static Activity getActivity(Context c) {
        Context context = c;
        // Each pass peels one wrapper layer. An Application, a null context or a wrapper whose
        // base is null ends the loop with null.
        while (true) {
            if (context instanceof Activity) {
                return (Activity) context;
            } else if (context instanceof ContextWrapper) {
                context = ((ContextWrapper) context).getBaseContext();
            } else {
                return null;
            }
        }
    }

    @Nullable
    public static Activity getActivity(View v) {
        // A null view gives null without touching its context.
        return (null == v) ? null : getActivity(v.getContext());
    }
}
