/*
 * Drives the chat settings screen for a group and for a single chat by tapping its rows and
 * switches. setUp signs alice and bob in and builds a fresh bare host activity for each test. Each
 * test opens the screen with ChatModel.openChatSettingActivity and reaches it through
 * Accounts.openStarted. Nested screens are pushed as fragments on the same SingleFragmentActivity,
 * so the helpers read the last fragment's view and search it depth-first by type or by the prefix
 * of visible text. Outcomes are checked against local SDK data (group membership and the contact's
 * blacklist and VIP flags) as well as against the views.
 */
package com.garlatro.chat.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Switch;

import com.calsatec.chat.model.ChatModel;
import com.calsatec.chat.utils.MessageSender;
import com.calsatec.chat.view.GroupCardDetailFragment;
import com.calsatec.chat.view.invitationlist.TmailInvitationListFragment;
import com.calsatec.common.SingleFragmentActivity;
import com.calsatec.sdk.chat.ContactManager;
import com.calsatec.sdk.entitys.CdtpContact;
import com.calsatec.sdk.services.NativeApiServices;
import com.email.t.message.R;
import com.garlatro.Accounts;
import com.garlatro.bean.chat.TNPGroupChatMember;
import com.garlatro.card.groupchatselectvcard.TmailGroupChatSelectVcardFragment;
import com.garlatro.contact.chatcontact.ChatContactFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * The group's settings rows, owner's group management (remove a member through the member picker) and the single
 * chat's blacklist switch, each from the chat settings screen as the chat opens it.
 */
@RunWith(RobolectricTestRunner.class)
public class GroupManageAndBlacklistTest {

    private static final String ALICE = "alice@t.email.com";
    private static final String BOB = "bob@t.email.com";
    private static final String CARL = "carl@t.email.com";
    /**
     * Rebuilt by setUp before every test; openChatSettingActivity starts each settings screen from
     * it.
     */
    private Activity host;

