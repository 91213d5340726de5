package com.syvero.doorguard.bean;

import com.syvero.doorguard.base.DgBaseInput;

/**
 * JSON bean of the door-guard server.
 */
public class TNPDoorGuardChooseCardInput extends DgBaseInput {
    private String cardType;
    private String className;
    private String data;
    private String title;
    private boolean created;
    private boolean err_isFinish;
    private String tip;
    private String toastToChooseFeed;

    public String getCardType() {
        return cardType;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isCreated() {
        return created;
    }

    public void setCreated(boolean created) {
        this.created = created;
    }

    public void setErr_isFinish(boolean err_isFinish) {
        this.err_isFinish = err_isFinish;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }

    public void setToastToChooseFeed(String toastToChooseFeed) {
        this.toastToChooseFeed = toastToChooseFeed;
    }
}
