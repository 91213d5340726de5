package com.welreren.tuser.common.utils.errorcode;

import java.util.HashMap;
import java.util.Map;

/**
 * Messages for the user server's error codes.
 */
public class ErrorCodeUtil {

    private static final Map<String, String> MESSAGES = new HashMap<>();

    static {
        MESSAGES.put("10601005", "This phone number is not registered yet");
        MESSAGES.put("10601009", "This e-mail is already used");
        MESSAGES.put("10601022", "This account has been closed");
        MESSAGES.put("10601024", "Please log in with a verification code");
        MESSAGES.put("10601001", "Wrong phone number or password");
        MESSAGES.put("10601003", "Wrong verification code");
        MESSAGES.put("-1", "Network error, please try again");
    }

    /** Message of a code (a general one for unknown codes). */
    public static ErrorMessage getMessage(String code) {
        String message = MESSAGES.get(code);
        return new ErrorMessage(code, message != null ? message : "Something went wrong (" + code + ")");
    }

    /** A code and its message for the user. */
    public static class ErrorMessage {
        public final String code;
        public final String userMessage;

        ErrorMessage(String code, String userMessage) {
            this.code = code;
            this.userMessage = userMessage;
        }
    }
}
