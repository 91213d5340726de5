package com.garlatro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calsatec.common.SingleFragmentActivity;
import com.calsatec.common.util.IMContextUtils;
import com.calsatec.module.TmailInitManager;
import com.calsatec.sdk.chat.ContactManager;
import com.calsatec.sdk.chat.GroupChatManager;
import com.calsatec.sdk.entitys.CdtpContact;
import com.garlatro.bean.chat.TNPGroupChat;
import com.garlatro.bean.chat.TNPGroupChatMember;
import com.calsatec.sdk.services.NativeApiServices;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/** Test support for the garlatro modules: accounts signed in as at the app's start, and screen helpers. */
public final class Accounts {

    private Accounts() {
    }

    /** Registers the temails with the SDK stand-in, records them as the app does and logs them in. */
    public static void signIn(String... temails) throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        IMContextUtils.initApp(app);
        NativeApiServices.loadSmartDns("localhost");
        TmailInitManager manager = new TmailInitManager();
        manager.initAppTmail(app);
        Map<String, String> accounts = new HashMap<>();
        for (String t : temails) {
            NativeApiServices.registerTemail(t);
            manager.loginSuccess(t);
            accounts.put(t, "123");
        }
        manager.prepareTmail(app, accounts);
        long end = System.currentTimeMillis() + 15000;
        for (String t : temails) {
            while (!NativeApiServices.linkIsLoggedIn(t) && System.currentTimeMillis() < end) {
                idle(20);
            }
        }
    }

    public static void idle(long millis) throws InterruptedException {
        Thread.sleep(10);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Waits (main looper running) until the condition holds or 10 s pass. */
    public static boolean await(java.util.concurrent.Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            if (Boolean.TRUE.equals(condition.call())) {
                return true;
            }
            idle(50);
        }
        return Boolean.TRUE.equals(condition.call());
    }

    /** The SingleFragmentActivity the host starts next (waited for up to 10 s), brought up. */
    public static SingleFragmentActivity openStarted(Activity host) throws Exception {
        final Intent[] started = new Intent[1];
        await(() -> (started[0] = shadowOf(host).getNextStartedActivity()) != null);
        Intent next = started[0];
        assertNotNull("nothing started", next);
        assertEquals(SingleFragmentActivity.class.getName(), next.getComponent().getClassName());
        SingleFragmentActivity screen = Robolectric.buildActivity(SingleFragmentActivity.class, next).setup().get();
        idle(500);
        return screen;
    }

    /** The first view under root showing exactly this text. */
    public static View findText(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Clicks the view or its nearest ancestor that takes clicks. */
    public static void click(View view) {
        while (view != null && !view.hasOnClickListeners()) {
            view = view.getParent() instanceof View ? (View) view.getParent() : null;
        }
        assertNotNull("nothing clickable", view);
        view.performClick();
    }

    /** Lays the view's window out as a 1080x1920 screen; its root. */
    public static View layOut(View view) {
        View root = view.getRootView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        return root;
    }

    /** Lays the view's window out as a 1080x1920 screen and drags a finger up it from near the bottom to near the top. */
    public static void dragUp(View view) throws InterruptedException {
        View root = layOut(view);
        long t = android.os.SystemClock.uptimeMillis();
        root.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 540, 1800, 0));
        for (int y = 1700; y >= 200; y -= 100) {
            root.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t += 20, android.view.MotionEvent.ACTION_MOVE, 540, y, 0));
        }
        root.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 20, android.view.MotionEvent.ACTION_UP, 540, 200, 0));
        idle(1000);
    }

    /** Lays the view's window out as a 1080x1920 screen and taps the middle of the view with a touch. */
    public static void tap(View view) throws InterruptedException {
        View root = layOut(view);
        int[] at = new int[2];
        view.getLocationInWindow(at);
        org.junit.Assert.assertTrue("not on screen: " + view, view.isShown() && view.getWidth() > 0
                && view.getHeight() > 0 && at[1] + view.getHeight() <= 1920);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        long t = android.os.SystemClock.uptimeMillis();
        root.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        root.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_UP, x, y, 0));
        idle(100);
    }

    /** A group "team" that owner makes, inviting each of invited; its temail. */
    public static String team(String owner, String... invited) {
        TNPGroupChat group = new TNPGroupChat();
        group.setCreatorTmail(owner);
        group.setGroupChatName("team");
        assertEquals(0, GroupChatManager.getInstance().registerGroup(group).getErrorCode());
        ArrayList<TNPGroupChatMember> invite = new ArrayList<>();
        for (String temail : invited) {
            TNPGroupChatMember member = new TNPGroupChatMember();
            member.setMemberTmail(temail);
            invite.add(member);
        }
        assertEquals(0, GroupChatManager.getInstance().inviteUsersToGroup(owner, group.getGroupTmail(), invite).getErrorCode());
        return group.getGroupTmail();
    }

    /** A contact in myTemail's book: temail, under that name. */
    public static CdtpContact contact(String myTemail, String temail, String name) {
        CdtpContact contact = new CdtpContact();
        contact.setMyTemail(myTemail);
        contact.setTemail(temail);
        contact.setName(name);
        ContactManager.getInstance().createContact(contact);
        return contact;
    }

    /** member accepts the invitation to group g. */
    public static void join(String member, String g) {
        assertEquals(0, NativeApiServices.GroupServer.replyJoinGroupInvitation(member, member + ":" + g, true, "", "").getErrorCode());
    }

    public static Map<String, Object> args(Object... kv) {
        Map<String, Object> map = new HashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            map.put((String) kv[i], kv[i + 1]);
        }
        return map;
    }
}
