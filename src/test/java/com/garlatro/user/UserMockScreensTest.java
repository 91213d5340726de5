/*
 * Opens account screens through the same entry points other code uses and drives them by taps. It
 * covers a bin entry handed to the session helper, a fragment class given to MessageModel, and the
 * tab plugin's window placed in a fresh activity. Each screen is then fetched with open or shown,
 * which assert its fragment class. Navigation inside a SingleFragmentActivity is checked by which
 * fragment is current, and idles give deferred work time to run before any check.
 */
package com.garlatro.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calsatec.common.SingleFragmentActivity;
import com.calsatec.common.util.IMContextUtils;
import com.calsatec.common.view.panel.PanelItem;
import com.calsatec.module.MessageModel;
import com.email.t.message.R;
import com.garlatro.Accounts;
import com.garlatro.chat.session.BusinessNoticeHelper;
import com.garlatro.global.TemailTabPlugin;
import com.garlatro.user.helpersetting.AssistantSettingFragment;
import com.garlatro.user.helpersetting.AssistantSettingHelper;
import com.garlatro.user.payspace.PayBoardFragment;
import com.garlatro.user.payspace.PaySpaceManagerFragment;
import com.garlatro.user.recyclebin.RecycleBinDetailFragment;
import com.garlatro.user.recyclebin.RecycleBinFragment;
import com.garlatro.user.recyclebin.RecycleBinListFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The account side's screens without a data source: the recycle bin as the session list's menu opens it (select
 * mode), the storage plans and checkout as another module would open them, and the assistant position setting,
 * which the session list then follows.
 */
@RunWith(RobolectricTestRunner.class)
public class UserMockScreensTest {

    /**
     * A plain started activity used as the launch point; each test opens its screens from it.
     */
    private Activity host;

    @Before
    public void setUp() {
        IMContextUtils.initApp(RuntimeEnvironment.getApplication());
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Fetches the activity most recently started from the given one and fails, naming the fragment
     * actually shown, unless its current fragment is of the expected class.
     */
    private static SingleFragmentActivity open(Activity from, Class<?> fragment) throws Exception {
        SingleFragmentActivity screen = Accounts.openStarted(from);
        assertTrue(String.valueOf(screen.getCurrentFragment()), fragment.isInstance(screen.getCurrentFragment()));
        return screen;
    }

    /** The screen a SingleFragmentActivity shows next (it takes in what is opened from it), as its view. */
    private static View shown(SingleFragmentActivity screen, Class<?> fragment) throws Exception {
        // First waits for the fragment swap, then idles so the new fragment's view exists before
        // it is returned.
        assertTrue(Accounts.await(() -> fragment.isInstance(screen.getCurrentFragment())));
        Accounts.idle(500);
        return screen.getCurrentFragment().getView();
    }

    /**
     * A measure and layout pass at a fixed 1080x1920 size makes the list lay out its rows now, so
     * getChildAt has views to return; it runs again after the mode switch so the rows are read
     * after a fresh pass.
     */
    private static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
    }

    @Test
    public void recycleBinListSwitchesToSelectMode() throws Exception {
        PanelItem item = new PanelItem();
        item.setTitle("Recycle bin");
        item.putValue("session_flag", 4099);
        // The helper is used only to route the selected item and is destroyed right after; the bin
        // screen it opened stays up.
        BusinessNoticeHelper helper = new BusinessNoticeHelper(null);
        helper.handleCardSelected(host, item);
        helper.onDestroy();
        SingleFragmentActivity bin = open(host, RecycleBinFragment.class);

        bin.findViewById(R.id.ll_recycle_bin_manager).performClick();
        View list = shown(bin, RecycleBinListFragment.class);
        RecyclerView rows = list.findViewById(R.id.recycle_list);
        layout(rows);
        // Eleven rows is what this screen lists with nothing supplied, and the tap check below
        // shows that not all of them are message rows.
        assertEquals(11, rows.getAdapter().getItemCount());
        View message = rows.getChildAt(0);
        CheckBox check = message.findViewById(R.id.cb_recycle_bin_check);
        assertEquals(View.GONE, check.getVisibility());
        // outside select mode a message row opens its detail; other rows take no taps
        assertFalse(rows.getChildAt(1).hasOnClickListeners());
        message.performClick();
        shown(bin, RecycleBinDetailFragment.class);
        // The list and rows references captured earlier are reused after this, so the test relies
        // on back returning to the same list fragment rather than a new one.
        bin.onBackPressed();
        shown(bin, RecycleBinListFragment.class);

        // The bar's right item switches the list into select mode and changes its own label.
        list.findViewById(R.id.ll_item_navigation_bar_right).performClick();
        layout(rows);
        assertNotNull(Accounts.findText(list, "取消"));
        message = rows.getChildAt(0);
        check = message.findViewById(R.id.cb_recycle_bin_check);
        assertEquals(View.VISIBLE, check.getVisibility());
        // Two taps on the same row check and then uncheck its box, and the screen stays on the
        // list in between.
        message.performClick();
        assertTrue(check.isChecked());
        // A short idle gives any navigation the tap might start time to happen before checking
        // that none did.
        Accounts.idle(50);
        assertTrue("a tap in select mode opens nothing", bin.getCurrentFragment() instanceof RecycleBinListFragment);
        message.performClick();
        assertFalse(check.isChecked());
    }

