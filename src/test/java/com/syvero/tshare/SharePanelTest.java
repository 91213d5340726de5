package com.syvero.tshare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.solbeto.router.AndroidRouter;
import com.syvero.tshare.third.share.bean.ShareBean;
import com.syvero.tutils.TAppManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Share panel opened through toon://shareProvider/openSharePanel.
 */
@RunWith(RobolectricTestRunner.class)
public class SharePanelTest {

    private static GridView grid(View v) {
        if (v instanceof GridView) {
            return (GridView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                GridView g = grid(((ViewGroup) v).getChildAt(i));
                if (g != null) {
                    return g;
                }
            }
        }
        return null;
    }

    @Test
    public void smsChannelOpensTheMessageAppWithTheText() throws Exception {
        TAppManager.initApp(RuntimeEnvironment.getApplication());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Map<String, Object> sms = new HashMap<>();
        sms.put("shareChannel", "shareMessage");
        sms.put("shareContentTitle", "Notice");
        sms.put("shareContentDescribe", "Meet at noon");
        sms.put("shareContentUrl", "http://example.org/n/1");
        List<Map<String, Object>> list = new ArrayList<>();
        list.add(sms);
        ShareBean bean = new ShareBean();
        bean.setList(list);
        HashMap<String, Object> params = new HashMap<>();
        params.put("activity", activity);
        params.put("shareBean", bean);
        AndroidRouter.open("toon://shareProvider/openSharePanel", params).call();
        shadowOf(Looper.getMainLooper()).idle();

        Dialog panel = ShadowDialog.getLatestDialog();
        assertTrue(panel.isShowing());
        GridView channels = grid(panel.getWindow().getDecorView());
        assertEquals(1, channels.getAdapter().getCount());
        channels.performItemClick(channels.getAdapter().getView(0, null, channels), 0, 0);
        shadowOf(Looper.getMainLooper()).idle();

        Intent sent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sent.getAction());
        assertEquals("smsto:", sent.getDataString());
        assertTrue(sent.getStringExtra("sms_body"), sent.getStringExtra("sms_body").contains("Meet at noon"));
        assertTrue(!panel.isShowing());
    }
}
