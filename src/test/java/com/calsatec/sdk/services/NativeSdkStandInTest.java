/*
 * Runs the SDK's Java entry points under Robolectric, with every server class swapped for the
 * shadow classes listed in @Config, so that logins, messages, groups and requests all run in this
 * one process. setUp gives the SDK the application context, loads the SDK class and adds a
 * connection listener that writes each callback into events as a plain string, which the tests
 * then search for. Each test registers and logs in its own accounts first. The message and group
 * tests add their own recorders and read what those recorders collect after each call.
 */
package com.calsatec.sdk.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.calsatec.common.util.IMContextUtils;
import com.calsatec.sdk.entitys.CdtpError;
import com.calsatec.sdk.listener.IChatListener;
import com.calsatec.sdk.message.CTNMessage;
import com.calsatec.sdk.message.CTNSession;
import com.garlatro.bean.chat.TNPGroupChat;
import com.garlatro.bean.chat.TNPGroupChatMember;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * The native messaging SDK's Java side (NativeApiServices, TsbApiServer, the listener singletons)
 * over the stand-in: accounts log in with their callbacks, two accounts on one device talk, a group
 * is made, joined and left, and the TSB password rules hold.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowNativeApiServices.class, ShadowNativeApiServices.ShadowChatServer.class,
        ShadowNativeApiServices.ShadowTopicManager.class, ShadowNativeApiServices.ShadowContactServer.class,
        ShadowNativeApiServices.ShadowGroupServer.class, ShadowNativeApiServices.ShadowBusinessServer.class,
        ShadowNativeApiServices.ShadowTsbServer.class})
public class NativeSdkStandInTest {

    // The two accounts that talk to each other. The first test registers only ALICE, so a login as
    // BOB there has to fail.
    private static final String ALICE = "alice@t.email.com";
    private static final String BOB = "bob@t.email.com";
    // JUnit builds a new instance for each test method, so this list starts empty every time. It
    // holds entries such as "login <temail> <code>" in the order the callbacks fire.
    private final List<String> events = new ArrayList<>();

    @Before
    public void setUp() {
        // Runs before any SDK call so that the SDK utilities have the Robolectric application to
        // work with.
        IMContextUtils.initApp((Application) RuntimeEnvironment.getApplication());
        // as at the app's start, the SDK class is loaded before any listener is added
        NativeApiServices.loadSmartDns("localhost");
        // The listener is added to the singleton, so it stays in place for the whole test. Server
        // errors are not recorded.
        ConnectListenerSingleton.ConnectListenerSingletonInner.getInstance().addListener(new ConnectListenerSingleton.ConnectListener() {
            @Override
            public void onConnect() {
                events.add("connect");
            }

            @Override
            public void onDisconnect(CdtpError error) {
                events.add("disconnect");
            }

            @Override
            public void onLoginResp(String temail, int code) {
                // Both the account and the code are kept, so the assertions can tell a successful
                // login (code 200) apart from a refused one for the other account.
                events.add("login " + temail + " " + code);
            }

            @Override
            public void onLogoutResp(String temail, int code) {
                events.add("logout " + temail + " " + code);
            }

            @Override
            public void onServerError(String packetId, int code) {
            }
        });
    }

    @Test
    public void accountsRegisterLogInAndOut() {
        // A second registration of the same account is not silent. It returns
        // ERROR_ACTIVATION_REQUIRED instead of 0.
        assertEquals(0, NativeApiServices.registerTemail(ALICE).getErrorCode());
        assertEquals(CdtpError.ErrorCode.ERROR_ACTIVATION_REQUIRED, NativeApiServices.registerTemail(ALICE).getErrorCode());

        assertEquals(0, NativeApiServices.login(ALICE).getErrorCode());
        assertTrue(NativeApiServices.linkIsLoggedIn(ALICE));
        // BOB was never registered in this test, so the call returns non-zero. The callback still
        // fires for BOB, with code BIZ_ERROR_LOGIN.
        assertNotEquals(0, NativeApiServices.login(BOB).getErrorCode());
        assertEquals(0, NativeApiServices.logout(ALICE).getErrorCode());
        assertFalse(NativeApiServices.linkIsLoggedIn(ALICE));

        // The whole event list is the failure message, so a failed check shows everything that
        // fired. A successful login reports 200 through the callback while the call itself returns
        // 0, and logout reports 0.
        assertTrue(events.toString(), events.contains("connect"));
        assertTrue(events.toString(), events.contains("login " + ALICE + " 200"));
        assertTrue(events.toString(), events.contains("login " + BOB + " " + CdtpError.ErrorBizCode.BIZ_ERROR_LOGIN));
        assertTrue(events.toString(), events.contains("logout " + ALICE + " 0"));
    }

