/*
 * Serializable bean for an address-book entry, holding the address and its nickname; both are null
 * until set and have plain getters and setters.
 */
package com.calsatec.sdk.message;

import java.io.Serializable;

/**
 * Entry of an address book.
 */
public class TmailAddress implements Serializable {

    private String tmail;
    private String nickname;

    public String getTmail() {
        return tmail;
    }

    public void setTmail(String tmail) {
        this.tmail = tmail;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }
}
