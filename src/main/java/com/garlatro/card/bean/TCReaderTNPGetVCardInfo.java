/*
 * Describes one editable card field: its id and display name, the input control type, the vCard
 * property it maps to, a validation pattern, a length limit, hint texts with their status, a view
 * value and a card name. It carries the same fields as TNPGetVCardInfo except the entered field
 * value. It has only plain accessors and is Serializable, Cloneable and an IRouter.
 */
package com.garlatro.card.bean;

import com.solbeto.router.interfaces.IRouter;

import java.io.Serializable;

public class TCReaderTNPGetVCardInfo implements Serializable, IRouter, Cloneable {

    /**
     * Kept as a pattern string; nothing here compiles it or applies it.
     */
    private String validateRegex;
    private String viewValue;
    private String cardInfoGuideWords;
    private String vcardName;
    private int displayOrder;//展示顺序;
    private String fieldId;//字段id,例 'vCardInfo_1';
    private String fieldName;//字段Name,例 '电话'或'E-mail'
    private String viewType;//页面输入控件类型
    private String useType;//字段对应CDTP中的VCard属性
    /**
     * A String code, not a boolean, so callers compare text instead of testing a flag.
     */
    private String isRequire;//01字段是否可编辑
    /**
     * A long that reads 0 when never set.
     */
    private long maxLength;//输入框最大长度
    private String guideWords;//输入提示文

    /**
     * An int that defaults to 0, so an unset status reads as the success hint.
     */
    private int guideWordsStatus;//成功提示文0,失败提示文1
    /**
     * Held as a string, so the normal state is the text "0", not a number.
     */
    private String vCardStatus;//VCard正常0;其它为异常

    public String getFieldId() {
        return fieldId;
    }

    public void setFieldId(String fieldId) {
        this.fieldId = fieldId;
    }

    public String getFieldName() {
        return fieldName;
    }

    public void setFieldName(String fieldName) {
        this.fieldName = fieldName;
    }

    public String getViewType() {
        return viewType;
    }

    public void setViewType(String viewType) {
        this.viewType = viewType;
    }

    public String getViewValue() {
        return viewValue;
    }

    public void setViewValue(String viewValue) {
        this.viewValue = viewValue;
    }

    public String getVcardName() {
        return vcardName;
    }

    public void setVcardName(String vcardName) {
        this.vcardName = vcardName;
    }

    public String getUseType() {
        return useType;
    }

    public void setUseType(String useType) {
        this.useType = useType;
    }

    public int getDisplayOrder() {
        return displayOrder;
    }

    public void setDisplayOrder(int displayOrder) {
        this.displayOrder = displayOrder;
    }

    public String getValidateRegex() {
        return validateRegex;
    }

    public void setValidateRegex(String validateRegex) {
        this.validateRegex = validateRegex;
    }

    public String getGuideWords() {
        return guideWords;
    }

    public void setGuideWords(String guideWords) {
        this.guideWords = guideWords;
    }

    public String getCardInfoGuideWords() {
        return cardInfoGuideWords;
    }

    public void setCardInfoGuideWords(String cardInfoGuideWords) {
        this.cardInfoGuideWords = cardInfoGuideWords;
    }

    public long getMaxLength() {
        return maxLength;
    }

    public void setMaxLength(long maxLength) {
        this.maxLength = maxLength;
    }

    public String getIsRequire() {
        return isRequire;
    }

    public void setIsRequire(String isRequire) {
        this.isRequire = isRequire;
    }

    public int getGuideWordsStatus() {
        return guideWordsStatus;
    }

    public void setGuideWordsStatus(int guideWordsStatus) {
        this.guideWordsStatus = guideWordsStatus;
    }

    public String getvCardStatus() {
        return vCardStatus;
    }

    public void setvCardStatus(String vCardStatus) {
        this.vCardStatus = vCardStatus;
    }
}
