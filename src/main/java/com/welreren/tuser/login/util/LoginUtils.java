package com.welreren.tuser.login.util;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.welreren.tuser.common.base.view.UserDialogUtils;
import com.welreren.tuser.common.tnp.RegisterOutput;
import com.welreren.tuser.common.utils.UserSharedPreferenceUtils;
import com.welreren.tuser.common.utils.errorcode.ErrorCodeUtil;

/**
 * What happens around a login: the country code sent, keeping the session of a successful login,
 * and telling the user that the account is closed.
 */
public class LoginUtils {

    /** Called once the login's session is kept. */
    public interface LoginCallBack {
        void LoginCallBack();
    }

    /** The country code as the server wants it: digits only, 86 when none is chosen. */
    public String selectTeleCode(String teleCode) {
        String digits = teleCode == null ? "" : teleCode.replaceAll("[^0-9]", "");
        return TextUtils.isEmpty(digits) ? "86" : digits;
    }

    public void dealAccountClose(Context context) {
        new UserDialogUtils().showDialogOneBtn(context, "", ErrorCodeUtil.getMessage("10601022").userMessage);
    }

    /** Keeps the logged-in user (id, token, name, mobile, avatar) and reports back. */
    public void dealAfterLoginSuccess(boolean isRegister, String phoneNum, Activity activity, RegisterOutput output, LoginCallBack callBack) {
        UserSharedPreferenceUtils prefs = UserSharedPreferenceUtils.getInstance();
        prefs.putUserId(output.getUserId());
        prefs.putToken(output.getToken());
        prefs.putMobile(TextUtils.isEmpty(output.getMobile()) ? phoneNum : output.getMobile());
        if (!TextUtils.isEmpty(output.getNickname())) {
            prefs.putUserName(output.getNickname());
        }
        if (!TextUtils.isEmpty(output.getAvatar())) {
            prefs.putAvatar(output.getAvatar());
        }
        if (callBack != null) {
            callBack.LoginCallBack();
        }
    }
}
