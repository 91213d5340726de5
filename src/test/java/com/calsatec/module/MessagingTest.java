package com.calsatec.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.calsatec.chat.interfaces.OnChatMsgReceiveListener;
import com.calsatec.chat.interfaces.OnMsgSendListener;
import com.calsatec.common.util.IMContextUtils;
import com.calsatec.module.utils.MsgSendModel;
import com.calsatec.notification.model.BusinessNoticeModel;
import com.calsatec.sdk.body.CommonBody;
import com.calsatec.sdk.body.MessageBody;
import com.calsatec.sdk.chat.ChatDBManager;
import com.calsatec.sdk.chat.ChatManager;
import com.calsatec.sdk.chat.ContactManager;
import com.calsatec.sdk.chat.GroupChatManager;
import com.calsatec.sdk.entitys.CdtpCard;
import com.calsatec.sdk.listener.FileUploadListener;
import com.garlatro.bean.chat.TNPGroupChat;
import com.garlatro.bean.chat.TNPGroupChatMember;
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
public class MessagingTest {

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
        // as TemailTask does at the start: the module and the SDK are set up, then the accounts kept
        // are prepared
        IMContextUtils.initApp(app);
        NativeApiServices.loadSmartDns("localhost");
        new TmailInitManager().initAppTmail(app);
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

    @Test
    public void failedAttachmentUploadMarksTheMessageFailedAndSaysSo() throws InterruptedException {
        final int[] result = {0};
        MsgSendModel.getInstance().registerMessageSendListener(new OnMsgSendListener() {
            @Override
            public void onSendResult(String sessionId, String msgId, long seq, int code) {
                result[0] = code;
            }
        });
        TNMessage message = new TNMessage.Builder(0, ALICE, BOB, null).content(new CommonBody.ImageBody()).build();
        message.setSessionId(ALICE + ":" + BOB);
        ChatManager.getInstance().sendMessageWithAttachment(message, "sun.png", ".png", new FileUploadListener() {
            @Override
            public void upload(String file, String suffix, FileUploadCallback callback) {
                callback.onFailed();
            }

            @Override
            public void fillBodyWithUrl(String file, String url, MessageBody body) {
            }
        });
        await("the failure is told", () -> result[0] == -1);
        assertEquals(2, ChatDBManager.getMessage(ALICE + ":" + BOB, message.getMsgId()).getSendStatus());
    }

    @Test
    public void groupIsMadeJoinedOnInvitationAndLeft() throws InterruptedException {
        CdtpCard card = new CdtpCard();
        card.setTemail(BOB);
        card.setName("Bob");
        ContactManager.getInstance().createMyCard(card);

        TNPGroupChat group = new TNPGroupChat();
        group.setCreatorTmail(ALICE);
        group.setGroupChatName("team");
        assertEquals(0, GroupChatManager.getInstance().registerGroup(group).getErrorCode());
        final String groupId = group.getGroupTmail();
        TNPGroupChatMember bob = new TNPGroupChatMember();
        bob.setMemberTmail(BOB);
        ArrayList<TNPGroupChatMember> invite = new ArrayList<>();
        invite.add(bob);
        assertEquals(0, GroupChatManager.getInstance().inviteUsersToGroup(ALICE, groupId, invite).getErrorCode());

        // the invitation is accepted by the app's group listener for an account with a card
        await("bob joins on the invitation", new Check() {
            @Override
            public boolean ok() {
                return GroupChatManager.getInstance().isInGroup(BOB, groupId);
            }
        });
        assertEquals(2, GroupChatManager.getInstance().getGroupMembersFromLocal(ALICE, groupId).size());
        assertEquals(0, GroupChatManager.getInstance().leaveGroup(BOB, groupId).getErrorCode());
        assertTrue(!GroupChatManager.getInstance().isInGroup(BOB, groupId));
        assertEquals(0, GroupChatManager.getInstance().disbandGroup(ALICE, "", groupId).getErrorCode());
    }

    @Test
    public void tsbPasswordAndUnreadRoutes() {
        Map<String, Object> password = new HashMap<>();
        password.put("password", "111111");
        AndroidRouter.open("toon://chat/tsbLogin", password).getValue();
        assertEquals(0L, (long) (Long) AndroidRouter.open("toon://chat/tsbPwdConfirm", password).getValue());
        Map<String, Object> wrong = new HashMap<>();
        wrong.put("password", "000000");
        assertTrue(0L != (Long) AndroidRouter.open("toon://chat/tsbPwdConfirm", wrong).getValue());

        NativeApiServices.ChatServer.sendMessage(textMessage(ALICE, BOB, "one"));
        NativeApiServices.ChatServer.sendMessage(textMessage(ALICE, BOB, "two"));
        Map<String, Object> account = new HashMap<>();
        account.put("myTmails", new String[]{BOB});
        assertEquals(2L, (long) (Long) AndroidRouter.open("tmail://message/getSessionUnReadCount", account).getValue());
    }

    private static TNMessage textMessage(String from, String to, String text) {
        CommonBody.TextBody body = new CommonBody.TextBody();
        body.setText(text);
        TNMessage message = new TNMessage.Builder(0, from, to, null).content(body).build();
        message.setSessionId(from + ":" + to);
        return message;
    }

    @Test
    public void receivedMessageIsNotifiedWhileTheAppIsInTheBackground() throws InterruptedException {
        final android.app.NotificationManager nm = (android.app.NotificationManager)
                RuntimeEnvironment.getApplication().getSystemService(android.content.Context.NOTIFICATION_SERVICE);
        ChatManager.getInstance().sendMessage(textMessage(ALICE, BOB, "are you there?"));
        await("a notification is posted", new Check() {
            @Override
            public boolean ok() {
                return !shadowOf(nm).getAllNotifications().isEmpty();
            }
        });
        android.app.Notification n = shadowOf(nm).getAllNotifications().get(0);
        assertTrue(String.valueOf(shadowOf(n).getContentText()), String.valueOf(shadowOf(n).getContentText()).contains("are you there?"));
        // the launcher badge shows the unread count
        android.content.Intent badge = null;
        for (android.content.Intent sent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            if ("android.intent.action.BADGE_COUNT_UPDATE".equals(sent.getAction())) {
                badge = sent;
            }
        }
        assertEquals(1, badge.getIntExtra("badge_count", -1));
    }
}
