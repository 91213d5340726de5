package com.syvero.customhomepage.event;

import java.util.HashMap;
import java.util.Map;

/** Certification info of the user (from the auth part's broadcast), sent on the home RxBus. */
public class AuthInfoEvent {
    private final Map<String, String> data;

    private AuthInfoEvent(Map<String, String> data) {
        this.data = data == null ? new HashMap<String, String>() : new HashMap<>(data);
    }

    public static AuthInfoEvent getAuthInfoEvent(Map<String, String> data) {
        return new AuthInfoEvent(data);
    }

    public Map<String, String> getData() {
        return data;
    }

    public String get(String key) {
        return data.get(key);
    }
}
