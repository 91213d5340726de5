/*
 * Builds the parameter map for a refresh entry in the share flow. The constructor stores an
 * Activity and a BridgeWebView. dealMap reads the web view's title and URL at the moment it is
 * called and pairs them with a fixed reload operator URL.
 */
package com.syvero.toongine.nativeapi.share.channel;

import android.app.Activity;

import com.syvero.toongine.aewebview.jsbridge.BridgeWebView;
import com.syvero.toongine.nativeapi.share.IShareSuper;

import java.util.HashMap;
import java.util.Map;

/**
 * 刷新，重新加载URL
 */

public class ShareRefresh implements IShareSuper{
    private Activity activity;
    private BridgeWebView bridgeWebView;
    public ShareRefresh(Activity activityTemp,BridgeWebView bridgeWebViewTemp){
        activity = activityTemp;
        bridgeWebView = bridgeWebViewTemp;
    }
    @Override
    public Map<String, Object> dealMap() {
        Map<String,Object> mapRefresh = new HashMap<String,Object>();
        mapRefresh.put("shareChannel", "shareRefresh");
        // The page title fills the title, describe and image URL entries alike; only
        // shareContentUrl carries the page URL, so an empty title leaves all three empty.
        mapRefresh.put("shareContentTitle", bridgeWebView.getTitle());
        mapRefresh.put("shareContentDescribe", bridgeWebView.getTitle());
        mapRefresh.put("shareContentImageUrl", bridgeWebView.getTitle());
        mapRefresh.put("shareContentUrl", bridgeWebView.getUrl());
        mapRefresh.put("shareOperatorUrl", "toon://toongineProvider/reload");
        mapRefresh.put("uiPositionType", 1);
        return mapRefresh;
    }
}
