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
        // The JSON is passed as the failure message, so a missing key prints what was returned.
        assertTrue(json, json.contains("\"EMAIL#WORK\""));
    }

    @Test
    public void screensOpenThroughRoutes() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Map<String, Object> params = new HashMap<>();
        // activity, mTmail and requestCode are the keys the create route reads.
        params.put("activity", host);
        params.put("mTmail", "alice@mail.example");
        params.put("requestCode", 7);
        AndroidRouter.open("toon", "tcardProvider", "/openCreateVCard", params).call();
        Intent started = Shadows.shadowOf(host).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(VCardCreateinfoActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("alice@mail.example", started.getStringExtra("mTmail"));

        // The same map is reused with an empty address; the route then starts nothing.
        params.put("mTmail", "");
        AndroidRouter.open("toon", "tcardProvider", "/openCreateVCard", params).call();
        // getNextStartedActivity consumes the queue, so null here means the second call started no
        // screen.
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
        // The route's qrMessage parameter reaches the screen as its qr_message extra.
        assertEquals("alice@mail.example", started.getStringExtra("qr_message"));
    }
    @Test
    public void avatarCompressionAnswersTheSmallerPicture() throws Exception {
        java.io.File in = new java.io.File(RuntimeEnvironment.getApplication().getCacheDir(), "avatar.png");
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(in)) {
            // A 400 by 200 PNG is the input for both compressions.
            android.graphics.Bitmap.createBitmap(400, 200, android.graphics.Bitmap.Config.ARGB_8888)
                    .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        com.garlatro.card.export.router.ImageModuleRouter router = new com.garlatro.card.export.router.ImageModuleRouter();
        // Slot 0 holds the plain compression's answer and slot 1 the bounded one's; each answer is
        // a file path.
        final Object[] got = new Object[2];
        router.compressBitmap(in.getPath()).call((com.solbeto.router.Resolve<Object>) o -> got[0] = o);
        // The plain compression halves the width here, 400 down to 200.
        assertEquals(200, width((String) got[0]));
        // Bounded by 100 by 50, the 2 to 1 input comes out 100 pixels wide.
        router.compressBitmapEdge(in.getPath(), 100, 50).call((com.solbeto.router.Resolve<Object>) o -> got[1] = o);
        assertEquals(100, width((String) got[1]));
    }

    /**
     * inJustDecodeBounds fills outWidth and outHeight without allocating a bitmap, and outWidth is
     * -1 when the file cannot be decoded.
     */
    private static int width(String path) {
        android.graphics.BitmapFactory.Options o = new android.graphics.BitmapFactory.Options();
        o.inJustDecodeBounds = true;
        android.graphics.BitmapFactory.decodeFile(path, o);
        return o.outWidth;
    }

    @Test
    public void aCardIdIsAnsweredFromMyCards() throws Exception {
        com.garlatro.Accounts.signIn("alice@t.email.com");
        com.calsatec.sdk.entitys.CdtpCard card = new com.calsatec.sdk.entitys.CdtpCard();
        card.setTemail("alice@t.email.com");
        card.setTitle("Engineer");
        // createMyCard returns the id the card is stored under, which the lookups below use.
        int id = com.calsatec.sdk.chat.ContactManager.getInstance().createMyCard(card);
        final java.util.List<com.garlatro.card.bean.TCardInfo> got = new java.util.ArrayList<>();
        // as the group member screen asks for the card of its own member row
        com.solbeto.router.Resolve<com.garlatro.bean.TCardInfo> resolve = new com.solbeto.router.Resolve<com.garlatro.bean.TCardInfo>() {
            @Override
            public void call(com.garlatro.bean.TCardInfo info) {
                got.add(info);
            }
        };
        com.calsatec.module.MessageModel.getInstance().getTCardByCardId(id, resolve);
        // id + 100 names no stored card, and that lookup is answered with null.
        com.calsatec.module.MessageModel.getInstance().getTCardByCardId(id + 100, resolve);
        assertEquals(2, got.size());
        assertEquals("Engineer", got.get(0).getTitle());
        // The first answer carries the stored card's title and id.
        assertEquals(id, got.get(0).getCardId());
        assertNull(got.get(1));
    }
}
