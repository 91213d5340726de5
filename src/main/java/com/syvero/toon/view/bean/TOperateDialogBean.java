/*
 * Carries the settings for a list-style operation dialog: a title, a list of TDialogBean entries,
 * a bottom label, their colours and a no-cancel flag, each exposed through a plain getter and
 * setter.
 */
package com.syvero.toon.view.bean;

import com.solbeto.router.interfaces.IRouter;

import java.util.List;

public class TOperateDialogBean implements IRouter {
    private boolean isNotCancel;
    /**
     * Stored by reference, so changes the caller makes to the list after setListStr are seen
     * through getListStr; it is null until set.
     */
    private List<TDialogBean> listStr;
    private String title;
    private String bottomStr;
    /**
     * Like titleColor, an unset colour reads as 0.
     */
    private int bottomStrColor;
    private int titleColor;

    public String getBottomStr() {
        return bottomStr;
    }

    public void setBottomStr(String bottomStr) {
        this.bottomStr = bottomStr;
    }


    public int getBottomStrColor() {
        return bottomStrColor;
    }

    public void setBottomStrColor(int bottomStrColor) {
        this.bottomStrColor = bottomStrColor;
    }

    public boolean isNotCancel() {
        return isNotCancel;
    }

    public void setNotCancel(boolean notCancel) {
        isNotCancel = notCancel;
    }

    public List<TDialogBean> getListStr() {
        return listStr;
    }

    public void setListStr(List<TDialogBean> listStr) {
        this.listStr = listStr;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getTitleColor() {
        return titleColor;
    }

    public void setTitleColor(int titleColor) {
        this.titleColor = titleColor;
    }
}
