// Stand-in for the CCB net-pay SDK (vendor AAR, not on Maven Central): written from its callers; it never pays.
package com.ccb.ccbnetpay.platform;

import android.app.Application;

/**
 * WeChat Pay registration of the SDK.
 */
public class CCBWXPayAPI {
    private static final CCBWXPayAPI INSTANCE = new CCBWXPayAPI();
    private String wxAppId;

    public static CCBWXPayAPI getInstance() {
        return INSTANCE;
    }

    public void init(Application application, String wxAppId) {
        this.wxAppId = wxAppId;
    }
}
