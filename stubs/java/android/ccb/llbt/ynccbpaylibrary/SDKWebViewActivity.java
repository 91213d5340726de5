// Stand-in for the CCB pay library (vendor AAR, not on Maven Central): written from its callers.
package android.ccb.llbt.ynccbpaylibrary;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

/**
 * The bank's living-payment web page (extra "url"). No payment can be made through this
 * stand-in: the screen says so, and finishes unpaid (RESULT_CANCELED).
 */
public class SDKWebViewActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setGravity(Gravity.CENTER);
        text.setText("Payment is not available (unpaid)\n" + getIntent().getStringExtra("url"));
        setContentView(text);
        setResult(RESULT_CANCELED);
    }
}
