// Stand-in for the CCB net-pay SDK (vendor AAR, not on Maven Central): written from its callers; it never pays.
package com.ccb.ccbnetpay.platform;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.ccb.ccbnetpay.message.CcbPayResultListener;

/**
 * A payment channel. This stand-in answers every payment as not paid.
 */
public abstract class Platform {
    public enum PayStyle {
        APP_PAY, H5_PAY, APP_OR_H5_PAY
    }

    protected Activity activity;
    protected CcbPayResultListener listener;
    protected String params;
    protected PayStyle payStyle = PayStyle.APP_PAY;

    /**
     * activity, params and payStyle are ignored here, whereas the SDK uses them to start the
     * chosen channel's payment.
     */
    public void pay() {
        final CcbPayResultListener l = listener;
        if (l == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                l.onFailed("unpaid");
            }
        });
    }

    /**
     * Builder shared by the channels.
     */
    public abstract static class Builder<B extends Builder<B>> {
        protected Activity activity;
        protected CcbPayResultListener listener;
        protected String params;
        protected PayStyle payStyle = PayStyle.APP_PAY;

        @SuppressWarnings("unchecked")
        public B setActivity(Activity activity) {
            this.activity = activity;
            return (B) this;
        }

        @SuppressWarnings("unchecked")
        public B setListener(CcbPayResultListener listener) {
            this.listener = listener;
            return (B) this;
        }

        @SuppressWarnings("unchecked")
        public B setParams(String params) {
            this.params = params;
            return (B) this;
        }

        @SuppressWarnings("unchecked")
        public B setPayStyle(PayStyle payStyle) {
            this.payStyle = payStyle;
            return (B) this;
        }

        protected <P extends Platform> P fill(P platform) {
            platform.activity = activity;
            platform.listener = listener;
            platform.params = params;
            platform.payStyle = payStyle;
            return platform;
        }

        public abstract Platform build();
    }
}
