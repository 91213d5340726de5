/*
 * Checks the update check end to end against a stub version server. Each test publishes a version
 * on the server, starts a check through the router, the network service or the user module's own
 * helper, then waits for the update dialog on the main looper. Positive cases read the dialog's
 * text and press its buttons. Negative cases let the reply arrive, run pending main-thread work
 * and confirm no new dialog appeared. setUp must start the server and load the DNS table before
 * any check, or the request has nowhere to go.
 */
package com.syvero.tupdateversion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.solbeto.router.AndroidRouter;
import com.syvero.stubserver.ServicesHandlers;
import com.syvero.stubserver.StubServer;
import com.syvero.tcloud.Wait;
import com.syvero.tdns.HttpDns;
import com.syvero.tupdateversion.net.INetCallBack;
import com.syvero.tupdateversion.net.NetService;
import com.syvero.tupdateversion.view.VersionTipDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.Map;

/**
 * Version check: toon://tupdateversion/checkVersion asks the version server; a newer version is
 * offered in the update dialog, whose button opens the download address.
 */
@RunWith(RobolectricTestRunner.class)
public class VersionCheckTest {
    /**
     * Host for the dialog and the target whose started activities the test reads, so the router
     * call needs it under the "activity" key.
     */
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        // Started before every test so the version and page handlers below have a server to
        // register on.
        StubServer.get().start();
        // as the app's start does (ToonApplication): load the bundled DNS table
        HttpDns.init(RuntimeEnvironment.getApplication());
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void newerVersionIsOfferedAndOpensTheDownload() throws Exception {
        // The published number is far above the app's own build, so the check treats it as newer
        // and offers it.
        ServicesHandlers.publishVersion(Long.MAX_VALUE / 2, "9.9.9", "Better notices", "http://127.0.0.1:18080/download/app.apk");
        Map<String, Object> params = new HashMap<>();
        params.put("activity", activity);
        AndroidRouter.open("toon", "tupdateversion", "/checkVersion", params).call();

        // The reply comes back asynchronously, so the test polls until the latest dialog is the
        // update dialog rather than asserting at once.
        Wait.until("the update dialog", () -> ShadowDialog.getLatestDialog() instanceof VersionTipDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("9.9.9", ((TextView) dialog.findViewById(R.id.tv_header_version)).getText().toString());
        assertEquals("Better notices", ((TextView) dialog.findViewById(R.id.tv_header_tip)).getText().toString());
        // The right button is the update action: it should start a VIEW intent for the published
        // address and close the dialog.
        dialog.findViewById(R.id.btn_right).performClick();

        Intent view = shadowOf(activity).getNextStartedActivity();
        assertNotNull(view);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("http://127.0.0.1:18080/download/app.apk", view.getDataString());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void noDialogWhenAlreadyNewest() throws Exception {
        // A published number of 0 ranks below the running build, so no offer is expected.
        ServicesHandlers.publishVersion(0, "0.0.1", "Old", "http://127.0.0.1:18080/download/old.apk");
        Map<String, Object> params = new HashMap<>();
        params.put("activity", activity);
        AndroidRouter.open("toon", "tupdateversion", "/checkVersion", params).call();
        // The sleep lets the reply arrive off the main thread, and idling the main looper then
        // runs whatever it posted, so a missing dialog means "not offered" rather than "not yet".
        Thread.sleep(500);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // getLatestDialog may be null here; instanceof is false for null, so the assertion holds
        // whether no dialog or some other dialog exists.
        assertTrue(!(ShadowDialog.getLatestDialog() instanceof VersionTipDialog));
    }

    @Test
    public void answerThatIsNoJsonIsReportedAsAFailure() throws Exception {
        // a 200 answer with a page instead of JSON, as a proxy in between may give
        StubServer.get().handle("/api/getNewVersionPage", (method, path, query, body) -> "<html>busy</html>");
        // A one-element array lets the anonymous callback store a value the test thread can read,
        // since captured locals must stay effectively final.
        final String[] failure = {null};
        NetService.getInstance().checkNewVersion("/api/getNewVersionPage", null, new INetCallBack() {
            @Override
            public void onSuccess(int code, String data) {
            }

            @Override
            public void onFailure(String error) {
                failure[0] = error;
            }
        });
        // Only onFailure writes a non-null value, so the wait ends only if the non-JSON page is
        // reported as a failure; a call to onSuccess leaves it null.
        Wait.until("the failure", () -> failure[0] != null);
    }

    @Test
    public void userModuleCheckOffersTheUpdateUntilItIsPutOff() throws Exception {
        // the user module's own check (com.syvero.tuser), as another module would run it
        com.syvero.tdns.HttpDns.init(RuntimeEnvironment.getApplication());
        // Both initialisations come before the user module's check, which runs outside the router
        // path used above.
        com.syvero.tutils.TAppManager.initApp(RuntimeEnvironment.getApplication());
        ServicesHandlers.publishVersion(Long.MAX_VALUE / 4, "8.8.8", "Faster login", "http://127.0.0.1:18080/download/u.apk");
        new com.syvero.tuser.common.utils.VersionUpdateUtils().checkVersion(activity);
        Wait.until("the update dialog", () -> ShadowDialog.getLatestDialog() instanceof com.syvero.tuser.common.view.VersionTipDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The user module's dialog uses different ids from the one above: the version sits in
        // tv_header_tip and the notes in tv_show_content.
        assertEquals("8.8.8", ((TextView) dialog.findViewById(com.welreren.tuser.R.id.tv_header_tip)).getText().toString());
        assertEquals("Faster login", ((TextView) dialog.findViewById(com.welreren.tuser.R.id.tv_show_content)).getText().toString());
        TextView later = dialog.findViewById(com.welreren.tuser.R.id.btn_left);
        assertEquals(activity.getString(com.welreren.tuser.R.string.user_version_no_update), later.getText().toString());
        later.performClick();
        assertFalse(dialog.isShowing());

        // put off: the same version is not offered again
        new com.syvero.tuser.common.utils.VersionUpdateUtils().checkVersion(activity);
        // Sleep, then idle, for the same reason as in the newest-version test: any second dialog
        // would have been created by now.
        Thread.sleep(500);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // Identity with the earlier dialog proves no new dialog was made for the version that was
        // put off.
        assertTrue(ShadowDialog.getLatestDialog() == dialog);
    }
}