    // Builds a one-line text message with a JSON body. The session id is "from:to" as the sender
    // sees it, and type 0 is used for direct chats and 1 for group chats in these tests.
    private static CTNMessage text(String from, String to, int type, String text) {
        CTNMessage message = new CTNMessage();
        message.setFrom(from);
        message.setTo(to);
        message.setType(type);
        message.setContentType(1);
        message.setContent("{\"text\":\"" + text + "\"}");
        message.setSessionId(from + ":" + to);
        return message;
    }

    @Test
    public void messageReachesTheOtherAccount() {
        final List<CTNMessage> received = new ArrayList<>();
        // Only live deliveries reach this list, because ChatRecorder appends only in onRecvMsg.
        NativeApiServices.ChatServer.addListener(new ChatRecorder(received));
        NativeApiServices.registerTemail(ALICE);
        NativeApiServices.registerTemail(BOB);
        NativeApiServices.login(ALICE);

        // BOB is registered but not logged in. The send still returns 0, but nothing is delivered
        // to the listener.
        assertEquals(0, NativeApiServices.ChatServer.sendMessage(text(ALICE, BOB, 0, "hi bob")).getErrorCode());
        assertTrue("bob is offline", received.isEmpty());
        // Once BOB is logged in, the second send is delivered live. That makes one received
        // message, even though both sends count toward BOB's unread total.
        NativeApiServices.login(BOB);
        assertEquals(0, NativeApiServices.ChatServer.sendMessage(text(ALICE, BOB, 0, "still there?")).getErrorCode());

        assertEquals(1, received.size());
        // The receiver's session id is the mirror of the sender's, "BOB:ALICE", built from BOB's
        // point of view.
        assertEquals(BOB + ":" + ALICE, received.get(0).getSessionId());
        assertEquals(2, NativeApiServices.ChatServer.getUnreadCount(BOB + ":" + ALICE));
        List<CTNSession> bobSessions = NativeApiServices.ChatServer.getSessionList(BOB, false);
        assertEquals(1, bobSessions.size());
        // The last entry in the list is the newest one, "still there?". The sender's own session
        // keeps both sends (2 entries).
        List<CTNMessage> bobMessages = NativeApiServices.ChatServer.getMessageList(BOB + ":" + ALICE, "", 10, false);
        assertEquals("{\"text\":\"still there?\"}", bobMessages.get(bobMessages.size() - 1).getContent());
        assertEquals(2, NativeApiServices.ChatServer.getMessageList(ALICE + ":" + BOB, "", 10, false).size());

        // BOB has only this one session, so clearing it brings the account-wide unread count to 0.
        NativeApiServices.ChatServer.clearUnreadCount(BOB + ":" + ALICE);
        assertEquals(0, NativeApiServices.ChatServer.getTemailUnreadCount(BOB));
        NativeApiServices.logout(BOB);
        assertNotEquals("a logged-out sender is refused", 0,
                NativeApiServices.ChatServer.sendMessage(text(BOB, ALICE, 0, "bye")).getErrorCode());
    }

