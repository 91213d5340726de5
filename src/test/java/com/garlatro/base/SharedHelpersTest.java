/*
 * Covers helpers other screens reuse: the chat time text, the card and suffix pickers shown as
 * popups, the group-picking sample that returns its choice through a router promise, and the
 * template screens. setUp creates a plain Activity as the host, which supplies strings, anchors
 * the popups and launches each SingleFragmentActivity. Popups are found through the shadow
 * application's latest popup, and their RecyclerView is laid out by hand before its rows are read.
 */
package com.garlatro.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.PopupWindow;

import com.calsatec.common.SingleFragmentActivity;
import com.calsatec.common.archframework.avs.LightBundle;
import com.calsatec.common.util.IMContextUtils;
import com.calsatec.module.MessageModel;
import com.calsatec.sdk.entitys.CdtpCard;
import com.email.t.message.R;
import com.garlatro.Accounts;
import com.garlatro.bean.chat.TNPGroupChat;
import com.garlatro.base.templates.TemplateTestActivity;
import com.garlatro.base.templates.alphabeticindex.AlphabeticindexTestFragment;
import com.garlatro.base.templates.headerlistview.recycleview.HeaderRecyclelViewFragment;
import com.garlatro.base.ui.selectcardpopupwindow.ListCdtpCardCheckPopupWindow;
import com.garlatro.base.ui.selectcardpopupwindow.ListCheckPopupWindow;
import com.garlatro.base.utils.TmailDataUtils;
import com.solbeto.router.AndroidRouter;
import com.solbeto.router.VPromise;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Helpers the chat and mail screens borrow from this module: the session list's time text and the own-card switcher
 * under the sender line; and the template screens kept as samples.
 */
@RunWith(RobolectricTestRunner.class)
public class SharedHelpersTest {

    /**
     * A fresh host per test. It is the popups' anchor and the activity that later starts screens.
     */
    private Activity host;

