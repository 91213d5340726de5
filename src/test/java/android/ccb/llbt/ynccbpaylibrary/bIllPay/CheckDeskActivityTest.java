/*
 * Robolectric test of the checkout activity against a local stub server. The stub answers the
 * bill-detail request with one item of 12.50 and every other request with a payment URL built from
 * the order number. The test checks the amount and which payment options show, picks one option
 * and presses next. It then expects the result callback to receive the order number, the activity
 * to finish and exactly two requests to have been made.
 */
package android.ccb.llbt.ynccbpaylibrary.bIllPay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.ccb.llbt.ynccbpaylibrary.R;
import android.ccb.llbt.ynccbpaylibrary.base.PayResultCallback;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.syvero.network.LocalServer;
import com.syvero.stubserver.StubServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class CheckDeskActivityTest {
    /**
     * Polls for up to ten seconds, draining the main looper each round so posted UI work and
     * callbacks run; on timeout it returns quietly and leaves the next assertion to fail.
     */
    private static void waitFor(java.util.concurrent.Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!done.call() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    @Test
    public void billShownThenPaymentAnsweredUnpaidReturnsTheOrder() throws Exception {
        final List<String> requests = new ArrayList<>();
        LocalServer server = new LocalServer(new StubServer.Handler() {
            @Override
            public String handle(String method, String path, Map<String, String> query, String body) throws Exception {
                JSONObject in = new JSONObject(body);
                // Records each request path in arrival order for the final count.
                requests.add(path);
                if (path.endsWith("/billDetail")) {
                    JSONObject item = new JSONObject().put("Fee_Itm_Prj_Nm", "Water")
                            .put("Fee_Itm_Prj_Amt", "12.50").put("RvPyUnt_Nm", "Water works")
                            .put("Py_Sub_Ordr_No", in.getString("Py_Ordr_No") + "-1");
                    return new JSONObject().put("APP_Skp_Sprt_Ctlg", "1010")
                            .put("List1", new JSONArray().put(item)).toString();
                }
                // Every non-bill request gets a URL whose ORDERID is the request's pyOrdrNo, here
                // "ORD1".
                return new JSONObject().put("Ebnkq_Py_Pqfc_Url",
                        "https://pay.example/pay?ORDERID=" + in.getString("pyOrdrNo")).toString();
            }
        });
        final List<String> results = new ArrayList<>();
        // The listener is set before the activity is built so the callback is in place when the
        // payment step finishes.
        CheckDeskActivity.setListener(new PayResultCallback() {
            @Override
            public void getResult(String orderNo) {
                results.add(orderNo);
            }
        });
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CheckDeskActivity.class)
                .putExtra("url", "http://" + server.address() + "/ccb-test")
                .putExtra("Py_Ordr_No", "ORD1").putExtra("mac", "m");
        final CheckDeskActivity desk = Robolectric.buildActivity(CheckDeskActivity.class, intent).setup().get();

        waitFor(() -> ((TextView) desk.findViewById(R.id.amount_tv)).getText().length() > 0);
        // With a single item, the shown total is that item's 12.50 after the yuan sign.
        assertEquals("￥12.50", ((TextView) desk.findViewById(R.id.amount_tv)).getText().toString());
        assertEquals(View.GONE, desk.findViewById(R.id.wechart_pay_layout).getVisibility());
        assertEquals(View.VISIBLE, desk.findViewById(R.id.appli_pay_layout).getVisibility());

        desk.findViewById(R.id.ccbapp_RB).performClick();
        desk.findViewById(R.id.next).performClick();
        waitFor(() -> !results.isEmpty());
        // One callback carrying the original order number prints as "[ORD1]".
        assertEquals("[ORD1]", results.toString());
        assertTrue(desk.isFinishing());
        // One bill-detail request plus one payment request.
        assertEquals(2, requests.size());
        server.stop();
    }
}
