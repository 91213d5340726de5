/*
 * Checks that the group settings screen updates by itself when a pending invitation is accepted.
 * Alice and bob sign in, alice creates a group that invites bob, and the group's settings screen
 * (chat type 1) is opened from a bare host activity. While bob has not answered, the invite row is
 * visible and both counts read 1. Bob then accepts through the SDK's group server, and nothing on
 * the screen is touched; the test waits for the row to hide and the member count to reach 2.
 */
package com.garlatro.chat.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.calsatec.chat.model.ChatModel;
import com.calsatec.common.SingleFragmentActivity;
import com.calsatec.sdk.services.NativeApiServices;
import com.email.t.message.R;
import com.garlatro.Accounts;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;


/**
 * The group settings screen keeps its pending-invitation row current: when an invitee accepts, the SDK's group
 * callback dispatches the invite-count refresh and the open screen reloads the group.
 */
@RunWith(RobolectricTestRunner.class)
public class GroupInviteCountRefreshTest {

    private static final String ALICE = "alice@t.email.com";
    private static final String BOB = "bob@t.email.com";

    @Test
    public void acceptedInvitationRefreshesTheOpenSettingsScreen() throws Exception {
        Accounts.signIn(ALICE, BOB);
        String g = Accounts.team(ALICE, BOB);

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The session id has the form "owner:group", the same form bob's reply uses below with his
        // own temail; the last argument is null.
        new ChatModel().openChatSettingActivity(host, 1, ALICE, g, ALICE + ":" + g, null);
        SingleFragmentActivity screen = Accounts.openStarted(host);
        View inviteRow = screen.findViewById(R.id.ll_invite_member);
        TextView members = screen.findViewById(R.id.txt_group_member_number);
        // The row is filled after the screen starts, so the test waits for it before reading
        // texts. Both texts use the group_members format: "1" pending invitee and "1" member, the
        // owner.
        assertTrue(Accounts.await(() -> inviteRow.getVisibility() == View.VISIBLE));
        assertEquals(screen.getString(R.string.group_members, "1"),
                ((TextView) screen.findViewById(R.id.tv_invite_count)).getText().toString());
        assertEquals(screen.getString(R.string.group_members, "1"), members.getText().toString());

        // bob accepts: no more pending invitation, two members
        assertEquals(0, NativeApiServices.GroupServer.replyJoinGroupInvitation(BOB, BOB + ":" + g, true, "", "").getErrorCode());
        // The reply's error code is asserted to be 0. Since no view was touched after it, only the
        // reply's effect can hide the row and change the count.
        assertTrue(Accounts.await(() -> inviteRow.getVisibility() == View.GONE));
        assertEquals(screen.getString(R.string.group_members, "2"), members.getText().toString());
    }
}
