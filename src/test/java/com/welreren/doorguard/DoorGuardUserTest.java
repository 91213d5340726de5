/*
 * Robolectric tests of this module copy's user side, each with the stub server started and this
 * copy routed to it by setUp. They cover the router entries, the layout of every screen in both
 * copies, Bluetooth opening with a fake lock in range and the logging of each opening on the
 * server, the history and card tabs, a card taken back, the apply flow through community, tactic
 * picker and form, picks kept across a search, the card picker and the back-press question on a
 * fault report. Waits go through DoorGuardTestSupport.waitFor, which idles the main looper while
 * background requests reach the server. Assertions read the server's state through
 * DoorguardHandlers.
 */
package com.welreren.doorguard;

import static com.welreren.doorguard.DoorGuardTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.dh.bluelock.imp.BlueLockPub;
import com.garlatro.Accounts;
import com.solbeto.router.AndroidRouter;
import com.syvero.stubserver.DoorguardHandlers;
import com.welreren.doorguard.added.DgCommonConfig;
import com.welreren.doorguard.common.view.ecogallery.EcoGallery;
import com.welreren.doorguard.manager.view.DoorGuardSettingActivity;
import com.welreren.doorguard.manager.view.DoorGuardTacticsListActivity;
import com.welreren.doorguard.user.utils.DoorGuardSharedPreferencesUtil;
import com.welreren.doorguard.user.adapter.DoorGuardCardAdapter;
import com.welreren.doorguard.user.adapter.DoorGuardUnlockHistoryAdapter;
import com.welreren.doorguard.user.model.DgLockRepairReportActivityModel;
import com.welreren.doorguard.user.mutual.OpenDoorGuardUserAssist;
import com.welreren.doorguard.user.view.DoorGuardCardApplyActivity;
import com.welreren.doorguard.user.view.DoorGuardChooseCardActivity;
import com.welreren.doorguard.user.view.DoorGuardCommunityActivity;
import com.welreren.doorguard.user.view.DgLockRepairReportActivity;
import com.welreren.doorguard.user.view.DoorGuardMainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

/** Door-guard module, copy served under toon://toonDoorguardProvider (HTTP to the door-access server). */
@RunWith(RobolectricTestRunner.class)
public class DoorGuardUserTest {
    /**
     * Provider name used by the router calls here, apart from the one to toonFlash; it is also
     * passed to startServer.
     */
    private static final String HOST = "toonDoorguardProvider";

    @Before
    public void setUp() throws Exception {
        DoorGuardTestSupport.startServer(HOST);
    }

    /**
     * Builds a map from alternating keys and values: params("context", c, "userId", "1") gives
     * {context=c, userId=1}. An odd count throws ArrayIndexOutOfBoundsException at the last key,
     * and a repeated key keeps its later value.
     */
    private static Map<String, Object> params(Object... kv) {
        Map<String, Object> map = new HashMap<>();
        for (int i = 0; i < kv.length; i += 2) map.put((String) kv[i], kv[i + 1]);
        return map;
    }