    @Test
    public void storagePlanIsPickedBeforeCheckout() throws Exception {
        MessageModel.getInstance().openSingleFragment(host, null, PaySpaceManagerFragment.class);
        SingleFragmentActivity plans = open(host, PaySpaceManagerFragment.class);
        View page = plans.getCurrentFragment().getView();
        LinearLayout planList = plans.findViewById(R.id.ll_pay_plan);
        // The plan list holds three rows, one of them the 500MB plan.
        assertEquals(3, planList.getChildCount());

        View buy = page.findViewById(R.id.ll_item_navigation_bar_right);
        buy.performClick();
        // Same idle as in the bin test: a checkout would have shown by now.
        Accounts.idle(50);
        assertTrue("no plan picked, no checkout", plans.getCurrentFragment() instanceof PaySpaceManagerFragment);

        View plan500 = Accounts.findText(planList, "500MB");
        Accounts.click(plan500);
        TextView current = page.findViewById(R.id.txt_cur_capacity);
        // Picking a plan shows its size as the current capacity.
        assertEquals("500MB", current.getText().toString());
        // picking it again drops the pick
        Accounts.click(plan500);
        // With the pick dropped, buy stays put again, so checkout depends on a current pick, not
        // on an earlier one.
        buy.performClick();
        Accounts.idle(50);
        assertTrue(plans.getCurrentFragment() instanceof PaySpaceManagerFragment);

        Accounts.click(Accounts.findText(planList, "1TB"));
        assertEquals("1TB", current.getText().toString());
        buy.performClick();
        // After a pick, buy moves on to the pay board, which lists three pay options.
        LinearLayout options = shown(plans, PayBoardFragment.class).findViewById(R.id.ll_pay_board_list);
        assertEquals(3, options.getChildCount());
        CheckBox first = options.getChildAt(0).findViewById(R.id.cb_pay_select);
        CheckBox second = options.getChildAt(1).findViewById(R.id.cb_pay_select);
        // The options act as one single-choice group: checking the second clears the first.
        options.getChildAt(0).performClick();
        assertTrue(first.isChecked());
        options.getChildAt(1).performClick();
        assertFalse("one pay option at a time", first.isChecked());
        assertTrue(second.isChecked());
    }

    @Test
    public void assistantPositionIsSavedOnFinishAndFollowedByTheSessionList() throws Exception {
        // The starting position is checked before anything is tapped, so the changes below come
        // from this screen.
        assertEquals(AssistantSettingHelper.Location.TOP_RIGHT, AssistantSettingHelper.getPosition());
        MessageModel.getInstance().openSingleFragment(host, null, AssistantSettingFragment.class);
        SingleFragmentActivity setting = open(host, AssistantSettingFragment.class);
        assertNotNull(Accounts.findText(setting.findViewById(R.id.assistant_setting_bottom_layout), setting.getString(R.string.assistant_position_bottom)));
        Accounts.tap(setting.findViewById(R.id.assistant_setting_bottom_layout));
        assertEquals("kept only on finish", AssistantSettingHelper.Location.TOP_RIGHT, AssistantSettingHelper.getPosition());
        // The bar's right item is the finish action that saves the chosen position.
        setting.findViewById(R.id.ll_item_navigation_bar_right).performClick();
        assertEquals(AssistantSettingHelper.Location.BOTTOM, AssistantSettingHelper.getPosition());

        // The session list is built as the tab plugin's window inside a fresh FragmentActivity;
        // commitNow attaches it at once, so its view exists before the idle and the checks.
        FragmentActivity main = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Fragment window = (Fragment) new TemailTabPlugin().getWindow(main);
        main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, window).commitNow();
        Accounts.idle(300);
        // With BOTTOM saved, the bottom assistant entry shows, and the top-right entry is hidden
        // as INVISIBLE, which keeps its space.
        assertEquals(View.VISIBLE, window.getView().findViewById(R.id.session_assistant_bottom).getVisibility());
        assertEquals(View.INVISIBLE, window.getView().findViewById(R.id.notice_top_right_add).getVisibility());
    }
}
