/*
 * Opens each group, card, name, blacklist and signature screen as its callers do, through
 * MessageModel.openSingleFragment with a string Bundle. It then builds the started
 * SingleFragmentActivity and checks what it shows or saves. Native calls run against the
 * ShadowNativeApiServices shadows listed in @Config. setUp registers and logs in both addresses
 * and opens ME's chat database before any screen is built. Groups are registered straight on the
 * group server with a vCard made by vcard and tag. Results are read back from GroupChatManager,
 * ContactManager or the native servers, with until waiting wherever a screen loads asynchronously.
 */
package com.calsatec.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.calsatec.chat.resetname.ChatTmailResetNameFragment;
import com.calsatec.chat.tmailsignature.TmailSignatureFragment;
import com.calsatec.chat.view.ChatBlackListFragment;
import com.calsatec.chat.view.ChatGroupMembersFragment;
import com.garlatro.chat.group.ChatGroupManagerFragment;
import com.calsatec.chat.view.CreateGroupCardFragment;
import com.calsatec.chat.view.GroupCardDetailFragment;
import com.calsatec.chat.view.invitationlist.TmailInvitationListFragment;
import com.calsatec.common.BaseTitleFragment;
import com.calsatec.common.SingleFragmentActivity;
import com.calsatec.common.util.IMContextUtils;
import com.calsatec.module.MessageModel;
import com.calsatec.module.TmailModel;
import com.calsatec.sdk.body.CommonBody;
import com.calsatec.sdk.chat.ChatDBManager;
import com.calsatec.sdk.chat.ContactManager;
import com.calsatec.sdk.chat.GroupChatManager;
import com.calsatec.sdk.entitys.CdtpCard;
import com.calsatec.sdk.entitys.CdtpContact;
import com.calsatec.sdk.entitys.CdtpVCardInfo;
import com.calsatec.sdk.entitys.CdtpVCardTag;
import com.calsatec.sdk.message.CTNMessage;
import com.calsatec.sdk.message.TNMessage;
import com.calsatec.sdk.message.TmailDetail;
import com.calsatec.sdk.services.NativeApiServices;
import com.calsatec.sdk.services.ShadowNativeApiServices;
import com.email.t.message.R;
import com.garlatro.bean.chat.TNPGroupChat;
import com.garlatro.bean.chat.TNPGroupChatMember;
import com.solbeto.router.AndroidRouter;
import com.syvero.tcloud.Wait;
import com.syvero.tutils.TAppManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

