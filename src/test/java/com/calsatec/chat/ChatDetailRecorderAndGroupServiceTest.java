/*
 * Drives chat screens and the group model end to end under Robolectric. A chat is opened through
 * MessageModel into a SingleFragmentActivity. Taps, held touches and activity results are then fed
 * in, and the outcome is read from the shown message list, the started intents, or the local
 * stores of ContactManager and GroupChatManager. openChat and shown serve the chat tests, members
 * reads group membership from GroupChatManager's local copy, and find walks a view tree. Each test
 * signs in first, because the screens and model calls act for the ME and YOU addresses.
 */
package com.calsatec.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.calsatec.chat.customviews.ChatRecyclerView;
import com.calsatec.chat.tmailsignature.TmailSignatureFragment;
import com.calsatec.chat.utils.video.PhotoRecorderActivity;
import com.calsatec.chat.view.ChatMessageDetailFragment;
import com.calsatec.chat.view.ChatSingleFragment;
import com.calsatec.common.SingleFragmentActivity;
import com.calsatec.module.MessageModel;
import com.calsatec.sdk.chat.ContactManager;
import com.calsatec.sdk.chat.GroupChatManager;
import com.calsatec.sdk.entitys.CdtpCard;
import com.calsatec.sdk.message.CTNMessage;
import com.calsatec.sdk.message.TmailDetail;
import com.calsatec.sdk.services.NativeApiServices;
import com.email.t.message.R;
import com.garlatro.Accounts;
import com.garlatro.bean.chat.TNPGroupChat;
import com.garlatro.bean.chat.TNPGroupChatMember;
import com.garlatro.chat.group.ChatGroupMemberModel;
import com.calsatec.common.base.callback.ModelListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Message detail (held touch on a message), the photo recorder's result in the chat, my tmail page's
 * default card and signature, and group membership through ChatGroupMemberModel (TNPChatService).
 */
@RunWith(RobolectricTestRunner.class)
public class ChatDetailRecorderAndGroupServiceTest {

    /**
     * ME sends in every chat and owns the group and the cards; YOU is the other party and the
     * invitee.
     */
    private static final String ME = "me@t.cn";
    private static final String YOU = "you@t.cn";

    /**
     * Signs in, opens the one-to-one chat from a bare host activity, and returns the screen that
     * call started. The assertion fails early if the screen holds anything but ChatSingleFragment,
     * which the tests' later casts depend on.
     */
    private SingleFragmentActivity openChat() throws Exception {
        Accounts.signIn(ME, YOU);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        MessageModel.getInstance().openChatFragment(host, "You", ME, YOU, 0, 0, null);
        // openChatFragment works through the host, and the screen is taken from what the host
        // started, so the chat fragment is reachable only from here on.
        SingleFragmentActivity screen = Accounts.openStarted(host);
        assertTrue(screen.getCurrentFragment() instanceof ChatSingleFragment);
        return screen;
    }

    /**
     * Reads the messages the chat list currently holds through its list helper; the photo test
     * takes the last entry as the one just appended.
     */
    private static List<CTNMessage> shown(SingleFragmentActivity screen) {
        return ((ChatRecyclerView) screen.findViewById(R.id.chat_list_view)).getMessageListHelper().getList();
    }

    /**
     * The contact is stored with a vCard whose TEL is 5550100 before the chat opens, so the call
     * row has a number to dial; the expected data string is that number under the tel: scheme.
     */
    @Test
    public void titlePanelRowsCanBeTapped() throws Exception {
        Accounts.signIn(ME, YOU);
        com.calsatec.sdk.entitys.CdtpContact you = new com.calsatec.sdk.entitys.CdtpContact();
        you.setMyTemail(ME);
        you.setTemail(YOU);
        you.setName("You");
        you.setCardContent("BEGIN:VCARD\r\nVERSION:3.0\r\nN:You\r\nTEL:5550100\r\nEND:VCARD\r\n");
        ContactManager.getInstance().createContact(you);
        SingleFragmentActivity screen = openChat();
        // the arrow beside the title opens the panel of topic / video / call
        Accounts.tap(((ViewGroup) screen.findViewById(R.id.ll_bar_title_right)).getChildAt(0));
        View call = Accounts.findText(screen.findViewById(R.id.chat_person_operation_view), screen.getString(R.string.tmail_head_operation_call));
        // The tap goes to the label's parent row rather than to the label text itself.
        Accounts.tap((View) call.getParent());
        // Dialing is checked through the next intent the screen started, since Robolectric records
        // it instead of launching a dialer.
        Intent dial = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:5550100", dial.getDataString());
    }

