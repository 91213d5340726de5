package com.syvero.tnoticebox;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.prinoren.annotation.mq.Subject;
import com.syvero.base.utils.DLog;
import com.syvero.customhomepage.bean.OrginazationUserBindBean;
import com.syvero.tnoticebox.db.BoxDbService;
import com.syvero.tnoticebox.presenter.RegisterPushPresenter;
import com.syvero.tnoticebox.util.BoxSpUtils;
import com.syvero.tpush.TPushClient;
import com.solbeto.router.AndroidRouter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TNoticeBoxSDK {

    private static Context appContext;

    public static Context getAppContext() {
        return appContext;
    }

    @Subject("System.loginEvent")
    public boolean loginInit(Application app, Map data) {
        boolean succeeded;
        try {
            appContext = app.getApplicationContext();
            initUserData();
            initPushId(app);
            BoxDbService.getInstance().reset();
            succeeded = true;
        } catch (Exception e) {
            e.printStackTrace();
            succeeded = false;
        }
        return succeeded;
    }

    @Subject("System.logoutEvent")
    public boolean clearCache() {
        return true;
    }

    public static boolean init(Context context, String args) {
        appContext = context.getApplicationContext();
        initUserData();
        initPushId(context);
        BoxDbService.getInstance().reset();
        return true;
    }

    private static void initPushId(Context context) {
        String pushId = TPushClient.getPushId(context);
        if (!TextUtils.isEmpty(pushId)) {
            checkRegStatus(pushId);
        } else {
            DLog.w("init pushId is null");
        }
    }

    /**
     * 初始化用户信息
     */
    public static void initUserData() {
        HashMap<String, Object> getUserInfo = (HashMap<String, Object>) AndroidRouter.open("toon", "TUserProvider", "/getUserInfo").getValue();
        if (getUserInfo != null) {
            String presionToken = (String) getUserInfo.get("personToken");
            String phoneNum = (String) getUserInfo.get("phoneNum");
            String userId = (String) getUserInfo.get("userId");
            String userToken = (String) getUserInfo.get("userToken");
            saveParams(presionToken, phoneNum, userId, userToken);
        } else {
            DLog.e("[TNoticeBox]", "=====没有找到TUserProvider");
        }
    }

    /**
     * 保存用户相关参数
     *
     * @param personToken
     * @param mobil
     * @param userId
     * @param userToken
     */
    public static void saveParams(String personToken, String mobil, String userId, String userToken) {
        if (!TextUtils.isEmpty(userId)) {
            BoxSpUtils.getInstance().setUserId(userId);
        }
        if (!TextUtils.isEmpty(mobil)) {
            BoxSpUtils.getInstance().setMobile(mobil);
        }
        if (!TextUtils.isEmpty(personToken)) {
            BoxSpUtils.getInstance().setPersonToken(personToken);
        }
        if (!TextUtils.isEmpty(userToken)) {
            BoxSpUtils.getInstance().setUserToken(userToken);
        }
    }

    public static void checkRegStatus(String pushId) {
        if (TextUtils.isEmpty(pushId)) {
            DLog.w("checkRegStatus pushId is null");
        } else {
            BoxSpUtils.getInstance().setPushId(pushId);
            boolean result = BoxSpUtils.getInstance().getRegStatus();
            if (!result) {
                register(pushId);
            }
        }
    }

    private static void register(String pushId) {
        RegisterPushPresenter.regist(pushId);
    }

    public static List<OrginazationUserBindBean> getOrgIds() {
        return (List<OrginazationUserBindBean>) AndroidRouter.open("toon", "OrginazationProvider", "/getOrgIds").getValue();
    }


    public boolean release() {
        BoxDbService.getInstance().close();
        return true;
    }
}
