/*
 * Carries an error code with a developer-facing text and a user-facing text, both filled in by
 * ErrorCodeUtil.
 */
package com.syvero.preSetting.util;

public class ErrorCodeMessage {

    public String code;
    //面对开发
    String innerMessage;
    //面对用户
    public String userMessage;

    ErrorCodeMessage(String code) {
        this.code = code;
    }

}
