/*
 * Exercises the share panel end to end. A ShareBean of channel maps goes through the router, the
 * panel dialog's grid is found by walking its decor view, a channel cell is clicked, and the
 * intent the activity then starts is checked. The QQ test goes on through the BlankActivity relay
 * and feeds it an OK result. The group-QR test enters through a card module's router instead. The
 * last test hands incoming ACTION_SEND intents to the presenter through a stub view that records
 * its closePage calls. The main looper is drained after every router call and click, so the dialog
 * and the starts are recorded before they are read.
 */
package com.syvero.tshare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.solbeto.router.AndroidRouter;
import com.syvero.tshare.third.share.bean.ShareBean;
import com.syvero.tshare.third.share.view.BlankActivity;
import com.syvero.tutils.TAppManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Share panel opened through toon://shareProvider/openSharePanel, and its relay to a third-party app.
 */
@RunWith(RobolectricTestRunner.class)
public class SharePanelTest {

    /**
     * Depth-first search for the panel's channel grid; it returns the first GridView found, or
     * null when the tree holds none.
     */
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
        // shareChannel picks which cell the entry becomes; with one entry in the list the grid
        // shows exactly one cell, as asserted below.
        sms.put("shareChannel", "shareMessage");
        sms.put("shareContentTitle", "Notice");
        sms.put("shareContentDescribe", "Meet at noon");
        sms.put("shareContentUrl", "http://example.org/n/1");
        List<Map<String, Object>> list = new ArrayList<>();
        list.add(sms);
        ShareBean bean = new ShareBean();
        // The panel takes its channels from this list of maps, one map per cell.
        bean.setList(list);
        HashMap<String, Object> params = new HashMap<>();
        params.put("activity", activity);
        params.put("bean", bean);
        AndroidRouter.open("toon://shareProvider/openSharePanel", params).call();
        // The dialog is shown through posted work, so the looper is drained before getLatestDialog
        // is read.
        shadowOf(Looper.getMainLooper()).idle();

        Dialog panel = ShadowDialog.getLatestDialog();
        assertTrue(panel.isShowing());
        GridView channels = grid(panel.getWindow().getDecorView());
        assertEquals(1, channels.getAdapter().getCount());
        // A fresh view for cell 0 is passed as the clicked view, with position 0 and id 0; this
        // calls the grid's item-click listener as a tap would.
        channels.performItemClick(channels.getAdapter().getView(0, null, channels), 0, 0);
        shadowOf(Looper.getMainLooper()).idle();

