/*
 * Tests the Temail tab's session list as TemailTabPlugin supplies it. The helpers build state in a
 * fixed order: accounts sign in and messages are sent through NativeApiServices, then
 * startedWithTheseSessions stores a preload in BusinessNoticeHelper's static cache, and only then
 * does openTab add the plugin's fragment. settle drains the main looper between the steps. Other
 * tests change the list from outside through ActionDispatcher actions, toggle connectivity,
 * long-press a row or use the drawer menu. Their asserted adapter counts include one footer row.
 */
package com.garlatro.global;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;

import com.email.t.message.R;
import com.garlatro.chat.session.BusinessNoticeFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import com.calsatec.common.util.IMContextUtils;
import com.calsatec.module.TmailInitManager;
import com.calsatec.sdk.message.CTNMessage;
import com.calsatec.sdk.services.NativeApiServices;
import org.robolectric.Shadows;

/**
 * The Temail tab: the window plugin the main window loads gives the session list, which shows
 * the empty state while no temail exists; back closes the side menu only while it is open.
 */
@RunWith(RobolectricTestRunner.class)
public class TemailTabTest {

    /** As a start with these sessions already stored: the start preloads them for the tab. */
    private static void startedWithTheseSessions() throws InterruptedException {
        // Settles pending main-thread work before preloading, then assigns the result to the
        // static cache, which must be set before openTab creates the fragment.
        settle();
        com.garlatro.chat.session.BusinessNoticeHelper.mPreLoadCache = com.garlatro.chat.session.BusinessNoticeHelper.preLoadSession();
    }

    /**
     * Runs twenty rounds of idling plus a 20 ms sleep, about 400 ms in all, so that main-looper
     * work and results posted back to it can complete.
     */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** The Temail tab's window, as the main window adds it. */
    /** alice and bob are signed in here; alice's chat with bob holds "hi bob". */
    private static void aliceSaysHiTo(String bob) throws InterruptedException {
        // Both accounts are signed in. sendMessage reports an error code, and the assertion
        // requires 0.
        String alice = "alice@t.email.com";
        com.garlatro.Accounts.signIn(alice, bob);
        CTNMessage hello = new CTNMessage();
        hello.setFrom(alice);
        hello.setTo(bob);
        hello.setContentType(1);
        hello.setContent("{\"text\":\"hi bob\"}");
        assertEquals(0, NativeApiServices.ChatServer.sendMessage(hello).getErrorCode());
    }

    /** alice@t.email.com writes "hello team" to her group team. */
    private static void aliceSaysHelloTo(String team) {
        CTNMessage hello = new CTNMessage();
        hello.setFrom("alice@t.email.com");
        hello.setTo(team);
        // Unlike the direct chat in aliceSaysHiTo, this message sets type 1.
        hello.setType(1);
        hello.setContentType(1);
        hello.setContent("{\"text\":\"hello team\"}");
        assertEquals(0, NativeApiServices.ChatServer.sendMessage(hello).getErrorCode());
    }

    /** The tab's session list, opened after alice said hi to bob. */
    private static RecyclerView listAfterAliceSaysHiTo(String bob) throws InterruptedException {
        aliceSaysHiTo(bob);
        startedWithTheseSessions();
        // Each call uses a fresh host activity, so no earlier tab's fragment is reused.
        Fragment window = openTab(Robolectric.buildActivity(FragmentActivity.class).setup().get());
        return window.getView().findViewById(R.id.id_content_view);
    }

