package com.garlatro.card;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.garlatro.card.qr.QRCodeTmailActivity;
import com.garlatro.card.vcardcreate.VCardCreateinfoActivity;
import com.solbeto.router.AndroidRouter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.HashMap;
import java.util.Map;

/**
 * The toon://tcardProvider routes: the card field list, and the create-card and QR screens.
 */
@RunWith(RobolectricTestRunner.class)
public class TcardRoutesTest {

    @Test
    public void fieldListComesFromAssets() {
        Map<String, Object> params = new HashMap<>();
        params.put("context", RuntimeEnvironment.getApplication());
        String json = AndroidRouter.open("toon", "tcardProvider", "/getVCardInfo", params).getValue();
        assertTrue(json, json.contains("\"EMAIL#WORK\""));
    }

    @Test
    public void screensOpenThroughRoutes() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Map<String, Object> params = new HashMap<>();
        params.put("activity", host);
        params.put("mTmail", "alice@mail.example");
        params.put("requestCode", 7);
        AndroidRouter.open("toon", "tcardProvider", "/openCreateVCard", params).call();
        Intent started = Shadows.shadowOf(host).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(VCardCreateinfoActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("alice@mail.example", started.getStringExtra("mTmail"));

        params.put("mTmail", "");
        AndroidRouter.open("toon", "tcardProvider", "/openCreateVCard", params).call();
        assertNull("no address, no screen", Shadows.shadowOf(host).getNextStartedActivity());

        Map<String, Object> qr = new HashMap<>();
        qr.put("activity", host);
        qr.put("name", "Alice");
        qr.put("qrMessage", "alice@mail.example");
        qr.put("type", 0);
        AndroidRouter.open("toon", "tcardProvider", "/openQRTmail", qr).call();
        started = Shadows.shadowOf(host).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(QRCodeTmailActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("alice@mail.example", started.getStringExtra("qr_message"));
    }
}