    @Before
    public void setUp() {
        IMContextUtils.initApp(RuntimeEnvironment.getApplication());
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Both cards share one account and differ only by name and id. That is enough for
     * getPopCardIdentify to tell the current card apart.
     */
    private static CdtpCard card(String name, int id) {
        CdtpCard card = new CdtpCard();
        card.setName(name);
        card.setTemail("alice@t.email.com");
        card.setCardId(id);
        return card;
    }

    /**
     * A RecyclerView that has not been measured and laid out has no child rows to inspect. The
     * tests call this again after a pick so the rebound rows show the new check mark.
     */
    private static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 2000);
    }

    @Test
    public void chatTimeIsShortForTodayAndYesterdayAndFullForOtherYears() {
        // Today shows as HH:mm. 400 days back always lands in an earlier year, so it shows
        // yyyy-MM-dd. Yesterday shows the localized word only within the same year: on January 1
        // it falls in the previous year and gets the full date.
        long now = System.currentTimeMillis();
        assertEquals(new SimpleDateFormat("HH:mm", Locale.getDefault()).format(now), TmailDataUtils.getChatTime(String.valueOf(now)));
        long longAgo = now - 400L * 24 * 3600 * 1000;
        assertEquals(new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(longAgo),
                TmailDataUtils.getChatTime(String.valueOf(longAgo)));
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_YEAR, -1);
        String expected = yesterday.get(Calendar.YEAR) == Calendar.getInstance().get(Calendar.YEAR)
                ? host.getString(R.string.base_data_yesterday)
                : new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(yesterday.getTime());
        assertEquals(expected, TmailDataUtils.getChatTime(String.valueOf(yesterday.getTimeInMillis())));
        // Text that is not a millisecond number comes back unchanged.
        assertEquals("soon", TmailDataUtils.getChatTime("soon"));
    }

    @Test
    public void cardSwitcherMarksTheCurrentCardAndReportsThePick() throws Exception {
        CdtpCard work = card("Work", 1);
        CdtpCard home = card("Home", 2);
        List<CdtpCard> cards = new ArrayList<>();
        cards.add(work);
        cards.add(home);
        ListCdtpCardCheckPopupWindow switcher = new ListCdtpCardCheckPopupWindow(host);
        switcher.addAllData(cards);
        final CdtpCard[] picked = new CdtpCard[1];
        View anchor = host.findViewById(android.R.id.content);
        // The current card's identifier decides which row gets the visible check. The lambda
        // stores whichever card the user picks.
        switcher.showHidePopupWindow(anchor, ListCdtpCardCheckPopupWindow.getPopCardIdentify(work), c -> picked[0] = c);
        assertTrue(switcher.isShowing());
        PopupWindow popup = org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        RecyclerView rows = popup.getContentView().findViewById(R.id.recycler_view);
        layout(rows);
        assertEquals(View.VISIBLE, rows.getChildAt(0).findViewById(R.id.img_check).getVisibility());
        assertEquals(View.INVISIBLE, rows.getChildAt(1).findViewById(R.id.img_check).getVisibility());

        // Clicking the second row reports "home" at once. The popup closes once the looper has
        // idled, and after a new layout the check has moved to row 1.
        rows.getChildAt(1).performClick();
        assertEquals(home, picked[0]);
        Accounts.idle(300);
        assertFalse("closes after the pick", popup.isShowing());
        layout(rows);
        assertEquals(View.VISIBLE, rows.getChildAt(1).findViewById(R.id.img_check).getVisibility());
        assertEquals(View.INVISIBLE, rows.getChildAt(0).findViewById(R.id.img_check).getVisibility());
    }

    @Test
    public void suffixListOpensAgainAfterAPickOrAnOutsideTouch() throws Exception {
        // getInstance returns a shared picker, so the reopen checks below run on the same popup.
        ListCheckPopupWindow suffixes = ListCheckPopupWindow.getInstance(host);
        suffixes.addAllData(Arrays.asList("@t.email.com", "@garlatro.com"));
        final String[] picked = new String[1];
        View anchor = host.findViewById(android.R.id.content);
        suffixes.showHidePopupWindow(anchor, "@t.email.com", s -> picked[0] = s);
        PopupWindow popup = org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        RecyclerView rows = popup.getContentView().findViewById(R.id.recycler_view);
        layout(rows);
        // The click goes to the row's text view, not the row itself, because that view is where
        // this picker takes its clicks.
        rows.getChildAt(1).findViewById(R.id.txt_text1).performClick();
        assertEquals("@garlatro.com", picked[0]);
        Accounts.idle(600);
        assertFalse("closes after the pick", popup.isShowing());
        suffixes.showHidePopupWindow(anchor, "@garlatro.com", s -> picked[0] = s);
        assertTrue("one tap on the anchor opens it again", popup.isShowing());

        // Dismissing the popup directly has the same effect here as touching outside it. Either
        // way, the next showHidePopupWindow call must open it and not treat the call as a close.
        popup.dismiss();
        Accounts.idle(600);
        suffixes.showHidePopupWindow(anchor, "@garlatro.com", s -> picked[0] = s);
        assertTrue("one tap on the anchor opens it after an outside touch", popup.isShowing());
    }

    @Test
    public void groupIndexSampleHandsTheCheckedGroupsToItsCaller() throws Exception {
        final Object[] handed = new Object[1];
        // The promise's tag goes into the arguments under "promiseTag" so the fragment can resolve
        // it. Its success value ends up in handed.
        VPromise promise = AndroidRouter.newPromise(value -> handed[0] = value, e -> { });
        Bundle args = new Bundle();
        args.putString("promiseTag", promise.getTag());
        MessageModel.getInstance().openSingleFragment(host, args, AlphabeticindexTestFragment.class);
        SingleFragmentActivity screen = Accounts.openStarted(host);
        AlphabeticindexTestFragment picker = (AlphabeticindexTestFragment) screen.getSupportFragmentManager().getFragments().get(0);
        TNPGroupChat group = new TNPGroupChat();
        group.setGroupTmail("g.team@t.email.com");
        group.setGroupName("team");
        List<TNPGroupChat> groups = new ArrayList<>();
        groups.add(group);
        LightBundle payload = new LightBundle();
        // Group data is fed in under this bundle key instead of being loaded, so the list shows
        // exactly one group, "team".
        payload.putValue("EmptyFragmentActionkey", groups);
        picker.refreshChatGroupListView(payload);
        Accounts.idle(100);
        // A real touch on the "team" row checks it. The right navigation button then hands the
        // checked list to the promise, which must equal groups.
        Accounts.tap(Accounts.findText(screen.getWindow().getDecorView(), "team"));
        screen.findViewById(R.id.ll_item_navigation_bar_right).performClick();
        assertEquals(groups, handed[0]);
    }

    @Test
    public void templateScreensShowTheirSamples() throws Exception {
        TemplateTestActivity template = Robolectric.buildActivity(TemplateTestActivity.class).setup().get();
        assertNotNull(template.findViewById(R.id.emptydatapage));
        assertNotNull(template.findViewById(R.id.tv_empty_view_title_c));
        assertNotNull(Accounts.findText(template.getWindow().getDecorView(), "title"));

        Bundle args = new Bundle();
        // The header list sample is opened with navigation bar type 1. The screen is expected to
        // show its header row plus ten sample rows.
        args.putInt("NavigationBarType", 1);
        MessageModel.getInstance().openSingleFragment(host, args, HeaderRecyclelViewFragment.class);
        SingleFragmentActivity list = Accounts.openStarted(host);
        RecyclerView rows = list.findViewById(R.id.id_content_view);
        // the header row and ten sample rows
        assertTrue(Accounts.await(() -> rows.getAdapter().getItemCount() == 11));
    }
}
