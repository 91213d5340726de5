/*
 * Sends minimal defaults, only encoding and a weighted Accept list, and moves client identity into
 * one X-Toon-User-Agent caller header. buildHeader itself asks only for buildRequestHeader. So
 * buildUserHeader must run before buildHeader for the agent header to join the merge.
 */
package com.syvero.network.header;

import android.os.Build;
import android.support.annotation.NonNull;

import com.syvero.network.config.NetWorkConfig;
import com.syvero.tutils.TAppManager;
import com.syvero.tutils.TSystemUtil;

import java.util.LinkedHashMap;
import java.util.Map;

public class EmptyHeader extends HttpHeader {

    @Override
    public Map<String, String> buildUserHeader() {
        if (mSettingHeader == null) {
            mSettingHeader = new LinkedHashMap<>();
        }

        // Yields comma-separated key:value pairs, for example
        // platform:android,deviceId:<id>,appVersion:<v>,platformVersion:<sdk>,toonType:100.
        StringBuilder userAgent = new StringBuilder("platform:");
        userAgent.append("android" + ",").append("deviceId:")
                .append(TSystemUtil.getDeviceId(TAppManager.getContext())).append(",")
                .append("appVersion:").append(TAppManager.getVersion()).append(",")
                .append("platformVersion:")
                .append(Build.VERSION.SDK_INT).append(",")
                .append("toonType:")
                .append(NetWorkConfig.TOON_TYPE);
        // Put again on every call, which replaces the earlier value under the same key.
        mSettingHeader.put("X-Toon-User-Agent", userAgent.toString());


        return mSettingHeader;
    }

    @NonNull
    @Override
    public Map<String, String> buildRequestHeader() {
        Map<String, String> header = new LinkedHashMap<>();
        header.put("Accept-Encoding", "gzip, identity");//压缩格式支持
        header.put("Accept","application/json;q=0.9,application/xhtml+xml,application/zip;q=0.8,*/*;q=0.7");//期望返回的数据类型
        return header;
    }
}
