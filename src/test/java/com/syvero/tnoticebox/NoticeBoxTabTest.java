/*
 * Robolectric tests of the notice box, each server-backed one starting the stub server, HttpDns
 * and the app manager before touching the user store. The first publishes two notices for a fresh
 * user and fires the system login topic. It then follows that data through the main window's
 * session list, the tab badge, the message screen, a notice button's web page and the same list
 * opened by route. The others check that a message list rebuilt from the back stack keeps the
 * theme title color, that mail login and logout answers send the push id with the mail accounts,
 * and that the notification trampoline finishes at once.
 */
package com.syvero.tnoticebox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prinoren.core.LegoSystemTopics;
import com.prinoren.mq.LegoTopicProviders;
import com.syvero.stubserver.ServicesHandlers;
import com.syvero.stubserver.StubServer;
import com.syvero.tcloud.Wait;
import com.syvero.tdns.HttpDns;
import com.syvero.tnoticebox.ui.adpter.SessionAdapter;
import com.syvero.tnoticebox.ui.view.MessageActivity;
import com.syvero.tutils.TAppManager;
import com.ui.template.bottom.tab.WindowTemplateActivity;
import com.welreren.tuser.common.utils.UserSharedPreferenceUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;

/**
 * The notice box, first tab of the main window: after login it lists the sessions the notice
 * server holds for the user.
 */
@RunWith(RobolectricTestRunner.class)
public class NoticeBoxTabTest {

    /**
     * Depth-first search of the view tree for the first TextView whose text matches; contentEquals
     * compares the CharSequence itself, so styled text matches by its characters. Returns null
     * when nothing matches.
     */
    private static View withText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        // The instanceof test sits in the loop condition, so a leaf view ends the loop before any
        // cast.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = withText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void firstTabShowsTheServerSessionsAndATapOpensItsMessages() throws Exception {
        StubServer.get().start();
        HttpDns.init(RuntimeEnvironment.getApplication());
        TAppManager.initApp(RuntimeEnvironment.getApplication());
        // The nanoTime suffix gives each run its own user, so the counts asserted below cover only
        // the two notices published here.
        String user = "nb-" + System.nanoTime();
        // Both notices go to app 41 under one title; the assertions below expect them to show as a
        // single session with an unread count of 2.
        ServicesHandlers.publishNotice(user, 41, "Water bill", "", "{\"title\":{\"text\":\"Bill due\"},"
                + "\"operation\":{\"buttonLinks\":[{\"text\":\"Pay\",\"href\":\"MWAP:https://h5.example/pay\"}]}}");
        ServicesHandlers.publishNotice(user, 41, "Water bill", "", "{\"title\":{\"text\":\"Bill paid\"}}");
        // User id and token are stored before the login event fires.
        UserSharedPreferenceUtils.getInstance().putUserId(user);
        UserSharedPreferenceUtils.getInstance().putToken("tok");
        LegoTopicProviders.get(LegoSystemTopics.class).loginEvent(RuntimeEnvironment.getApplication(), new HashMap<>());

