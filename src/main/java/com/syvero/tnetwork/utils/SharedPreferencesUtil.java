package com.syvero.tnetwork.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.syvero.tnetwork.InitService;

public class SharedPreferencesUtil {

    private static final String SH_DATA_NAME = "tnetwork_data";
    private static final String CARD_TOKEN = "cardToken";
    private static final String UUID = "uuid";
    private static final String DEVICE_ID = "deviceId";
    private static final String APP_VERSION = "appVersion";
    private static final String TOON_TYPE = "toonType";
    private static final String CLIENT_ID = "clientId";
    private static final String PRIKEY = "prikey";
    private static volatile SharedPreferencesUtil mUniqueInstance;
    private SharedPreferences mSaveInfo;
    private SharedPreferences.Editor mSaveEditor;

    public SharedPreferences getSaveInfo() {
        return mSaveInfo;
    }

    public void setSaveInfo(SharedPreferences saveInfo) {
        this.mSaveInfo = saveInfo;
    }

    public SharedPreferences.Editor getSaveEditor() {
        return mSaveEditor;
    }

    public void setSaveEditor(SharedPreferences.Editor saveEditor) {
        this.mSaveEditor = saveEditor;
    }

    /**
     * desc:获取SP实例
     *
     * @return 类的实例
     */
    public static SharedPreferencesUtil getInstance() {
        if (mUniqueInstance == null || (mUniqueInstance.mSaveInfo == null)) {
            synchronized (SharedPreferencesUtil.class) {
                if (mUniqueInstance == null) {
                    mUniqueInstance = new SharedPreferencesUtil();
                }
                mUniqueInstance.initEditor();
            }
        }
        return mUniqueInstance;
    }

    private void initEditor() {
        if (mSaveInfo == null) {
            Context context = InitService.getInstance().getAppContext();
            if (context != null) {
                mSaveInfo = context.getSharedPreferences(SH_DATA_NAME,
                        Context.MODE_PRIVATE);
                if (mSaveInfo != null) {
                    mSaveEditor = mSaveInfo.edit();
                }
            }
        }
    }

    private SharedPreferencesUtil() {
        if (mUniqueInstance != null) {
            throw new IllegalArgumentException("SharePreference must unique！");
        }
    }


    public boolean putCardToken(String token) {
        boolean isSuccess = false;
        if (mSaveEditor != null) {
            mSaveEditor.putString(CARD_TOKEN, token);
            isSuccess = mSaveEditor.commit();
        }
        return isSuccess;
    }

    public String getCardToken() {
        String result = "";
        if (mSaveInfo != null) {
            result = mSaveInfo.getString(CARD_TOKEN, null);
            if (TextUtils.isEmpty(result)) {
                result = "";
            }
        }
        return result;
    }

    public boolean putUUID(String uuid) {
        boolean isSuccess = false;
        if (mSaveEditor != null) {
            mSaveEditor.putString(UUID, uuid);
            isSuccess = mSaveEditor.commit();
        }
        return isSuccess;
    }

    public String getUUID() {
        String result = "";
        if (mSaveInfo != null) {
            result = mSaveInfo.getString(UUID, null);
            if (TextUtils.isEmpty(result)) {
                result = "";
            }
        }
        return result;
    }

    public boolean putPrikey(String Prikey) {
        boolean isSuccess = false;
        if (mSaveEditor != null) {
            mSaveEditor.putString(PRIKEY, Prikey);
            isSuccess = mSaveEditor.commit();
        }
        return isSuccess;
    }

    public String getPrikey() {
        String result = "";
        if (mSaveInfo != null) {
            result = mSaveInfo.getString(PRIKEY, null);
            if (TextUtils.isEmpty(result)) {
                result = "";
            }
        }
        return result;
    }

    public String getDeviceId() {
        String result = "";
        if (mSaveInfo != null) {
            result = mSaveInfo.getString(DEVICE_ID, null);
            if (TextUtils.isEmpty(result)) {
                result = "";
            }
        }
        return result;
    }

    public boolean putDeviceId(String deviceId) {
        boolean isSuccess = false;
        if (mSaveEditor != null) {
            mSaveEditor.putString(DEVICE_ID, deviceId);
            isSuccess = mSaveEditor.commit();
        }
        return isSuccess;
    }

    public String getAppVersion() {
        String result = "";
        if (mSaveInfo != null) {
            result = mSaveInfo.getString(APP_VERSION, null);
            if (TextUtils.isEmpty(result)) {
                result = "";
            }
        }
        return result;
    }

    public boolean putAppVersion(String appVersion) {
        boolean isSuccess = false;
        if (mSaveEditor != null) {
            mSaveEditor.putString(APP_VERSION, appVersion);
            isSuccess = mSaveEditor.commit();
        }
        return isSuccess;
    }

    public String getToonType() {
        String result = "";
        if (mSaveInfo != null) {
            result = mSaveInfo.getString(TOON_TYPE, null);
            if (TextUtils.isEmpty(result)) {
                result = "";
            }
        }
        return result;
    }

    public boolean putToonType(String toonType) {
        boolean isSuccess = false;
        if (mSaveEditor != null) {
            mSaveEditor.putString(TOON_TYPE, toonType);
            isSuccess = mSaveEditor.commit();
        }
        return isSuccess;
    }

    public String getClientId() {
        String result = "";
        if (mSaveInfo != null) {
            result = mSaveInfo.getString(CLIENT_ID, null);
            if (TextUtils.isEmpty(result)) {
                result = "";
            }
        }
        return result;
    }

    public boolean putClientId(String clientId) {
        boolean isSuccess = false;
        if (mSaveEditor != null) {
            mSaveEditor.putString(CLIENT_ID, clientId);
            isSuccess = mSaveEditor.commit();
        }
        return isSuccess;
    }
}
