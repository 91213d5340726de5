/*
 * Exercises the administrator screens of the door-guard module against a stub server and a
 * simulated Bluetooth lock. Each test builds one screen from the intent extras it would normally
 * receive, waits with waitFor until server replies have reached the views, then taps through the
 * flow. Results are checked in the views, the started intents, the activity result, the lock
 * object's fields or a direct post to the server. Server state such as applications, sent cards
 * and card prices is set up by posting to the stub before the screen opens. The tests share no
 * fields; state comes only from the server started in setUp and from statics such as
 * DgCommonConfig.
 */
package com.welreren.doorguard;

import static com.welreren.doorguard.DoorGuardTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dh.bluelock.imp.BlueLockPub;
import com.dh.bluelock.object.LEDevice;
import com.garlatro.Accounts;
import com.syvero.stubserver.DoorguardHandlers;
import com.syvero.tmap.provider.MapPickerActivity;
import com.welreren.doorguard.added.DgCommonConfig;
import com.welreren.doorguard.common.DGConstants;
import com.welreren.doorguard.manager.adapter.DgCommunityPropertyAdapter;
import com.welreren.doorguard.manager.bean.DgToRepairDeviceDisposeInput;
import com.welreren.doorguard.manager.view.DgCardDistributeHistoryActivity;
import com.welreren.doorguard.manager.view.DgRepairDeviceDisposeActivity;
import com.welreren.doorguard.manager.view.DoorGuardCardDistributeActivity;
import com.welreren.doorguard.manager.view.DoorGuardInitDeviceActivity;
import com.welreren.doorguard.manager.view.DoorGuardPropertyManagerActivity;
import com.welreren.doorguard.manager.view.DoorGuardScanDeviceActivity;
import com.welreren.doorguard.manager.view.DoorGuardSettingActivity;
import com.welreren.doorguard.manager.view.DoorGuardSimpleChoseListActivity;
import com.welreren.doorguard.manager.view.DoorGuardTacticsAddActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.concurrent.Callable;

/** Administrator features of the toon://toonDoorguardProvider copy. */
@RunWith(RobolectricTestRunner.class)
public class DoorGuardAdminTest {

    @Before
    public void setUp() throws Exception {
        // Runs before every test, so each screen below talks to a running stub server for this
        // provider.
        DoorGuardTestSupport.startServer("toonDoorguardProvider");
    }

    /** Taps the right button of the screen's navigation bar. */
    static void tapHeaderRight(android.app.Activity activity) {
        // The button's id is resolved by name at run time; getIdentifier returns 0 if the name is
        // unknown. The search starts at header_container so it finds the navigation bar's button.
        int id = activity.getResources().getIdentifier("ll_item_navigation_bar_right", "id", activity.getPackageName());
        activity.findViewById(R.id.header_container).findViewById(id).performClick();
    }

    /**
     * The LEDevice is built from the simulated lock's id, type and signal, so the screen sets up
     * exactly that lock; the community and administrator extras tie it to the stub's records.
     */
    private DoorGuardInitDeviceActivity initScreen(BlueLockPub.Lock lock) {
        Intent intent = new Intent(DoorGuardTestSupport.app(), DoorGuardInitDeviceActivity.class)
                .putExtra("bean", new LEDevice(lock.deviceId, lock.deviceType, lock.rssi))
                .putExtra("community_id", DoorguardHandlers.COMMUNITY_ID)
                .putExtra("community_feed_id", "c_" + DoorguardHandlers.COMMUNITY_ID)
                .putExtra("community_name", "Garden Court")
                .putExtra("administrator_id", DoorguardHandlers.ADMIN_ID)
                .putExtra("administrator_is_attendance", "0");
        return Robolectric.buildActivity(DoorGuardInitDeviceActivity.class, intent).setup().get();
    }