    @Test
    public void routesOpenHomeAndAdminWithTheUserKept() {
        // A plain activity acts as the caller, so any activity a route starts can be read back
        // from its shadow.
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        AndroidRouter.open("toon", HOST, "/openDoorGuardMainActivity", params("context", caller, "userId", "")).call();
        // An empty userId starts nothing at all.
        assertNull(shadowOf(caller).getNextStartedActivity());

        AndroidRouter.open("toon", HOST, "/openDoorGuardMainActivity",
                params("context", caller, "userId", DoorguardHandlers.USER_ID)).call();
        // With a real id the home screen is started. The id is then stored both in DgCommonConfig
        // and in shared preferences.
        Intent started = shadowOf(caller).getNextStartedActivity();
        assertEquals(DoorGuardMainActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(DoorguardHandlers.USER_ID, DgCommonConfig.getUserId());
        assertEquals(DoorguardHandlers.USER_ID, DoorGuardSharedPreferencesUtil.getInstance().getUserId());

        // The administrator's id sends /openDoorGuard to the settings screen.
        AndroidRouter.open("toon", HOST, "/openDoorGuard", params("context", caller, "userId", DoorguardHandlers.ADMIN_ID)).call();
        assertEquals(DoorGuardSettingActivity.class.getName(),
                shadowOf(caller).getNextStartedActivity().getComponent().getClassName());

        AndroidRouter.open("toon", HOST, "/setContacts", params("json", "[{\"userId\":\"1\",\"title\":\"Ann\"}]")).call();
        // The contacts JSON is kept exactly as passed.
        assertEquals("[{\"userId\":\"1\",\"title\":\"Ann\"}]", DgCommonConfig.sContacts);
    }

    /** A page presenter (both copies) that its fragment never bound, the fragment lacking the extra view, ends cleanly. */
    @Test
    public void aPresenterNeverBoundEndsCleanly() {
        // Each anonymous subclass is a presenter with no view bound. onDestroyPresenter must
        // return without throwing, in this copy and in the second.
        new com.welreren.doorguard.base.DgBasePresenter<Object>() { }.onDestroyPresenter();
        new com.syvero.doorguard.base.DgBasePresenter<Object>() { }.onDestroyPresenter();
    }

    /**
     * Blocks until the beacon key list in shared preferences is non-empty, that is until the
     * fetched keys are stored. Both null and empty keep it waiting.
     */
    private static void waitForKeys() throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                List<?> keys = DoorGuardSharedPreferencesUtil.getInstance().getBeaconKeyList();
                return keys != null && !keys.isEmpty();
            }
        });
    }

    private static BlueLockPub.Lock lockInRange(String password) {
        // The lock id is the decimal LOCK_DEVICE_ID in lower-case hex, for example 4096 gives
        // "1000". parseInt throws if the constant is not decimal.
        BlueLockPub.Lock lock = new BlueLockPub.Lock(Integer.toHexString(Integer.parseInt(DoorguardHandlers.LOCK_DEVICE_ID)), "05", -50);
        lock.password = password;
        // Turns on BLE and location, grants location and places only this lock. The user is set
        // after that, so the main screen fetches that user's keys.
        DoorGuardTestSupport.phoneWithLock(lock);
        DgCommonConfig.setUserId(DoorguardHandlers.USER_ID);
        return lock;
    }

    /** Each screen of both copies: the header keeps its bar height and the content fills the screen under it. */
    @Test
    public void everyScreenShowsItsContentUnderTheHeader() throws Exception {
        // Screen names relative to each copy's package root; the same list is loaded from both
        // copies.
        String[] screens = {"user.view.DoorGuardMainActivity", "user.view.DoorGuardCommunityActivity",
                "user.view.DoorGuardCardKeyDetailActivity", "user.view.DoorGuardCardDistributeAndAuthorizeActivity",
                "user.view.DgLockRepairReportActivity", "user.view.DgDeviceListActivity",
                "manager.view.DoorGuardSettingActivity", "manager.view.DoorGuardPropertyManagerActivity",
                "manager.view.DoorGuardScanDeviceActivity", "manager.view.DoorGuardInitDeviceActivity",
                "manager.view.DoorGuardDoorTypeActivity", "manager.view.DoorGuardCardApplyDisposeActivity",
                "manager.view.DoorGuardCardDistributeActivity", "manager.view.DgCardDistributeHistoryActivity",
                "manager.view.DoorGuardCardTypeManageActivity", "manager.view.DoorGuardCardTypeSettingActivity",
                "manager.view.DoorGuardTacticsListActivity", "manager.view.DoorGuardTacticsAddActivity",
                "manager.view.DgAdminManagerActivity", "manager.view.DgRepairDeviceDetailActivity",
                "manager.view.DgRepairDeviceDisposeActivity", "manager.view.DoorGuardChooseFriendActivity"};
        for (String copy : new String[]{"com.welreren.doorguard.", "com.syvero.doorguard."}) {
            for (String screen : screens) {
                @SuppressWarnings("unchecked")
                Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(copy + screen);
                Activity activity = Robolectric.buildActivity(type, new Intent(DoorGuardTestSupport.app(), type)).setup().get();
                View decor = activity.getWindow().getDecorView();
                // Measured and laid out at exactly 1080 by 1920, so the heights checked below are
                // in those pixels.
                decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
                decor.layout(0, 0, 1080, 1920);
                View header = activity.findViewById(R.id.header_container);
                ViewGroup content = activity.findViewById(R.id.main_layout_container);
                // The container's last child is the content view that is checked.
                View shown = content.getChildAt(content.getChildCount() - 1);
                // The header must be between 1 and 199 px high: 0 means it collapsed, and 200 or
                // more means it took content space.
                assertTrue(type + " header " + header.getHeight(), header.getHeight() > 0 && header.getHeight() < 200);
                // The content must be visible and over 1000 of the 1920 px high.
                assertTrue(type + " content " + shown.getHeight(), shown.isShown() && shown.getHeight() > 1000);
            }
        }
    }

    /**
     * Keys come from the server; the BLE scan finds the lock, which is opened at once, and a tap
     * on it opens it again. Each opening is logged on the server.
     */
    @Test
    public void opensTheDoorByBluetoothAndUploadsTheLog() throws Exception {
        // The lock's password is LOCK_PWD written as 8 upper-case hex digits, for example 255
        // gives 000000FF, unlike the mismatched one in the next test.
        final BlueLockPub.Lock lock = lockInRange(String.format("%08X", Integer.parseInt(DoorguardHandlers.LOCK_PWD)));
        DoorGuardMainActivity activity = Robolectric.buildActivity(DoorGuardMainActivity.class).setup().get();
        // Keys must be cached before the scan can pair the found lock with one.
        waitForKeys();
        // the scan lasts dg_device_scan_time; the found lock is paired with the cached key
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // The automatic opening counts as done once the server holds one log for the lock.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return DoorguardHandlers.unlockLogCount(DoorguardHandlers.LOCK_ID) == 1;
            }
        });
        EcoGallery gallery = (EcoGallery) activity.findViewById(R.id.gallery);
        // The gallery holds exactly one item, for the one lock in range.
        assertEquals(1, gallery.getAdapter().getCount());
        // Two more seconds let the gallery lay out its item views before the tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // The tappable view sits three levels into the gallery's first child; a change to the item
        // layout breaks this path.
        View item = ((ViewGroup) ((ViewGroup) gallery.getChildAt(0)).getChildAt(0)).getChildAt(0);
        item.performClick();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return DoorguardHandlers.unlockLogCount(DoorguardHandlers.LOCK_ID) == 2;
            }
        });
        // Both openings reached the fake lock: the automatic one and the tap.
        assertEquals(2, lock.openCount);
    }

    /** A key whose password the lock refuses opens nothing and logs nothing. */
    @Test
    public void wrongPasswordDoesNotOpenAndLogsNothing() throws Exception {
        // A password that differs from the one the server's key is checked against.
        final BlueLockPub.Lock lock = lockInRange("0BADC0DE");
        Robolectric.buildActivity(DoorGuardMainActivity.class).setup();
        waitForKeys();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // Exactly one attempt shows that the scan reached the lock and tried the key.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return lock.openAttempts == 1;
            }
        });
        // A short pause and a full idle give any late success callback or log upload time to
        // arrive before the check that none happened.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, lock.openCount);
        assertEquals(0, DoorguardHandlers.unlockLogCount(DoorguardHandlers.LOCK_ID));
    }

    /** Both copies: a scan that ends before any key list is cached (the key fetch failed) shows "no lock found" then. */
    @Test
    public void aScanWithNoKeysCachedEndsAsNoLockFound() throws Exception {
        lockInRange(String.format("%08X", Integer.parseInt(DoorguardHandlers.LOCK_PWD)));
        // a user with no keys kept from before, whose key fetch finds no server
        DgCommonConfig.setUserId("10003");
        // Each copy keeps its own DgCommonConfig, so the user is set in both.
        com.syvero.doorguard.added.DgCommonConfig.setUserId("10003");
        // Nothing listens on port 1 of the local host, so the key fetches of both copies fail.
        AndroidRouter.open("toon", HOST, "/setHost", params("host", "http://127.0.0.1:1")).call();
        AndroidRouter.open("toon", "toonFlash", "/setHost", params("host", "http://127.0.0.1:1")).call();
        // The same check runs on the main screen of each copy.
        for (Class<? extends Activity> type : new Class[]{DoorGuardMainActivity.class,
                com.syvero.doorguard.user.view.DoorGuardMainActivity.class}) {
            Activity screen = Robolectric.buildActivity(type).setup().get();
            // the scan lasts dg_device_scan_time (3 s); the scan timeout comes at 10 s
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
            // The scan result text must equal the no-data string; the type name in the message
            // tells which copy failed.
            assertEquals(type.getName(), screen.getString(R.string.dg_scan_no_data),
                    ((TextView) screen.findViewById(R.id.tv_open_lock_scan_result)).getText().toString());
        }
    }

    /** The history tab lists the unlock records and the card tab the user's cards, both from the server. */
    @Test
    public void historyAndCardTabsShowTheServerData() throws Exception {
        // BLE is on but no lock is placed, so nothing is opened during the test.
        DoorGuardTestSupport.phoneWithLock(null);
        DgCommonConfig.setUserId(DoorguardHandlers.USER_ID);
        // One opening by this user at a fixed time.
        DoorGuardTestSupport.post("/app/user/log/upload", "{\"userId\":\"" + DoorguardHandlers.USER_ID
                + "\",\"lockId\":\"" + DoorguardHandlers.LOCK_ID + "\",\"unlockTime\":\"1700000000000\"}");
        // another user's opening and card are not listed
        DoorGuardTestSupport.post("/app/user/log/upload", "{\"userId\":\"10002\",\"lockId\":\""
                + DoorguardHandlers.LOCK_ID + "\",\"unlockTime\":\"1700000000001\"}");
        DoorGuardTestSupport.post("/app/admin/card/send", "{communityId:'" + DoorguardHandlers.COMMUNITY_ID
                + "',tacticId:'4001',targetUserId:'10002',name:'Ann'}");
        final DoorGuardMainActivity activity = Robolectric.buildActivity(DoorGuardMainActivity.class).setup().get();
        // Tab 1 holds the unlock history and tab 2 the cards, as the adapters checked below show.
        final ViewGroup tabs = (ViewGroup) activity.findViewById(R.id.tab_container);

        tabs.getChildAt(1).performClick();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                ListView list = DoorGuardTestSupport.findList(activity.getWindow().getDecorView(), DoorGuardUnlockHistoryAdapter.class);
                // findList returns null until the tab's list exists, which counts as not yet
                // loaded. A count of 1 means the other user's log was left out.
                return list != null && list.getAdapter().getCount() == 1;
            }
        });

        tabs.getChildAt(2).performClick();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                ListView list = DoorGuardTestSupport.findList(activity.getWindow().getDecorView(), DoorGuardCardAdapter.class);
                // One card only: the user's own, not the one sent to 10002.
                return list != null && list.getAdapter().getCount() == 1;
            }
        });
    }

    /** A card the administrator takes back leaves the card tab when the screen comes back. */
    @Test
    public void aCardTakenBackLeavesTheCardTab() throws Exception {
        DgCommonConfig.setUserId(DoorguardHandlers.USER_ID);
        // The controller is kept so the same screen can be paused and resumed later.
        ActivityController<DoorGuardMainActivity> screen = Robolectric.buildActivity(DoorGuardMainActivity.class).setup();
        final View root = screen.get().getWindow().getDecorView();
        ((ViewGroup) screen.get().findViewById(R.id.tab_container)).getChildAt(2).performClick();
        // The user starts with exactly one card on the server.
        waitFor(() -> shownCards(root) == 1);
        // Takes the card back on the server directly, without the screen's knowledge.
        DoorGuardTestSupport.post("/app/admin/card/retake", "{customerIdList:'" + DoorguardHandlers.USER_CARD_ID + "'}");
        // Pausing and resuming the same activity makes it reload its cards; no new screen is
        // built.
        screen.pause().resume();
        waitFor(() -> shownCards(root) == 0);
    }

    /**
     * Returns -1 while no list with the card adapter is on screen, so a wait for 0 or 1 cannot
     * pass before the list exists.
     */
    private static int shownCards(View root) {
        ListView list = DoorGuardTestSupport.findList(root, DoorGuardCardAdapter.class);
        return list == null ? -1 : list.getAdapter().getCount();
    }

    /** Applying starts with the communities near the user (nearest first); a pick opens the form. */
    @Test
    public void applyListsCommunitiesAndOpensTheForm() throws Exception {
        DgCommonConfig.setUserId(DoorguardHandlers.USER_ID);
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // The assist starts the community screen for a result from the caller; that intent then
        // builds the screen.
        OpenDoorGuardUserAssist.getInstance().openApplyDoorGuard(caller);
        Intent intent = shadowOf(caller).getNextStartedActivityForResult().intent;
        final DoorGuardCommunityActivity activity = Robolectric.buildActivity(DoorGuardCommunityActivity.class, intent).setup().get();
        // no position fix within the 2 s wait: the list is asked for with the default position
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        final ListView list = (ListView) activity.findViewById(R.id.lv_community);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Two communities from the server are expected; a null adapter counts as not
                // loaded yet.
                return list.getAdapter() != null && list.getAdapter().getCount() == 2;
            }
        });
        // Row 0 is the nearest community, whose id the form's data must carry.
        shadowOf(list).performItemClick(0);
        Intent form = shadowOf(activity).getNextStartedActivity();
        assertEquals(DoorGuardCardApplyActivity.class.getName(), form.getComponent().getClassName());
        // The form receives the picked community as a string extra named data that contains its
        // id.
        assertTrue(form.getStringExtra("data").contains(DoorguardHandlers.COMMUNITY_ID));

        // choose a card, fill in and submit: the result dialog shows and its OK closes the form
        final DoorGuardCardApplyActivity apply = Robolectric.buildActivity(DoorGuardCardApplyActivity.class, form).setup().get();
        // Tapping the community row starts the tactic picker for a result; its intent builds the
        // picker screen.
        Accounts.tap(apply.findViewById(R.id.ll_card_apply_community));
        Intent pick = shadowOf(apply).getNextStartedActivityForResult().intent;
        final DoorGuardTacticsListActivity cards = Robolectric.buildActivity(DoorGuardTacticsListActivity.class, pick).setup().get();
        final ListView cardList = (ListView) cards.findViewById(R.id.lv_tactics_multi_choose_list);
        // Waits until the server's tactics fill the list before picking row 0.
        waitFor(() -> cardList.getAdapter().getCount() > 0);
        shadowOf(cardList).performItemClick(0);
        Accounts.tap(cards.findViewById(R.id.btn_card_apply_submit));
        // The picker's result intent is handed back by hand, since Robolectric does not link the
        // two activities.
        shadowOf(apply).receiveResult(pick, Activity.RESULT_OK, shadowOf(cards).getResultIntent());
        ((EditText) apply.findViewById(R.id.et_card_apply_user_name)).setText("Ann");
        ((EditText) apply.findViewById(R.id.et_card_apply_user_phone)).setText("13800000001");
        Accounts.tap(apply.findViewById(R.id.btn_card_apply_submit));
        // Waits for the latest dialog to contain the submitted message;
        // ShadowDialog.getLatestDialog returns the dialog shown most recently.
        waitFor(() -> Accounts.findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "已提交申请") != null);
        Accounts.idle(200);
        // the shown (right) button under the message; the hidden left one is labelled too
        ViewGroup dialog = (ViewGroup) Accounts.findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "已提交申请").getParent();
        // The last child of the message's parent is the button row, and index 1 in it is taken; a
        // change to that row's order breaks this.
        TextView ok = (TextView) ((ViewGroup) dialog.getChildAt(dialog.getChildCount() - 1)).getChildAt(1);
        assertEquals("OK", ok.getText().toString());
        Accounts.tap(ok);
        // Tapping OK must finish the form.
        assertTrue(apply.isFinishing());
    }

    /** Cards picked before a search hid them are returned with the one picked under the search. */
    @Test
    public void cardsPickedBeforeASearchAreKept() throws Exception {
        // A second tactic, so the picker lists two rows: Residents first, then Visitors.
        DoorGuardTestSupport.post("/app/admin/tactic/create", "{communityId:'" + DoorguardHandlers.COMMUNITY_ID
                + "',name:'Visitors',lockList:'" + DoorguardHandlers.LOCK_ID + "'}");
        Intent intent = new Intent(DoorGuardTestSupport.app(), DoorGuardTacticsListActivity.class)
                .putExtra("community_id", DoorguardHandlers.COMMUNITY_ID).putExtra("result_mode", 2);
        final DoorGuardTacticsListActivity cards = Robolectric.buildActivity(DoorGuardTacticsListActivity.class, intent).setup().get();
        final ListView cardList = (ListView) cards.findViewById(R.id.lv_tactics_multi_choose_list);
        waitFor(() -> cardList.getAdapter().getCount() == 2);
        shadowOf(cardList).performItemClick(0); // Residents
        ((EditText) cards.findViewById(R.id.et_dg_search)).setText("Visitors");
        shadowOf(cardList).performItemClick(0); // Visitors, the one row shown
        Accounts.tap(cards.findViewById(R.id.btn_card_apply_submit));
        // beanS is the picked list as a string. Both names must be in it, so the row picked before
        // the search survived the filter.
        String picked = shadowOf(cards).getResultIntent().getStringExtra("beanS");
        assertTrue(picked, picked.contains("Residents") && picked.contains("Visitors"));
    }

    /** A fault report's card choice opens the card picker, empty when no card provider answers. */
    @Test
    public void theCardPickerOpensWithNoCardsToList() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // No card provider answers in this test, so the picker screen opens with no adapter on its
        // grid.
        new DgLockRepairReportActivityModel().doChooseFeedCard(caller, "feed1");
        Intent picker = shadowOf(caller).getNextStartedActivityForResult().intent;
        DoorGuardChooseCardActivity cards = Robolectric.buildActivity(DoorGuardChooseCardActivity.class, picker).setup().get();
        assertNull(((GridView) cards.findViewById(R.id.gv_activity_choose_card_common_gridview)).getAdapter());
    }

    /** Going back from a fault report with a name typed asks first; OK leaves. */
    @Test
    public void leavingAStartedFaultReportAsksFirst() throws Exception {
        DgCommonConfig.setUserId(DoorguardHandlers.USER_ID);
        // The user is set before the report screen is built, as in the other tests.
        DgLockRepairReportActivity report = Robolectric.buildActivity(DgLockRepairReportActivity.class).setup().get();
        ((EditText) report.findViewById(R.id.et_card_apply_user_name)).setText("Ann");
        // Back with a name typed shows a question dialog instead of leaving at once.
        report.onBackPressed();
        Accounts.idle(200);
        View ask = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // The dialog is found by its message text, and its confirm button by its label.
        assertTrue(Accounts.findText(ask, "确定要放弃报修") != null);
        Accounts.tap(Accounts.findText(ask, "确定"));
        // Confirming must finish the report screen.
        assertTrue(report.isFinishing());
    }
}
