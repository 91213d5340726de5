/*
 * Carries the settings of an operation dialog as plain get/set properties: a title with its color,
 * a list of option beans, a bottom text with its color, and a flag that blocks cancelling. It
 * implements IRouter.
 */
package com.welreren.toon.view.bean;

import com.solbeto.router.interfaces.IRouter;

import java.util.List;

/**
 * 名称:TOperateDialogBean
 * 详述:提供给外面调用接口所用的Bean
 */
public class TOperateDialogBean implements IRouter {
    private String title;//标题文字
    /**
     * The setter stores the caller's list and the getter returns that same list object, so later
     * changes to it are shared.
     */
    private List<TDialogBean> listStr;//选项列表
    private int titleColor;
    private String bottomStr;
    private int bottomStrColor;
    private boolean isNotCancel;//是否禁止取消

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
