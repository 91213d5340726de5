/*
 * Robolectric tests that drive the door-guard module through AndroidRouter routes on the toonFlash
 * host, against a stub server started before each test. Each test opens a route or builds an
 * activity directly, then checks what the module left behind: recorded started intents, the user
 * and server ids in DgCommonConfig, keys cached by DoorGuardSharedPreferencesUtil, the latest
 * dialog, or tab selection. Results that arrive asynchronously are polled with waitFor, and the
 * main looper is idled where delayed work must run. Tests share process-wide state through those
 * static holders, so each one sets the ids or keys it relies on.
 */
package com.syvero.doorguard;

import static com.welreren.doorguard.DoorGuardTestSupport.app;
import static com.welreren.doorguard.DoorGuardTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;

import com.dh.bluelock.imp.BlueLockPub;
import com.garlatro.Accounts;
import com.solbeto.router.AndroidRouter;
import com.syvero.doorguard.added.DgCommonConfig;
import com.syvero.stubserver.DoorguardCdtpServer;
import com.syvero.stubserver.DoorguardHandlers;
import com.syvero.doorguard.common.DGCommonProvider;
import com.syvero.doorguard.common.DGNetInterface;
import com.syvero.doorguard.manager.view.DgRepairDeviceDetailActivity;
import com.syvero.doorguard.manager.view.DgRepairDeviceManageActivity;
import com.syvero.doorguard.manager.view.DoorGuardSettingActivity;
import com.welreren.doorguard.user.bean.TNPDoorGuardKeyListOutput;
import com.syvero.doorguard.user.utils.DoorGuardSharedPreferencesUtil;
import com.syvero.doorguard.user.view.DoorGuardCommunityActivity;
import com.syvero.doorguard.user.view.DoorGuardMainActivity;
import com.welreren.doorguard.DoorGuardTestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

/** Door-guard module, copy served under toon://toonFlash (requests tunnelled as chat messages). */
@RunWith(RobolectricTestRunner.class)
public class DoorGuardFlashTest {
    /**
     * Used both as the router host for every AndroidRouter.open call and as the argument that
     * starts the stub server, so the two always match.
     */
    private static final String HOST = "toonFlash";

    @Before
    public void setUp() throws Exception {
        // Runs before every test, so each test talks to a server started for this host.
        DoorGuardTestSupport.startServer(HOST);
    }

    /**
     * Builds the route parameters from alternating key, value arguments: params("a", 1, "b", 2)
     * gives {a=1, b=2}; a repeated key keeps its last value, an odd argument count fails on kv[i +
     * 1], and a non-String key fails the cast.
     */
    private static Map<String, Object> params(Object... kv) {
        Map<String, Object> map = new HashMap<>();
        for (int i = 0; i < kv.length; i += 2) map.put((String) kv[i], kv[i + 1]);
        return map;
    }

    @Test
    public void routesKeepUserAndServerAndOpenTheScreens() {
        // Checks that the module's domain is a loopback address before any route sends a request.
        assertTrue(DGNetInterface.DOMAIN.startsWith("http://127.0.0.1:"));
        AndroidRouter.open("toon", HOST, "/showUserMainView",
                params("context", app(), "myTmail", "me@t.example", "talkerTmail", "gate@t.example")).call();
        // Robolectric only records the started intent; nothing is launched, so the test reads it
        // back here.
        Intent home = shadowOf(app()).getNextStartedActivity();
        assertEquals(DoorGuardMainActivity.class.getName(), home.getComponent().getClassName());
        // The route starts from the application context rather than an activity, which Android
        // only allows with FLAG_ACTIVITY_NEW_TASK.
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertEquals("me@t.example", DgCommonConfig.getUserId());
        assertEquals("gate@t.example", DgCommonConfig.getServerId());

        // An empty talkerTmail must stop the route before it starts any activity, which the
        // following null check proves.
        AndroidRouter.open("toon", HOST, "/openDoorGuard",
                params("context", app(), "myTmail", "me@t.example", "talkerTmail", "")).call();
        assertNull(shadowOf(app()).getNextStartedActivity());
        AndroidRouter.open("toon", HOST, "/openDoorGuard",
                params("context", app(), "myTmail", "admin@t.example", "talkerTmail", "gate@t.example")).call();
        assertEquals(DoorGuardSettingActivity.class.getName(),
                shadowOf(app()).getNextStartedActivity().getComponent().getClassName());
        // the same path with a user id alone
        AndroidRouter.open("toon", HOST, "/openDoorGuard", params("context", app(), "userId", "solo@t.example")).call();
        assertEquals(DoorGuardSettingActivity.class.getName(),
                shadowOf(app()).getNextStartedActivity().getComponent().getClassName());
        // The userId parameter alone also replaces the stored user id.
        assertEquals("solo@t.example", DgCommonConfig.getUserId());

        // A real set-up Activity is needed as the caller because this route starts for a result,
        // which shadowOf(caller) records with its request code.
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        AndroidRouter.open("toon", HOST, "/openLockRepairDetail",
                params("activity", caller, "lockId", "3001", "sendTime", 1000L, "flagId", "f")).call();
        org.robolectric.shadows.ShadowActivity.IntentForResult detail = shadowOf(caller).getNextStartedActivityForResult();
        assertEquals(DgRepairDeviceDetailActivity.class.getName(), detail.intent.getComponent().getClassName());
        // The detail screen must be opened with request code 601.
        assertEquals(601, detail.requestCode);
    }

