/*
 * Finds the activity behind a context by delegating to CommonUtil.getActivity, so callers in the
 * dependencies package get the same lookup.
 */
package com.welreren.content.business.dependencies.util;

import android.app.Activity;
import android.content.Context;

import com.welreren.content.business.util.CommonUtil;

/**
 * The activity behind a context.
 */
public class CommonUtils {

    public static Activity getActivity(Context context) {
        return CommonUtil.getActivity(context);
    }
}
