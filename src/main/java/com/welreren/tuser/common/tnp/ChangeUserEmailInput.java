/*
 * Holds one email address; Gson reads and writes it under the field name email.
 */
package com.welreren.tuser.common.tnp;

import java.io.Serializable;

/**
 * Data bean (Gson/Serializable).
 */
public class ChangeUserEmailInput implements Serializable {
    private String email;

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }
}
