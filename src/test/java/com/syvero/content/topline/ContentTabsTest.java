/*
 * Puts the content module's tab windows into plain host activities and checks what the user sees.
 * That covers the headline list filled from the stub server, taps that open the detail and search
 * screens, and the My page with its user card, entries, settings screen and certificate card. Each
 * test seeds the stub, builds the plugin, hosts its window with host and waits with waitFor, which
 * idles the main looper between checks because network results reach the UI asynchronously.
 * RecyclerView rows exist only after measure and layout, so a list is laid out before getChildAt
 * is read.
 */
package com.syvero.content.topline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.prinoren.framework.UITemplateEvent;
import com.syvero.content.topline.detail.impl.TopLineDetailActivity;
import com.syvero.content.topline.provider.TopLineMainViewManager;
import com.syvero.stubserver.ContentHandlers;
import com.syvero.stubserver.StubServer;
import com.syvero.tdns.HttpDns;
import com.syvero.tutils.TAppManager;
import com.welreren.tuser.common.utils.UserSharedPreferenceUtils;
import com.welreren.tuser.workbench.manager.MyAccountManager;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import com.syvero.content.ShadowRxPlatformDependent;

import java.util.concurrent.Callable;

/**
 * The content module's tabs of the main window: headline list and "My" page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowRxPlatformDependent.class, instrumentedPackages = "rx.internal.util")
public class ContentTabsTest {

    @Before
    public void setUp() throws Exception {
        // HttpDns.init runs here before the stub server starts; the other steps match the setUp of
        // the other content tests.
        TAppManager.initApp(RuntimeEnvironment.getApplication());
        // the skin keeps the Resources of the app it first saw; each test has a new app
        com.syvero.tutils.skin.SkinResourcesManager.clean();
        // what the content modules' ApplicationTopic.onCreate subscribers do at the app's start
        com.welreren.content.business.app.AppContextUtils.initApp(RuntimeEnvironment.getApplication());
        HttpDns.init(RuntimeEnvironment.getApplication());
        StubServer.get().start();
        ContentHandlers.reset();
    }

    private static FragmentActivity host(Object window) {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow attaches the fragment synchronously, so its view exists when host returns; the
        // cast throws ClassCastException if the window is not a support Fragment.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, (Fragment) window).commitNow();
        return activity;
    }

    private static void waitFor(Callable<Boolean> condition) throws Exception {
        // Up to 250 rounds: idle the main looper first so posted work runs, then test the
        // condition, then sleep 20 ms; after about 5 seconds of sleep it gives up with an
        // AssertionError.
        for (int i = 0; i < 250; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("condition not reached");
    }

    /** Clicks the headlines tab and waits until its list holds the given number of rows. */
    private static RecyclerView headlines(TopLineMainViewManager plugin, FragmentActivity activity, final int rows) throws Exception {
        UITemplateEvent tabClick = new UITemplateEvent();
        tabClick.setEventType(3);
        plugin.onWindowEvent(tabClick);
        // The list is looked up on the activity, so the plugin's window must already be hosted
        // there.
        final RecyclerView list = (RecyclerView) activity.findViewById(R.id.id_content_view);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter() != null && list.getAdapter().getItemCount() == rows;
            }
        });
        return list;
    }

    @Test
    public void headlineTabListsTheServersHeadlinesAndOpensOne() throws Exception {
        for (int i = 1; i <= 3; i++) {
            // Headlines 1 to 3 are published in that order, and the list is expected to show the
            // last one published first.
            ContentHandlers.publishHeadline(new JSONObject().put("title", "Headline " + i).put("source", "Daily")
                    .put("fileUrl", "http://files.example/news/" + i + ".html"));
        }
        TopLineMainViewManager plugin = new TopLineMainViewManager();
        Object window = plugin.getWindow(RuntimeEnvironment.getApplication());
        // getWindow must return the same instance on every call.
        assertTrue(window == plugin.getWindow(RuntimeEnvironment.getApplication()));
        FragmentActivity activity = host(window);
        RecyclerView list = headlines(plugin, activity, 3);
        // RecyclerView creates row views only during layout; without measuring and laying out at
        // 480 by 800, getChildAt(0) would be null.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        View first = list.getChildAt(0);
        assertEquals("Headline 3", ((TextView) first.findViewById(R.id.tv_topline_title)).getText().toString());

        first.performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(TopLineDetailActivity.class.getName(), opened.getComponent().getClassName());
        // The extra carries the tapped row's fileUrl, here that of headline 3, which is the first
        // row.
        assertEquals("http://files.example/news/3.html", opened.getStringExtra("file_url"));
    }

    @Test
    public void newestHeadlineAndTheSearchBarOpenByTap() throws Exception {
        ContentHandlers.publishHeadline(new JSONObject().put("title", "Newest").put("source", "Daily")
                .put("fileUrl", "http://files.example/news/1.html"));
        TopLineMainViewManager plugin = new TopLineMainViewManager();
        FragmentActivity activity = host(plugin.getWindow(RuntimeEnvironment.getApplication()));
        RecyclerView list = headlines(plugin, activity, 1);

        com.garlatro.Accounts.layOut(list);
        com.garlatro.Accounts.tap(list.getChildAt(0));
        assertEquals(TopLineDetailActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        com.garlatro.Accounts.tap(activity.findViewById(R.id.topline_search));
        assertEquals(com.syvero.content.topline.search.ui.THeadLineSearchActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void myTabShowsUserAndSettingEntry() throws Exception {
        // The user name and PREFIX are set before the plugin is created, so the page is built with
        // them.
        UserSharedPreferenceUtils.getInstance().putUserName("Alice");
        // the app's start picks the "HR" variant of the user module's classes
        com.welreren.tuser.common.base.view.SpecialStartActivitiesUtil.PREFIX = "HR";
        MyAccountManager plugin = new MyAccountManager();
        Object window = plugin.getWindow(RuntimeEnvironment.getApplication());
        FragmentActivity activity = host(window);
        View tab = plugin.getTabView(activity);
        assertEquals(activity.getString(com.welreren.tuser.R.string.workbench_my_tab_name),
                ((TextView) tab.findViewById(com.welreren.tuser.R.id.main_tab_text)).getText().toString());

        // The page is captured once; the card name is looked up inside the check because it may
        // not be filled in yet when the page is first attached.
        final View page = ((Fragment) window).getView();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                TextView name = (TextView) page.findViewById(com.welreren.tuser.R.id.workbench_card_name);
                return name != null && "Alice".contentEquals(name.getText());
            }
        });
        final android.widget.ListView list = (android.widget.ListView) ((Fragment) window).getView()
                .findViewById(com.welreren.tuser.R.id.lv_root);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Three entries are expected; entry 1 must be the account entry, and position 2 is
                // the setting entry clicked below.
                return list.getAdapter() != null && list.getAdapter().getCount() == 3;
            }
        });
        assertEquals(activity.getString(com.syvero.phoenix.R.string.workbench_my_account),
                ((com.welreren.tuser.workbench.bean.WorkBenchUserFunctionItem) list.getAdapter().getItem(1)).getTitle());
        com.garlatro.Accounts.layOut(page);
        View name = page.findViewById(com.welreren.tuser.R.id.workbench_card_name);
        assertTrue(name.isShown() && name.getHeight() > 0);

        // the HR entry opens its screen (toon://tuserprovider/openSystemSetting)
        list.performItemClick(null, 2, 2);
        Intent setting = null;
        // performItemClick above, with a null view, position 2 and id 2, clicks the third entry;
        // its screen starts asynchronously, so up to 250 rounds poll the application's started
        // activities, and if none appears setting stays null and the assertion throws a
        // NullPointerException.
        for (int i = 0; i < 250 && setting == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            setting = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            Thread.sleep(20);
        }
        assertEquals("com.welreren.tuser.setting.view.SettingActivity", setting.getComponent().getClassName());

        // the authentication module tells of the user's certificate: the card shows it
        android.support.v4.content.LocalBroadcastManager.getInstance(activity).sendBroadcast(
                new Intent("cst.auth.action.auth.info").putExtra("authInfo", new JSONObject().put("isCert", "1")
                        .put("certName", "Alice Smith").put("certNo", "110101").put("sex", "F").put("birthday", "1990-01-02").toString()));
        // The broadcast above has isCert "1" and a certificate name, so the card must come to show
        // that name in place of the user name.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                TextView name = (TextView) page.findViewById(com.welreren.tuser.R.id.workbench_card_name);
                return "Alice Smith".contentEquals(name.getText());
            }
        });
        // With a certificate, the certified block is shown and the no-certificate block is gone.
        assertEquals(View.VISIBLE, page.findViewById(com.welreren.tuser.R.id.rl_view).getVisibility());
        assertEquals(View.GONE, page.findViewById(com.welreren.tuser.R.id.rl_no_auth).getVisibility());

        // a changed nickname refreshes the page: the certificate card stays
        UserSharedPreferenceUtils.getInstance().putUserName("Ally");
        android.support.v4.content.LocalBroadcastManager.getInstance(activity).sendBroadcast(
                new Intent(com.welreren.tuser.workbench.presenter.WorkBenchHomePresenter.ACTION_REFRESH_USER));
        // One idle is taken as enough for the refresh broadcast to be handled; the card must keep
        // the certificate name rather than the new nickname.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Alice Smith", ((TextView) page.findViewById(com.welreren.tuser.R.id.workbench_card_name)).getText().toString());
        assertEquals(View.VISIBLE, page.findViewById(com.welreren.tuser.R.id.rl_view).getVisibility());
    }

    @Test
    public void headlineScreenHostsTheList() throws Exception {
        // This headline has no fileUrl; the test only needs the list inside ToplineActivity to
        // reach its one row.
        ContentHandlers.publishHeadline(new JSONObject().put("title", "Only one").put("source", "Daily"));
        android.app.Activity screen = Robolectric.buildActivity(com.syvero.content.topline.topline.ToplineActivity.class).setup().get();
        final RecyclerView list = (RecyclerView) screen.findViewById(R.id.id_content_view);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter() != null && list.getAdapter().getItemCount() == 1;
            }
        });
    }
}
