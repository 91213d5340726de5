package com.syvero.customhomepage.event;

import java.util.HashMap;
import java.util.Map;

/** Certification level of the user (from the auth part's broadcast), sent on the home RxBus. */
public class AuthStatusLevelEvent {
    private final Map<String, String> data;

    private AuthStatusLevelEvent(Map<String, String> data) {
        this.data = data == null ? new HashMap<String, String>() : new HashMap<>(data);
    }

    public static AuthStatusLevelEvent getAuthStatusLevelEvent(Map<String, String> data) {
        return new AuthStatusLevelEvent(data);
    }

    public Map<String, String> getData() {
        return data;
    }

    public String get(String key) {
        return data.get(key);
    }
}
