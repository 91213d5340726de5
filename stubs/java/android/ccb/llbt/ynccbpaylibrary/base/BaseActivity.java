// Stand-in for the CCB pay library (vendor AAR, not on Maven Central): written from its callers.
package android.ccb.llbt.ynccbpaylibrary.base;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.ccb.llbt.ynccbpaylibrary.entity.ErrorBody;
import android.ccb.llbt.ynccbpaylibrary.http.HttpConnectionUtil;

/**
 * Base of the cashier screens: the billing server request helper and its paths.
 */
public class BaseActivity extends Activity {
    protected HttpConnectionUtil httpConnectionUtil = new HttpConnectionUtil();
    /** Billing server base URL (the caller's intent extra "url"). */
    protected String baseurl;
    /** Bill detail query. */
    protected String url3 = "/ccbpay/billDetail";
    /** Merchant order string query. */
    protected String url4 = "/ccbpay/orderString";

    public void setTitle(String title) {
        super.setTitle(title);
    }

    /**
     * A failed request: the message and the server's error code / trace id.
     */
    protected void showHttpDialog(Context context, String message, ErrorBody errorBody) {
        StringBuilder text = new StringBuilder(message);
        if (errorBody != null && errorBody.getErrCode() != null && !errorBody.getErrCode().isEmpty()) {
            text.append("\n").append(errorBody.getErrCode());
            if (errorBody.getTraceId() != null && !errorBody.getTraceId().isEmpty()) {
                text.append(" (").append(errorBody.getTraceId()).append(")");
            }
        }
        new AlertDialog.Builder(context).setMessage(text).setPositiveButton(android.R.string.ok, null).show();
    }

    protected String isNullChange(String value) {
        return value == null ? "" : value;
    }
}