        Intent sent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sent.getAction());
        // "smsto:" carries no recipient, so the message app asks for one, while the text travels
        // in "sms_body".
        assertEquals("smsto:", sent.getDataString());
        assertTrue(sent.getStringExtra("sms_body"), sent.getStringExtra("sms_body").contains("Meet at noon"));
        // The panel closes once the channel has been handed off.
        assertTrue(!panel.isShowing());
    }

    @Test
    public void groupQrCodeSharedToContactsOpensTheContactPickerWithThePicture() throws Exception {
        TAppManager.initApp(RuntimeEnvironment.getApplication());
        Activity qrScreen = Robolectric.buildActivity(Activity.class).setup().get();
        // The last argument is the picture path, which shows up again as the picker's "extraData".
        new com.garlatro.card.export.router.ShareModuleRouter().openSharePanel(qrScreen, "team", "g.team@t.email.com", 1, "/cache/qr.jpg");
        shadowOf(Looper.getMainLooper()).idle();
        GridView channels = grid(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        // contacts first, then Weibo, QQ, Qzone, WeChat, Moments and SMS
        assertEquals(7, channels.getAdapter().getCount());
        // Cell 0 is the contacts channel, by the order in the comment above.
        channels.performItemClick(channels.getAdapter().getView(0, null, channels), 0, 0);
        shadowOf(Looper.getMainLooper()).idle();

        Intent picker = shadowOf(qrScreen).getNextStartedActivity();
        assertEquals(com.calsatec.common.SingleFragmentActivity.class.getName(), picker.getComponent().getClassName());
        // The picker's arguments are checked through the helper singleton's parameter map, not the
        // intent extras.
        Map<String, Object> chooser = com.garlatro.contact.base.utils.SelectContactHelper.getInstance().getParamMap();
        assertEquals("/cache/qr.jpg", chooser.get("extraData"));
        assertEquals(7, chooser.get("operateType"));
        assertEquals("tmail://message/chooseContactSendMessageDialogFromQRShare", chooser.get("operateUrl"));
    }

    /**
     * The toast uses its own layout, so its text is read from the view toast_textView; if no toast
     * was shown, getLatestToast gives null and this throws.
     */
    private static String toastText() {
        android.widget.Toast toast = ShadowToast.getLatestToast();
        return ((android.widget.TextView) toast.getView().findViewById(R.id.toast_textView)).getText().toString();
    }

    @Test
    public void qqChannelIsRelayedToTheQqAppAndReportsSuccess() throws Exception {
        TAppManager.initApp(RuntimeEnvironment.getApplication());
        PackageInfo qq = new PackageInfo();
        qq.packageName = "com.tencent.mobileqq";
        // Registering a package under this name makes the shadow package manager report QQ as
        // installed.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(qq);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Map<String, Object> channel = new HashMap<>();
        channel.put("shareChannel", "shareQQ");
        channel.put("shareContentTitle", "Notice");
        channel.put("shareContentDescribe", "Meet at noon");
        channel.put("shareContentUrl", "http://example.org/n/2");
        channel.put("shareContentImageUrl", "http://example.org/n/2.png");
        List<Map<String, Object>> list = new ArrayList<>();
        list.add(channel);
        ShareBean bean = new ShareBean();
        bean.setList(list);
        HashMap<String, Object> params = new HashMap<>();
        params.put("activity", activity);
        params.put("bean", bean);
        AndroidRouter.open("toon://shareProvider/openSharePanel", params).call();
        shadowOf(Looper.getMainLooper()).idle();
        GridView channels = grid(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        channels.performItemClick(channels.getAdapter().getView(0, null, channels), 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        Intent relay = shadowOf(activity).getNextStartedActivity();
        // The click does not go to QQ directly; it starts BlankActivity, which is built from the
        // same intent next.
        assertEquals(BlankActivity.class.getName(), relay.getComponent().getClassName());

        // with the manifest's QQ app id the content goes to the QQ app; its OK is a success
        BlankActivity blank = Robolectric.buildActivity(BlankActivity.class, relay).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The intent BlankActivity starts while being set up carries the content to the QQ
        // package.
        Intent toQq = shadowOf(blank).getNextStartedActivity();
        assertEquals("com.tencent.mobileqq", toQq.getPackage());
        assertEquals("Notice", toQq.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("Meet at noon http://example.org/n/2", toQq.getStringExtra(Intent.EXTRA_TEXT));
        // Delivers RESULT_OK for the QQ intent to BlankActivity, which then shows the success
        // toast and finishes.
        shadowOf(blank).receiveResult(toQq, Activity.RESULT_OK, new Intent());
        assertEquals(blank.getString(R.string.share_success), toastText());
        assertTrue(blank.isFinishing());
    }

    /** A screen of another module receiving files from other apps (nothing in the app is one). */
    public static class ReceiveShareActivity extends Activity
            implements com.syvero.tshare.third.share.contract.OutSideShareContract.View {
        /**
         * Records each closePage argument in call order; receive waits until the first one
         * arrives.
         */
        final List<Boolean> closed = new ArrayList<>();

        @Override
        public void closePage(boolean show) {
            closed.add(show);
        }

        @Override
        public android.content.Context getContext() {
            // The stub activity is its own context for the presenter.
            return this;
        }
    }

    /**
     * Passes the intent to the presenter and waits for the page to close; it returns the recorded
     * closePage flags, for example [false] for a handed-on file.
     */
    private static List<Boolean> receive(ReceiveShareActivity screen, Intent intent) throws Exception {
        new com.syvero.tshare.third.share.presenter.OutSideSharePresenter(screen).dealUri(intent);
        com.syvero.tcloud.Wait.until("the page to close", () -> !screen.closed.isEmpty());
        return screen.closed;
    }

    @Test
    public void aFileSharedFromOutsideOpensANewMailAndAPrivateFileIsRefused() throws Exception {
        TAppManager.initApp(RuntimeEnvironment.getApplication());
        // The static flag is saved and restored in finally, so setting it here cannot reach other
        // tests in the same JVM.
        boolean init = com.calsatec.module.TemailProvider.mGarlaTroInit;
        com.calsatec.module.TemailProvider.mGarlaTroInit = true; // the mail module is up
        try {
            ReceiveShareActivity screen = Robolectric.buildActivity(ReceiveShareActivity.class).setup().get();
            Intent send = new Intent(Intent.ACTION_SEND).setDataAndType(
                    android.net.Uri.parse("file:///sdcard/Download/report.pdf"), "application/pdf");
            // One closePage(false) call, with the file handed to a new mail.
            assertEquals("[false]", receive(screen, send).toString());
            Intent mail = shadowOf(screen).getNextStartedActivity();
            assertEquals(com.garlatro.email.share.ShareNewTemailActivity.class.getName(), mail.getComponent().getClassName());
            com.garlatro.email.share.ShareBean file =
                    mail.<com.garlatro.email.share.ShareBean>getParcelableArrayListExtra("share_data").get(0);
            assertEquals("/sdcard/Download/report.pdf", file.getUrl());
            assertEquals("application/pdf", file.getFormat());

            // a file of the app's own data is not handed out
            ReceiveShareActivity other = Robolectric.buildActivity(ReceiveShareActivity.class).setup().get();
            String own = new java.io.File(RuntimeEnvironment.getApplication().getFilesDir(), "keys.db").getPath();
            assertEquals("[true]", receive(other, new Intent(Intent.ACTION_SEND)
                    .setDataAndType(android.net.Uri.parse("file://" + own), "application/octet-stream")).toString());
            assertEquals(other.getString(R.string.not_supported), toastText());
            // Null shows that no mail screen was started for the refused file.
            assertEquals(null, shadowOf(other).getNextStartedActivity());
        } finally {
            com.calsatec.module.TemailProvider.mGarlaTroInit = init;
        }
    }
}
