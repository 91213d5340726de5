/*
 * Maps a Throwable from a request into a NetWorkErrorResult with three fields: whether it was a
 * network failure, the server's error code, and the message.
 */
package com.welreren.content.business.util;

import com.welreren.content.business.tnetwork.exception.RxError;

import java.io.IOException;

/**
 * Turns a failed request into a message for the user.
 */
public class ErrorUtil {

    public static NetWorkErrorResult getErrorResult(Throwable throwable) {
        NetWorkErrorResult result = new NetWorkErrorResult();
        // An RxError counts as a network error only when its type is ERROR_NETWORK; a server error
        // keeps its code and message.
        if (throwable instanceof RxError) {
            RxError error = (RxError) throwable;
            result.networkError = error.type == RxError.ERROR_NETWORK;
            result.errorCode = error.errorCode;
            result.errorMsg = error.getMessage();
        } else if (throwable instanceof IOException) {
            result.networkError = true;
            result.errorMsg = throwable.getMessage();
        } else {
            // Other throwables are not network errors, and a null throwable leaves the message
            // null as well.
            result.errorMsg = throwable != null ? throwable.getMessage() : null;
        }
        return result;
    }

    /** Result of a failed request. */
    public static class NetWorkErrorResult {
        private boolean networkError;
        private int errorCode;
        private String errorMsg;

        public boolean isNetworkError() {
            return networkError;
        }

        public int getErrorCode() {
            return errorCode;
        }

        public String getErrorMsg() {
            return errorMsg;
        }
    }
}
