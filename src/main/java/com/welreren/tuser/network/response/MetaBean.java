package com.welreren.tuser.network.response;

import java.io.Serializable;

/**
 * The "meta" part of a user-server answer: code ("0" = success) and message.
 */
public class MetaBean implements Serializable {

    private String code;
    private String message;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
