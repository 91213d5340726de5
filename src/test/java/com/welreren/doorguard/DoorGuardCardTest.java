/*
 * Robolectric tests of the card screens of one module copy, each run against the local stub server
 * that setUp starts and points the module at. The first test hands a card out twice to the same
 * contact through the contact picker, then checks the server's remaining count. The second seeds
 * 21 hand-outs over HTTP and checks that the history list shows 20 rows, then 21 after a pull-up
 * drag. The third checks that the period picker popup is built anew on a second screen after the
 * first screen and its windows were destroyed. Server state is read and reset through the static
 * DoorguardHandlers.
 */
package com.welreren.doorguard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.syvero.stubserver.DoorguardHandlers;
import com.welreren.doorguard.added.DgCommonConfig;
import com.welreren.doorguard.added.DgUserInfo;
import com.welreren.doorguard.manager.view.DoorGuardChooseFriendActivity;
import com.welreren.doorguard.user.adapter.DgCardValidHistoryAdapter;
import com.welreren.doorguard.user.view.DoorGuardCardDistributeAndAuthorizeActivity;
import com.welreren.doorguard.user.view.DoorGuardCardDistributeAndAuthorizeHistoryActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/** Card features of the toon://toonDoorguardProvider copy. */
@RunWith(RobolectricTestRunner.class)
public class DoorGuardCardTest {

    @Before
    public void setUp() throws Exception {
        // Runs before every test: starts the stub server, resets its handler data and routes this
        // copy's /setHost at it, so each test starts from the same server state.
        DoorGuardTestSupport.startServer("toonDoorguardProvider");
    }

    /** Giving out one of the card's hand-outs to a contact; the same contact cannot get a second one. */
    @Test
    public void givesOutACardToAContactOnce() throws Exception {
        // The user id is set before the screen is built, so the activity's requests carry this
        // user.
        DgCommonConfig.setUserId(DoorguardHandlers.USER_ID);
        // restNum is 3. The final check expects 2 left on the server after two rounds to the same
        // contact.
        Intent intent = new Intent(DoorGuardTestSupport.app(), DoorGuardCardDistributeAndAuthorizeActivity.class)
                .putExtra("entrance_type", 9)
                .putExtra("customer_id", DoorguardHandlers.USER_CARD_ID)
                .putExtra("tactic_name", "Residents")
                .putExtra("card_type_name", "Owner")
                .putExtra("intent.restNum", 3);
        // setup() drives create, start, resume and visible, so the views exist and accept clicks.
        DoorGuardCardDistributeAndAuthorizeActivity activity =
                Robolectric.buildActivity(DoorGuardCardDistributeAndAuthorizeActivity.class, intent).setup().get();
        // the title bar's line sits right under it, above the form
        com.garlatro.Accounts.layOut(activity.getWindow().getDecorView());
        // The divider's top must equal the header's bottom exactly; any gap or overlap between
        // them fails here.
        assertEquals(activity.findViewById(R.id.header_container).getBottom(), activity.findViewById(R.id.main_layout_divider).getTop());
        // The same contact object is fed back as the picker's result in both rounds; its userId is
        // the target the server sees.
        DgUserInfo friend = new DgUserInfo();
        friend.userId = "10002";
        friend.title = "Ann";
        friend.phone = "13800000000";
        // Each round opens the picker, returns the friend as its result and presses the operate
        // button. The second round repeats the same contact.
        for (int round = 0; round < 2; round++) {
            activity.findViewById(R.id.rl_card_send).performClick();
            // getNextStartedActivityForResult takes the picker request off Robolectric's queue, so
            // each round reads its own request.
            Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
            assertEquals(DoorGuardChooseFriendActivity.class.getName(), picker.getComponent().getClassName());
            // Passing back the same request intent matches it, so the activity's result handler
            // receives the friend under CONTACT_FEED.
            shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra(DgCommonConfig.CONTACT_FEED, friend));
            activity.findViewById(R.id.btn_operate).performClick();
            // The sleep lets the request thread reach the stub server; idling the main looper for
            // a second then delivers its answer before the next round.
            Thread.sleep(300);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        // The server's remaining count for this card under entrance type 9 must be 2 after both
        // rounds.
        assertEquals(2, DoorguardHandlers.handOutsLeft(DoorguardHandlers.USER_CARD_ID, 9));
    }

