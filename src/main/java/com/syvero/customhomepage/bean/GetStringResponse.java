/*
 * Serializable wrapper for one string value held in the field data.
 */
package com.syvero.customhomepage.bean;

import java.io.Serializable;

public class GetStringResponse implements Serializable {
    private String data;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
