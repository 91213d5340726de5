package com.welreren.content.business.login.util;

import android.text.TextUtils;

import com.welreren.content.business.login.bean.UserBean;
import com.welreren.tuser.common.utils.UserSharedPreferenceUtils;

/**
 * The logged-in user's identity for the content module, from the user module's data.
 */
public class LoginUtils {

    private static final LoginUtils INSTANCE = new LoginUtils();

    public static LoginUtils getInstance() {
        return INSTANCE;
    }

    public String getUserId() {
        return UserSharedPreferenceUtils.getInstance().getUserId();
    }

    /** Identity (card) id the user acts with in content. */
    public String getId() {
        return getUserId();
    }

    public String getTitle() {
        return UserSharedPreferenceUtils.getInstance().getUserName();
    }

    public String getTarget() {
        return getUserId();
    }

    public String getAvatar() {
        return UserSharedPreferenceUtils.getInstance().getAvatar();
    }

    /** The user, or null when nobody is logged in. */
    public UserBean getUserBean() {
        String id = getUserId();
        return TextUtils.isEmpty(id) ? null : new UserBean(id, getTitle(), getAvatar());
    }
}
