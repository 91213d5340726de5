package com.calsatec.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.calsatec.chat.customviews.ChatRecyclerView;
import com.calsatec.chat.customviews.ForwardMsgDialog;
import com.calsatec.chat.utils.MessageSender;
import com.calsatec.chat.view.ChatGroupNoticeFragment;
import com.calsatec.chat.view.ChatReplyFragment;
import com.calsatec.chat.view.ChatSingleFragment;
import com.garlatro.chat.single.setting.ChatSingleOperateFragment;
import com.calsatec.common.BaseTitleFragment;
import com.calsatec.common.SingleFragmentActivity;
import com.calsatec.module.MessageModel;
import com.calsatec.sdk.body.CommonBody;
import com.calsatec.sdk.chat.ChatManager;
import com.calsatec.sdk.chat.ContactManager;
import com.calsatec.sdk.entitys.CdtpContact;
import com.calsatec.sdk.message.CTNMessage;
import com.calsatec.sdk.push.ConnectivityReceiver;
import com.email.t.message.R;
import com.garlatro.Accounts;
import com.garlatro.contact.chatcontact.ChatContactFragment;
import com.calsatec.sdk.entitys.CdtpCard;
import com.garlatro.card.singlechatselectvcard.TmailSingleChatSelectMyVcardFragment;
import com.syvero.tmap.provider.MapPickerActivity;
import com.syvero.tutils.TAppManager;

import com.calsatec.common.util.IMContextUtils;
import com.calsatec.sdk.services.NativeApiServices;
import com.calsatec.sdk.services.ShadowNativeApiServices;

import org.junit.Before;
import org.robolectric.annotation.Config;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

