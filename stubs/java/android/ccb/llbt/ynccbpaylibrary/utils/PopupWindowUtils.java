// Stand-in for the CCB pay library (vendor AAR, not on Maven Central): written from its callers.
package android.ccb.llbt.ynccbpaylibrary.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

/**
 * Tapping a shortened text shows all of it.
 */
public class PopupWindowUtils {
    private static final PopupWindowUtils INSTANCE = new PopupWindowUtils();

    public static PopupWindowUtils getInstance() {
        return INSTANCE;
    }

    public void setOnShowAllTextListener(final Activity activity, final TextView textView) {
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CharSequence text = textView.getText();
                if (text != null && text.length() > 0) {
                    new AlertDialog.Builder(activity).setMessage(text).show();
                }
            }
        });
    }
}
