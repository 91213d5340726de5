package com.garlatro.card.bean;

import java.io.Serializable;

/**
 * A user-defined card field (name and value), e.g. an extra email.
 */
public class TNPCustomFieldBean implements Serializable {
    private String fieldName;
    private String fieldValue;

    public String getFieldName() {
        return fieldName;
    }

    public void setFieldName(String fieldName) {
        this.fieldName = fieldName;
    }

    public String getFieldValue() {
        return fieldValue;
    }

    public void setFieldValue(String fieldValue) {
        this.fieldValue = fieldValue;
    }
}
