package com.garlatro.chat.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.calsatec.sdk.message.TmailDetail;
import com.garlatro.Accounts;
import com.garlatro.bean.chat.TNPGroupChat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * The group/member data API the chat screens and SDK managers use: membership and member reads, the group with its
 * members (local first, else the server), who owns it, the other members as details, and disbanding.
 */
@RunWith(RobolectricTestRunner.class)
public class GroupMemberDataApiTest {

    private static final String ALICE = "alice@t.email.com";
    private static final String BOB = "bob@t.email.com";
    private static final String CAROL = "carol@t.email.com";

    @Test
    public void groupReadsOwnershipAndDisband() throws Exception {
        Accounts.signIn(ALICE, BOB, CAROL);
        String g = Accounts.team(ALICE, BOB);
        Accounts.join(BOB, g);

        ChatGroupMemberModel model = new ChatGroupMemberModel();
        assertTrue(model.isChatGroupMember(BOB, g));
        assertFalse(model.isChatGroupMember(CAROL, g));
        assertFalse(model.isChatGroupMember("", g));
        assertEquals(BOB, model.getGroupChatMemberByIdFromDB(ALICE, g, BOB).getMemberTmail());
        assertNull(model.getChatGroupMembersFromDB("", g));

        // a member gets the local group with its members: alice owns it, bob does not
        TNPGroupChat local = model.getChatGroupDesByGroupTmailFromServer(ALICE, g).toBlocking().first();
        assertEquals(2, local.getMembers().size());
        assertTrue(GroupUtils.isCurrentTmailGroupOwner(local, ALICE));
        assertFalse(GroupUtils.isCurrentTmailGroupOwner(local, BOB));
        // a stranger gets the group from the server, without members
        TNPGroupChat remote = model.getChatGroupDesByGroupTmailFromServer(CAROL, g).toBlocking().first();
        assertEquals("team", remote.getGroupChatName());
        assertFalse(GroupUtils.isCurrentTmailGroupOwner(remote, ALICE));

        // the old settings screen lists the other members
        List<TmailDetail> others = new ChatGroupOperateModel().getGroupMembers(ALICE, g).toBlocking().first();
        assertEquals(1, others.size());
        assertEquals(BOB, others.get(0).getTmail());

        // only the owner disbands
        assertTrue(new ChatGroupOperateModel().destroyChatGroup(BOB, "", g).materialize().toBlocking().first().isOnError());
        new ChatGroupOperateModel().destroyChatGroup(ALICE, "", g).toBlocking().first();
        assertFalse(model.isChatGroupMember(ALICE, g));
        assertFalse(model.isChatGroupMember(BOB, g));
    }
}
