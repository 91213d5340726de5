/*
 * Stand-in for Chilkat's global settings object (com.chilkatsoft.CkGlobal, part of the Chilkat
 * native library, a vendor download no registry serves). Its unlock is a licence check: this
 * stand-in holds no licence, so every unlock is refused.
 */
package com.chilkatsoft;

public class CkGlobal {

    private String lastErrorText = "";

    public boolean UnlockBundle(String unlockCode) {
        lastErrorText = "Unlock code not accepted: no licence is available.";
        return false;
    }

    public String lastErrorText() {
        return lastErrorText;
    }
}
