// Stand-in for the CCB net-pay SDK (vendor AAR, not on Maven Central): written from its callers; it never pays.
package com.ccb.ccbnetpay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.ccb.ccbnetpay.message.CcbPayResultListener;

/**
 * The CCB cashier with all channels. This stand-in answers every payment as not paid.
 */
public class CcbMorePay {
    private static final CcbMorePay INSTANCE = new CcbMorePay();

    public static CcbMorePay getInstance() {
        return INSTANCE;
    }

    public void pay(Activity activity, String params, final CcbPayResultListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onFailed("unpaid");
            }
        });
    }
}
