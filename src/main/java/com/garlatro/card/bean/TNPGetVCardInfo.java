/*
 * Carries one custom card field: its id and name, display order, edit flag, the CDTP vCard
 * property it maps to, the input control, hint texts, validation pattern, length limit, status and
 * the current field value. CardBasicInfoBean.setUserVcardMap reads each instance's id and value to
 * build its map keyed by field id. It has only plain accessors and is Serializable, Cloneable and
 * an IRouter.
 */
package com.garlatro.card.bean;

import com.solbeto.router.interfaces.IRouter;

import java.io.Serializable;

/**
 * 获取名片定制信息返回的数据
 */
public class TNPGetVCardInfo implements Serializable,IRouter,Cloneable {

    private String fieldName;
    /**
     * The key CardBasicInfoBean stores the value under; two infos with the same id overwrite each
     * other there.
     */
    private String fieldId;
    private int displayOrder;//展示顺序;
    /**
     * Kept as a String code, so checks compare text instead of testing a boolean.
     */
    private String isRequire;//01字段是否可编辑
    private String useType;//字段对应CDTP中的VCard属性
    private String viewType;//页面输入控件类型
    private String guideWords;//输入提示文

    private String viewValue;
    private String cardInfoGuideWords;
    private int guideWordsStatus;//成功提示文

    /**
     * Stored as text; nothing here compiles it or checks input against it.
     */
    private String validateRegex;//校验的正则表达式
    private String vCardStatus;
    private long maxLength;//输入框最大长度
    private String vcardName;

    public String getFieldId() {
        return fieldId;
    }

    public void setFieldId(String fieldId) {
        this.fieldId = fieldId;
    }

    public int getDisplayOrder() {
        return displayOrder;
    }

    public void setDisplayOrder(int displayOrder) {
        this.displayOrder = displayOrder;
    }



    public String getFieldName() {
        return fieldName;
    }

    public void setFieldName(String fieldName) {
        this.fieldName = fieldName;
    }

    public String getIsRequire() {
        return isRequire;
    }

    public void setIsRequire(String isRequire) {
        this.isRequire = isRequire;
    }

    public String getUseType() {
        return useType;
    }

    public void setUseType(String useType) {
        this.useType = useType;
    }

    public String getValidateRegex() {
        return validateRegex;
    }

    public void setValidateRegex(String validateRegex) {
        this.validateRegex = validateRegex;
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

    public String getvCardStatus() {
        return vCardStatus;
    }

    public void setvCardStatus(String vCardStatus) {
        this.vCardStatus = vCardStatus;
    }

    public void setMaxLength(long maxLength) {
        this.maxLength = maxLength;
    }

    public long getMaxLength() {
        return maxLength;
    }

    public void setGuideWords(String guideWords) {
        this.guideWords = guideWords;
    }

    public String getGuideWords() {
        return guideWords;
    }

    public String getCardInfoGuideWords() {
        return cardInfoGuideWords;
    }

    public void setCardInfoGuideWords(String cardInfoGuideWords) {
        this.cardInfoGuideWords = cardInfoGuideWords;
    }

    public int getGuideWordsStatus() {
        return guideWordsStatus;
    }

    public void setGuideWordsStatus(int guideWordsStatus) {
        this.guideWordsStatus = guideWordsStatus;
    }

    public String getVcardName() {
        return vcardName;
    }

    public void setVcardName(String vcardName) {
        this.vcardName = vcardName;
    }

    /**
     * Declared last and absent from TCReaderTNPGetVCardInfo. setUserVcardMap copies it into the
     * value object for this field id.
     */
    private String fieldValue;

    public String getFieldValue() {
        return fieldValue;
    }

    public void setFieldValue(String fieldValue) {
        this.fieldValue = fieldValue;
    }
}
