/*
 * Carries the settings of a common dialog as plain get/set properties: title, content, edit-field
 * hint, the two button texts, their int colors, and flags for extra content, an edit field and
 * blocking cancel. It implements IRouter. Unset strings are null, unset colors are 0 and unset
 * flags are false.
 */
package com.welreren.toon.view.bean;

import com.solbeto.router.interfaces.IRouter;

/**
 * 名称:TCommonDialogBean
 * 详述:提供给外面调用接口所用的Bean
 */
public class TCommonDialogBean implements IRouter {
    private String title;//标题文字
    private String content;//内容文字
    /**
     * Hint text for the edit field; isShowEditText controls whether that field is shown.
     */
    private String editHintText;
    /**
     * Texts for the left and right buttons; their colors are kept separately below.
     */
    private String leftButText;
    private String rightButText;
    /**
     * Color values for the title, content and two buttons, read back unchanged through the
     * getters.
     */
    private int titleColor;
    private int contentColor;
    private int leftButColor;
    private int rightButColor;
    /**
     * Read through getIsShowMoreContent, which is named differently from the other boolean
     * getters.
     */
    private boolean isShowMoreContent;
    private boolean isShowEditText;
    /**
     * Defaults to false, so the dialog can be cancelled unless this is set.
     */
    private boolean isNotCancel;//是否禁止取消

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public boolean isShowEditText() {
        return isShowEditText;
    }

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
