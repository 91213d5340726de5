/*
 * One row of an operate dialog, as a serializable pair of name and colour with setters and two
 * constructors.
 */
package com.welreren.toon.view.bean;

import java.io.Serializable;

/**
 * One row of the operate dialog: its label and text colour.
 */
public class TDialogBean implements Serializable {

    private String name;
    private int color;

    /**
     * Leaves name null and color 0 until they are set.
     */
    public TDialogBean() {
    }

    public TDialogBean(String name, int color) {
        this.name = name;
        this.color = color;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }
}
