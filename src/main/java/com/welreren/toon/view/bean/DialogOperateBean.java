package com.welreren.toon.view.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Action-list dialog of the old dialog router: the rows, where it shows (1 = docked at the bottom)
 * and whether it can be cancelled.
 */
public class DialogOperateBean implements Serializable {

    private String title;
    private List<String> list;
    private int position;
    private boolean notCancel;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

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
