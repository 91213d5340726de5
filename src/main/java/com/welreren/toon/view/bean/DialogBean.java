/*
 * A serializable bean of dialog settings with plain getters and setters. CommonDialogView reads it
 * to build its two-button dialog.
 */
package com.welreren.toon.view.bean;

import java.io.Serializable;

/**
 * Two-button dialog of the old dialog router: title, message, button texts and colour, and an
 * optional input hint (a non-null hint shows an input box).
 */
public class DialogBean implements Serializable {

    private String title;
    private String message;
    /**
     * Null hides the left button in CommonDialogView, while an empty text shows it labelled OK.
     */
    private String btnLeftContent;
    /**
     * Null or empty shows the right button labelled OK.
     */
    private String btnRightContent;
    /**
     * ARGB colour ints; 0, the default, keeps the button's own text colour in CommonDialogView.
     */
    private int btnLeftTextColor;
    private int btnRightTextColor;
    /**
     * Any non-null value, even an empty one, adds the input box.
     */
    private String hintContent;

    /**
     * True makes the dialog non-cancelable, so back press and outside taps do not close it; false
     * keeps the dialog's default.
     */
    private boolean notCancel;

    public boolean isNotCancel() {
        return notCancel;
    }

    public void setNotCancel(boolean notCancel) {
        this.notCancel = notCancel;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getBtnLeftContent() {
        return btnLeftContent;
    }

    public void setBtnLeftContent(String btnLeftContent) {
        this.btnLeftContent = btnLeftContent;
    }

    public String getBtnRightContent() {
        return btnRightContent;
    }

    public void setBtnRightContent(String btnRightContent) {
        this.btnRightContent = btnRightContent;
    }

    public int getBtnLeftTextColor() {
        return btnLeftTextColor;
    }

    public void setBtnLeftTextColor(int btnLeftTextColor) {
        this.btnLeftTextColor = btnLeftTextColor;
    }

    public int getBtnRightTextColor() {
        return btnRightTextColor;
    }

    public void setBtnRightTextColor(int btnRightTextColor) {
        this.btnRightTextColor = btnRightTextColor;
    }

    public String getHintContent() {
        return hintContent;
    }

    public void setHintContent(String hintContent) {
        this.hintContent = hintContent;
    }
}