    /**
     * commitNow makes the fragment's view exist on return, and the settle afterwards lets the work
     * the fragment posts run.
     */
    private static Fragment openTab(FragmentActivity host) throws InterruptedException {
        Fragment window = (Fragment) new TemailTabPlugin().getWindow(host);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, window).commitNow();
        settle();
        return window;
    }

    @Test
    public void pluginShowsSessionList() throws Exception {
        IMContextUtils.initApp(RuntimeEnvironment.getApplication());
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        TemailTabPlugin plugin = new TemailTabPlugin();
        assertEquals(1, plugin.getWindowType());
        Object window = plugin.getWindow(host);
        assertTrue(window instanceof BusinessNoticeFragment);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, (Fragment) window).commitNow();
        settle();

        View root = ((Fragment) window).getView();
        assertNotNull(root);
        RecyclerView list = root.findViewById(R.id.id_content_view);
        assertNotNull(list.getAdapter());
        // With no temail set up, the empty-state view is visible.
        assertEquals(View.VISIBLE, root.findViewById(R.id.session_empty).getVisibility());

        // isDrawerOpen is static. Back is consumed (true) only while the drawer is open, and the
        // flag is reset at the end so that later tests do not inherit it.
        TemailTabPlugin.isDrawerOpen = false;
        assertEquals(false, plugin.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        TemailTabPlugin.isDrawerOpen = true;
        assertEquals(true, plugin.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        TemailTabPlugin.isDrawerOpen = false;
    }

    @Test
    public void sessionsOfAllAccountsAreListed() throws Exception {
        IMContextUtils.initApp(RuntimeEnvironment.getApplication());
        String alice = "alice@t.email.com";
        String bob = "bob@t.email.com";
        // Each account is registered, logged in and then recorded through loginSuccess before the
        // message is sent.
        NativeApiServices.registerTemail(alice);
        NativeApiServices.registerTemail(bob);
        NativeApiServices.login(alice);
        NativeApiServices.login(bob);
        // as after sign-up: the app records its local temails
        new TmailInitManager().loginSuccess(alice);
        new TmailInitManager().loginSuccess(bob);
        CTNMessage hello = new CTNMessage();
        hello.setFrom(alice);
        hello.setTo(bob);
        hello.setType(0);
        hello.setContentType(1);
        hello.setContent("{\"text\":\"hi bob\"}");
        // The session id is written as sender:receiver, the form the other tests use to address
        // sessions.
        hello.setSessionId(alice + ":" + bob);
        assertEquals(0, NativeApiServices.ChatServer.sendMessage(hello).getErrorCode());

        startedWithTheseSessions();
        Fragment window = openTab(Robolectric.buildActivity(FragmentActivity.class).setup().get());

        RecyclerView list = window.getView().findViewById(R.id.id_content_view);
        // both sides of the chat, plus the footer row
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals(View.GONE, window.getView().findViewById(R.id.session_empty).getVisibility());
    }

    @Test
    public void otherModulesUpdateTheListThroughTheBus() throws Exception {
        String alice = "alice@t.email.com";
        String bob = "bob@t.email.com";
        RecyclerView list = listAfterAliceSaysHiTo(bob);
        assertEquals(3, list.getAdapter().getItemCount());

        // a module that drops bob: alice's chat with him leaves the list
        com.calsatec.common.archframework.avs.ActionDispatcher.getInstance()
                .dispatch(com.garlatro.chat.session.BusinessNoticeAction.deleteSessionByTalkerTemail(bob));
        assertTrue(com.garlatro.Accounts.await(() -> list.getAdapter().getItemCount() == 2));
        // a module that asks for one session to be loaded: it comes back
        com.calsatec.common.archframework.avs.ActionDispatcher.getInstance()
                .dispatch(com.garlatro.chat.session.BusinessNoticeAction.loadSessionAction(alice + ":" + bob));
        assertTrue(com.garlatro.Accounts.await(() -> list.getAdapter().getItemCount() == 3));
    }

    @Test
    public void groupRowShowsTitleLastMessageAndTimeAndArchivingHidesIt() throws Exception {
        String alice = "alice@t.email.com";
        String bob = "bob@t.email.com";
        com.garlatro.Accounts.signIn(alice, bob);
        String team = com.garlatro.Accounts.team(alice, bob);
        com.garlatro.Accounts.join(bob, team);
        aliceSaysHelloTo(team);
        startedWithTheseSessions();
        Fragment window = openTab(Robolectric.buildActivity(FragmentActivity.class).setup().get());
        RecyclerView list = window.getView().findViewById(R.id.id_content_view);
        assertEquals(3, list.getAdapter().getItemCount());
        // The row is the parent of the text view that shows the group title.
        View row = (View) com.garlatro.Accounts.findText(list, "team").getParent();
        assertEquals("hello team", ((android.widget.TextView) row.findViewById(R.id.tv_message)).getText().toString());
        // sent just now: today's time of day
        String time = ((android.widget.TextView) row.findViewById(R.id.tv_time)).getText().toString();
        // A message sent today is shown as a two-digit hour and minute, such as 09:41.
        assertTrue(time, time.matches("\\d\\d:\\d\\d"));

        // Archiving bob's session with the team takes the list from 3 to 2, and a fresh preload
        // afterwards returns one session.
        com.calsatec.common.archframework.avs.ActionDispatcher.getInstance()
                .dispatch(com.garlatro.chat.session.BusinessNoticeAction.sessionArchive(bob + ":" + team, true));
        assertTrue(com.garlatro.Accounts.await(() -> list.getAdapter().getItemCount() == 2));
        assertEquals(1, com.garlatro.chat.session.BusinessNoticeHelper.preLoadSession().size());
    }

    @Test
    public void preloadReadsSessionsOfAllAccountsAndFolderFlagsAreKnown() throws Exception {
        aliceSaysHiTo("bob@t.email.com");
        // The preload runs without opening the tab and returns both sides of the chat, one session
        // per account.
        java.util.List<com.calsatec.sdk.message.CTNSession> sessions = com.garlatro.chat.session.BusinessNoticeHelper.preLoadSession();
        assertEquals(2, sessions.size());

        // inbox, group, VIP, per account, archive and topic folders list sessions; the recycle bin does not
        for (int flag : new int[]{4096, 4097, 4098, 4112, 4115, 4116}) {
            assertTrue(com.garlatro.chat.session.BusinessNoticeHelper.isShowDataCurrent(flag));
        }
        assertEquals(false, com.garlatro.chat.session.BusinessNoticeHelper.isShowDataCurrent(4099));
    }

    @Test
    public void netTipFollowsConnectivityAndOpensItsHelpPage() throws Exception {
        IMContextUtils.initApp(RuntimeEnvironment.getApplication());
        com.syvero.tdns.HttpDns.init(RuntimeEnvironment.getApplication());
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Fragment window = openTab(host);
        View tip = window.getView().findViewById(R.id.no_net_connect_ll);

        // The current network info is kept to be restored later. Clearing it and broadcasting the
        // connectivity action makes the tab show the tip.
        android.net.ConnectivityManager cm = (android.net.ConnectivityManager) host.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo online = cm.getActiveNetworkInfo();
        Shadows.shadowOf(cm).setActiveNetworkInfo(null);
        host.sendBroadcast(new android.content.Intent(android.net.ConnectivityManager.CONNECTIVITY_ACTION));
        assertTrue(com.garlatro.Accounts.await(() -> tip.getVisibility() == View.VISIBLE));

        // The click starts a SingleFragmentActivity whose fragmentCls extra names
        // NetErrorTipFragment. That screen is then built and checked for the tip text.
        tip.performClick();
        com.garlatro.Accounts.idle(50);
        android.content.Intent help = Shadows.shadowOf(host).getNextStartedActivity();
        assertNotNull(help);
        assertEquals(com.garlatro.chat.session.nettip.NetErrorTipFragment.class, help.getSerializableExtra("fragmentCls"));
        android.app.Activity helpScreen = org.robolectric.Robolectric.buildActivity(com.calsatec.common.SingleFragmentActivity.class, help).setup().get();
        assertTrue(com.garlatro.Accounts.await(() -> com.garlatro.Accounts.findText(helpScreen.getWindow().getDecorView(), helpScreen.getString(R.string.chat_session_net_tip_content)) != null));

        // Restoring the saved network info and broadcasting again hides the tip.
        Shadows.shadowOf(cm).setActiveNetworkInfo(online);
        host.sendBroadcast(new android.content.Intent(android.net.ConnectivityManager.CONNECTIVITY_ACTION));
        assertTrue(com.garlatro.Accounts.await(() -> tip.getVisibility() != View.VISIBLE));
    }

    /** Long-press a chat row, "Pin to top": the chat moves to the top of the list and stays pinned. */
    @Test
    public void pinnedChatGoesToTheTop() throws Exception {
        String alice = "alice@t.email.com";
        String bob = "bob@t.email.com";
        RecyclerView list = listAfterAliceSaysHiTo(bob);
        // Lays out the list so that its children exist, then captures the name in the second row,
        // child 1.
        com.garlatro.Accounts.layOut(list);
        View last = list.getChildAt(1);
        String name = ((android.widget.TextView) last.findViewById(R.id.tv_name)).getText().toString();
        View press = last.findViewById(R.id.tv_name);
        // Walks up from the name view to the nearest long-clickable ancestor, which receives the
        // long press for the row.
        while (!press.isLongClickable()) {
            press = (View) press.getParent();
        }
        press.performLongClick();
        com.garlatro.Accounts.tap(com.garlatro.Accounts.findText(
                org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Pin to top"));
        // Lays the list out again on every poll, because the reordering reaches the adapter
        // asynchronously.
        assertTrue(com.garlatro.Accounts.await(() -> {
            com.garlatro.Accounts.layOut(list);
            return name.equals(((android.widget.TextView) list.getChildAt(0).findViewById(R.id.tv_name)).getText().toString());
        }));
        // The session id is rebuilt from the pinned row's name: a row named bob gives alice:bob,
        // otherwise bob:alice. That session must report isTop.
        assertTrue(NativeApiServices.ChatServer.getSession(0, (name.equals(bob) ? alice + ":" + bob : bob + ":" + alice)).isTop());
    }

    /** The side menu's "Groups" lists only the group chats. */
    @Test
    public void sideMenuGroupsListsTheGroupChats() throws Exception {
        String alice = "alice@t.email.com";
        String bob = "bob@t.email.com";
        aliceSaysHiTo(bob);
        // The group has only alice as a member, so her direct chat with bob and this group both
        // appear in the full list.
        String team = com.garlatro.Accounts.team(alice);
        aliceSaysHelloTo(team);
        startedWithTheseSessions();
        Fragment window = openTab(Robolectric.buildActivity(FragmentActivity.class).setup().get());
        View root = window.getView();
        android.support.v4.widget.DrawerLayout drawer = root.findViewById(R.id.notice_drawer_layout);
        // After the tap, the drawer is opened without animation so that the menu is laid out and
        // tappable at once.
        com.garlatro.Accounts.tap(root.findViewById(R.id.notice_top_left));
        // the drawer's slide ends (no frames are drawn here)
        drawer.openDrawer(android.view.Gravity.START, false);
        com.garlatro.Accounts.layOut(root);
        com.garlatro.Accounts.tap(com.garlatro.Accounts.findText(root.findViewById(R.id.notice_navigation), "Groups"));
        drawer.closeDrawer(android.view.Gravity.START, false);
        RecyclerView list = root.findViewById(R.id.id_content_view);
        // the group chat and the footer row
        assertTrue(com.garlatro.Accounts.await(() -> list.getAdapter().getItemCount() == 2));
        com.garlatro.Accounts.layOut(list);
        assertNotNull(com.garlatro.Accounts.findText(list, "hello team"));
    }
}
