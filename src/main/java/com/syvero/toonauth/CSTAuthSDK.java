/*
 * Sets up the authentication module when the login event arrives. It starts the app-context and
 * screen helpers, copies the current user's token, phone number and id from the router's user
 * provider into module preferences, requests the face-audit status and info, and registers a local
 * broadcast receiver. The user data is stored before the audit requests are issued. The logout
 * handler and release only return true.
 */
package com.syvero.toonauth;

import android.app.Application;
import android.content.Context;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import base.utils.CSTAuthModuleAppContextUtils;
import base.utils.CSTAuthModuleSPUtil;
import base.utils.CSTAuthModuleScreenUtil;

import com.prinoren.annotation.mq.Subject;
import com.syvero.toonauth.authentication.presenter.CertificationPresenter;
import com.syvero.toonauth.authentication.receiver.ChangeBindingReceiver;
import com.solbeto.router.AndroidRouter;

import java.util.HashMap;
import java.util.Map;

public class CSTAuthSDK {

    private static ChangeBindingReceiver sChangeBindingReceiver;


    /**
     * 初始化方法
     */
    @Subject("System.loginEvent")
    public boolean loginInit(Application application, Map params) {
        // Any exception thrown anywhere in init, for example by the router lookup, is printed and
        // turned into a false return, so the login event subscriber sees false rather than a
        // crash.
        try {
            init(application.getApplicationContext());
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    @Subject("System.logoutEvent")
    public boolean clearCache() {
        return true;
    }

    public static void init(Context application) {

        CSTAuthModuleAppContextUtils.init(application);
        CSTAuthModuleScreenUtil.init(application);
        getUserData();
        initUserAuditStatusAndInfo();
        registBroastReceiver(application);
    }

    private static void registBroastReceiver(Context application) {
        IntentFilter contactsIntentFilter = new IntentFilter();
        contactsIntentFilter.addAction("com.syvero.phoenix.synCenter");
        LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(application);
        // The receiver lives in a static field, so a repeated init on each login unregisters the
        // previous instance before registering a fresh one, and only one stays registered.
        if (sChangeBindingReceiver != null) {
            broadcastManager.unregisterReceiver(sChangeBindingReceiver);
        }
        sChangeBindingReceiver = new ChangeBindingReceiver();
        broadcastManager.registerReceiver(sChangeBindingReceiver, contactsIntentFilter);
    }

    /**
     * 获取user数据
     */
    public static void getUserData() {
        // The provider's value is cast to a map without checks; a null map throws here, which
        // loginInit reports as false, and a missing key just yields a null string.
        HashMap<String, Object> klyUserMap = (HashMap<String, Object>) AndroidRouter.open("toon", "TUserProvider", "/getUserInfo").getValue();
        String personToken = (String) klyUserMap.get("personToken");
        String mobile = (String) klyUserMap.get("phoneNum");
        String userId = (String) klyUserMap.get("userId");
        saveParams(personToken, mobile, userId);
    }

    /**
     * 获取人脸认证状态
     */
    public static void initUserAuditStatusAndInfo() {
        CertificationPresenter.getUserAuditStatus();
        CertificationPresenter.getUserAuditInfo(7);
    }

    /**
     * 保存人脸认证所必须的数据
     *
     * @param personToken
     * @param mobile
     * @param userId
     */
    public static void saveParams(String personToken, String mobile, String userId) {
        // Null or empty values are skipped, so a blank field keeps the previously stored value;
        // for example, an empty mobile with a non-empty userId updates only the user id.
        if (!TextUtils.isEmpty(userId))
            CSTAuthModuleSPUtil.getInstance().setUserId(userId);
        if (!TextUtils.isEmpty(mobile))
            CSTAuthModuleSPUtil.getInstance().setMobile(mobile);
        if (!TextUtils.isEmpty(personToken))
            CSTAuthModuleSPUtil.getInstance().setPersonToken(personToken);
    }

    /**
     * 释放SDK所有内存不能使用
     *
     * @return
     */
    public static boolean release() {
        return true;
    }

}