    /**
     * The home screen asks the door-access app (a cdtp app, through the chat link) for my keys and keeps them;
     * the card tab lists my card by its lock.
     */
    @Test
    public void keysComeFromTheDoorAccessAppOverTheChatLink() throws Exception {
        String me = "me@t.email.com";
        com.garlatro.Accounts.signIn(me);
        // Passing null gives the phone no lock for the scan to find.
        DoorGuardTestSupport.phoneWithLock(null);
        // the community's administrator has given me a card for the scheme that opens the North Gate
        DoorGuardTestSupport.post("/app/admin/card/send", "{\"communityId\":\"" + DoorguardHandlers.COMMUNITY_ID
                + "\",\"tacticId\":\"4001\",\"targetUserId\":\"" + me + "\"}");
        AndroidRouter.open("toon", HOST, "/showUserMainView",
                params("context", app(), "myTmail", me, "talkerTmail", DoorguardCdtpServer.TEMAIL)).call();
        // The recorded intent is turned into a running activity here, so the screen sees the same
        // extras the route put in.
        final DoorGuardMainActivity home = Robolectric.buildActivity(DoorGuardMainActivity.class,
                shadowOf(app()).getNextStartedActivity()).setup().get();
        // Passes only when exactly one key is cached and its admin password equals the server's
        // LOCK_PWD, proving the keys came from the server rather than an earlier cache.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                List<?> keys = DoorGuardSharedPreferencesUtil.getInstance().getBeaconKeyList();
                return keys != null && keys.size() == 1
                        && DoorguardHandlers.LOCK_PWD.equals(((TNPDoorGuardKeyListOutput) keys.get(0)).getDeviceAdminPWD());
            }
        });
        // Child index 2 of the tab container is the card tab.
        Accounts.tap(((ViewGroup) home.findViewById(R.id.tab_container)).getChildAt(2));
        waitFor(() -> Accounts.findText(home.getWindow().getDecorView(), "North Gate - Garden Court") != null);
    }

    /** Apply (card tab) → tap a community: "已提交申请!" shows "知道了" alone; the open-time limit message shows "OK" alone. */
    @Test
    public void theApplyAcknowledgementAndTheTimeLimitMessageHaveOneButton() throws Exception {
        String me = "me@t.email.com";
        com.garlatro.Accounts.signIn(me);
        DoorGuardTestSupport.phoneWithLock(null);
        AndroidRouter.open("toon", HOST, "/showUserMainView",
                params("context", app(), "myTmail", me, "talkerTmail", DoorguardCdtpServer.TEMAIL)).call();
        final DoorGuardMainActivity home = Robolectric.buildActivity(DoorGuardMainActivity.class,
                shadowOf(app()).getNextStartedActivity()).setup().get();
        Accounts.tap(((ViewGroup) home.findViewById(R.id.tab_container)).getChildAt(2));
        Accounts.tap(Accounts.findText(home.getWindow().getDecorView(), home.getString(R.string.dg_apply)));
        // Apply starts the community list for a result; the test builds it from that recorded
        // intent.
        final DoorGuardCommunityActivity communities = Robolectric.buildActivity(DoorGuardCommunityActivity.class,
                shadowOf(home).getNextStartedActivityForResult().intent).setup().get();
        waitFor(() -> Accounts.findText(communities.getWindow().getDecorView(), "Garden Court") != null);
        Accounts.tap(Accounts.findText(communities.getWindow().getDecorView(), "Garden Court"));
        waitFor(() -> ShadowDialog.getLatestDialog() != null
                && Accounts.findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "已提交申请!") != null);
        // shownButtons counts the visible buttons in the acknowledgement's row; 1 means only "知道了"
        // is shown.
        assertEquals(1, shownButtons(Accounts.findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "知道了")));

        // what the open-lock screen shows when preOpenLock refuses
        DGCommonProvider.showDialog(home, home.getString(R.string.dg_open_lock_limit_info), true);
        // Gives the dialog 200 ms to be shown before its buttons are inspected.
        Accounts.idle(200);
        assertEquals(1, shownButtons(Accounts.findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "OK")));
    }

    /** Leaving the community list before the position fix comes: the late fix loads nothing and nothing breaks. */
    @Test
    public void theCommunityListLeftBeforeTheFixStaysClosed() {
        // The user id is set directly because this activity is built without a route.
        DgCommonConfig.setUserId("me@t.email.com");
        // The activity goes through its whole lifecycle at once, before any position fix can
        // arrive.
        Robolectric.buildActivity(DoorGuardCommunityActivity.class).setup().pause().stop().destroy();
        // Idling three seconds lets delayed callbacks run after destroy; the test passes as long
        // as nothing throws.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
    }

    /** How many of the button's row are shown. */
    private static int shownButtons(android.view.View button) {
        // Assumes the button sits directly in a ViewGroup; children that are INVISIBLE or GONE are
        // not counted.
        ViewGroup row = (ViewGroup) button.getParent();
        int shown = 0;
        for (int i = 0; i < row.getChildCount(); i++) {
            if (row.getChildAt(i).getVisibility() == android.view.View.VISIBLE) shown++;
        }
        return shown;
    }

    /** With the keys cached from an earlier session, the lock found by the scan is opened by Bluetooth. */
    @Test
    public void opensALockWithTheCachedKey() throws Exception {
        final BlueLockPub.Lock lock = new BlueLockPub.Lock("00A1B2C3", "05", -50);
        // The lock holds the key's decimal password in hex: 11223344 is 0xAB4130, padded to
        // "00AB4130".
        lock.password = String.format("%08X", 11223344);
        DoorGuardTestSupport.phoneWithLock(lock);
        DgCommonConfig.setUserId("me@t.example");
        DgCommonConfig.setServerId("gate@t.example");
        // deviceId is the lock name's hex value written in decimal: 0x00A1B2C3 concatenates as
        // "10597059", so the key matches the scanned lock.
        TNPDoorGuardKeyListOutput key = new com.google.gson.Gson().fromJson(
                "{\"deviceId\":\"" + 0x00A1B2C3 + "\",\"deviceAdminPWD\":\"11223344\",\"lockId\":\"3001\","
                        + "\"communityId\":\"2001\",\"bizTitle\":\"North Gate\",\"attendType\":\"0\"}",
                TNPDoorGuardKeyListOutput.class);
        List<TNPDoorGuardKeyListOutput> keys = new ArrayList<>();
        keys.add(key);
        // Stores the key list as if an earlier session had fetched it; no server call is needed.
        DoorGuardSharedPreferencesUtil.getInstance().putBeaconKeyList(keys);

        // Built without an intent, the home screen relies on the ids set above.
        Robolectric.buildActivity(DoorGuardMainActivity.class).setup();
        // the scan lasts dg_device_scan_time; this copy opens the one paired lock as soon as it is found
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Exactly one open: a second open or none both keep the wait going until it fails.
                return lock.openCount == 1;
            }
        });
    }

    /** Paging from the pending repairs to the handled ones leaves the handled tab alone marked. */
    @Test
    public void pagingToTheOtherRepairTabUnmarksTheFirst() throws Exception {
        // The community_id extra selects which community's repairs the screen loads.
        Activity manage = Robolectric.buildActivity(DgRepairDeviceManageActivity.class, new Intent(app(),
                DgRepairDeviceManageActivity.class).putExtra("community_id", DoorguardHandlers.COMMUNITY_ID)).setup().get();
        ViewGroup tabs = manage.findViewById(R.id.tab_container);
        // The pending tab, index 0, starts out selected.
        assertTrue(tabs.getChildAt(0).isSelected());
        ((ViewPager) manage.findViewById(R.id.vp_fragment_container)).setCurrentItem(1); // where a swipe ends
        // The page change alone moves the selection; no tab is tapped.
        assertTrue(tabs.getChildAt(1).isSelected());
        assertFalse(tabs.getChildAt(0).isSelected());
    }
}
