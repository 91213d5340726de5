package com.prinoren.core;

/**
 * The text of one JSON config file ("" when it is missing).
 */
public class JsonConfigloader {
    private final String json;

    JsonConfigloader(String json) {
        this.json = json == null ? "" : json;
    }

    public String getJson() {
        return json;
    }
}