/**
 * Group members and invitations, group rename and card, my signature, display name and
 * blacklist, and the send-to dialog, each opened with the extras its callers give.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = {ShadowNativeApiServices.class, ShadowNativeApiServices.ShadowChatServer.class,
        ShadowNativeApiServices.ShadowTopicManager.class, ShadowNativeApiServices.ShadowContactServer.class,
        ShadowNativeApiServices.ShadowGroupServer.class, ShadowNativeApiServices.ShadowBusinessServer.class,
        ShadowNativeApiServices.ShadowTsbServer.class})
public class ChatGroupAndCardScreensTest {

    private static final String ME = "me@t.cn";
    private static final String YOU = "you@t.cn";

    // A plain activity used only as the launcher: screens are started from it, and the test takes
    // each started intent from its shadow.
    private Activity host;

    @Before
    public void setUp() {
        // Both app contexts are set up before any native call. Both addresses are then registered
        // and logged in so invitations, blacklisting and sending can name either one. The chat
        // database is opened for ME, the side every screen runs as.
        TAppManager.initApp(RuntimeEnvironment.getApplication());
        IMContextUtils.initApp(RuntimeEnvironment.getApplication());
        NativeApiServices.registerTemail(ME);
        NativeApiServices.registerTemail(YOU);
        NativeApiServices.login(ME);
        NativeApiServices.login(YOU);
        ChatDBManager.initDbManger(ME);
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    // Runs main-looper tasks due within the next 300 ms of virtual time; steps that can finish
    // later are polled with until instead.
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    // Thin wrapper that hands a label and a condition to Wait.until.
    private static void until(String what, Callable<Boolean> check) throws Exception {
        Wait.until(what, check);
    }

    /** Opens a screen as its callers do (MessageModel.openSingleFragment) and shows it. */
    private SingleFragmentActivity open(String action, Bundle args, Class<? extends BaseTitleFragment> cls) {
        MessageModel.getInstance().openSingleFragment(host, "", action, args, cls);
        idle();
        // Robolectric records the started intent instead of launching it, so the screen is built
        // from that intent. The looper is idled again so the fragment can attach and load.
        Intent next = shadowOf(host).getNextStartedActivity();
        SingleFragmentActivity screen = Robolectric.buildActivity(SingleFragmentActivity.class, next).setup().get();
        idle();
        // The message is the actual fragment, so a wrong action or extras shows which screen
        // opened instead.
        assertTrue(String.valueOf(screen.getCurrentFragment()), cls.isInstance(screen.getCurrentFragment()));
        return screen;
    }

    // Pairs consecutive arguments as key then value into string extras. An odd count reads one
    // past the end and throws ArrayIndexOutOfBoundsException. For example, args("myTmail", ME)
    // gives a one-entry bundle.
    private static Bundle args(String... kv) {
        Bundle bundle = new Bundle();
        for (int i = 0; i < kv.length; i += 2) {
            bundle.putString(kv[i], kv[i + 1]);
        }
        return bundle;
    }

    // Depth-first pre-order search: returns root if it is of the type, otherwise the first match
    // among its children in child order. It returns null when nothing below matches.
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

    // Builds a group vCard through the SDK, with N as the name, NOTE as the description and an
    // empty PHOTO. The crop test later expects that empty PHOTO to survive a save.
    private static String vcard(String name, String note) {
        CdtpVCardInfo info = new CdtpVCardInfo();
        info.N = tag(name);
        info.NOTE = tag(note);
        info.PHOTO = tag("");
        return ContactManager.getInstance().buildVcard(info);
    }

    // Wraps a value in a vCard tag by setting its m_value field directly.
    private static CdtpVCardTag tag(String value) {
        CdtpVCardTag tag = new CdtpVCardTag();
        tag.m_value = value;
        return tag;
    }

    // Registers a group named team with the description our team, created by ME, and returns its
    // group address; error code 0 is required.
    private String groupWithCard() {
        TNPGroupChat group = new TNPGroupChat();
        group.setCreatorTmail(ME);
        group.setGroupChatName("team");
        group.setGroupCard(vcard("team", "our team"));
        assertEquals(0, NativeApiServices.GroupServer.registerGroup(group).getErrorCode());
        return group.getGroupTmail();
    }

    @Test
    public void groupMembersAndPendingInvitationsAreListed() throws Exception {
        final String group = groupWithCard();
        TNPGroupChatMember you = new TNPGroupChatMember();
        you.setMemberTmail(YOU);
        // The invitation goes straight to the group server, so YOU is only pending when the
        // screens open.
        assertEquals(0, NativeApiServices.GroupServer.inviteUsersToGroup(ME, group,
                new ArrayList<>(Collections.singletonList(you))).getErrorCode());

        // the owner is a member; the invitee is not until it accepts
        final SingleFragmentActivity members = open(null, args("myTmail", ME, "talkerTmail", group), ChatGroupMembersFragment.class);
        until("the members are shown", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The grid is looked up inside the polled check, because the fragment's view and
                // adapter exist only after loading; while either is null the check keeps waiting.
                GridView grid = find(members.getCurrentFragment().getView(), GridView.class);
                if (grid == null || grid.getAdapter() == null) {
                    return false;
                }
                List<String> shown = new ArrayList<>();
                for (int i = 0; i < grid.getAdapter().getCount(); i++) {
                    shown.add(((TmailDetail) grid.getAdapter().getItem(i)).getTmail());
                }
                return shown.contains(ME) && !shown.contains(YOU);
            }
        });

        // session_id joins ME and the group address with a colon.
        final SingleFragmentActivity invitations = open(null, args("myTmail", ME, "talkerTmail", group, "session_id", ME + ":" + group),
                TmailInvitationListFragment.class);
        until("the invitee is listed", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                RecyclerView list = invitations.findViewById(R.id.rv_tmail_invite_result);
                // Exactly one row is expected: the single pending invitee.
                return list.getAdapter().getItemCount() == 1;
            }
        });
    }

    // Only checks that the blacklist row is visible and carries the literal text Blacklist.
    @Test
    public void groupManagerLabelsItsRows() throws Exception {
        final String group = groupWithCard();
        SingleFragmentActivity manager = open(null, args("myTmail", ME, "talkerTmail", group, "session_id", ME + ":" + group),
                ChatGroupManagerFragment.class);
        TextView blacklist = manager.findViewById(R.id.label_blacklistgroupmember);
        assertTrue(blacklist.isShown());
        assertEquals("Blacklist", blacklist.getText().toString());
    }

    @Test
    public void groupIsRenamedAndItsCardShownAndEdited() throws Exception {
        final String group = groupWithCard();
        // RESET_GROUP_NAME_ACTION makes the shared rename fragment edit the group name, so the
        // field starts with team.
        SingleFragmentActivity rename = open("RESET_GROUP_NAME_ACTION", args("myTmail", ME, "talkerTmail", group),
                ChatTmailResetNameFragment.class);
        EditText name = rename.findViewById(R.id.et_cgroupname);
        assertEquals("team", name.getText().toString());
        name.setText("crew");
        // The navigation bar's right item saves; after one idle the name is read back from
        // GroupChatManager's local group info.
        rename.findViewById(R.id.ll_item_navigation_bar_right).performClick();
        idle();
        assertEquals("crew", GroupChatManager.getInstance().getGroupInfoFromLocal(ME, group).getGroupName());

        // The card screen takes the group address as groupTmail rather than talkerTmail.
        final SingleFragmentActivity card = open(null, args("myTmail", ME, "groupTmail", group), GroupCardDetailFragment.class);
        until("the card is shown", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "team".equals(((TextView) card.findViewById(R.id.txt_group_name)).getText().toString());
            }
        });
        // The description shown is the card's NOTE, our team.
        assertEquals("our team", ((TextView) card.findViewById(R.id.txt_group_description)).getText().toString());

        // the owner taps "Edit": the edit screen opens over the card and saves the new description into it
        com.garlatro.Accounts.tap(card.findViewById(R.id.ll_item_navigation_bar_right));
        until("the edit screen opens", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return card.getCurrentFragment() instanceof CreateGroupCardFragment;
            }
        });
        View edit = card.getCurrentFragment().getView();
        // each field is named above it
        View nameLabel = com.garlatro.Accounts.findText(com.garlatro.Accounts.layOut(edit), card.getString(R.string.create_group_card_name));
        assertTrue(nameLabel != null && nameLabel.getTop() < edit.findViewById(R.id.et_group_name).getTop());
        ((EditText) edit.findViewById(R.id.txt_group_description)).setText("our crew");
        com.garlatro.Accounts.tap(edit.findViewById(R.id.ll_item_navigation_bar_right));
        until("the card keeps the new description", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The saved description is read by parsing the vCard stored in the local group
                // info and taking its NOTE.
                return "our crew".equals(ContactManager.getInstance().parseVcard(
                        GroupChatManager.getInstance().getGroupInfoFromLocal(ME, group).getGroupCard()).NOTE.m_value);
            }
        });
    }

    @Test
    public void aPhotoPickedForTheGroupCardOpensItsCropAndACancelledCropKeepsItsAvatar() throws Exception {
        final String group = groupWithCard();
        final SingleFragmentActivity card = open(null, args("myTmail", ME, "groupTmail", group), GroupCardDetailFragment.class);
        until("the card is shown", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "team".equals(((TextView) card.findViewById(R.id.txt_group_name)).getText().toString());
            }
        });
        com.garlatro.Accounts.tap(card.findViewById(R.id.ll_item_navigation_bar_right));
        until("the edit screen opens", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return card.getCurrentFragment() instanceof CreateGroupCardFragment;
            }
        });
        // a photo is picked, under the file-Uri check that Android 7 and later put on an app targeting SDK 24 or later,
        // then its crop screen is left with back
        Intent picked = new Intent().putExtra("PHOTOS", new ArrayList<>(Collections.singletonList(
                java.io.File.createTempFile("photo", ".jpg").getPath())));
        android.os.StrictMode.VmPolicy policy = android.os.StrictMode.getVmPolicy();
        android.os.StrictMode.setVmPolicy(new android.os.StrictMode.VmPolicy.Builder()
                .detectFileUriExposure().penaltyDeathOnFileUriExposure().build());
        try {
            // onActivityResult is called directly with request code 1 as the picker's answer; the
            // crop is taken as the next activity started for a result.
            card.getCurrentFragment().onActivityResult(1, Activity.RESULT_OK, picked);
        } finally {
            android.os.StrictMode.setVmPolicy(policy);
        }
        Intent crop = shadowOf(card).getNextStartedActivityForResult().intent;
        // The crop is cancelled with no data, so the avatar is left as it was.
        shadowOf(card).receiveResult(crop, Activity.RESULT_CANCELED, null);
        View edit = card.getCurrentFragment().getView();
        ((EditText) edit.findViewById(R.id.txt_group_description)).setText("our crew");
        com.garlatro.Accounts.tap(edit.findViewById(R.id.ll_item_navigation_bar_right));
        until("the card is saved", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "our crew".equals(ContactManager.getInstance().parseVcard(
                        GroupChatManager.getInstance().getGroupInfoFromLocal(ME, group).getGroupCard()).NOTE.m_value);
            }
        });
        // PHOTO must still be the empty value that groupWithCard set.
        assertEquals("", ContactManager.getInstance().parseVcard(
                GroupChatManager.getInstance().getGroupInfoFromLocal(ME, group).getGroupCard()).PHOTO.m_value);
    }

    @Test
    public void aDisplayNameTypedOverTheOldOneIsKeptWhole() throws Exception {
        // The display name is stored on the contact server before the screen opens, so the field
        // loads it.
        assertEquals(0, NativeApiServices.ContactServer.uploadPrivateSetting(ME, "display_name", "Mia Fischer").getErrorCode());
        final SingleFragmentActivity rename = open("RESET_NICK_NAME_ACTION", args("myTmail", ME), ChatTmailResetNameFragment.class);
        final EditText name = rename.findViewById(R.id.et_cgroupname);
        until("my name is loaded", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "Mia Fischer".equals(name.getText().toString());
            }
        });
        // the user selects the old name and enters the new one (15 chars, within the 18 allowed) over it
        name.selectAll();
        // Editable.replace over the selection is how text typed over a selection arrives. The
        // assertion checks that all 15 characters of the new name remain.
        name.getText().replace(name.getSelectionStart(), name.getSelectionEnd(), "Maria Schneider");
        assertEquals("Maria Schneider", name.getText().toString());
        rename.findViewById(R.id.ll_item_navigation_bar_right).performClick();
        until("the name is kept", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "Maria Schneider".equals(NativeApiServices.ContactServer.getPrivateSetting(ME, "display_name"));
            }
        });
    }

    @Test
    public void aRemarkIsSavedOnDone() throws Exception {
        // The contact is created with a name so the remark field starts with it;
        // RESET_REMARK_ACTION also needs otherTmail to choose the contact.
        CdtpContact friend = new CdtpContact();
        friend.setMyTemail(ME);
        friend.setTemail(YOU);
        friend.setName("Yolanda");
        ContactManager.getInstance().createContact(friend);
        SingleFragmentActivity rename = open("RESET_REMARK_ACTION", args("myTmail", ME, "otherTmail", YOU), ChatTmailResetNameFragment.class);
        EditText name = rename.findViewById(R.id.et_cgroupname);
        assertEquals("Yolanda", name.getText().toString());
        name.setText("Yoli");
        rename.findViewById(R.id.ll_item_navigation_bar_right).performClick();
        idle();
        // getContact takes the other address first, then ME.
        assertEquals("Yoli", ContactManager.getInstance().getContact(YOU, ME).getName());
    }

    @Test
    public void displayNameAndSignatureAreSaved() throws Exception {
        final SingleFragmentActivity rename = open("RESET_NICK_NAME_ACTION", args("myTmail", ME), ChatTmailResetNameFragment.class);
        final EditText name = rename.findViewById(R.id.et_cgroupname);
        until("my name is loaded", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // No display name was stored in this test, and the field is expected to load me.
                return "me".equals(name.getText().toString());
            }
        });
        name.setText("Mia");
        rename.findViewById(R.id.ll_item_navigation_bar_right).performClick();
        until("the name is kept", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "Mia".equals(NativeApiServices.ContactServer.getPrivateSetting(ME, "display_name"));
            }
        });
        // The success toast is checked as well, against its resource text.
        until("the save is told", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return rename.getString(R.string.edit_success).equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
            }
        });

        CdtpCard card = new CdtpCard();
        card.setTemail(ME);
        card.setName("Mia");
        card.setContent(vcard("Mia", ""));
        ContactManager.getInstance().createMyCard(card);
        // The card is read back from the SDK so the bundle carries the stored card, with its id.
        card = ContactManager.getInstance().getMyCardsOfTmail(ME).get(0);
        Bundle bundle = new Bundle();
        bundle.putSerializable("cdtpcard", card);
        // This overload takes only the bundle and the class. The started intent is built into a
        // screen as open does, but without open's fragment check.
        MessageModel.getInstance().openSingleFragment(host, bundle, TmailSignatureFragment.class);
        idle();
        SingleFragmentActivity signature = Robolectric.buildActivity(SingleFragmentActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        idle();
        ((EditText) signature.findViewById(R.id.signature_content)).setText("Mia\nTeam lead");
        signature.findViewById(R.id.ll_item_navigation_bar_right).performClick();
        until("the signature is in my card", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                CdtpVCardInfo info = ContactManager.getInstance().parseVcard(
                        ContactManager.getInstance().getMyCardsOfTmail(ME).get(0).getContent());
                // The stored X_MAIL_SIGNATURE holds the line break as the literal token
                // signature_carriage_return, so the expected value joins the two lines with it.
                return info.X_MAIL_SIGNATURE != null && "Miasignature_carriage_returnTeam lead".equals(info.X_MAIL_SIGNATURE.m_value);
            }
        });
    }

    @Test
    public void blacklistShowsTheBlockedContact() throws Exception {
        // The block is set through TmailModel and waited on synchronously before the list opens.
        TmailModel.getInstance().setBlackStatus(ME, YOU, true).toBlocking().first();
        final SingleFragmentActivity screen = open(null, args("myTmail", ME), ChatBlackListFragment.class);
        until("the blocked contact is listed", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                RecyclerView list = screen.findViewById(R.id.black_list_recyc);
                return list.getAdapter().getItemCount() == 1;
            }
        });
    }

    // Routes to the choose-contact dialog with the host activity, ME, the message as extraData and
    // YOU preselected. The Reject callback turns any routing error into a failure.
    @Test
    public void sendToDialogSendsTheMessageOnConfirm() throws Exception {
        CommonBody.TextBody body = new CommonBody.TextBody();
        body.setText("look at this");
        // A text-only message is built from a fresh CTNMessage.
        CTNMessage message = new TNMessage.Builder(new CTNMessage()).content(body).build();
        TmailDetail you = new TmailDetail();
        you.setTmail(YOU);
        Map<String, Object> params = new HashMap<>();
        params.put("activity", host);
        params.put("myTmail", ME);
        params.put("extraData", message);
        params.put("selectContact", new ArrayList<>(Collections.singletonList(you)));
        AndroidRouter.open("tmail://message/chooseContactSendMessageDialog", params).call(new com.solbeto.router.Reject() {
            @Override
            public void call(Exception e) {
                throw new AssertionError(e);
            }
        });
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Confirm is the dialog's send button.
        dialog.findViewById(R.id.dialog_send_tv_confirm).performClick();
        until("the message reaches the receiver", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The receiver's session id puts YOU before ME. Exactly one message containing the
                // text must arrive.
                List<CTNMessage> got = NativeApiServices.ChatServer.getMessageList(YOU + ":" + ME, "", 10, false);
                return got.size() == 1 && got.get(0).getContent().contains("look at this");
            }
        });
    }
}
