package com.calsatec.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.calsatec.chat.interfaces.OnChatMsgReceiveListener;
import com.calsatec.common.util.IMContextUtils;
import com.calsatec.notification.model.BusinessNoticeModel;
import com.calsatec.sdk.body.CommonBody;
import com.calsatec.sdk.chat.ChatDBManager;
import com.calsatec.sdk.chat.ChatManager;
import com.calsatec.sdk.message.CTNMessage;
import com.calsatec.sdk.message.MessageDocker;
import com.calsatec.sdk.message.TNMessage;
import com.calsatec.sdk.services.NativeApiServices;
import com.calsatec.sdk.services.ShadowNativeApiServices;
import com.solbeto.router.AndroidRouter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The messaging module from the app's start over the native SDK stand-in: stored accounts are
 * prepared and log in, the account routes list them, and a message one account sends reaches
 * the other's message list, session list and receive listeners.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowNativeApiServices.class, ShadowNativeApiServices.ShadowChatServer.class,
        ShadowNativeApiServices.ShadowTopicManager.class, ShadowNativeApiServices.ShadowContactServer.class,
        ShadowNativeApiServices.ShadowGroupServer.class, ShadowNativeApiServices.ShadowBusinessServer.class,
        ShadowNativeApiServices.ShadowTsbServer.class})
public class MessagingJobsTest {

    private static final String ALICE = "alice@t.email.com";
    private static final String BOB = "bob@t.email.com";

    interface Check {
        boolean ok();
    }

    private static void await(String what, Check check) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (!check.ok() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(what, check.ok());
    }

    @Before
    public void setUp() throws InterruptedException {
        Application app = (Application) RuntimeEnvironment.getApplication();
        IMContextUtils.initApp(app);
        // as TemailTask does at the start: the SDK is loaded, then the accounts kept are prepared
        NativeApiServices.loadSmartDns("localhost");
        NativeApiServices.registerTemail(ALICE);
        NativeApiServices.registerTemail(BOB);
        TmailInitManager manager = new TmailInitManager();
        manager.loginSuccess(ALICE);
        manager.loginSuccess(BOB);
        Map<String, String> accounts = new HashMap<>();
        for (String temail : manager.getTemails()) {
            accounts.put(temail, "123");
        }
        manager.prepareTmail(app, accounts);
        await("both accounts log in", new Check() {
            @Override
            public boolean ok() {
                return NativeApiServices.linkIsLoggedIn(ALICE) && NativeApiServices.linkIsLoggedIn(BOB);
            }
        });
    }

    @Test
    public void accountsAreListedByTheRoute() {
        List<String> temails = AndroidRouter.open("toon://chat/getTemailList").getValue();
        assertNotNull(temails);
        assertTrue(temails.toString(), temails.contains(ALICE) && temails.contains(BOB));
    }

    @Test
    public void messageReachesTheOtherAccount() throws InterruptedException {
        final List<CTNMessage> arrived = new ArrayList<>();
        MessageDocker.getInstance().registerMessageReceiveListener(new OnChatMsgReceiveListener() {
            @Override
            public void onMessageArrived(CTNMessage message) {
                arrived.add(message);
            }

            @Override
            public void onOfflineMessage(String fromTmail, long startTime, long endTime) {
            }

            @Override
            public void onMsgSticked(CTNMessage message, boolean isStick) {
            }

            @Override
            public void onMsgDeleted(String msgId, String fromTmail) {
            }

            @Override
            public void onOperateMsgResp(String fromTmail, String msgId, int operate, boolean result) {
            }

            @Override
            public void onGroupAtMsgCountChanged(String fromTmail, int atMsgCount) {
            }

            @Override
            public void onMsgBurnedResp(CTNMessage message) {
            }
        });

        CommonBody.TextBody body = new CommonBody.TextBody();
        body.setText("hello bob");
        TNMessage message = new TNMessage.Builder(0, ALICE, BOB, null).content(body).build();
        message.setSessionId(ALICE + ":" + BOB);
        ChatManager.getInstance().sendMessage(message);

        final String bobSession = BOB + ":" + ALICE;
        await("the message arrives", new Check() {
            @Override
            public boolean ok() {
                return !arrived.isEmpty();
            }
        });
        assertEquals(bobSession, arrived.get(0).getSessionId());
        List<CTNMessage> bobMessages = ChatDBManager.getMessages(bobSession, "", 20, true);
        assertEquals(1, bobMessages.size());
        assertEquals("hello bob", ((CommonBody.TextBody) bobMessages.get(0).getMsgBody()).getText());
        assertEquals(1, new BusinessNoticeModel().getUnReadNumByTmail(BOB, false));
        assertEquals(0, new BusinessNoticeModel().getUnReadNumByTmail(ALICE, false));
    }
}
