package com.syvero.toon.view.bean;

import java.io.Serializable;
import java.util.List;

/** Items of the deprecated operation dialog; position 1 docks it at the bottom. */
public class DialogOperateBean implements Serializable {
    private List<String> list;
    private int position;
    private boolean notCancel;

    public List<String> getList() {
        return list;
    }

    public void setList(List<String> list) {
        this.list = list;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public boolean isNotCancel() {
        return notCancel;
    }

    public void setNotCancel(boolean notCancel) {
        this.notCancel = notCancel;
    }
}