    /** The hand-out history of a card given out 21 times shows a page of 20, and pulling up adds the 21st. */
    @Test
    public void handOutHistoryLoadsTheNextPage() throws Exception {
        // Gives the user a card under tactic 4001 with a count of 21, so that 21 dispatches can be
        // made from it.
        DoorGuardTestSupport.post("/app/admin/card/send", "{communityId:'" + DoorguardHandlers.COMMUNITY_ID
                + "',tacticId:'4001',targetUserId:'" + DoorguardHandlers.USER_ID + "',cardCount:21}");
        org.json.JSONArray cards = new org.json.JSONObject(DoorGuardTestSupport.post("/app/user/applicationuser/list",
                "{userId:'" + DoorguardHandlers.USER_ID + "'}")).getJSONArray("data");
        // The new card is taken as the last entry the server lists for the user.
        String card = cards.getJSONObject(cards.length() - 1).getString("customerId");
        for (int i = 0; i < 21; i++) {
            // Target ids run "20000" for i 0 to "200020" for i 20, so no target repeats.
            DoorGuardTestSupport.post("/app/user/card/dispatch", "{customerId:'" + card + "',targetUserId:'2000" + i + "'}");
            Thread.sleep(2); // each hand-out its own time
        }
        Intent intent = new Intent(DoorGuardTestSupport.app(), DoorGuardCardDistributeAndAuthorizeHistoryActivity.class)
                .putExtra("entrance_type", 9).putExtra("customer_id", card);
        View root = Robolectric.buildActivity(DoorGuardCardDistributeAndAuthorizeHistoryActivity.class, intent).setup().get()
                .getWindow().getDecorView();
        // findList unwraps a HeaderViewListAdapter, so the list is found even with a header or
        // footer added.
        final ListView list = DoorGuardTestSupport.findList(root, DgCardValidHistoryAdapter.class);
        // The first page shows 20 of the 21 records.
        DoorGuardTestSupport.waitFor(() -> list.getAdapter().getCount() == 20);
        // The touch events go to the list's parent, the pull-to-load view, not to the list itself.
        View pull = (View) list.getParent();
        long t = SystemClock.uptimeMillis();
        // Down at y 500, move to y 100, then up: a 400-pixel upward drag over 20 ms, ending with
        // the list pulled up.
        pull.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 500, 0));
        pull.onTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 10, 100, 0));
        pull.onTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 10, 100, 0));
        // Waits for any change from 20, then requires exactly 21, so a page loaded twice or a
        // reload of the same 20 fails.
        DoorGuardTestSupport.waitFor(() -> list.getAdapter().getCount() != 20);
        assertEquals(21, list.getAdapter().getCount());
    }

    /** The period picker shows again on a new screen after the screen it was open on was closed. */
    @Test
    public void thePeriodPickerShowsAgainAfterItsScreenWasClosed() {
        // Built without an intent, so the screen starts from its defaults.
        ActivityController<DoorGuardCardDistributeAndAuthorizeActivity> first =
                Robolectric.buildActivity(DoorGuardCardDistributeAndAuthorizeActivity.class).setup();
        first.get().findViewById(R.id.rl_authorize_time).performClick();
        // The shadow application records the most recently shown popup window.
        PopupWindow open = shadowOf(DoorGuardTestSupport.app()).getLatestPopupWindow();
        first.pause().stop().destroy();
        // as the platform does on destroy: the screen's windows, the open picker's too, are closed
        WindowManagerGlobal.getInstance().closeAll(first.get().getWindow().getDecorView().getWindowToken(), "Test", "Activity");
        DoorGuardCardDistributeAndAuthorizeActivity second =
                Robolectric.buildActivity(DoorGuardCardDistributeAndAuthorizeActivity.class).setup().get();
        second.findViewById(R.id.rl_authorize_time).performClick();
        PopupWindow shown = shadowOf(DoorGuardTestSupport.app()).getLatestPopupWindow();
        // A different object means the second screen built its own picker; isShowing then proves
        // that picker is actually on screen.
        assertNotSame(open, shown);
        assertTrue(shown.isShowing());
    }
}
