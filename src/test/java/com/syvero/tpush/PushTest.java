package com.syvero.tpush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.syvero.stubserver.ServicesHandlers;
import com.syvero.stubserver.StubServer;
import com.syvero.tcloud.Wait;
import com.syvero.tdns.HttpDns;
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
 * and unregister reach the push server. The home tab is open meanwhile (it binds its step counter).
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
        Robolectric.buildActivity(WindowTemplateActivity.class).setup();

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

        PushClientMgr.getManager().setAlias("huairou");
        Wait.until("the alias kept", () -> "huairou".equals(ServicesHandlers.pushAlias(pushId)));
        PushClientMgr.getManager().unRegister();
        Wait.until("the unregister answered", () -> TPushClient.getPushId(app) == null);
    }
}
