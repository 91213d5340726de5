// Stand-in for the CCB pay library (vendor AAR, not on Maven Central): written from its callers.
package android.ccb.llbt.ynccbpaylibrary.utils;

import android.app.Dialog;
import android.content.Context;

/**
 * Dialog of the cashier screens.
 */
public class MyDialog extends Dialog {
    public MyDialog(Context context) {
        super(context);
    }
}
