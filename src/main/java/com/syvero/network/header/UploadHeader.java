/*
 * Upload variant of EmptyHeader. The caller map also gets the token as X-Toon-User-Token when one
 * is set. The defaults add no-cache, a utf-8 charset and a connection flag to EmptyHeader's
 * encoding and Accept entries.
 */
package com.syvero.network.header;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.syvero.network.utils.TokenUtil;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 上传文件header
 */
public class UploadHeader extends EmptyHeader {
    @Override
    public Map<String, String> buildUserHeader() {
        super.buildUserHeader();
        if (mSettingHeader == null) {
            mSettingHeader = new LinkedHashMap<>();
        }
        // Without a token, any X-Toon-User-Token entry from an earlier call stays in the map.
        if (!TextUtils.isEmpty(TokenUtil.getToken())) {
            mSettingHeader.put("X-Toon-User-Token", TokenUtil.getToken());
        }
        return mSettingHeader;
    }

    @NonNull
    @Override
    public Map<String, String> buildRequestHeader() {
        Map<String, String> header = super.buildRequestHeader();
        header.put("Cache-Control", "no-cache");
        header.put("Charset", "utf-8");//字符集，有些标准服务端没设置，默认就是utf-8
        header.put("connection", "alive");//链接标志
        return header;
    }
}
