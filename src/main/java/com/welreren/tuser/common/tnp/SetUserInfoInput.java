/*
 * Request body of SetNameContract.Model.setUserInfo, carrying only the new nickname.
 */
package com.welreren.tuser.common.tnp;

import java.io.Serializable;

/**
 * Data bean (Gson/Serializable).
 */
public class SetUserInfoInput implements Serializable {
    private String nickName;

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }
}
