package com.calsatec.utils;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.support.annotation.Nullable;

public class TmailViewUtils {
    /**
     * Gets current {@link Activity} or null if it is not possible.
     */
    @Nullable
    public static Activity getActivity(Context context) {
        // first, get the originally passed context
        // then, iterate through context wrapper
        Activity activityResolved = null;
        // Walks the ContextWrapper chain until it reaches an Activity. It returns null for a null
        // context or for a chain whose base is not a wrapper.
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            activityResolved = activity;
        } else {
            Context current = context;
            while (current instanceof ContextWrapper) {
                if (current instanceof Activity) {
                    activityResolved = (Activity) current;
                    break;
                }
                current = ((ContextWrapper) current).getBaseContext();
            }
        }
        return activityResolved;
    }
}
