/*
 * Supplies JSON request defaults, built fresh on each call: gzip, a JSON Accept, device, platform,
 * SDK and app versions, toonType, and the token as Authorization. buildUserHeader adds nothing; it
 * only makes sure the caller map exists for the inherited merge.
 */
package com.syvero.network.header;

import android.os.Build;
import android.text.TextUtils;

import com.syvero.network.config.NetWorkConfig;
import com.syvero.network.utils.TokenUtil;
import com.syvero.tutils.TAppManager;
import com.syvero.tutils.TSystemUtil;

import java.util.LinkedHashMap;
import java.util.Map;

public class DefaultHeader extends HttpHeader {

    @Override
    public Map<String, String> buildUserHeader() {
        if (mSettingHeader == null) {
            mSettingHeader = new LinkedHashMap<>();
        }
        return mSettingHeader;
    }

    @Override
    public Map<String, String> buildRequestHeader() {
        Map<String, String> header = new LinkedHashMap<>();
        header.put("Accept-Encoding", "gzip");
        header.put("Accept","application/json");
        header.put("deviceId", TSystemUtil.getDeviceId(TAppManager.getContext()));
        header.put("platform", "android");
        header.put("platformVersion", Build.VERSION.SDK_INT + "");//版本信息
        header.put("appVersion", TAppManager.getVersion());//版本信息
        header.put("toonType", NetWorkConfig.TOON_TYPE + "");
        // The token is read at every build, so setting or clearing it affects the next request. An
        // empty token leaves Authorization out.
        if (!TextUtils.isEmpty(TokenUtil.getToken())) {
            header.put("Authorization", TokenUtil.getToken());
        }
        return header;
    }
}