        // setup() drives the activity through create, start and resume, so its tab fragments are
        // attached.
        WindowTemplateActivity main = Robolectric.buildActivity(WindowTemplateActivity.class).setup().get();
        Fragment tab = null;
        // There is no break, so the last matching fragment wins; with none, tab stays null and
        // getView() below throws.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof com.syvero.tnoticebox.ui.view.SessionListFragment) {
                tab = f;
            }
        }
        RecyclerView list = (RecyclerView) tab.getView().findViewById(R.id.recyclerview);
        // The list fills from the server asynchronously, so the count is polled rather than read
        // once.
        Wait.until("the server session", () -> list.getAdapter().getItemCount() == 1);
        SessionAdapter adapter = (SessionAdapter) list.getAdapter();
        assertEquals("Water bill", adapter.getItem(0).getAppTitle());
        assertEquals(2, adapter.getItem(0).getUnReadCount());
        // the Notices tab of the main window shows the unread count
        android.view.View bubble = ((android.view.ViewGroup) main.findViewById(R.id.tabLayout)).getChildAt(0)
                .findViewById(R.id.main_tab_drag);
        // The badge's text is read from its mMsg field by reflection and must become the string
        // "2", matching the two unread notices.
        Wait.until("the badge", () -> "2".equals(org.robolectric.util.ReflectionHelpers.getField(bubble, "mMsg")));

        // a session row is a row, not the whole list
        com.garlatro.Accounts.layOut(list);
        // The row must be under half the list's height.
        assertTrue(list.getChildAt(0).getHeight() < list.getHeight() / 2);
        // tapping the session marks it read and opens the messages of that app
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        list.getChildAt(0).performClick();
        // The unread count is already 0 right after the click returns.
        assertEquals(0, adapter.getItem(0).getUnReadCount());
        Intent next = shadowOf(main).getNextStartedActivity();
        // The default 0 makes a missing appId extra fail the assertion.
        assertEquals(41L, next.getLongExtra("appId", 0));
        MessageActivity messages = Robolectric.buildActivity(MessageActivity.class, next).setup().get();
        RecyclerView cards = (RecyclerView) messages.findViewById(R.id.recyclerview);
        // The adapter can still be null before the screen loads, so it is checked first.
        Wait.until("the two notices", () -> cards.getAdapter() != null && cards.getAdapter().getItemCount() == 2);
        // a notice's button marked MWAP: opens its page in the H5 container
        cards.measure(0, 0);
        cards.layout(0, 0, 1080, 1920);
        View button = withText(cards, "Pay");
        // The "Pay" text view may not hold the listener itself; the walk climbs parents until one
        // has a click listener.
        while (!button.hasOnClickListeners()) {
            button = (View) button.getParent();
        }
        button.performClick();
        Intent page = shadowOf(messages).getNextStartedActivity();
        assertEquals("com.syvero.toongine.adapter.ToongineActivity", page.getComponent().getClassName());
        // The button link carried the "MWAP:" prefix; the opened page gets the link with that
        // prefix removed.
        assertEquals("https://h5.example/pay", ((com.syvero.toongine.common.ExtraOpenPhxAppInfo)
                page.getBundleExtra("EXTRA_OPEN_INFO").getSerializable("EXTRA_OPEN_INFO")).getUrl());

        // the same sessions on their own screen: toon://NoticeBoxProvider/openBox
        HashMap<String, Object> params = new HashMap<>();
        // The route starts its activity from the context given here, which is why the next intent
        // is read from main.
        params.put("context", main);
        com.solbeto.router.AndroidRouter.open("toon://NoticeBoxProvider/openBox", params).call();
        Intent box = shadowOf(main).getNextStartedActivity();
        com.syvero.tnoticebox.ui.view.SessionListActivity sessions =
                Robolectric.buildActivity(com.syvero.tnoticebox.ui.view.SessionListActivity.class, box).setup().get();
        RecyclerView rows = (RecyclerView) sessions.findViewById(R.id.recyclerview);
        // As on the tab, the separate screen loads its rows asynchronously.
        Wait.until("the session", () -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 1);
        assertEquals("Water bill", ((SessionAdapter) rows.getAdapter()).getItem(0).getAppTitle());
    }

    @Test
    public void aNoticeListBackFromTheBackStackKeepsTheThemeTitleColor() throws Exception {
        StubServer.get().start();
        HttpDns.init(RuntimeEnvironment.getApplication());
        TAppManager.initApp(RuntimeEnvironment.getApplication());
        // Only a user id is stored here, with no token or login event.
        UserSharedPreferenceUtils.getInstance().putUserId("nt-" + System.nanoTime());
        Intent open = new Intent(RuntimeEnvironment.getApplication(), MessageActivity.class)
                .putExtra("appId", 41L).putExtra("appTitle", "Water bill");
        android.support.v4.app.FragmentManager fm =
                Robolectric.buildActivity(MessageActivity.class, open).setup().get().getSupportFragmentManager();
        // The list fragment is kept before the replace; the same instance is reattached on pop,
        // with a new view.
        Fragment list = fm.findFragmentById(R.id.container);
        // another page over the list, then back: the list's view is built again
        fm.beginTransaction().replace(R.id.container, new Fragment()).addToBackStack(null).commit();
        // commit() is asynchronous; running it here tears down the list's view before the pop
        // rebuilds it.
        fm.executePendingTransactions();
        fm.popBackStackImmediate();
        // The header is looked up in the rebuilt view, which is the case under test.
        View header = list.getView().findViewById(R.id.header_container);
        // The header background must be a ColorDrawable; the cast fails otherwise.
        assertEquals(com.welreren.toon.common.utils.ThemeUtil.getTitleBgColor(),
                ((android.graphics.drawable.ColorDrawable) header.getBackground()).getColor());
    }

    @Test
    public void aMailLoginOrLogoutBindsThePushIdWithTheMailAccounts() throws Exception {
        StubServer.get().start();
        HttpDns.init(RuntimeEnvironment.getApplication());
        TAppManager.initApp(RuntimeEnvironment.getApplication());
        String user = "rb-" + System.nanoTime();
        UserSharedPreferenceUtils.getInstance().putUserId(user);
        UserSharedPreferenceUtils.getInstance().putToken("tok");
        LegoTopicProviders.get(LegoSystemTopics.class).loginEvent(RuntimeEnvironment.getApplication(), new HashMap<>());
        // no push id yet: nothing is bound
        assertNull(ServicesHandlers.noticeBinding(user));

        com.syvero.tnoticebox.util.BoxSpUtils.getInstance().setPushId("push-rb");
        // The mail login success and the connection topic's login answer with code 200 together
        // lead to the binding.
        new com.calsatec.module.TmailInitManager().loginSuccess("rb@t.example");
        LegoTopicProviders.get(com.calsatec.sdk.listener.OnCdtpConnectionTopic.class).onLoginResp("rb@t.example", 200);
        Wait.until("the binding", () -> ServicesHandlers.noticeBinding(user) != null);
        JSONObject bind = ServicesHandlers.noticeBinding(user);
        assertEquals("push-rb", bind.getString("pushId"));
        // The message is the whole binding JSON, so a failure shows what was sent.
        assertTrue(bind.toString(), bind.getJSONArray("tmailBindInfos").toString().contains("rb@t.example"));

        // the logout answer binds again, with the accounts still kept
        com.syvero.tnoticebox.util.BoxSpUtils.getInstance().setPushId("push-rb2");
        // The logout answer with code 0 triggers a new binding carrying the new push id.
        LegoTopicProviders.get(com.calsatec.sdk.listener.OnCdtpConnectionTopic.class).onLogoutResp("rb@t.example", 0);
        // optString gives an empty string while pushId is absent, so the wait keeps polling
        // instead of throwing.
        Wait.until("the new binding", () -> "push-rb2".equals(ServicesHandlers.noticeBinding(user).optString("pushId")));
    }

    @Test
    public void theNotificationTrampolineClosesAtOnce() {
        // started by a notification's intent, with the push extras
        Intent tap = new Intent(RuntimeEnvironment.getApplication(), com.syvero.tnoticebox.biz.TransitActivity.class)
                .putExtra("msgId", "m1").putExtra("appId", 41L);
        // Only create() is run; the activity must already be finishing after onCreate.
        org.robolectric.android.controller.ActivityController<com.syvero.tnoticebox.biz.TransitActivity> transit =
                Robolectric.buildActivity(com.syvero.tnoticebox.biz.TransitActivity.class, tap).create();
        assertTrue(transit.get().isFinishing());
        // The trampoline closes without starting any activity.
        assertNull(shadowOf(transit.get()).getNextStartedActivity());
    }
}
