package com.syvero.forum.content.utils;

import com.welreren.content.business.util.ErrorUtil;

/**
 * Turns a failed forum request into a message for the user.
 */
public class ForumErrorUtil {

    public static ErrorUtil.NetWorkErrorResult getForumErrorResult(Throwable throwable) {
        return ErrorUtil.getErrorResult(throwable);
    }
}
