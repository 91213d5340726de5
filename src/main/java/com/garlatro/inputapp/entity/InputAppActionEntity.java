package com.garlatro.inputapp.entity;

import java.util.HashMap;

/**
 * One action button of an input-app card: title, target url and its parameters.
 */
public class InputAppActionEntity {
    private String title;
    private String url;
    private HashMap params;

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public HashMap getParams() {
        return params;
    }
}
