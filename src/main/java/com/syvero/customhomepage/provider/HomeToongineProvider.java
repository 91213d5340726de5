/*
 * Exposes two JS bridge methods to web pages under group tcPublic, name huairou. Each method
 * parses its JSON argument with Gson into a bean and starts an activity. One opens the map screen
 * at the given coordinates with the organisation name and address. The other opens
 * SDKWebViewActivity at the payment service URL.
 */
package com.syvero.customhomepage.provider;

import android.app.Activity;
import android.ccb.llbt.ynccbpaylibrary.SDKWebViewActivity;
import android.content.Intent;

import com.google.gson.Gson;
import com.syvero.customhomepage.bean.JumpPaymentBean;
import com.syvero.customhomepage.bean.MapH5RequestBean;
import com.syvero.customhomepage.view.ServiceMapShowActivity;
import com.syvero.toongine.aewebview.jsbridge.BridgeWebView;
import com.syvero.toongine.aewebview.jsbridge.ICallBackFunction;
import com.syswin.lib.JSMethod;
import com.syswin.lib.JSMoudle;

@JSMoudle(group = "tcPublic", name = "huairou")//长桌子传这个字段即可
public class HomeToongineProvider{

    @JSMethod(alias = "webOpenMap")//长桌子传这个字段即可
    public void callFaceCheck(Activity launcherActivity, String json,
                              BridgeWebView webView, ICallBackFunction callBackFunction) {
        // The JSON must carry latitude, longitude, orgName and orgAddress fields, which are passed
        // straight to the map screen.
        MapH5RequestBean mapH5RequestBean = new Gson().fromJson(json, MapH5RequestBean.class);
        ServiceMapShowActivity.startActivity(launcherActivity, mapH5RequestBean.getLatitude(),mapH5RequestBean.getLongitude(),
                mapH5RequestBean.getOrgName(), mapH5RequestBean.getOrgAddress());
    }

    @JSMethod(alias = "webOpenLivingPay")//长桌子传这个字段即可
    public void webOpenLivingPay(Activity launcherActivity, String json,
                                 BridgeWebView webView, ICallBackFunction callBackFunction) {
        JumpPaymentBean bean = new Gson().fromJson(json, JumpPaymentBean.class);
        Intent intent = new Intent();
        // SDKWebViewActivity reads the page to load from the "url" extra, taken from the JSON's
        // main service URL.
        intent.putExtra("url",bean.getMainServiceURL());
        intent.setClass(launcherActivity, SDKWebViewActivity.class);
        launcherActivity.startActivity(intent);
    }
}