    @Test
    public void groupIsMadeJoinedAndLeft() {
        final List<String> invitations = new ArrayList<>();
        // The recorder is added through the static singleton. Each invitation is stored as
        // "invitation <first argument> <group id>".
        GroupListenerSingleton.addListener(new GroupRecorder(invitations));
        NativeApiServices.registerTemail(ALICE);
        NativeApiServices.registerTemail(BOB);
        NativeApiServices.login(ALICE);
        NativeApiServices.login(BOB);

        TNPGroupChat group = new TNPGroupChat();
        group.setCreatorTmail(ALICE);
        group.setGroupChatName("team");
        // registerGroup fills in the group's address on the object that was passed in, and that
        // address is then used as groupId.
        assertEquals(0, NativeApiServices.GroupServer.registerGroup(group).getErrorCode());
        String groupId = group.getGroupTmail();

        TNPGroupChatMember bob = new TNPGroupChatMember();
        bob.setMemberTmail(BOB);
        ArrayList<TNPGroupChatMember> invite = new ArrayList<>();
        invite.add(bob);
        // The recorder's first argument here is the invited account, BOB, and not the owner. An
        // invitation alone does not make BOB a member.
        assertEquals(0, NativeApiServices.GroupServer.inviteUsersToGroup(ALICE, groupId, invite).getErrorCode());
        assertEquals("invitation " + BOB + " " + groupId, invitations.get(0));
        assertFalse(NativeApiServices.GroupServer.isMyJoinedGroup(BOB, groupId));

        // After BOB accepts, the group has two members: the owner and BOB. The group message of
        // type 1 then leaves BOB one unread message in session "BOB:groupId".
        assertEquals(0, NativeApiServices.GroupServer.replyJoinGroupInvitation(BOB, groupId, true, "", "").getErrorCode());
        assertEquals(2, NativeApiServices.GroupServer.getGroupMembersFromLocal(ALICE, groupId).size());
        assertEquals(0, NativeApiServices.ChatServer.sendMessage(text(ALICE, groupId, 1, "hello team")).getErrorCode());
        assertEquals(1, NativeApiServices.ChatServer.getUnreadCount(BOB + ":" + groupId));

        // The owner cannot leave the group, but BOB can. After leaving, BOB is refused when
        // posting to the group. Only when the owner disbands it does the group info lookup return
        // null.
        assertNotEquals("the owner cannot leave", 0, NativeApiServices.GroupServer.leaveGroup(ALICE, groupId).getErrorCode());
        assertEquals(0, NativeApiServices.GroupServer.leaveGroup(BOB, groupId).getErrorCode());
        assertFalse(NativeApiServices.GroupServer.isMyJoinedGroup(BOB, groupId));
        assertNotEquals("a non-member cannot post", 0,
                NativeApiServices.ChatServer.sendMessage(text(BOB, groupId, 1, "let me in")).getErrorCode());
        assertEquals(0, NativeApiServices.GroupServer.disbandGroup(ALICE, groupId, "").getErrorCode());
        assertEquals(null, NativeApiServices.GroupServer.getGroupInfoFromServer(ALICE, groupId));
    }

    @Test
    public void tsbPasswordIsSetConfirmedAndWrongOneRefused() {
        // TsbApiServer is a singleton. A key is invalid until tsbLoginKey sets it. A reset with
        // the wrong old key returns false and changes nothing, which is why "222222" only passes
        // after the correct reset.
        TsbApiServer tsb = TsbApiServer.get();
        assertEquals(TsbApiServer.ErrorCode.ERR_LOGINKEY_INVALID, tsb.tsbCheckLoginKey("111111"));
        assertEquals(TsbApiServer.ErrorCode.ERR_SUCCESS, tsb.tsbLoginKey("111111"));
        assertEquals(TsbApiServer.ErrorCode.ERR_SUCCESS, tsb.tsbCheckLoginKey("111111"));
        assertEquals(TsbApiServer.ErrorCode.ERR_LOGINKEY_INVALID, tsb.tsbCheckLoginKey("222222"));
        assertFalse(tsb.tsbResetLoginKey("999999", "222222"));
        assertTrue(tsb.tsbResetLoginKey("111111", "222222"));
        assertEquals(TsbApiServer.ErrorCode.ERR_SUCCESS, tsb.tsbCheckLoginKey("222222"));
    }

    /** toon://chat/sendCdtpRequest carries a raw request to a cdtp app and gives back its answer. */
    @Test
    public void rawCdtpRequestIsAnsweredByTheApp() throws Exception {
        // The stub server singleton is fetched and its door-guard handlers are reset before ALICE
        // logs in. ALICE is the sender named in every request header.
        com.syvero.stubserver.StubServer.get();
        com.syvero.stubserver.DoorguardHandlers.reset();
        NativeApiServices.registerTemail(ALICE);
        NativeApiServices.login(ALICE);
        // Asks for community/list at a fixed latitude and longitude. The reply must have code 0,
        // and the communityId of its first data entry must equal COMMUNITY_ID.
        String near = "{\"path\":\"community/list\",\"data\":{\"latitude\":\"40.3\",\"longitude\":\"116.6\"}}";
        org.json.JSONObject answer = new org.json.JSONObject(request(com.syvero.stubserver.DoorguardCdtpServer.TEMAIL, near));
        assertEquals(0, answer.getInt("code"));
        assertEquals(com.syvero.stubserver.DoorguardHandlers.COMMUNITY_ID,
                answer.getJSONArray("data").getJSONObject(0).getString("communityId"));
        // an address that is no app is refused
        assertEquals(CdtpError.ErrorBizCode.BIZ_ERROR_TMAIL_NOT_FOUND,
                new org.json.JSONObject(request("nobody@t.email.com", near)).getInt("code"));
    }

