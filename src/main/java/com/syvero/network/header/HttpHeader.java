/*
 * Keeps caller headers in one insertion-ordered map and merges them with subclass defaults on
 * demand. headers and header write into that map. buildHeader asks the subclass for defaults, lets
 * a default override any caller value under the same key, then appends the remaining defaults. It
 * returns the caller map itself, so merged defaults stay in it for later calls.
 */
package com.syvero.network.header;

import android.text.TextUtils;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * mSettingHeader holds caller-supplied headers. It is created lazily.
 */
public abstract class HttpHeader implements IHttpHeader {
    Map<String, String> mSettingHeader;

    @Override
    public void headers(Map<String, String> heads) {
        if (mSettingHeader == null)
            mSettingHeader = new LinkedHashMap<>();
        if (heads == null || heads.isEmpty())
            return;
        for (String key : heads.keySet()) {
            // Removing before putAll moves a replaced key to the end of the order: {A:1,B:2} plus
            // {A:3} gives {B:2,A:3}. A key whose current value is empty keeps its place.
            if (!TextUtils.isEmpty(mSettingHeader.get(key)))
                mSettingHeader.remove(key);
        }
        mSettingHeader.putAll(heads);
    }

    @Override
    public void header(String key, String value) {
        if (mSettingHeader == null)
            mSettingHeader = new LinkedHashMap<>();
        // Empty or null keys are ignored, while a null value is still stored.
        if (TextUtils.isEmpty(key))
            return;
        if (!TextUtils.isEmpty(mSettingHeader.get(key)))
            mSettingHeader.remove(key);
        mSettingHeader.put(key, value);
    }

    @Override
    public Map<String, String> buildHeader() {
        Map<String, String> requestHeader = buildRequestHeader();
        // With no caller headers, the fresh defaults are returned as they are and not kept, so a
        // token that has since gone is not sent again.
        if (mSettingHeader == null || mSettingHeader.isEmpty()) {
            return requestHeader;
        }
        for (String key : mSettingHeader.keySet()) {
            if (!TextUtils.isEmpty(requestHeader.get(key))) {
                //如果头相同且value相同则用用户的
                if (TextUtils.equals(mSettingHeader.get(key), requestHeader.get(key))) {
                    requestHeader.remove(key);
                    //value不同则使用默认的
                } else {
                    mSettingHeader.put(key, requestHeader.get(key));
                }
            }
        }
        mSettingHeader.putAll(requestHeader);
        return mSettingHeader;
    }

}