/**
 * Chat screens opened the way the app opens them (MessageModel.openChatFragment into a
 * SingleFragmentActivity).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = {ShadowNativeApiServices.class, ShadowNativeApiServices.ShadowChatServer.class,
        ShadowNativeApiServices.ShadowTopicManager.class, ShadowNativeApiServices.ShadowContactServer.class,
        ShadowNativeApiServices.ShadowGroupServer.class, ShadowNativeApiServices.ShadowBusinessServer.class,
        ShadowNativeApiServices.ShadowTsbServer.class})
public class ChatScreensTest {

    private static final String ME = "me@t.cn";
    private static final String YOU = "you@t.cn";

    @Before
    public void setUp() {
        // a plain Application: the app's own start-up work runs in its own tests
        TAppManager.initApp(RuntimeEnvironment.getApplication());
        IMContextUtils.initApp(RuntimeEnvironment.getApplication());
        NativeApiServices.registerTemail(ME);
        NativeApiServices.registerTemail(YOU);
        NativeApiServices.login(ME);
        NativeApiServices.login(YOU);
        // as after the app's login: the IM layer listens to the SDK for my account
        ChatManager.getInstance().initialize(RuntimeEnvironment.getApplication(), ME, "");
    }

    @Test
    public void singleChatShowsWhatItSendsAndReceives() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        MessageModel.getInstance().openChatFragment(host, "You", ME, YOU, 0, 0, null);
        idle(50);
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(SingleFragmentActivity.class.getName(), next.getComponent().getClassName());

        SingleFragmentActivity screen = Robolectric.buildActivity(SingleFragmentActivity.class, next).setup().get();
        idle(500);
        BaseTitleFragment fragment = screen.getCurrentFragment();
        assertTrue(fragment instanceof ChatSingleFragment);

        ((ChatSingleFragment) fragment).onSendTextRequest("hello there", null, false);
        idle(500);
        ChatRecyclerView list = screen.findViewById(R.id.chat_list_view);
        List<CTNMessage> shown = list.getMessageListHelper().getList();
        CTNMessage last = shown.get(shown.size() - 1);
        assertEquals(1, last.getContentType());
        assertEquals("hello there", ((CommonBody.TextBody) last.getMsgBody()).getText());
        assertEquals(ME + ":" + YOU, last.getSessionId());

        // the talker's answer arrives while the chat is open
        CTNMessage answer = new CTNMessage();
        answer.setFrom(YOU);
        answer.setTo(ME);
        answer.setType(0);
        answer.setContentType(1);
        answer.setContent("{\"text\":\"hi back\"}");
        answer.setSessionId(YOU + ":" + ME);
        NativeApiServices.ChatServer.sendMessage(answer);
        idle(500);
        shown = list.getMessageListHelper().getList();
        last = shown.get(shown.size() - 1);
        assertEquals("hi back", ((CommonBody.TextBody) last.getMsgBody()).getText());
    }

    /** Two messages the server hands over in one batch both show in the open chat. */
    @Test
    public void messagesArrivingTogetherBothShow() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        MessageModel.getInstance().openChatFragment(host, "You", ME, YOU, 0, 0, null);
        SingleFragmentActivity screen = Accounts.openStarted(host);
        ChatRecyclerView list = screen.findViewById(R.id.chat_list_view);
        int before = list.getMessageListHelper().getList().size();
        java.util.ArrayList<CTNMessage> batch = new java.util.ArrayList<>();
        for (String text : new String[]{"first", "second"}) {
            CTNMessage in = new CTNMessage();
            in.setMsgId(java.util.UUID.randomUUID().toString());
            in.setFrom(YOU);
            in.setTo(ME);
            in.setType(0);
            in.setContentType(1);
            in.setContent("{\"text\":\"" + text + "\"}");
            in.setSessionId(ME + ":" + YOU);
            in.setTimestamp(System.currentTimeMillis());
            batch.add(in);
        }
        com.calsatec.sdk.services.ChatListenerSingleton.onRecvMsg(batch);
        assertTrue(Accounts.await(() -> list.getMessageListHelper().getList().size() == before + 2));
        List<CTNMessage> shown = list.getMessageListHelper().getList();
        assertEquals("second", ((CommonBody.TextBody) shown.get(before + 1).getMsgBody()).getText());
    }

    /**
     * A group message that @s me shows the @ bar in the group's chat; its list holds only the messages that @ me, and
     * one the sender takes back shows as revoked.
     */
    @Test
    public void groupChatShowsTheAtMeBarAndItsList() throws Exception {
        com.garlatro.Accounts.signIn(ME, YOU);
        com.garlatro.bean.chat.TNPGroupChat group = new com.garlatro.bean.chat.TNPGroupChat();
        group.setCreatorTmail(ME);
        group.setGroupChatName("team");
        assertEquals(0, NativeApiServices.GroupServer.registerGroup(group).getErrorCode());
        String team = group.getGroupTmail();
        com.garlatro.bean.chat.TNPGroupChatMember you = new com.garlatro.bean.chat.TNPGroupChatMember();
        you.setMemberTmail(YOU);
        NativeApiServices.GroupServer.inviteUsersToGroup(ME, team, new java.util.ArrayList<>(java.util.Collections.singletonList(you)));
        NativeApiServices.GroupServer.replyJoinGroupInvitation(YOU, YOU + ":" + team, true, "", "");
        com.calsatec.chat.utils.MessageSender sender = new com.calsatec.chat.utils.MessageSender();
        sender.setSendInfo(1, YOU, team);
        sender.setAtTmails(java.util.Collections.singleton(ME));
        sender.sendText("look here, me");
        sender.setAtTmails(null);
        sender.sendText("lunch at noon");
        assertTrue(com.garlatro.Accounts.await(() -> NativeApiServices.ChatServer.getUnreadCount(ME + ":" + team) == 2));

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        MessageModel.getInstance().openChatFragment(host, "team", ME, team, 1, 0, null);
        idle(50);
        SingleFragmentActivity screen = Robolectric.buildActivity(SingleFragmentActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        idle(500);
        android.view.View bar = com.garlatro.Accounts.findText(screen.getWindow().getDecorView(),
                screen.getString(R.string.group_at_message, "1"));
        assertNotNull("the @ bar", bar);
        bar.performClick();
        // the @ list opens over the chat, in the same window
        idle(1000);
        BaseTitleFragment atList = screen.getCurrentFragment();
        assertTrue(String.valueOf(atList), atList instanceof com.calsatec.chat.view.ChatAtMsgFragment);
        ChatRecyclerView atView = atList.getView().findViewById(R.id.chat_list_view);
        assertTrue(com.garlatro.Accounts.await(() -> atView.getMessageListHelper().getList().size() == 1));
        List<CTNMessage> shown = atView.getMessageListHelper().getList();
        assertEquals("look here, me", ((CommonBody.TextBody) shown.get(0).getMsgBody()).getText());

        // the sender takes it back: the open list shows it as revoked
        assertEquals(0, NativeApiServices.ChatServer.revokeMessage(YOU + ":" + team, shown.get(0).getMsgId()).getErrorCode());
        assertTrue(com.garlatro.Accounts.await(() -> shown.get(0).getStatus() == 1));
    }

    /** Long-press a message, Forward, tap a friend, Send: the friend gets the message. */
    @Test
    public void messageIsForwardedToAFriend() throws Exception {
        Accounts.signIn(ME, YOU);
        CdtpContact friend = new CdtpContact();
        friend.setMyTemail(ME);
        friend.setTemail(YOU);
        friend.setName("Yolanda");
        friend.setNamePinyin("yolanda");
        ContactManager.getInstance().createContact(friend);
        MessageSender sender = new MessageSender();
        sender.setSendInfo(0, ME, "them@t.cn");
        sender.sendText("pass it on");
        SingleFragmentActivity chat = chat("Them", "them@t.cn", 0);
        menuItem(chat, "pass it on", "Forward");
        // the contact picker opens over the chat, in the same window
        assertTrue(Accounts.await(() -> chat.getCurrentFragment() instanceof ChatContactFragment));
        View picker = chat.getCurrentFragment().getView();
        assertTrue(Accounts.await(() -> Accounts.findText(picker, "Yolanda") != null));
        Accounts.tap(Accounts.findText(picker, "Yolanda"));
        Dialog send = ShadowDialog.getLatestDialog();
        assertTrue(send instanceof ForwardMsgDialog);
        Accounts.tap(Accounts.findText(send.getWindow().getDecorView(), "Send"));
        assertTrue(Accounts.await(() -> NativeApiServices.ChatServer.getUnreadCount(YOU + ":" + ME) == 1));
    }

    /** A meeting I sent shows as an invitation card holding its title; a tap on the card opens the meeting. */
    @Test
    public void sentMeetingShowsItsCard() throws Exception {
        Accounts.signIn(ME, YOU);
        com.calsatec.sdk.body.BizBody.MeetingBody body = new com.calsatec.sdk.body.BizBody.MeetingBody();
        body.setTitle("Kickoff");
        MessageSender sender = new MessageSender();
        sender.setSendInfo(0, ME, YOU);
        sender.sendMessagesByBody(new java.util.ArrayList<>(java.util.Collections.singletonList(body)));
        SingleFragmentActivity chat = chat("You", YOU, 0);
        assertTrue(Accounts.await(() -> chat.findViewById(R.id.ll_chat_meeting_detail) != null));
        View card = chat.findViewById(R.id.ll_chat_meeting_detail);
        assertTrue(Accounts.findText(card, "Meeting invitation").isShown());
        assertNotNull(Accounts.findText(card, "Kickoff"));
        Accounts.tap(card);
        assertTrue(Accounts.await(() -> chat.getCurrentFragment() instanceof com.calsatec.chat.view.MeetingFragment));
    }

    /** Long-press my delivered message: Reply opens its reply thread. */
    @Test
    public void myDeliveredMessageOffersReply() throws Exception {
        Accounts.signIn(ME, YOU);
        replyScreen(0, ME, YOU, "You", "mine");
    }

    /**
     * I reply to the owner's group message: it shows "Replies: 1" in my chat, and in hers as new until she opens the
     * replies; once she deletes the reply there it shows no count.
     */
    @Test
    public void aGroupMessageCountsItsReply() throws Exception {
        Accounts.signIn(ME, YOU);
        String team = Accounts.team(YOU, ME);
        Accounts.join(ME, team);
        MessageSender sender = new MessageSender();
        sender.setSendInfo(1, YOU, team);
        sender.sendText("lunch?");
        SingleFragmentActivity chat = chat("team", team, 1);
        ShadowDialog.getLatestDialog().dismiss();
        menuItem(chat, "lunch?", "Reply");
        assertTrue(Accounts.await(() -> chat.getCurrentFragment() instanceof ChatReplyFragment));
        View replies = chat.getCurrentFragment().getView();
        Accounts.tap(replies.findViewById(R.id.et_content));
        ((EditText) replies.findViewById(R.id.et_content)).setText("sushi please");
        Accounts.tap(replies.findViewById(R.id.tv_send));
        assertTrue(Accounts.await(() -> Accounts.findText(replies, "sushi please") != null));
        chat.onBackPressed();
        View mine = chat.getWindow().getDecorView();
        assertTrue(Accounts.await(() -> Accounts.findText(Accounts.layOut(mine), "Replies: 1") != null
                && Accounts.findText(mine, "Replies: 1").isShown()));

        Activity other = Robolectric.buildActivity(Activity.class).setup().get();
        MessageModel.getInstance().openChatFragment(other, "team", YOU, team, 1, 0, null);
        SingleFragmentActivity theirs = Accounts.openStarted(other);
        Accounts.tap(Accounts.findText(theirs.getWindow().getDecorView(), "Replies: 1 new of 1"));
        assertTrue(Accounts.await(() -> theirs.getCurrentFragment() instanceof ChatReplyFragment));
        menuItem(theirs, "sushi please", "Delete");
        theirs.onBackPressed();
        // the list's rows are bound again as the screen draws: her message without its reply bar
        View root = theirs.getWindow().getDecorView();
        assertTrue(Accounts.await(() -> Accounts.layOut(root) != null && Accounts.findText(root, "lunch?").isShown()
                && !theirs.findViewById(R.id.view_right_reply_unread).isShown()));
    }

    /**
     * In a group of three each member's reply screen, opened from the reply bar under the message, leads with the
     * message and lists each reply once; the deleter's screen no longer lists the deleted one.
     */
    @Test
    public void everyMembersReplyScreenListsEachReplyOnce() throws Exception {
        String carl = "carl@t.cn";
        Accounts.signIn(ME, YOU, carl);
        String team = Accounts.team(YOU, ME, carl);
        Accounts.join(ME, team);
        Accounts.join(carl, team);
        send(replyScreen(1, YOU, team, "team", "lunch?"), "sushi please");
        for (String member : new String[] {ME, YOU, carl}) {
            View rows = replies(member, team).getCurrentFragment().getView().findViewById(R.id.chat_list_view);
            assertTrue(Accounts.await(() -> rows(rows, "sushi please") == 1));
            assertNotNull(Accounts.findText(((RecyclerView) rows).getChildAt(0), "lunch?"));
        }
        send(replies(carl, team), "pizza");
        for (String member : new String[] {ME, YOU, carl}) {
            View rows = replies(member, team).getCurrentFragment().getView().findViewById(R.id.chat_list_view);
            assertTrue(Accounts.await(() -> rows(rows, "sushi please") == 1 && rows(rows, "pizza") == 1));
        }
        SingleFragmentActivity owners = replies(YOU, team);
        View rows = owners.getCurrentFragment().getView().findViewById(R.id.chat_list_view);
        menuItem(owners, "sushi please", "Delete");
        assertTrue(Accounts.await(() -> rows(rows, "sushi please") == 0 && rows(rows, "pizza") == 1));
    }

    /** from sends text to talker (chat type 0: one person, 1: group); my chat titled title, Reply on it: the reply screen. */
    private static SingleFragmentActivity replyScreen(int chatType, String from, String talker, String title, String text) throws Exception {
        MessageSender sender = new MessageSender();
        sender.setSendInfo(chatType, from, talker);
        sender.sendText(text);
        SingleFragmentActivity chat = chat(title, talker, chatType);
        menuItem(chat, text, "Reply");
        assertTrue(Accounts.await(() -> chat.getCurrentFragment() instanceof ChatReplyFragment));
        return chat;
    }

    /** member's chat of the group, its reply bar under the message tapped: the reply screen. */
    private static SingleFragmentActivity replies(String member, String group) throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        MessageModel.getInstance().openChatFragment(host, "team", member, group, 1, 0, null);
        SingleFragmentActivity chat = Accounts.openStarted(host);
        View root = Accounts.layOut(chat.getWindow().getDecorView());
        View bar = root.findViewById(R.id.view_left_reply_unread);
        Accounts.tap(bar != null && bar.isShown() ? bar : root.findViewById(R.id.view_right_reply_unread));
        assertTrue(Accounts.await(() -> chat.getCurrentFragment() instanceof ChatReplyFragment));
        Accounts.layOut(root);
        return chat;
    }

    /** The laid-out rows of the list showing that text. */
    private static int rows(View list, String text) {
        Accounts.layOut(list);
        int n = 0;
        for (int i = 0; i < ((RecyclerView) list).getChildCount(); i++) {
            n += Accounts.findText(((RecyclerView) list).getChildAt(i), text) != null ? 1 : 0;
        }
        return n;
    }

    /** The chat title bar's settings button shows and opens the chat settings. */
    @Test
    public void settingsButtonOpensTheChatSettings() throws Exception {
        SingleFragmentActivity chat = chat("You", YOU, 0);
        Accounts.tap(chat.findViewById(R.id.tv_item_navigation_bar_right));
        assertTrue(Accounts.await(() -> chat.getCurrentFragment() instanceof ChatSingleOperateFragment));
    }

    /** In a chat I pick one of my cards (functions, Card, the card, OK) and send it: the talker gets the card. */
    @Test
    public void myCardIsPickedAndSent() throws Exception {
        Accounts.signIn(ME, YOU);
        CdtpCard card = new CdtpCard();
        card.setTemail(ME);
        card.setName("Mia Work");
        card.setContent("BEGIN:VCARD\r\nVERSION:3.0\r\nN:Mia Work\r\nEMAIL:" + ME + "\r\nEND:VCARD\r\n");
        ContactManager.getInstance().createMyCard(card);
        SingleFragmentActivity chat = chat("You", YOU, 0);
        View root = chat.getWindow().getDecorView();
        Accounts.tap(chat.findViewById(R.id.iv_helper_icon));
        Accounts.tap((View) Accounts.findText(root, chat.getString(R.string.input_func_card)).getParent());
        assertTrue(Accounts.await(() -> chat.getCurrentFragment() instanceof TmailSingleChatSelectMyVcardFragment));
        View picker = chat.getCurrentFragment().getView();
        RecyclerView cards = picker.findViewById(R.id.select_tmail_recyc);
        assertTrue(Accounts.await(() -> Accounts.findText(cards, "Mia Work") != null));
        Accounts.tap(cards.findContainingItemView(Accounts.findText(cards, "Mia Work")).findViewById(R.id.rl_tmail_sv));
        Accounts.tap(picker.findViewById(R.id.ll_item_navigation_bar_right));
        // the card waits above the input bar until it is sent; a card can't be read once
        Accounts.tap(Accounts.findText(root, "Send without trace"));
        assertEquals("This content can't be sent to be read once", ShadowToast.getTextOfLatestToast());
        Accounts.tap(Accounts.findText(chat.findViewById(R.id.ll_send_container), "Send"));
        assertTrue(Accounts.await(() -> {
            List<CTNMessage> got = NativeApiServices.ChatServer.getMessageList(YOU + ":" + ME, "", 10, false);
            return got.size() == 1 && got.get(0).getContentType() == 4 && got.get(0).getMsgType() == 0
                    && got.get(0).getContent().contains("Mia Work");
        }));
    }

    /** In a chat I tap Location; the picker answers with the device's fix, which waits above the input bar and is sent. */
    @Test
    public void myLocationIsPickedAndSent() throws Exception {
        Accounts.signIn(ME, YOU);
        LocationManager locations = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        SingleFragmentActivity chat = chat("You", YOU, 0);
        View root = chat.getWindow().getDecorView();
        Accounts.tap(chat.findViewById(R.id.iv_helper_icon));
        Accounts.tap((View) Accounts.findText(root, chat.getString(R.string.input_func_local)).getParent());
        // the chat's own start is listed first; the picker's follows once the panel has closed
        ShadowActivity.IntentForResult[] map = new ShadowActivity.IntentForResult[1];
        assertTrue(Accounts.await(() -> (map[0] = shadowOf(chat).getNextStartedActivityForResult()) != null
                && MapPickerActivity.class.getName().equals(map[0].intent.getComponent().getClassName())));
        Activity picker = Robolectric.buildActivity(MapPickerActivity.class, map[0].intent).setup().get();
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(40.3);
        fix.setLongitude(116.6);
        shadowOf(locations).simulateLocation(fix);
        idle(50);
        shadowOf(chat).receiveResult(map[0].intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertNotNull(Accounts.findText(root, "40.300000,116.600000"));
        Accounts.tap(Accounts.findText(chat.findViewById(R.id.ll_send_container), "Send"));
        assertTrue(Accounts.await(() -> {
            List<CTNMessage> got = NativeApiServices.ChatServer.getMessageList(YOU + ":" + ME, "", 10, false);
            return got.size() == 1 && got.get(0).getContentType() == 5 && got.get(0).getContent().contains("40.3");
        }));
    }

    @Test
    public void groupDynamicsChatOpensTheNoticeScreen() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // chat type 50 (group dynamics) used to open nothing
        MessageModel.getInstance().openChatFragment(host, "", ME, "g1@group.cn", 50, 1);
        idle(50);
        Intent next = shadowOf(host).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(ChatGroupNoticeFragment.class, next.getSerializableExtra("fragmentCls"));
        assertEquals(50, next.getIntExtra("chatType", -1));
    }

    /** Functions, Video call, Video call: the call screen names the talker at its top. */
    @Test
    public void videoCallFromTheChatNamesTheTalker() throws Exception {
        Accounts.signIn(ME, YOU);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.RECORD_AUDIO,
                android.Manifest.permission.CAMERA);
        Accounts.contact(ME, YOU, "Yolanda");
        SingleFragmentActivity chat = chat("You", YOU, 0);
        Accounts.tap(chat.findViewById(R.id.iv_helper_icon));
        Accounts.tap((View) Accounts.findText(chat.getWindow().getDecorView(), "Video call").getParent());
        Accounts.idle(300);
        Accounts.tap(Accounts.findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Video call"));
        com.calsatec.chat.call.ChatVideoCallActivity call = Robolectric.buildActivity(
                com.calsatec.chat.call.ChatVideoCallActivity.class, shadowOf(chat).getNextStartedActivity()).setup().get();
        idle(300);
        assertEquals("Yolanda", ((android.widget.TextView) call.findViewById(R.id.tv_video_peer_name)).getText().toString());
    }

    /** In an e-mail chat, the keyboard key: the text typed in the input window waits above the input bar. */
    @Test
    public void textFromTheInputWindowIsPutAboveTheBar() throws Exception {
        Accounts.signIn(ME, YOU);
        CdtpContact friend = new CdtpContact();
        friend.setMyTemail(ME);
        friend.setTemail(YOU);
        friend.setIsEmail(1);
        ContactManager.getInstance().createContact(friend);
        SingleFragmentActivity chat = chat("You", YOU, 0);
        android.view.ViewGroup icons = chat.findViewById(R.id.ll_control_icon);
        Accounts.tap(icons.getChildAt(icons.getChildCount() - 1));
        idle(300);
        Dialog input = ShadowDialog.getLatestDialog();
        android.widget.EditText edit = input.findViewById(R.id.pop_input_content_edit);
        Accounts.tap(edit);
        edit.setText("typed here");
        Accounts.tap(input.findViewById(R.id.pop_input_confirm));
        // the text waits above the input bar until it is sent
        assertTrue(Accounts.await(() -> Accounts.findText(chat.getWindow().getDecorView(), "typed here") != null
                && Accounts.findText(chat.getWindow().getDecorView(), "typed here").isShown()));
    }

    /** The group owner long-presses a message, Pin: it shows pinned above the chat, also in a member's chat. */
    @Test
    public void ownerPinsAGroupMessage() throws Exception {
        Accounts.signIn(ME, YOU);
        String team = Accounts.team(ME, YOU);
        Accounts.join(YOU, team);
        MessageSender sender = new MessageSender();
        sender.setSendInfo(1, ME, team);
        sender.sendText("read the rules");
        SingleFragmentActivity chat = chat("team", team, 1);
        ShadowDialog.getLatestDialog().dismiss();
        menuItem(chat, "read the rules", "Pin");
        android.widget.TextView bar = chat.findViewById(R.id.tv_stick_tip);
        assertTrue(Accounts.await(() -> bar.isShown() && "Pinned: read the rules".contentEquals(bar.getText())));
        // the pinned text has room of its own: a tap on it leaves the message pinned
        Accounts.tap(bar);
        assertTrue(bar.isShown());
        Activity other = Robolectric.buildActivity(Activity.class).setup().get();
        MessageModel.getInstance().openChatFragment(other, "team", YOU, team, 1, 0, null);
        SingleFragmentActivity theirs = Accounts.openStarted(other);
        assertTrue(((View) theirs.findViewById(R.id.tv_stick_tip)).isShown());
    }

    /**
     * In the group chat a long-press on a member's avatar puts "@" and his name in the input, once however often it
     * is pressed; the text sent then @s him, and his copy counts as @-ing him.
     */
    @Test
    public void longPressOnAnAvatarAtsTheMember() throws Exception {
        Accounts.signIn(ME, YOU);
        String team = Accounts.team(ME, YOU);
        Accounts.join(YOU, team);
        Accounts.contact(ME, YOU, "Yolanda");
        MessageSender sender = new MessageSender();
        sender.setSendInfo(1, YOU, team);
        sender.sendText("who wants lunch");
        SingleFragmentActivity chat = chat("team", team, 1);
        ShadowDialog.getLatestDialog().dismiss();
        View row = Accounts.findText(chat.getWindow().getDecorView(), "who wants lunch");
        while (row.findViewById(R.id.img_icon_left) == null) {
            row = (View) row.getParent();
        }
        View avatar = row.findViewById(R.id.img_icon_left);
        longPress(avatar);
        longPress(avatar);
        EditText edit = chat.findViewById(R.id.et_content);
        assertEquals("@Yolanda ", edit.getText().toString());
        edit.append("me");
        Thread.sleep(500);
        Accounts.tap(chat.findViewById(R.id.tv_send));
        assertTrue(Accounts.await(() -> {
            List<CTNMessage> got = NativeApiServices.ChatServer.getMessageList(YOU + ":" + team, "", 10, false);
            CTNMessage last = got.get(got.size() - 1);
            return last.getContent().contains("@Yolanda me") && last.getAtFeedsJson().contains(YOU);
        }));
        assertEquals(1, NativeApiServices.ChatServer.getSession(1, YOU + ":" + team).getGroupAtMsgCount());
    }

    /**
     * The phone loses its network (the connectivity broadcast with no active network): my text shows the failure
     * mark and does not reach the talker, and the talker's text waits; with the network back it arrives, and my
     * next text goes through.
     */
    @Test
    public void withNoNetworkMyTextFailsAndTheTalkersWaits() throws Exception {
        Accounts.signIn(ME, YOU);
        SingleFragmentActivity chat = chat("You", YOU, 0);
        View root = chat.getWindow().getDecorView();
        Application app = RuntimeEnvironment.getApplication();
        // as the app's push proxy does at its start
        ConnectivityReceiver.start(app);
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        assertTrue(Accounts.await(() -> !NativeApiServices.linkIsLoggedIn(ME)));

        send(chat, "sent with no network");
        assertTrue(Accounts.await(() -> failMark(chat, "sent with no network").isShown()));
        assertTrue(NativeApiServices.ChatServer.getMessageList(YOU + ":" + ME, "", 10, false).isEmpty());
        CTNMessage answer = new CTNMessage();
        answer.setFrom(YOU);
        answer.setTo(ME);
        answer.setType(0);
        answer.setContentType(1);
        answer.setContent("{\"text\":\"written while you were offline\"}");
        ShadowNativeApiServices.sendFromAnotherPhone(answer);
        Accounts.idle(500);
        assertNull(Accounts.findText(root, "written while you were offline"));

        shadowOf(connectivity).setActiveNetworkInfo(network);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        assertTrue(Accounts.await(() -> Accounts.findText(root, "written while you were offline") != null));
        send(chat, "back online");
        assertTrue(Accounts.await(() -> {
            List<CTNMessage> got = NativeApiServices.ChatServer.getMessageList(YOU + ":" + ME, "", 10, false);
            return got.size() == 2 && got.get(1).getContent().contains("back online");
        }));
    }

    /** Types the text in the input bar of the chat's screen on top and taps Send. */
    private static void send(SingleFragmentActivity chat, String text) throws Exception {
        View screen = chat.getCurrentFragment().getView();
        EditText edit = screen.findViewById(R.id.et_content);
        Accounts.tap(edit);
        edit.setText(text);
        // a user's taps on Send are over half a second apart (quicker ones count as one)
        Thread.sleep(500);
        Accounts.tap(screen.findViewById(R.id.tv_send));
    }

    /** The failure mark ("!") beside my message of that text. */
    private static View failMark(SingleFragmentActivity chat, String text) {
        View row = Accounts.findText(chat.getWindow().getDecorView(), text);
        while (row.findViewById(R.id.img_sendfail_right) == null) {
            row = (View) row.getParent();
        }
        return row.findViewById(R.id.img_sendfail_right);
    }

    /** My chat with talker, opened as the app opens it. */
    private static SingleFragmentActivity chat(String title, String talker, int chatType) throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        MessageModel.getInstance().openChatFragment(host, title, ME, talker, chatType, 0, null);
        return Accounts.openStarted(host);
    }

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Lays the window out and holds a finger on the middle of the view past the long-press time. */
    private static void longPress(View view) throws Exception {
        View root = Accounts.layOut(view);
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        long t = android.os.SystemClock.uptimeMillis();
        root.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        idle(android.view.ViewConfiguration.getLongPressTimeout() + 100);
        root.dispatchTouchEvent(android.view.MotionEvent.obtain(t, android.os.SystemClock.uptimeMillis(), android.view.MotionEvent.ACTION_UP, x, y, 0));
        Accounts.idle(100);
    }

    /** Long-presses the chat's message of that text (once it shows) and taps the item of its menu. */
    private static void menuItem(SingleFragmentActivity chat, String text, String item) throws Exception {
        View root = chat.getWindow().getDecorView();
        assertTrue(Accounts.await(() -> Accounts.findText(Accounts.layOut(root), text) != null));
        View bubble = Accounts.findText(root, text);
        while (!bubble.isLongClickable()) {
            bubble = (View) bubble.getParent();
        }
        bubble.performLongClick();
        idle(100);
        Accounts.tap(Accounts.findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), item));
    }
}