    // Builds the router parameters. The header is a JSON string naming ALICE as sender and the
    // given receiver, and the data is the payload. The router's value comes back as a JSON string;
    // an unknown receiver gives code BIZ_ERROR_TMAIL_NOT_FOUND inside that JSON rather than
    // throwing.
    private static String request(String receiver, String payload) {
        java.util.Map<String, Object> params = new java.util.HashMap<>();
        params.put("header", "{\"sender\":\"" + ALICE + "\",\"receiver\":\"" + receiver + "\"}");
        params.put("data", payload);
        return com.solbeto.router.AndroidRouter.open("toon://chat/sendCdtpRequest", params).getValue();
    }

    // Only onRecvMsg records anything. Every other callback, offline delivery included, does
    // nothing, so the shared list counts only live deliveries.
    private static class ChatRecorder implements IChatListener {
        private final List<CTNMessage> received;

        ChatRecorder(List<CTNMessage> received) {
            this.received = received;
        }

        @Override
        public void onRecvMsg(ArrayList<CTNMessage> messages) {
            received.addAll(messages);
        }

        @Override
        public void onSessionArchived(String sessionId, boolean isArchive) {
        }

        @Override
        public void onRecvMsgAck(CTNMessage message, int errorCode) {
        }

        @Override
        public void onMsgBurned(String sessionId, String msgIdList) {
        }

        @Override
        public void onGroupAtMsgCountChanged(String sessionId, int count) {
        }

        @Override
        public void onMsgDeleted(String sessionId, String msgIdList) {
        }

        @Override
        public void onMsgRevoked(String sessionId, String msgIdList) {
        }

        @Override
        public void onMsgSticked(CTNMessage message, boolean isStick) {
        }

        @Override
        public void onRecvOfflineMsgs(ArrayList<CTNMessage> messages) {
        }

        @Override
        public void onSyncSessionList(ArrayList<CTNSession> sessionList, String sessionListId) {
        }

        @Override
        public void onSyncUnreadCount(ArrayList<CTNSession> sessionList) {
        }
    }

    // Only invitations are recorded. Every other group callback does nothing.
    private static class GroupRecorder implements com.calsatec.sdk.listener.IGroupListener {
        private final List<String> events;

        GroupRecorder(List<String> events) {
            this.events = events;
        }

        @Override
        public void onRecvInvitation(String from, String to, String groupId) {
            // This format must match the string built in the invitation assertion of
            // groupIsMadeJoinedAndLeft.
            events.add("invitation " + from + " " + groupId);
        }

        @Override
        public void onRecvAcception(String from, String to, String groupId) {
        }

        @Override
        public void onRecvDeclination(String from, String to, String groupId) {
        }

        @Override
        public void onRecvJoinApplication(String to, String from, String groupId, String applyReason) {
        }

        @Override
        public void onRecvJoinApproval(String from, String reply, String groupId) {
        }

        @Override
        public void onRecvJoinRejection(String from, String reply, String groupId) {
        }

        @Override
        public void onNewMemberJoinGroup(String invitor, String groupId, String semail, CTNMessage msg) {
        }

        @Override
        public void onGroupDisbanded(String groupId, String groupName, String masterSemail) {
        }

        @Override
        public void onCreateGroup(String groupId, String masterSemail) {
        }

        @Override
        public void memberChangedInAdminRole(String groupId, String memberSemail, String invitor, boolean isAdmin,
                                             boolean manualPromotion) {
        }

        @Override
        public void memberChangedInBlackList(String groupId, String invitor, String semail, boolean isInBlackList,
                                             boolean manualRemove) {
        }

        @Override
        public void onKickedOutOfGroup(String masterSemail, String groupId, String groupName, CTNMessage msg) {
        }

        @Override
        public void onReceiveGroupCardUpdated(String groupId, String invitor, String temail, CTNMessage msg) {
        }

        @Override
        public void onLeaveGroup(String groupId, String groupName, String operator, CTNMessage msg) {
        }
    }
}
