// Stand-in for the CCB net-pay SDK (vendor AAR, not on Maven Central): written from its callers; it never pays.
package com.ccb.ccbnetpay.util;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * The SDK's loading dialog, shown over the screen set last.
 */
public class CcbPayUtil {
    private static final CcbPayUtil INSTANCE = new CcbPayUtil();
    private Context mContext;
    private ProgressDialog dialog;

    public static CcbPayUtil getInstance() {
        return INSTANCE;
    }

    public void setmContext(Context context) {
        mContext = context;
    }

    public void showLoadingDialog() {
        if (mContext == null) {
            return;
        }
        dismissLoadingDialog();
        dialog = new ProgressDialog(mContext);
        dialog.setCancelable(false);
        dialog.show();
    }

    public void dismissLoadingDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
    }
}
