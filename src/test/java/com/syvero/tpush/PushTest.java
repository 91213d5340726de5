package com.syvero.tpush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.garlatro.Accounts;
import com.syvero.stubserver.ServicesHandlers;
import com.syvero.stubserver.StubServer;
import com.syvero.tcloud.Wait;
import com.syvero.tdns.HttpDns;
import com.syvero.tnoticebox.ui.adpter.SessionAdapter;
import com.syvero.tnoticebox.ui.view.SessionListFragment;
import com.syvero.tnoticebox.util.BoxSpUtils;
import com.syvero.toon.keepush.PushClientMgr;
import com.syvero.toon.scan.utils.RxBus;
import com.syvero.tutils.TAppManager;
import com.ui.template.bottom.tab.WindowTemplateActivity;
import com.welreren.tuser.common.utils.UserSharedPreferenceUtils;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.prinoren.core.LegoSystemTopics;
import com.prinoren.mq.LegoTopicProviders;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Push: the app's start registers with the push server, the notice box binds the push id for the
 * user, and a message sent over the long link shows a notification and tells the notice box; alias
 * and unregister reach the push server. The home tab is open meanwhile (it binds its step counter),
 * its red dot showing while pushed notices are unread.
 */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    @After
    public void tearDown() {
        System.clearProperty("robolectric.bindRealServices");
    }

    @Test
    public void registerBindsThePushIdAMessageIsNotifiedAndAliasAndUnregisterReachTheServer() throws Exception {
        // the system binds TPushService for real
        System.setProperty("robolectric.bindRealServices", "true");
        StubServer.get().start();
        Application app = RuntimeEnvironment.getApplication();
        HttpDns.init(app);
        TAppManager.initApp(app);
        String user = "push-" + System.nanoTime();
        UserSharedPreferenceUtils.getInstance().putUserId(user);
        UserSharedPreferenceUtils.getInstance().putToken("tok");
        LegoTopicProviders.get(LegoSystemTopics.class).loginEvent(app, new HashMap<>());
        List<Object> events = new ArrayList<>();
        RxBus.getInstance().toObservable(com.syvero.tnoticebox.receiver.OnTPushMsgReceivedEvent.class).subscribe(events::add);
        List<Long> tabCounts = new ArrayList<>();
        RxBus.getInstance().toObservable(com.syvero.tnoticebox.util.tab.RefreshTabCountEvent.class).subscribe(e -> tabCounts.add(e.getUnreadCount()));
        WindowTemplateActivity main = Robolectric.buildActivity(WindowTemplateActivity.class).setup().get();

        // as ToonApplication does after its start
        PushClientMgr.initManager(app);
        TPushClient.setHost(HttpDns.firstIp("push.example"), HttpDns.firstIp("push-register.example"));
        PushClientMgr.getManager().register();
        Wait.until("the push id", () -> TPushClient.getPushId(app) != null);
        String pushId = TPushClient.getPushId(app);
        // the REGISTER broadcast reaches the notice box, which binds the push id for the user
        Wait.until("the notice binding", () -> ServicesHandlers.noticeBinding(user) != null);
        assertEquals(pushId, ServicesHandlers.noticeBinding(user).getString("pushId"));
        assertEquals(pushId, BoxSpUtils.getInstance().getPushId());

        // two notices, of two apps, are on the notice server as their pushes come
        ServicesHandlers.publishNotice(user, 41, "Water bill", "", "{\"title\":{\"text\":\"Bill due\"}}");
        ServicesHandlers.publishNotice(user, 42, "Library", "", "{\"title\":{\"text\":\"Book due\"}}");
        // while the app is in front a notice without notifyForeground is not shown (result -1)
        ServicesHandlers.sendPush(pushId, new JSONObject().put("msgId", "n0").put("msgType", 0)
                .put("title", "Hidden").put("description", "Not shown").put("notifyId", 6).put("packageName", app.getPackageName()));
        Wait.until("the foreground feedback", () -> ServicesHandlers.pushFeedback().toString().contains("n0:"));
        assertTrue(ServicesHandlers.pushFeedback().toString(), ServicesHandlers.pushFeedback().contains("n0:-1"));
        ServicesHandlers.sendPush(pushId, new JSONObject().put("msgId", "n1").put("msgType", 0)
                .put("title", "Water bill").put("description", "Due on Friday").put("notifyId", 7)
                .put("packageName", app.getPackageName())
                .put("attach", new JSONObject().put("notify_foreground", "1")));
        Wait.until("the notification feedback", () -> ServicesHandlers.pushFeedback().toString().contains("n1:"));
        assertTrue(ServicesHandlers.pushFeedback().toString(), ServicesHandlers.pushFeedback().contains("n1:0"));
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(nm).getAllNotifications().size());
        Notification shown = shadowOf(nm).getAllNotifications().get(0);
        assertEquals("Water bill", shadowOf(shown).getContentTitle().toString());
        assertEquals("Due on Friday", shadowOf(shown).getContentText().toString());
        Wait.until("the notice-box event", () -> !events.isEmpty());
        assertNotNull(shown.contentIntent);
        assertTrue(events.size() >= 1);

        // Home's red dot shows; reading one notice in the Notices tab leaves it, reading both clears it
        View dot = main.findViewById(com.syvero.customhomepage.R.id.redDot);
        Wait.until("Home's red dot", () -> dot.getVisibility() == View.VISIBLE);
        RecyclerView list = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            list = f instanceof SessionListFragment ? (RecyclerView) f.getView().findViewById(com.syvero.tnoticebox.R.id.recyclerview) : list;
        }
        RecyclerView rows = list;
        // each push reloads the list; a finger taps once both reloads are shown
        Wait.until("the two unread sessions", () -> rows.getAdapter().getItemCount() == 2
                && ((SessionAdapter) rows.getAdapter()).getItem(1).getUnReadCount() == 1
                && tabCounts.stream().filter(count -> count == 2).count() >= events.size());
        Accounts.tap(rows.getChildAt(0));
        assertEquals(View.VISIBLE, dot.getVisibility());
        Accounts.tap(rows.getChildAt(1));
        Wait.until("the red dot gone", () -> dot.getVisibility() == View.GONE);
        // a third notice's push shows it again
        ServicesHandlers.publishNotice(user, 41, "Water bill", "", "{\"title\":{\"text\":\"Bill paid\"}}");
        ServicesHandlers.sendPush(pushId, new JSONObject().put("msgId", "n2").put("msgType", 0)
                .put("title", "Water bill").put("description", "Paid").put("notifyId", 8).put("packageName", app.getPackageName()));
        Wait.until("the red dot again", () -> dot.getVisibility() == View.VISIBLE);

        PushClientMgr.getManager().setAlias("huairou");
        Wait.until("the alias kept", () -> "huairou".equals(ServicesHandlers.pushAlias(pushId)));
        PushClientMgr.getManager().unRegister();
        Wait.until("the unregister answered", () -> TPushClient.getPushId(app) == null);
    }
}
