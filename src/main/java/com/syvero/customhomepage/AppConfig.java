/*
 * Holds the signed-in user's id, phone number, tokens, name and avatar in one process-wide
 * instance that the lifecycle hooks fill after login. init asks the router for the current user
 * map, and getUserData rejects a null map or any of six empty fields by throwing. Only a map that
 * passes every check is copied into the fields. After copying, init builds a presenter bound to
 * the current activity and asks it for the organization list. Getters return what the last
 * successful init stored, or null before any init or after a failed one.
 */
package com.syvero.customhomepage;

import android.text.TextUtils;

import com.syvero.customhomepage.exception.UserDataGetFailedException;
import com.syvero.customhomepage.presenter.CustomHomePagePreviewPresenter;
import com.solbeto.router.AndroidRouter;
import com.syvero.tutils.TAppManager;

import java.util.Map;

/**
 * 用户信息，在应用中保持整个生命周期，所以做成单例
 */

public class AppConfig {

    private String mUserId;
    private String mMobile;
    private String mPersonToken;
    private String mUserName;
    private String mAvatar;
    private String mUserToken;


    /**
     * Runs only after a login, since it reads the current user through the router. When
     * getUserData throws, the earlier user's values are cleared and the organization list is not
     * requested.
     */
    public void init() throws Exception {
        //获取用户信息
        Map<String, Object> map = null;
        try {
            map = getUserData();
        } catch (Exception e) {
            mUserId = mMobile = mPersonToken = mUserToken = mUserName = mAvatar = null;
            throw e;
        }
        if (map != null) {
            mUserId = (String) map.get("userId");
            mMobile = (String) map.get("phoneNum");
            mPersonToken = (String) map.get("personToken");
            mUserToken = (String) map.get("userToken");
            mUserName = (String) map.get("userName");
            mAvatar = (String) map.get("avatar");
        }
        //init organaization data
        initOrginazationTaip();
    }

    public String getUserId() {
        return mUserId;
    }

    public String getMobile() {
        return mMobile;
    }

    public String getPersonToken() {
        return mPersonToken;
    }

    public String getUserName() {
        return mUserName;
    }

    public String getAvatar() {
        return mAvatar;
    }

    public String getUserToken() {
        return mUserToken;
    }

    private AppConfig() {
    }


    /**
     * Returns the same instance on every call despite its name. The holder class is initialized on
     * first access, so the instance is created lazily and the JVM's class initialization makes
     * that creation thread-safe.
     */
    public static AppConfig newInstance() {
        return Hodler.INSTANCE;
    }

    public static class Hodler {
        public static final AppConfig INSTANCE = new AppConfig();
    }

    private Map<String, Object> getUserData() throws UserDataGetFailedException {
        // The router result is cast without a type check, so a value that is not a Map surfaces
        // from init as a ClassCastException.
        Map<String, Object> dataMap = (Map<String, Object>) AndroidRouter.open("toon", "TUserProvider", "/getUserInfo").getValue();
        if (dataMap == null) {
            throw new UserDataGetFailedException("Failed to get user information.");
        }
        // Checks run in a fixed order and the first empty field decides the message. For example,
        // a map whose userToken and avatar are both empty fails with the token message.
        // TextUtils.isEmpty treats a missing key, read as null, as empty.
        if (TextUtils.isEmpty((CharSequence) dataMap.get("userId"))) {
            throw new UserDataGetFailedException("Failed to get user id.");
        }
        if (TextUtils.isEmpty((CharSequence) dataMap.get("userToken"))) {
            throw new UserDataGetFailedException("Failed to get user token.");
        }
        if (TextUtils.isEmpty((CharSequence) dataMap.get("phoneNum"))) {
            throw new UserDataGetFailedException("Failed to get user phone number.");
        }
        if (TextUtils.isEmpty((CharSequence) dataMap.get("userName"))) {
            throw new UserDataGetFailedException("Failed to get user name .");
        }
        if (TextUtils.isEmpty((CharSequence) dataMap.get("avatar"))) {
            throw new UserDataGetFailedException("Failed to get user avatar .");
        }
        if (TextUtils.isEmpty((CharSequence) dataMap.get("personToken"))) {
            throw new UserDataGetFailedException("Failed to get user personToken .");
        }
        return dataMap;
    }


    private void initOrginazationTaip() {
        // A new presenter is created on each init and attached to whichever activity is current at
        // the moment of the call.
        CustomHomePagePreviewPresenter presenter = new CustomHomePagePreviewPresenter();
        presenter.attachV(TAppManager.getCurrentActivity());
        presenter.getOrginazationList();
    }

}
