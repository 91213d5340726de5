package com.syvero.toon.view.bean;

import java.io.Serializable;

/** Content of the deprecated common dialog; a non-null hint shows an input field. */
public class DialogBean implements Serializable {
    private String title;
    private String message;
    private String btnLeftContent;
    private String btnRightContent;
    private String hintContent;
    private boolean notCancel;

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

    public String getHintContent() {
        return hintContent;
    }

    public void setHintContent(String hintContent) {
        this.hintContent = hintContent;
    }

    public boolean isNotCancel() {
        return notCancel;
    }

    public void setNotCancel(boolean notCancel) {
        this.notCancel = notCancel;
    }
}