    @Before
    public void setUp() throws Exception {
        Accounts.signIn(ALICE, BOB);
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Checks membership in alice's local member list, not on screen, so removals are verified in
     * stored data. It is a linear scan by exact temail equality and returns false on an empty
     * list.
     */
    private static boolean isMember(String group, String temail) {
        List<TNPGroupChatMember> members = NativeApiServices.GroupServer.getGroupMembersFromLocal(ALICE, group);
        for (TNPGroupChatMember m : members) {
            if (temail.equals(m.getMemberTmail())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Treats the last fragment in the manager's list as the one on top. An empty list makes
     * get(-1) throw, and the result is null if that fragment has no view yet.
     */
    private static View topFragmentView(SingleFragmentActivity screen) {
        List<Fragment> fragments = screen.getSupportFragmentManager().getFragments();
        return fragments.get(fragments.size() - 1).getView();
    }

    /**
     * Pre-order depth-first search: the root itself first, then children in index order, returning
     * the first match or null. For a settings row holding a label and a Switch, it returns the
     * Switch.
     */
    private static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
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

    private static View textStarting(View root, String prefix) {
        if (root instanceof android.widget.TextView && root.isShown()
                && ((android.widget.TextView) root).getText().toString().startsWith(prefix)) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = textStarting(((ViewGroup) root).getChildAt(i), prefix);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Alice's group "team" that bob has joined; its settings screen as the chat opens it. */
    private String teamWithBob() {
        // Unlike the invite-count test, bob joins here, so he is a full member before the screen
        // opens. The screen is only started; callers reach it with openStarted.
        String g = Accounts.team(ALICE, BOB);
        Accounts.join(BOB, g);
        assertTrue(isMember(g, BOB));
        new ChatModel().openChatSettingActivity(host, 1, ALICE, g, ALICE + ":" + g, null);
        return g;
    }

    @Test
    public void membersAndAdminsAreListed() throws Exception {
        teamWithBob();
        SingleFragmentActivity screen = Accounts.openStarted(host);
        // Opens the member list; the fixed idle lets the fragment transaction and the first load
        // run.
        Accounts.tap(screen.findViewById(R.id.ll_group_member));
        Accounts.idle(500);
        View members = topFragmentView(screen);
        // Both entries load asynchronously, so the check is polled until both prefixes are found.
        assertTrue(Accounts.await(() -> textStarting(members, "bob") != null && textStarting(members, "alice") != null));

        // Pops the member list so the settings rows are on top again for the activity-wide
        // findViewById below.
        screen.onBackPressed();
        Accounts.idle(300);
        Accounts.tap(screen.findViewById(R.id.ll_group_manager));
        Accounts.idle(500);
        // The admin row belongs to the group-manager screen, so it is looked up in the top
        // fragment's view.
        Accounts.tap(topFragmentView(screen).findViewById(R.id.ll_admin_manager));
        Accounts.idle(500);
        View admins = topFragmentView(screen);
        // the owner is listed; bob is an ordinary member
        assertTrue(Accounts.await(() -> textStarting(admins, "alice") != null));
        assertNotNull(textStarting(admins, "Owner"));
        // Equivalent to assertNull: bob has no visible entry on the admin screen.
        assertEquals(null, textStarting(admins, "bob"));
    }

    @Test
    public void ownerRemovesAMemberThroughThePicker() throws Exception {
        String g = teamWithBob();
        SingleFragmentActivity screen = Accounts.openStarted(host);
        Accounts.tap(screen.findViewById(R.id.ll_group_manager));
        Accounts.idle(500);
        Accounts.tap(topFragmentView(screen).findViewById(R.id.ll_remove_group_member));
        Accounts.idle(500);

        View picker = topFragmentView(screen);
        // only ordinary members are offered: bob, not the owner
        assertNotNull(textStarting(picker, "bob"));
        assertEquals(null, textStarting(picker, "alice"));
        // Selecting bob alone and confirming with the OK button asks for his removal; the local
        // membership is then polled until he is gone.
        Accounts.click(textStarting(picker, "bob"));
        picker.findViewById(R.id.member_choose_friend_ok_id).performClick();
        assertTrue(Accounts.await(() -> !isMember(g, BOB)));
        // The owner stays a member after the removal.
        assertTrue(isMember(g, ALICE));
    }

    /** The other rows of the group's settings, tapped where a finger would, open their screens. */
    @Test
    public void settingsRowsOpenTheirScreens() throws Exception {
        // Carl is registered so he can be invited; he is never joined, which keeps one invitation
        // pending.
        NativeApiServices.registerTemail(CARL);
        String g = Accounts.team(ALICE, BOB, CARL);
        Accounts.join(BOB, g);
        // carl has not answered yet, so the invitations row shows
        new ChatModel().openChatSettingActivity(host, 1, ALICE, g, ALICE + ":" + g, null);
        SingleFragmentActivity screen = Accounts.openStarted(host);
        // Each call returns to the settings screen before the next row is tapped.
        opens(screen, R.id.ll_group_card, GroupCardDetailFragment.class);
        opens(screen, R.id.ll_invite_member, TmailInvitationListFragment.class);
        opens(screen, R.id.ll_add_group_member, ChatContactFragment.class);
        opens(screen, R.id.ll_my_card_in_group, TmailGroupChatSelectVcardFragment.class);
    }

    /**
     * Taps the row in the top fragment's view and waits until the current fragment is of the given
     * class; the class's simple name is the failure message. It then presses back and idles so the
     * settings screen is on top for the next call. A row absent from the top view gives
     * findViewById null.
     */
    private static void opens(SingleFragmentActivity screen, int row, Class<?> cls) throws Exception {
        Accounts.tap(topFragmentView(screen).findViewById(row));
        assertTrue(cls.getSimpleName(), Accounts.await(() -> cls.isInstance(screen.getCurrentFragment())));
        screen.onBackPressed();
        Accounts.idle(300);
    }

    @Test
    public void blacklistSwitchMarksTheContact() throws Exception {
        // Type 0 opens the single chat with bob as talker; the contact is stored first so
        // getContact(BOB, ALICE) has a record to flag.
        Accounts.contact(ALICE, BOB, "Bob Builder");
        new ChatModel().openChatSettingActivity(host, 0, ALICE, BOB, ALICE + ":" + BOB, null);
        SingleFragmentActivity screen = Accounts.openStarted(host);
        View label = Accounts.findText(screen.getWindow().getDecorView(), screen.getString(R.string.setting_blacklist));
        // The label and its switch share one row, so the first Switch under the label's parent is
        // the one for the blacklist.
        Switch black = find((View) label.getParent(), Switch.class);
        assertFalse(black.isChecked());
        black.performClick();
        // The flag is written asynchronously after the click, so it is polled.
        assertTrue(Accounts.await(() -> ContactManager.getInstance().getContact(BOB, ALICE).getBlackStatus()));
    }

    /** The VIP switch of a chat with a contact stays on when the settings open again. */
    @Test
    public void vipSwitchStaysOnForTheChat() throws Exception {
        CdtpContact bob = Accounts.contact(ALICE, BOB, "Bob Builder");
        MessageSender sender = new MessageSender();
        // Chat type 0, from alice to bob, matching the settings screen opened next, so the chat
        // has a sent message before its settings open.
        sender.setSendInfo(0, ALICE, BOB);
        sender.sendText("hello bob");
        new ChatModel().openChatSettingActivity(host, 0, ALICE, BOB, ALICE + ":" + BOB, null);
        SingleFragmentActivity screen = Accounts.openStarted(host);
        View label = Accounts.findText(screen.getWindow().getDecorView(), screen.getString(R.string.setting_group_vip));
        Accounts.tap(find((View) label.getParent(), Switch.class));
        assertTrue(Accounts.await(() -> ContactManager.getInstance().getContact(BOB, ALICE).getVipStatus()));
        // A second, separate screen is opened from the same host, so a checked switch there can
        // only come from the stored VIP state.
        new ChatModel().openChatSettingActivity(host, 0, ALICE, BOB, ALICE + ":" + BOB, null);
        SingleFragmentActivity again = Accounts.openStarted(host);
        View label2 = Accounts.findText(again.getWindow().getDecorView(), again.getString(R.string.setting_group_vip));
        // The switch is looked up again inside the poll because the new screen may set its state
        // after loading.
        assertTrue(Accounts.await(() -> find((View) label2.getParent(), Switch.class).isChecked()));
    }
}