    /**
     * A new lock is placed with the device's fix, configured, registered on the server and given
     * the server's admin password.
     */
    @Test
    public void initialisesANewLock() throws Exception {
        // The signal of -45 puts the lock close to the phone; the lock starts with the default
        // password the test later watches.
        final BlueLockPub.Lock lock = new BlueLockPub.Lock("00C0FFEE", "05", -45);
        DoorGuardTestSupport.phoneWithLock(lock);
        final DoorGuardInitDeviceActivity activity = initScreen(lock);
        ((EditText) activity.findViewById(R.id.et_device_name)).setText("East Gate");
        LocationManager locations = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        // The GPS provider must be enabled, or the map picker would get no location to return.
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Accounts.tap(activity.findViewById(R.id.rl_select_door_location));
        // The tap on the location row starts the map picker for a result; its intent is reused to
        // build the picker and later to hand back the result.
        ShadowActivity.IntentForResult map = shadowOf(activity).getNextStartedActivityForResult();
        android.app.Activity picker = Robolectric.buildActivity(MapPickerActivity.class, map.intent).setup().get();
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(31.2);
        fix.setLongitude(121.5);
        // A GPS fix is simulated, and idling the main looper lets the picker process it and set
        // its result.
        shadowOf(locations).simulateLocation(fix);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // Passes the picker's result code and data back to the set-up screen, as the system would
        // when the picker closes.
        shadowOf(activity).receiveResult(map.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        // The shown location uses six decimals, so 31.2 and 121.5 become "31.200000,121.500000".
        assertEquals("31.200000,121.500000",
                ((TextView) activity.findViewById(R.id.tv_selected_door_location)).getText().toString());
        tapHeaderRight(activity);
        // Set-up ends by writing a password from the server to the lock, so the wait ends when the
        // password is no longer the default.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !BlueLockPub.DEFAULT_PWD.equals(lock.password);
            }
        });
        assertTrue(lock.configured);
        assertEquals(8, lock.password.length());
    }

    /** A lock already registered on the server is refused and keeps its password. */
    @Test
    public void refusesALockTheServerKnows() throws Exception {
        // The server stores the lock id in decimal; parseInt then toHexString turns it into the
        // lowercase, unpadded hex a scanned device reports (e.g. "255" becomes "ff"), so this lock
        // matches the registered one.
        final BlueLockPub.Lock lock = new BlueLockPub.Lock(
                Integer.toHexString(Integer.parseInt(DoorguardHandlers.LOCK_DEVICE_ID)), "05", -45);
        DoorGuardTestSupport.phoneWithLock(lock);
        DoorGuardInitDeviceActivity activity = initScreen(lock);
        ((EditText) activity.findViewById(R.id.et_device_name)).setText("North Gate");
        tapHeaderRight(activity);
        // The lock is still configured before the server check, so configured alone does not show
        // the outcome.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return lock.configured;
            }
        });
        // The sleep and idle let the server's refusal be handled before the password is checked; a
        // password left at the default shows it was never changed.
        Thread.sleep(300);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(BlueLockPub.DEFAULT_PWD, lock.password);
        assertNotEquals(null, activity);
    }

    /**
     * The administrator's communities come from the server (a resident has none); a pick opens the
     * menu of admin jobs, whose history shows a card sent as given out.
     */
    @Test
    public void listsTheAdministratorsCommunitiesAndOpensTheMenu() throws Exception {
        // As a plain resident the server returns no communities, so the empty view must appear.
        DgCommonConfig.setUserId(DoorguardHandlers.USER_ID);
        final DoorGuardSettingActivity resident = Robolectric.buildActivity(DoorGuardSettingActivity.class).setup().get();
        waitFor(() -> resident.findViewById(R.id.dg_empty_view).isShown());
        // Sends a card straight to the server so the history below has a row with status index 4.
        DoorGuardTestSupport.post("/app/admin/card/send", "{communityId:'" + DoorguardHandlers.COMMUNITY_ID
                + "',tacticId:'4001',targetUserId:'10002',name:'Ann'}");
        // Switching to the administrator id makes the next screen load that user's communities.
        DgCommonConfig.setUserId(DoorguardHandlers.ADMIN_ID);
        final DoorGuardSettingActivity setting = Robolectric.buildActivity(DoorGuardSettingActivity.class).setup().get();
        final ListView communities = (ListView) setting.findViewById(R.id.lv_available_community);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The wait needs both a set adapter and exactly one row, since the adapter may be
                // set before the reply fills it.
                return communities.getAdapter() != null && communities.getAdapter().getCount() == 1;
            }
        });
        shadowOf(communities).performItemClick(0);
        Intent menu = shadowOf(setting).getNextStartedActivity();
        assertEquals(DoorGuardPropertyManagerActivity.class.getName(), menu.getComponent().getClassName());
        assertEquals(DoorguardHandlers.COMMUNITY_ID, menu.getStringExtra("community_id"));
        // The menu gets the administrator's feed id built as "f_" plus the administrator id.
        assertEquals("f_" + DoorguardHandlers.ADMIN_ID, menu.getStringExtra("administrator_feed_id"));

        final DoorGuardPropertyManagerActivity manager = Robolectric.buildActivity(DoorGuardPropertyManagerActivity.class, menu).setup().get();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // findList searches the decor view for the list whose adapter is of the given
                // class, and may return null before the menu is built.
                ListView items = DoorGuardTestSupport.findList(manager.getWindow().getDecorView(), DgCommunityPropertyAdapter.class);
                // applications, send card, send history, add device, repair requests (dg_repair_visible), administrators, card types, schemes
                return items != null && items.getAdapter().getCount() == 8;
            }
        });
        // The history entry is found by its label text rather than by row position.
        Accounts.tap(Accounts.findText(manager.getWindow().getDecorView(), manager.getString(R.string.dg_comm_send_card_history)));
        Accounts.idle(200); // a list row takes the tap once its pressed state has shown
        final android.app.Activity history = Robolectric.buildActivity(DgCardDistributeHistoryActivity.class,
                shadowOf(manager).getNextStartedActivity()).setup().get();
        // Status text at index 4 of CardStatus is what the history shows for the card sent above.
        waitFor(() -> Accounts.findText(history.getWindow().getDecorView(), DGConstants.CardStatus[4]) != null);

        // long-press the card, "Take back": it shows as voided and no longer opens a door
        View row = Accounts.findText(history.getWindow().getDecorView(), DGConstants.CardStatus[4]);
        // Touches go to the root returned by layOut; the row's position in the window gives the
        // point to press.
        View root = Accounts.layOut(row);
        int[] at = new int[2];
        row.getLocationInWindow(at);
        long t = android.os.SystemClock.uptimeMillis();
        // The press lands on the row's centre, e.g. a row at x 0 and width 720 gives x 360.
        float x = at[0] + row.getWidth() / 2f, y = at[1] + row.getHeight() / 2f;
        // Down, a 1000 ms idle, then up with an event time 1000 ms later make a long press, which
        // opens the take-back dialog.
        root.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        Accounts.idle(1000);
        root.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 1000, android.view.MotionEvent.ACTION_UP, x, y, 0));
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        Accounts.tap(Accounts.findText(dialog.getWindow().getDecorView(), history.getString(R.string.dg_card_history_dialog_retake)));
        // After take back the same card shows the status text at index 2.
        waitFor(() -> Accounts.findText(history.getWindow().getDecorView(), DGConstants.CardStatus[2]) != null);
        // An empty key list for the card's user confirms the taken-back card no longer grants a
        // door.
        assertEquals("[]", new org.json.JSONObject(DoorGuardTestSupport.post("/app/user/key/list", "{userId:'10002'}"))
                .getJSONArray("data").toString());
    }

    /** Going back from a repair handling with a kind chosen asks first; OK leaves. */
    @Test
    public void leavingAStartedRepairHandlingAsksFirst() throws Exception {
        // The input form carries user, lock and community ids; the screen loads its repair kinds
        // from the server with them.
        DgToRepairDeviceDisposeInput input = new DgToRepairDeviceDisposeInput();
        input.setUserId(DoorguardHandlers.ADMIN_ID);
        input.setLockId(DoorguardHandlers.LOCK_ID);
        input.setCommunityId(DoorguardHandlers.COMMUNITY_ID);
        Intent intent = new Intent(DoorGuardTestSupport.app(), DgRepairDeviceDisposeActivity.class)
                .putExtra(DGConstants.INTENT_KEY_INPUT_FORM, input);
        final android.app.Activity dispose = Robolectric.buildActivity(DgRepairDeviceDisposeActivity.class, intent).setup().get();
        final ListView kinds = (ListView) dispose.findViewById(R.id.id_content_view);
        // The kinds arrive from the server, so the row must exist before it can be tapped.
        waitFor(() -> Accounts.findText(kinds, "Repaired") != null);
        Accounts.tap(Accounts.findText(kinds, "Repaired"));
        Accounts.idle(200); // a list row takes the tap once its pressed state has shown
        // With a kind chosen, going back opens a confirmation dialog instead of closing the
        // screen.
        dispose.onBackPressed();
        Accounts.idle(200);
        View ask = org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // The latest dialog must be the confirmation, identified by its prompt text.
        assertTrue(Accounts.findText(ask, "确定要放弃本次处理") != null);
        Accounts.tap(Accounts.findText(ask, "确定"));
        assertTrue(dispose.isFinishing());
    }

    /** An administrator added from the contact picker is listed by the name sent. */
    @Test
    public void addedAdministratorIsListedByName() throws Exception {
        // Contacts are set as a JSON string in a static before the screen starts, so it can
        // resolve the picked user.
        DgCommonConfig.sContacts = "[{\"userId\":\"bob@t.email.com\",\"title\":\"Bob Lee\"}]";
        Intent intent = new Intent(DoorGuardTestSupport.app(), com.welreren.doorguard.manager.view.DgAdminManagerActivity.class)
                .putExtra("community_id", DoorguardHandlers.COMMUNITY_ID).putExtra("administrator_id", DoorguardHandlers.ADMIN_ID);
        final android.app.Activity admins = Robolectric.buildActivity(
                com.welreren.doorguard.manager.view.DgAdminManagerActivity.class, intent).setup().get();
        // Two ids are resolved: the clickable container of the right button and the view that
        // draws its icon.
        int id = admins.getResources().getIdentifier("ll_item_navigation_bar_right", "id", admins.getPackageName());
        int icon = admins.getResources().getIdentifier("tv_item_navigation_bar_right", "id", admins.getPackageName());
        // the "add" button shows its icon
        assertNotEquals(null, admins.findViewById(R.id.header_container).findViewById(icon).getBackground());
        // The tap starts the contact picker for a result; its intent is needed to deliver the
        // reply.
        Accounts.tap(admins.findViewById(R.id.header_container).findViewById(id));
        Intent picker = shadowOf(admins).getNextStartedActivityForResult().intent;
        com.welreren.doorguard.added.DgUserInfo bob = new com.welreren.doorguard.added.DgUserInfo();
        bob.userId = "bob@t.email.com";
        bob.title = "Bob Lee";
        bob.subtitle = "Neighbour";
        // Hands back RESULT_OK with the picked user under CONTACT_FEED, which the screen sends to
        // the server and then lists.
        shadowOf(admins).receiveResult(picker, android.app.Activity.RESULT_OK, new Intent().putExtra(DgCommonConfig.CONTACT_FEED, bob));
        waitFor(() -> Accounts.findText(admins.getWindow().getDecorView(), "Bob Lee") != null);
    }

    /** An application's detail shows its fee and, on "Sure", gives the card out. */
    @Test
    public void applicationDetailGivesTheCardOut() throws Exception {
        // Files an application for one card of scheme 4001, so there is a pending application to
        // handle.
        DoorGuardTestSupport.post("/app/user/card/applyOnce", "{communityId:'" + DoorguardHandlers.COMMUNITY_ID
                + "',targetUserId:'" + DoorguardHandlers.USER_ID + "',name:'Ann',phone:'13800000001',tactics:[{tacticId:'4001',cardCount:'1'}]}");
        // Searching with stateList '0' returns the pending application; its customerId ties the
        // detail screen to it.
        String customerId = new org.json.JSONObject(DoorGuardTestSupport.post("/app/admin/application/search", "{communityId:'"
                + DoorguardHandlers.COMMUNITY_ID + "',stateList:'0'}")).getJSONArray("data").getJSONObject(0).getString("customerId");
        Intent intent = new Intent(DoorGuardTestSupport.app(), com.welreren.doorguard.manager.view.DoorGuardCardApplyDisposeActivity.class)
                .putExtra("entrance_type", 4).putExtra("customer_id", customerId)
                .putExtra("community_id", DoorguardHandlers.COMMUNITY_ID).putExtra("feed_id", "f_" + DoorguardHandlers.ADMIN_ID)
                .putExtra("bean", "{tacticId:'4001',customerId:'" + customerId + "'}").putExtra("administrator_is_attendance", "0");
        final android.app.Activity detail = Robolectric.buildActivity(
                com.welreren.doorguard.manager.view.DoorGuardCardApplyDisposeActivity.class, intent).setup().get();
        final android.widget.TextView period = (android.widget.TextView) detail.findViewById(R.id.tv_send_card_in_date);
        final android.widget.TextView scheme = (android.widget.TextView) detail.findViewById(R.id.tv_card_send_choose_card_name);
        // the detail, then its card type and scheme, come from the server
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The screen sets tags on these two views once their data has loaded, so non-null
                // tags show the detail, card type and scheme have all arrived.
                return period.getTag() != null && scheme.getTag() != null;
            }
        });
        // The fee shows the "free" text for this card type.
        assertEquals(detail.getString(R.string.dg_card_apply_detail_free),
                ((android.widget.TextView) detail.findViewById(R.id.tv_send_card_fee)).getText().toString());
        ((EditText) detail.findViewById(R.id.et_send_card_attendance_id)).setText("7");
        // Sure gives the card out; the screen finishes once the server has accepted it.
        detail.findViewById(R.id.tv_sure).performClick();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return detail.isFinishing();
            }
        });
    }

    /** Giving a contact a card of the community's type priced 50 shows the fee in yuan. */
    @Test
    public void sendCardShowsTheFeeOfTheCardType() throws Exception {
        // Prices card type 6001 at 50 before the form opens, so the form reads the new price.
        DoorGuardTestSupport.post("/app/admin/cardholder/edit", "{cardTypeId:'6001',price:50}");
        Intent intent = new Intent(DoorGuardTestSupport.app(), DoorGuardCardDistributeActivity.class)
                .putExtra("entrance_type", 1).putExtra("community_id", DoorguardHandlers.COMMUNITY_ID)
                .putExtra("administrator_is_attendance", "0").putExtra("bean", "{userId:'ann@t.email.com',title:'Ann Lee'}");
        final android.app.Activity send = Robolectric.buildActivity(DoorGuardCardDistributeActivity.class, intent).setup().get();
        // The fee text must read "50 yuan", built from the price set above.
        waitFor(() -> "50 yuan".equals(((android.widget.TextView) send.findViewById(R.id.tv_send_card_fee)).getText().toString()));
    }

    /** An application opened on the send-card form fills in its name and loads its card type. */
    @Test
    public void sendCardFormFromAnApplicationLoadsItsCardType() throws Exception {
        DoorGuardTestSupport.post("/app/user/card/applyOnce", "{communityId:'" + DoorguardHandlers.COMMUNITY_ID
                + "',targetUserId:'" + DoorguardHandlers.USER_ID + "',name:'Ann',phone:'13800000001',tactics:[{tacticId:'4001',cardCount:'1'}]}");
        String customerId = new org.json.JSONObject(DoorGuardTestSupport.post("/app/admin/application/search", "{communityId:'"
                + DoorguardHandlers.COMMUNITY_ID + "',stateList:'0'}")).getJSONArray("data").getJSONObject(0).getString("customerId");
        Intent intent = new Intent(DoorGuardTestSupport.app(), DoorGuardCardDistributeActivity.class).putExtra("entrance_type", 2)
                .putExtra("customer_id", customerId).putExtra("community_id", DoorguardHandlers.COMMUNITY_ID)
                .putExtra("administrator_is_attendance", "0");
        // With entrance type 2 and a customer id, the form loads that application's details.
        final android.app.Activity send = Robolectric.buildActivity(DoorGuardCardDistributeActivity.class, intent).setup().get();
        final TextView period = (TextView) send.findViewById(R.id.tv_send_card_in_date);
        // The validity period fills in only once the card type has loaded, so non-empty text marks
        // the load as done.
        waitFor(() -> period.getText().length() > 0);
        // The name comes from the application, "Ann" as filed above.
        assertEquals("Ann", ((EditText) send.findViewById(R.id.et_card_apply_user_name)).getText().toString());
    }

    /** On the send-card form (both copies) a tap on the name lets it be typed, and the count typed stays after a picker. */
    @Test
    public void sendCardFormTakesANameAndKeepsTheCountAcrossAPicker() throws Exception {
        // Both activity classes are checked with the same extras and the same resource ids.
        for (Class<? extends android.app.Activity> type : java.util.Arrays.asList(DoorGuardCardDistributeActivity.class,
                com.syvero.doorguard.manager.view.DoorGuardCardDistributeActivity.class)) {
            Intent intent = new Intent(DoorGuardTestSupport.app(), type).putExtra("entrance_type", 1)
                    .putExtra("community_id", DoorguardHandlers.COMMUNITY_ID).putExtra("administrator_is_attendance", "0");
            org.robolectric.android.controller.ActivityController<? extends android.app.Activity> send = Robolectric.buildActivity(type, intent).setup();
            EditText name = (EditText) send.get().findViewById(R.id.et_card_apply_user_name);
            Accounts.tap(name);
            // The type in the message tells which copy failed.
            assertTrue(type + " name focus", name.hasFocus());
            EditText count = (EditText) send.get().findViewById(R.id.et_send_card_count);
            count.setText("3");
            // Pausing, stopping and restarting the same instance stands in for leaving to the
            // picker and coming back; the typed count must survive it.
            send.pause().stop().restart().start().resume(); // back from the card-type picker
            assertEquals(type + " count", "3", count.getText().toString());
        }
    }

    /** A new access scheme lists the community's locks by door type; the outer doors hold the North Gate. */
    @Test
    public void newSchemeOffersTheCommunitysLocksByDoorType() throws Exception {
        Intent intent = new Intent(DoorGuardTestSupport.app(), DoorGuardTacticsAddActivity.class)
                .putExtra("community_id", DoorguardHandlers.COMMUNITY_ID).putExtra("is_create", true);
        final DoorGuardTacticsAddActivity add = Robolectric.buildActivity(DoorGuardTacticsAddActivity.class, intent).setup().get();
        final ListView types = (ListView) add.findViewById(R.id.listView);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Exactly five door types are expected once the server reply has filled the list.
                return types.getAdapter() != null && types.getAdapter().getCount() == 5;
            }
        });
        // The first door type is the outer doors; tapping it opens the lock chooser for a result.
        shadowOf(types).performItemClick(0);
        Intent chooser = shadowOf(add).getNextStartedActivityForResult().intent;
        // The locks offered are passed to the chooser as a serializable list extra.
        java.util.List<?> locks = (java.util.List<?>) chooser.getSerializableExtra(DoorGuardSimpleChoseListActivity.INTENT_KEY_LIST);
        assertEquals(1, locks.size());
        assertEquals("North Gate", ((DoorGuardSimpleChoseListActivity.Bean) locks.get(0)).getName());
    }

    /** Single choice: a lock unticked by a second tap is ticked again by a third, and Save returns it ticked. */
    @Test
    public void singleChoiceLockUntickedThenTappedAgainIsSavedTicked() throws Exception {
        java.util.ArrayList<DoorGuardSimpleChoseListActivity.Bean> locks = new java.util.ArrayList<>();
        locks.add(new DoorGuardSimpleChoseListActivity.Bean("North Gate", false));
        Intent intent = new Intent(DoorGuardTestSupport.app(), DoorGuardSimpleChoseListActivity.class)
                .putExtra(DoorGuardSimpleChoseListActivity.INTENT_KEY_LIST, locks)
                .putExtra(DoorGuardSimpleChoseListActivity.INTENT_KEY_IS_SINGLE, true);
        DoorGuardSimpleChoseListActivity chooser = Robolectric.buildActivity(DoorGuardSimpleChoseListActivity.class, intent).setup().get();
        ListView list = (ListView) chooser.findViewById(R.id.listView);
        // Three taps on the same row: tick, untick, tick again.
        for (int tap = 0; tap < 3; tap++) {
            shadowOf(list).performItemClick(0);
        }
        // The right header button is Save; it sets the activity result with the list.
        tapHeaderRight(chooser);
        // The list read back from the result intent, not the screen, shows what Save returned.
        java.util.List<?> saved = (java.util.List<?>) shadowOf(chooser).getResultIntent().getSerializableExtra(DoorGuardSimpleChoseListActivity.INTENT_KEY_LIST);
        assertTrue(((DoorGuardSimpleChoseListActivity.Bean) saved.get(0)).isChecked());
    }

    /** Adding a device: the scan finds the lock next to the phone and hands it to the set-up screen. */
    @Test
    public void scanFindsTheNearestNewLockAndOpensSetUp() throws Exception {
        // Two new locks with different signals: -80 is far, -45 is near.
        BlueLockPub.Lock far = new BlueLockPub.Lock("00000F01", "05", -80);
        BlueLockPub.Lock near = new BlueLockPub.Lock("00000F02", "05", -45);
        DoorGuardTestSupport.phoneWithLock(far);
        // placeLock adds the second lock beside the one the phone already sees, so the scan finds
        // both.
        BlueLockPub.placeLock(near);
        Intent intent = new Intent(DoorGuardTestSupport.app(), DoorGuardScanDeviceActivity.class)
                .putExtra("community_id", DoorguardHandlers.COMMUNITY_ID)
                .putExtra("community_name", "Garden Court")
                .putExtra("administrator_id", DoorguardHandlers.ADMIN_ID);
        DoorGuardScanDeviceActivity scan = Robolectric.buildActivity(DoorGuardScanDeviceActivity.class, intent).setup().get();
        // Running the main looper 5 seconds ahead lets the scan's timed steps pass; the sleep and
        // second idle then run work posted from other threads.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(5));
        Thread.sleep(100);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        org.robolectric.shadows.ShadowActivity.IntentForResult setUp = shadowOf(scan).getNextStartedActivityForResult();
        assertEquals(DoorGuardInitDeviceActivity.class.getName(), setUp.intent.getComponent().getClassName());
        // The set-up screen is started for a result with request code 301.
        assertEquals(301, setUp.requestCode);
        // The nearer lock, at -45 rather than -80, is the one handed over.
        assertEquals("00000F02", ((LEDevice) setUp.intent.getParcelableExtra("bean")).getDeviceId());
    }
}
