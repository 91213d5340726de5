package com.welreren.doorguard.added;

/**
 * Only code is set by the constructor; both message fields stay null until a caller fills them.
 */
public class DgErrorCodeMessage {
    /**
     * code
     */

    public int code;

    /**
     * message of userfriedly
     */
    public String userMessage;

    /**
     * message of developer
     */
    public String innerMessage;

    public DgErrorCodeMessage(int code) {
        this.code = code;
    }
}
