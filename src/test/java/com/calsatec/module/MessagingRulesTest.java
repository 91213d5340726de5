package com.calsatec.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.text.TextUtils;

import com.calsatec.chat.interfaces.OnChatMsgReceiveListener;
import com.calsatec.chat.utils.MessageSender;
import com.calsatec.common.util.IMContextUtils;
import com.calsatec.module.utils.MsgUtils;
import com.calsatec.sdk.body.BizBody;
import com.calsatec.sdk.body.CommonBody;
import com.calsatec.sdk.chat.ChatDBManager;
import com.calsatec.sdk.chat.ChatManager;
import com.calsatec.sdk.chat.MsgBodyHelper;
import com.calsatec.sdk.message.CTNMessage;
import com.calsatec.sdk.message.MessageDocker;
import com.calsatec.sdk.message.TNMessage;
import com.calsatec.sdk.services.NativeApiServices;
import com.calsatec.sdk.services.ShadowNativeApiServices;
import com.solbeto.router.AndroidRouter;
import com.syvero.tcloud.Wait;
import com.syvero.tutils.TAppManager;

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
import java.util.concurrent.Callable;

/**
 * Rules messaging rests on: message bodies by content type, unread counts per account,
 * a revoke dispatched to the receiver, and logging accounts out one by one or all at once.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = {ShadowNativeApiServices.class, ShadowNativeApiServices.ShadowChatServer.class,
        ShadowNativeApiServices.ShadowTopicManager.class, ShadowNativeApiServices.ShadowContactServer.class,
        ShadowNativeApiServices.ShadowGroupServer.class, ShadowNativeApiServices.ShadowBusinessServer.class,
        ShadowNativeApiServices.ShadowTsbServer.class})
public class MessagingRulesTest {

    private static final String ME = "me@t.cn";
    private static final String YOU = "you@t.cn";

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        TAppManager.initApp(app);
        IMContextUtils.initApp(app);
        TmailInitManager manager = new TmailInitManager();
        for (String temail : new String[]{ME, YOU}) {
            NativeApiServices.registerTemail(temail);
            NativeApiServices.login(temail);
            manager.loginSuccess(temail);
        }
        ChatDBManager.initDbManger(ME);
    }

    private static void send(String from, String to, String text) {
        MessageSender sender = new MessageSender();
        sender.setSendInfo(0, from, to);
        sender.sendText(text);
    }

    @Test
    public void bodiesFollowTheirContentType() {
        CTNMessage image = MsgUtils.buildCTNMessageByBody(3, "{\"url\":\"cdtpfile://a/sun.png\",\"w\":8,\"h\":6}");
        assertEquals(3, image.getContentType());
        assertEquals("cdtpfile://a/sun.png", ((CommonBody.ImageBody) image.getMsgBody()).getUrl());

        BizBody.CardBody card = new BizBody.CardBody();
        TNMessage built = new TNMessage.Builder(0, ME, YOU, null).content(card).build();
        assertEquals(4, built.getContentType());
        assertEquals(BizBody.CardBody.class, MsgBodyHelper.getContentBodyClass(4));
        assertFalse(TextUtils.isEmpty(built.getMsgId()));
        assertTrue(built.getMsgId().length() >= 32);
    }

    /**
     * Paging forward from an older message past silent app messages (which the chat does not
     * show) needs a second batch: the newer messages still come back in the order they arrived.
     */
    @Test
    public void newerMessagesPageInOrderPastSilentOnes() throws Exception {
        for (int i = 0; i < 30; i++) {
            CTNMessage in = new CTNMessage();
            in.setFrom(YOU);
            in.setTo(ME);
            in.setType(0);
            in.setContentType(i > 0 && i % 5 == 0 ? 800 : 1);
            in.setContent("{\"text\":\"m" + i + "\"}");
            in.setSessionId(YOU + ":" + ME);
            NativeApiServices.ChatServer.sendMessage(in);
        }
        final String session = ME + ":" + YOU;
        Wait.until("all arrive", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return NativeApiServices.ChatServer.getMessageList(session, "", 100, true).size() == 30;
            }
        });
        String first = NativeApiServices.ChatServer.getMessageList(session, "", 100, true).get(0).getMsgId();
        StringBuilder newer = new StringBuilder();
        for (CTNMessage m : ChatDBManager.getMessages(session, first, 15, false)) {
            newer.append(((CommonBody.TextBody) m.getMsgBody()).getText()).append(' ');
        }
        assertEquals("m1 m2 m3 m4 m6 m7 m8 m9 m11 m12 m13 m14 m16 m17 m18 m19 m21 m22 m23 m24 m26 m27 m28 m29 ",
                newer.toString());
    }

    @Test
    public void unreadCountsTheFirstAccountOrAll() throws Exception {
        send(YOU, ME, "one");
        send(YOU, ME, "two");
        send(ME, YOU, "three");
        Wait.until("all arrive", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return NativeApiServices.ChatServer.getTotalUnreadCount() == 3;
            }
        });
        assertEquals(3L, unread(new String[0]));
        assertEquals(3L, unread(new String[]{"-1"}));
        assertEquals(2L, unread(new String[]{ME, YOU}));
        assertEquals(1L, unread(new String[]{YOU}));

        // a session set to no-disturb keeps the setting
        Map<String, Object> interrupt = new HashMap<>();
        interrupt.put("talkerTmail", ME + ":" + YOU);
        interrupt.put("myTmail", ME);
        interrupt.put("interrupt", 1);
        AndroidRouter.open("tmail://message/updateConversationInterrupt", interrupt).call();
        assertTrue(ChatDBManager.getSession(ME + ":" + YOU).isNoDisturb());
    }

    private static long unread(String[] accounts) {
        Map<String, Object> params = new HashMap<>();
        params.put("myTmails", accounts);
        return AndroidRouter.open("tmail://message/getSessionUnReadCount", params).<Long>getValue();
    }

    @Test
    public void revokeReachesTheReceiver() throws Exception {
        ChatManager.getInstance().initialize(RuntimeEnvironment.getApplication(), YOU, "");
        final List<String> revoked = new ArrayList<>();
        MessageDocker.getInstance().registerMessageReceiveListener(new OnChatMsgReceiveListener() {
            @Override
            public void onMessageArrived(CTNMessage message) {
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
                revoked.add(msgId + " " + operate + " " + result);
            }

            @Override
            public void onGroupAtMsgCountChanged(String fromTmail, int atMsgCount) {
            }

            @Override
            public void onMsgBurnedResp(CTNMessage message) {
            }
        });
        MessageSender sender = new MessageSender();
        sender.setSendInfo(0, ME, YOU);
        final CTNMessage sent = sender.sendText("oops").get(0);
        Wait.until("the message arrives", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return NativeApiServices.ChatServer.getUnreadCount(YOU + ":" + ME) == 1;
            }
        });
        ChatManager.getInstance().revokeMessage(NativeApiServices.ChatServer.getMessage(ME + ":" + YOU, sent.getMsgId()));
        Wait.until("the receiver hears of the revoke", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return revoked.contains(sent.getMsgId() + " 1 true");
            }
        });
        // the receiver keeps it, marked revoked, for the chat to show as such
        assertEquals(1, NativeApiServices.ChatServer.getMessage(YOU + ":" + ME, sent.getMsgId()).getStatus());
    }

    @Test
    public void accountsLogOutOneByOneOrAll() throws Exception {
        TmailInitManager manager = new TmailInitManager();
        // as at the app's start: the kept accounts are prepared (push set up, SDK listened to)
        Map<String, String> accounts = new HashMap<>();
        accounts.put(ME, "123");
        accounts.put(YOU, "123");
        manager.prepareTmail(RuntimeEnvironment.getApplication(), accounts);
        Wait.until("both accounts log in", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return NativeApiServices.linkIsLoggedIn(ME) && NativeApiServices.linkIsLoggedIn(YOU);
            }
        });
        // the start's other log-ins (on connecting) end before one account leaves
        Thread.sleep(300);
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(manager.logoutTemail(ME));
        assertEquals(java.util.Collections.singletonList(YOU), manager.getTemails());
        assertFalse(NativeApiServices.linkIsLoggedIn(ME));

        final Object[] answer = new Object[1];
        AndroidRouter.open("tmail://message/appAccountLogout").call(new com.solbeto.router.Resolve<Object>() {
            @Override
            public void call(Object value) {
                answer[0] = value;
            }
        }, new com.solbeto.router.Reject() {
            @Override
            public void call(Exception e) {
                answer[0] = e;
            }
        });
        Wait.until("the logout answers", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return answer[0] != null;
            }
        });
        assertEquals(true, answer[0]);
        assertTrue(manager.getTemails().isEmpty());
        assertFalse(NativeApiServices.linkIsLoggedIn(YOU));
    }
}
