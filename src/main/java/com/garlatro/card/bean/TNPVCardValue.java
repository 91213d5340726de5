package com.garlatro.card.bean;

import java.io.Serializable;

/**
 * One field value of a card (field id and value).
 */
public class TNPVCardValue implements Serializable {
    private String fieldId;
    private String fieldValue;

    public String getFieldId() {
        return fieldId;
    }

    public void setFieldId(String fieldId) {
        this.fieldId = fieldId;
    }

    public String getFieldValue() {
        return fieldValue;
    }

    public void setFieldValue(String fieldValue) {
        this.fieldValue = fieldValue;
    }
}
