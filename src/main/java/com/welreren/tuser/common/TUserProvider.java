/*
 * Exposes the logged-in user's stored data, session handling and user-module screens to other
 * modules through a router. Stored values come from the shared-preferences singleton at each call,
 * so every read reflects the latest saved session. Session methods write or clear that store; the
 * open methods start activities or hand the work to the settings helper or the update router.
 * Several entry points delegate to one another, so account setting opens the system settings and
 * personal feedback opens help and feedback.
 */
package com.welreren.tuser.common;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.solbeto.router.VPromise;
import com.syvero.tutils.JsonConversionUtil;
import com.welreren.tuser.R;
import com.welreren.tuser.common.router.UpdateVersionRouter;
import com.welreren.tuser.common.tnp.RegisterOutput;
import com.welreren.tuser.common.utils.UserSharedPreferenceUtils;
import com.welreren.tuser.login.util.LoginUtils;
import com.welreren.tuser.login.view.UserLoginByPwdActivity;
import com.welreren.tuser.network.header.DefaultHeader;
import com.welreren.tuser.setting.mutual.OpenSettingAssist;
import com.welreren.tuser.setting.view.SettingActivity;
import com.welreren.tuser.setting.view.VerifyCodeActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * The user module's router (toon://TUserProvider): the logged-in user's data for other modules,
 * keeping and ending the session, and the user module's screens.
 */
public class TUserProvider {

    /**
     * Fetched anew on each use rather than cached in a field.
     */
    private UserSharedPreferenceUtils prefs() {
        return UserSharedPreferenceUtils.getInstance();
    }

    public Map<String, String> getRequestHeader() {
        return new DefaultHeader().buildRequestHeader();
    }

    /** Keeps a session given as the JSON of a login answer. */
    public void saveLoginData(String loginData) {
        // When the conversion yields no object, nothing is saved and no error is raised.
        RegisterOutput output = JsonConversionUtil.fromJson(loginData, RegisterOutput.class);
        if (output != null) {
            new LoginUtils().dealAfterLoginSuccess(false, output.getMobile(), null, output, null);
        }
    }

    /** Ends the session: the user's data is forgotten. */
    public void userQuit(VPromise promise) {
        // Data is removed before the promise is resolved with true, so the caller sees the session
        // already ended; a null promise is allowed.
        prefs().removeUserData();
        if (promise != null) {
            promise.resolve(true);
        }
    }

    public void deleteAccount(VPromise promise) {
        // Same local effect as quitting: the stored data is removed and the promise is resolved.
        userQuit(promise);
    }

    public void openSystemSetting(Activity activity) {
        activity.startActivity(new Intent(activity, SettingActivity.class));
    }

    public String getUserId() {
        return prefs().getUserId();
    }

    public String getUserToken() {
        return prefs().getToken();
    }

    public String getOldPwd() {
        return prefs().getUserNewPwd();
    }

    public String getNewPwd() {
        return prefs().getUserNewPwd();
    }

    public String getPhoneNum() {
        return prefs().getMobile();
    }

    public void openAccountSetting(Activity activity) {
        openSystemSetting(activity);
    }

    /** The user as a map: userId, userName, avatar, phoneNum, userToken / personToken. */
    public Map<String, Object> getUserInfo() {
        // Each value is read separately from the store; userToken and personToken hold the same
        // token.
        HashMap<String, Object> info = new HashMap<>();
        info.put("userId", prefs().getUserId());
        info.put("userName", prefs().getUserName());
        info.put("avatar", prefs().getAvatar());
        info.put("phoneNum", prefs().getMobile());
        info.put("userToken", prefs().getToken());
        info.put("personToken", prefs().getToken());
        return info;
    }

    public void openLogin(Activity activity, Bundle bundle) {
        Intent intent = new Intent(activity, UserLoginByPwdActivity.class);
        // A null bundle starts the login screen without extras.
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        activity.startActivity(intent);
    }

    public String getUserData() {
        return JsonConversionUtil.toJson(getUserInfo());
    }

    public void openCommonSetting(Activity activity) {
        new OpenSettingAssist().openCommonSetting(activity);
    }

    public void openHelpAndFeedBack(Activity activity) {
        new OpenSettingAssist().openHelpAndFeedBack(activity);
    }

    public void openAboutToon(Activity activity) {
        new OpenSettingAssist().openAboutToon(activity);
    }

    /** Changing the phone number: first a code to the current one. */
    public void openPhoneNum(Activity activity, String tel) {
        Intent intent = new Intent(activity, VerifyCodeActivity.class);
        // The extras carry the flow name, the prompt text and the current number to the
        // verification screen.
        intent.putExtra("enter_type", "change_phone_by_phone");
        intent.putExtra("show_content_by_type", activity.getString(R.string.verify_code_sent_to));
        intent.putExtra("show_content_by_way", tel);
        activity.startActivity(intent);
    }

    public void openPersonalFeedback(Activity activity) {
        openHelpAndFeedBack(activity);
    }

    /** A login asked for from a PC: the login screen with the given phone number. */
    public void pcToLogin(Activity activity, String params) {
        Bundle bundle = new Bundle();
        // A null or empty number leaves the bundle empty, and the login screen still opens, with
        // no phone_num extra.
        if (!TextUtils.isEmpty(params)) {
            bundle.putString("phone_num", params);
        }
        openLogin(activity, bundle);
    }

    public void checkVersion(Activity activity) {
        new UpdateVersionRouter().checkVersion(activity);
    }
}
