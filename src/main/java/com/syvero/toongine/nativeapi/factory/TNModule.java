/*
 * Base for bridge modules: prepareCheck decides whether a call must stop, returning true to block
 * it. The one-argument form checks only the global native-API switch. The two-argument form adds a
 * per-handler permission check that compares a required level from the app's auth API map with the
 * app's authFlag. The module handlers shown call it first and return when it yields true.
 */
package com.syvero.toongine.nativeapi.factory;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.Toast;

import com.syvero.adapter.R;
import com.syvero.toongine.aewebview.jsbridge.WVProvider;
import com.syvero.toongine.common.ExtraOpenPhxAppInfo;
import com.syvero.toongine.common.OpenPhxAppInfo;
import com.syvero.toongine.utils.ToastUtils;
import com.syvero.toongine.utils.constant.BaseConfig;
import com.syvero.toongine.utils.event.GlobalEventBus;

import java.util.Map;

public class TNModule {

    protected boolean prepareCheck(Activity activity) {
        // When the switch is off, the user sees a long toast and the caller is told to stop.
        if (!BaseConfig.isOpenNativeAPI) {
            ToastUtils.makeText(activity, activity.getString(R.string.toongine_native_close), Toast.LENGTH_LONG).show();
            return true;
        } else {
            return false;
        }
    }

    protected boolean prepareCheck(Activity activity, String handlerName) {
        if (!BaseConfig.isOpenNativeAPI) {
            ToastUtils.makeText(activity, activity.getString(R.string.toongine_native_close), Toast.LENGTH_LONG).show();
            return true;
        } else {
            if (activity instanceof WVProvider) {
                WVProvider toongineActivity = (WVProvider) activity;
                ExtraOpenPhxAppInfo extraOpenPhxAppInfo = toongineActivity.getExtraOpenPhxAppInfo();
                // Permission checks apply only when the activity is a WVProvider with non-empty
                // base info; any other activity is let through.
                if (extraOpenPhxAppInfo.getBaseInfo() != null && !TextUtils.isEmpty(extraOpenPhxAppInfo.getBaseInfo().toString())) {
                    OpenPhxAppInfo openPhxAppInfo = extraOpenPhxAppInfo.getOpenPhxAppInfo();
                    Map<String, Object> authApiInfoMap = openPhxAppInfo.getAuthApiInfo().getAuthApiInfoMap();
                    String authMF = "";
                    // A handler absent from the map leaves authMF empty and needs no permission. A
                    // present but null value becomes the text null, which later fails the digit
                    // test and blocks the call.
                    if (authApiInfoMap.containsKey(handlerName)) {
                        authMF = String.valueOf(authApiInfoMap.get(handlerName));
                    }
                    if (!TextUtils.isEmpty(authMF)) {
                        Map<String, Object> appInfoMap = extraOpenPhxAppInfo.getAppInfoPhx().getAppInfoMap();
                        if (appInfoMap != null) {
                            String authFlag = "";
                            if (appInfoMap.containsKey("authFlag")) {
                                authFlag = String.valueOf(appInfoMap.get("authFlag"));
                            }
                            // A missing or empty authFlag also lets the call through.
                            if (!TextUtils.isEmpty(authFlag)) {
                                return isFailureAuth(authMF, authFlag);
                            }
                        }
                    }
                }
            }
            return false;
        }
    }

    private boolean isFailureAuth(String authMF, String authCard) {
        try {
            // Non-digit text maps to -1, and either -1 means failure. Example: required 2 with
            // flag 3 passes since 3 >= 2, while flag 1 blocks. Too many digits overflow int,
            // throw, and also count as failure.
            int iAuthMF = TextUtils.isDigitsOnly(authMF) ? Integer.valueOf(authMF) : -1;
            int iAuthCard = TextUtils.isDigitsOnly(authCard) ? Integer.valueOf(authCard) : -1;
            if (iAuthMF != -1 && iAuthCard != -1 && iAuthCard >= iAuthMF) {
                return false;
            }
            return true;
        } catch (Exception e) {
            return true;
        }
    }

    public void release() {
        GlobalEventBus.unRegister(this);
    }

}