    /**
     * Sends a text, then holds a touch on its bubble; the detail fragment must replace the chat
     * and show the same text.
     */
    @Test
    public void holdingAMessageOpensItsDetail() throws Exception {
        SingleFragmentActivity screen = openChat();
        ((ChatSingleFragment) screen.getCurrentFragment()).onSendTextRequest("see https://x.example/a", null, false);
        // Sending goes through queued work, so the main looper is idled before the list is
        // searched for the new bubble.
        Accounts.idle(500);
        View text = Accounts.findText(screen.findViewById(R.id.chat_list_view), "see https://x.example/a");
        assertNotNull(text);

        // a touch held 30 s is the item's "many" click
        long down = SystemClock.uptimeMillis();
        // Down and up share the same down time and the same point (1,1), so they form one gesture;
        // the up event's time is read after the 30 s idle, so the hold length is the real gap
        // between them.
        text.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 1, 1, 0));
        Accounts.idle(30000);
        text.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 1, 1, 0));
        Accounts.idle(300);

        // opened inside the same SingleFragmentActivity
        assertTrue(String.valueOf(screen.getCurrentFragment()), screen.getCurrentFragment() instanceof ChatMessageDetailFragment);
        assertNotNull(Accounts.findText(screen.getCurrentFragment().getView(), "see https://x.example/a"));
    }

    @Test
    public void recorderPhotoIsSentIntoTheChat() throws Exception {
        SingleFragmentActivity screen = openChat();
        // Mounted storage and both permissions are set before onVideoRequest, because its checks
        // run during that call.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(screen.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        // the input bar's video key: the presenter checks storage and permissions, then showVideoView
        ((ChatSingleFragment) screen.getCurrentFragment()).onVideoRequest(true);
        Accounts.idle(50);
        ShadowActivity.IntentForResult toRecorder = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(PhotoRecorderActivity.class.getName(), toRecorder.intent.getComponent().getClassName());

        // The recorder is built from the exact intent the chat sent, so every extra the chat put
        // on it reaches the recorder.
        PhotoRecorderActivity recorder = Robolectric.buildActivity(PhotoRecorderActivity.class, toRecorder.intent).setup().get();
        // The recorder's content view is searched for its first Button, which this test takes as
        // the photo key.
        Button photo = find((ViewGroup) recorder.findViewById(android.R.id.content), Button.class);
        photo.performClick();
        ShadowActivity.IntentForResult toCamera = shadowOf(recorder).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, toCamera.intent.getAction());
        assertNotNull(toCamera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT));

        // the camera app writes the photo and answers OK
        shadowOf(recorder).receiveResult(toCamera.intent, Activity.RESULT_OK, null);
        // Once the camera answers OK the recorder finishes at once, with result OK, record_type 2
        // and a camera_path extra.
        assertTrue(recorder.isFinishing());
        Intent result = shadowOf(recorder).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(recorder).getResultCode());
        assertEquals(2, result.getIntExtra("record_type", -1));
        // No camera app ran, so the test writes an 8 x 8 PNG at camera_path itself before the chat
        // is given the result.
        File picture = new File(result.getStringExtra("camera_path"));
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        // The recorder's result is replayed on the chat against the original request intent. The
        // test then waits for a last list entry with content type 3.
        shadowOf(screen).receiveResult(toRecorder.intent, Activity.RESULT_OK, result);
        assertTrue(Accounts.await(() -> {
            List<CTNMessage> list = shown(screen);
            return !list.isEmpty() && list.get(list.size() - 1).getContentType() == 3;
        }));
    }

    @Test
    public void myTmailPageSetsTheDefaultCardAndOpensItsSignature() throws Exception {
        Accounts.signIn(ME);
        for (String name : new String[]{"Work", "Home"}) {
            CdtpCard card = new CdtpCard();
            card.setTemail(ME);
            card.setName(name);
            card.setContent("BEGIN:VCARD\r\nVERSION:3.0\r\nN:" + name + "\r\nEMAIL:" + ME + "\r\nEND:VCARD\r\n");
            ContactManager.getInstance().createMyCard(card);
        }
        // the first card made is the SDK's default; the second becomes it
        final int otherId = ContactManager.getInstance().getMyCardsOfTmail(ME).get(1).getCardId();

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        MessageModel.getInstance().openMyTmailFragment(host, ME);
        SingleFragmentActivity screen = Accounts.openStarted(host);
        android.widget.ListView cards = screen.findViewById(R.id.lv_card_list);
        assertTrue(Accounts.await(() -> cards.getAdapter().getCount() == 2));

        // The adapter's order may differ from the SDK's, so the row is chosen by card id: row 0 if
        // its item has otherId, otherwise row 1. The other card is then at 1 - row.
        int row = ((CdtpCard) cards.getAdapter().getItem(0)).getCardId() == otherId ? 0 : 1;
        // getView with a null convertView inflates a fresh row bound to that item, so its click
        // acts on that card without any ListView layout pass.
        View rowView = cards.getAdapter().getView(row, null, cards);
        rowView.findViewById(R.id.tv_tmail_card_default).performClick();
        // The SDK's default must move to otherId first; then the adapter's item must report
        // isDefault while the other row's item no longer does.
        assertTrue(Accounts.await(() -> NativeApiServices.ContactServer.jGetDefultCard(ME).getCardId() == otherId));
        assertTrue(Accounts.await(() -> ((CdtpCard) cards.getAdapter().getItem(row)).isDefault()));
        assertFalse(((CdtpCard) cards.getAdapter().getItem(1 - row)).isDefault());

        // A fresh row view is inflated again for the same row, now bound to the updated item.
        cards.getAdapter().getView(row, null, cards).findViewById(R.id.signatureView).performClick();
        Accounts.idle(300);
        // opened inside the same SingleFragmentActivity
        assertTrue(screen.getCurrentFragment() instanceof TmailSignatureFragment);
        // The signature fragment receives the tapped card as the Serializable argument cdtpcard.
        assertEquals(otherId, ((CdtpCard) screen.getCurrentFragment().getArguments().getSerializable("cdtpcard")).getCardId());
    }

    /**
     * Runs invite, accept, remove, re-invite, accept and quit on one group. Each Observable is
     * forced to finish with toBlocking().first() before its assertion reads the local store.
     */
    @Test
    public void groupIsCreatedJoinedTrimmedAndLeft() throws Exception {
        Accounts.signIn(ME, YOU);
        ChatGroupMemberModel model = new ChatGroupMemberModel();
        AtomicReference<TNPGroupChat> made = new AtomicReference<>();
        // createChatGroup answers through a listener, so the group is caught in an AtomicReference
        // and awaited; onFail throws an AssertionError carrying the error code.
        model.createChatGroup(ME, null, null, new ModelListener<TNPGroupChat>() {
            @Override
            public void onSuccess(TNPGroupChat group) {
                made.set(group);
            }

            @Override
            public void onFail(int code, String msg) {
                throw new AssertionError(code);
            }
        });
        assertTrue(Accounts.await(() -> made.get() != null));
        String group = made.get().getGroupTmail();

        TmailDetail you = new TmailDetail();
        you.setTmail(YOU);
        model.addChatGroupMembers(Collections.singletonList(you), ME, group).toBlocking().first();
        // After the invite alone, YOU is in the local inviting list of the group.
        assertEquals(YOU, GroupChatManager.getInstance().getGroupInvitingMembersFromLocal(ME, group).get(0).getMemberTmail());
        // Accepting as YOU turns the invitation into membership, giving two members with ME.
        model.replyJoinGroupInvitation(YOU, group, true, "", "you").toBlocking().first();
        assertEquals(2, members(group).size());

        // The removal list is a mutable ArrayList copy holding the single member.
        model.removeChatGroupMembers(new ArrayList<>(Collections.singletonList(you)), ME, group).toBlocking().first();
        assertEquals(Collections.singletonList(ME), members(group));

        // invited again, the member accepts and then leaves by itself
        model.addChatGroupMembers(Collections.singletonList(you), ME, group).toBlocking().first();
        model.replyJoinGroupInvitation(YOU, group, true, "", "you").toBlocking().first();
        assertEquals(2, members(group).size());
        model.quitChatGroup(group, YOU).toBlocking().first();
        assertEquals(Collections.singletonList(ME), members(group));
    }

    /**
     * Collects the member addresses of the group as ME's local copy holds them, in that store's
     * order.
     */
    private static List<String> members(String group) {
        List<String> tmails = new ArrayList<>();
        for (TNPGroupChatMember m : GroupChatManager.getInstance().getGroupMembersFromLocal(ME, group)) {
            tmails.add(m.getMemberTmail());
        }
        return tmails;
    }

    /**
     * Depth-first pre-order search: returns root if it is of the type, otherwise the first match
     * among its children in child order. It returns null when nothing below matches.
     */
    @SuppressWarnings("unchecked")
    private static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return (T) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
