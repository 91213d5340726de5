/*
 * Answer of ProtocolToonContract.Model.getUserAgreement: two strings, head and content, each null
 * until set.
 */
package com.welreren.tuser.common.tnp;

import java.io.Serializable;

/**
 * Data bean (Gson/Serializable).
 */
public class UserProtocolOutput implements Serializable {
    private String content;
    private String head;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getHead() {
        return head;
    }

    public void setHead(String head) {
        this.head = head;
    }
}
