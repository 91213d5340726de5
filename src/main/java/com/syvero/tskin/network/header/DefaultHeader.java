/*
 * Supplies the HTTP headers for network requests: a user-header map kept in the inherited
 * mUserHeader field, which is created lazily once and then returned for callers to fill, and a
 * device-and-app header map built fresh on each call.
 */
package com.syvero.tskin.network.header;

import android.os.Build;

import com.syvero.tutils.TAppManager;
import com.syvero.tutils.TSystemUtil;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 尽量不要动本类里的任何key、value字符串。
 */
public class DefaultHeader extends HttpHeader {
    private static final String DOT = ",";

    @Override
    public Map<String, String> buildUserHeader() {
        if (mUserHeader == null) {
            mUserHeader = new LinkedHashMap<>();
        }
        return mUserHeader;
    }

    @Override
    public Map<String, String> buildRequestHeader() {
        // A new LinkedHashMap is built on each call, so the keys keep their insertion order and
        // caller edits never carry over to later requests.
        Map<String, String> header = new LinkedHashMap<>();
        header.put("deviceId", TSystemUtil.getDeviceId(TAppManager.getContext()));
        header.put("appVersion", TAppManager.getVersion());
        header.put("platform", "android");
        header.put("platformVersion", "android_" + Build.VERSION.SDK_INT);
        header.put("toonType", TAppManager.getIntMetaData("toon_app_type") + "");
        return header;
    }
}
