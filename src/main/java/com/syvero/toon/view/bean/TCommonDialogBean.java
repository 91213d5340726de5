/*
 * Holds the texts, colours and flags that describe a dialog with a title, a body, an optional
 * input field and left and right buttons. Every field has its own getter and setter that store or
 * return the value as given, with no checks and nothing derived.
 */
package com.syvero.toon.view.bean;

import com.solbeto.router.interfaces.IRouter;

/**
 * Fields start at Java defaults: null texts, false flags and 0 colours, so an untouched bean asks
 * for no input field and leaves the dialog cancellable.
 */
public class TCommonDialogBean implements IRouter {
    /**
     *  弹窗标题
     */
    private String title;
    /**
     *  弹窗内容
     */
    private String content;
    /**
     * 是否有输入框
     */
    private boolean isShowEditText;
    /**
     * 输入框hint内容
     */
    private String editHintText;
    /**
     * 左侧按钮文字
     */
    private String leftButText;
    /**
     * 右侧按钮文字
     */
    private String rightButText;
    /**
     * Read and written through getIsShowMoreContent and setIsShowMoreContent, not the is-prefixed
     * style of the other two flags, so code that finds accessors by name must use those exact
     * names.
     */
    private boolean isShowMoreContent;
    /**
     * 标题颜色
     */
    private int titleColor;
    /**
     * 内容颜色
     */
    private int contentColor;
    /**
     * 左侧按钮文字颜色
     */
    private int leftButColor;
    /**
     * 右侧按钮文字颜色
     */
    private int rightButColor;
    /**
     * 是否强制弹出，不让取消
     */
    private boolean isNotCancel;

    public String  getTitle() {
        return title;
    }

    public void setTitle(String  title) {
        this.title = title;
    }

    public String  getContent() {
        return content;
    }

    public void setContent(String  content) {
        this.content = content;
    }

    public boolean isShowEditText() {
        return isShowEditText;
    }

    /**
     * The setter drops the is prefix, so the matching pair is isShowEditText and setShowEditText.
     */
    public void setShowEditText(boolean showEditText) {
        isShowEditText = showEditText;
    }

    public String getEditHintText() {
        return editHintText;
    }

    public void setEditHintText(String editHintText) {
        this.editHintText = editHintText;
    }

    public String getLeftButText() {
        return leftButText;
    }

    public void setLeftButText(String leftButText) {
        this.leftButText = leftButText;
    }

    public String getRightButText() {
        return rightButText;
    }

    public void setRightButText(String rightButText) {
        this.rightButText = rightButText;
    }

    public boolean getIsShowMoreContent() {
        return isShowMoreContent;
    }

    public void setIsShowMoreContent(boolean isShowMoreContent) {
        this.isShowMoreContent = isShowMoreContent;
    }

    /**
     * Colours are plain ints with no unset marker, so a colour that was never assigned reads back
     * as 0.
     */
    public int getTitleColor() {
        return titleColor;
    }

    public void setTitleColor(int titleColor) {
        this.titleColor = titleColor;
    }

    public int getContentColor() {
        return contentColor;
    }

    public void setContentColor(int contentColor) {
        this.contentColor = contentColor;
    }

    public int getLeftButColor() {
        return leftButColor;
    }

    public void setLeftButColor(int leftButColor) {
        this.leftButColor = leftButColor;
    }

    public int getRightButColor() {
        return rightButColor;
    }

    public void setRightButColor(int rightButColor) {
        this.rightButColor = rightButColor;
    }

    public boolean isNotCancel() {
        return isNotCancel;
    }

    public void setNotCancel(boolean notCancel) {
        isNotCancel = notCancel;
    }

}
