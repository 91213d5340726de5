// Stand-in for the CCB pay library (vendor AAR, not on Maven Central): written from its callers.
package android.ccb.llbt.ynccbpaylibrary.bIllPay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

/**
 * Details of the bill (the extras the cashier passes), one line each.
 */
public class PayDetaileActivity extends Activity {
    private static final String[] KEYS = {"amount", "unit", "number", "message", "billNumber", "state"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        StringBuilder text = new StringBuilder();
        for (String key : KEYS) {
            text.append(key).append(": ").append(intent.getStringExtra(key)).append('\n');
        }
        TextView view = new TextView(this);
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        view.setPadding(pad, pad, pad, pad);
        view.setText(text);
        setContentView(view);
    }
}
