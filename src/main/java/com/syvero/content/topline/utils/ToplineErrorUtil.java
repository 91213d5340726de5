package com.syvero.content.topline.utils;

import com.welreren.content.business.util.ErrorUtil;

/**
 * Turns a failed headline request into a message for the user.
 */
public class ToplineErrorUtil {

    public static ErrorUtil.NetWorkErrorResult getErrorResult(Throwable throwable) {
        return ErrorUtil.getErrorResult(throwable);
    }
}
