package com.syvero.toonauth.authentication.bean;

/**
 * The H5 page's face-check request; str1 is handed back with the result.
 */
public class JiaZhengH5RequestBean {
    private String str1;

    public String getStr1() {
        return str1;
    }
}
