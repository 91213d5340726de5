package com.welreren.content.business.comment.bean;

import java.io.Serializable;

/**
 * Bean.
 */
public class ContentCommentTitle implements Serializable {
    private String number;

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }
}
