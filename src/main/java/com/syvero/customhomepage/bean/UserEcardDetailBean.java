/*
 * Serializable holder of four strings describing a card record: fileNum, name, cardType and
 * status, each stored and returned unchanged by its accessor pair.
 */
package com.syvero.customhomepage.bean;

import java.io.Serializable;

public class UserEcardDetailBean implements Serializable {
    /**
     * fileNum is a String, so leading zeros and non-digit characters survive as given.
     */
    private String fileNum;
    private String name;
    private String cardType;
    private String status;

    public String getFileNum() {
        return fileNum;
    }

    public void setFileNum(String fileNum) {
        this.fileNum = fileNum;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCardType() {
        return cardType;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
