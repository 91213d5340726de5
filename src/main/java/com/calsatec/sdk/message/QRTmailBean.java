package com.calsatec.sdk.message;

import java.io.Serializable;

/**
 * Row of the QR-code account list: the address and whether it is selected.
 */
public class QRTmailBean implements Serializable {

    private String name;
    private boolean select;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
