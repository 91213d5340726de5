/*
 * Opens the create-group screen through MessageModel.openSingleFragment and checks what creating a
 * group leaves in the local stores. Each test signs in, stores the owner's card, opens the screen
 * with createGroup, sets a name and taps create. It then polls GroupServer's local lists until the
 * group appears. After creation the screen shows a contact picker, reached through top, whose
 * picks are invited. Further tests cover a cancelled photo crop, and an organisation's web source
 * in the picker and its search.
 */
package com.garlatro.chat.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;

import com.calsatec.common.SingleFragmentActivity;
import com.calsatec.module.MessageModel;
import com.calsatec.sdk.chat.ContactManager;
import com.calsatec.sdk.entitys.CdtpCard;
import com.calsatec.sdk.entitys.CdtpContact;
import com.calsatec.sdk.services.NativeApiServices;
import com.email.t.message.R;
import com.garlatro.Accounts;
import com.garlatro.bean.chat.TNPGroupChat;
import com.garlatro.bean.chat.TNPGroupChatMember;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Creating a group chat: the group is registered under the owner's card, the contacts picked next are invited, and
 * the group's card shows.
 */
@RunWith(RobolectricTestRunner.class)
public class CreateGroupTest {

    private static final String ALICE = "alice@t.email.com";
    private static final String BOB = "bob@t.email.com";

    /**
     * Returns the view of the last fragment in the manager's list, which is the picker once
     * creation has moved on. It throws on an empty list and can return null before that fragment
     * has a view, which the web-source test checks for.
     */
    private static View top(SingleFragmentActivity screen) {
        List<Fragment> fragments = screen.getSupportFragmentManager().getFragments();
        return fragments.get(fragments.size() - 1).getView();
    }

    @Test
    public void groupIsRegisteredAndPickedContactsInvited() throws Exception {
        Accounts.signIn(ALICE, BOB);
        CdtpCard card = new CdtpCard();
        card.setTemail(ALICE);
        card.setName("Alice A");
        ContactManager.getInstance().createMyCard(card);
        // Bob is stored as alice's contact so the invite picker has a row named Bob Builder to
        // tap.
        CdtpContact bob = new CdtpContact();
        bob.setMyTemail(ALICE);
        bob.setTemail(BOB);
        bob.setName("Bob Builder");
        bob.setNamePinyin("bob builder");
        ContactManager.getInstance().createContact(bob);

        SingleFragmentActivity screen = createGroup(ALICE);
        // the name starts as the card's friends group
        EditText name = screen.findViewById(R.id.et_group_name_edit);
        // The default name is built from the card's name, so Alice A gives Alice A's friends; it
        // is awaited since the field may fill after setup.
        assertTrue(Accounts.await(() -> "Alice A's friends".equals(name.getText().toString())));
        name.setText("crew");
        screen.findViewById(R.id.tv_group_create_click).performClick();

        // Receives the new group's address, found by name in the owner's local group list.
        final String[] group = new String[1];
        assertTrue(Accounts.await(() -> {
            for (TNPGroupChat g : NativeApiServices.GroupServer.getMyAllGroupListFromLocal(ALICE)) {
                if ("crew".equals(g.getGroupChatName())) {
                    group[0] = g.getGroupTmail();
                }
            }
            return group[0] != null;
        }));
        // Gives the screen time to move from creation to the picker before top reads the newest
        // fragment.
        Accounts.idle(500);
        View picker = top(screen);
        assertTrue(Accounts.await(() -> Accounts.findText(picker, "Bob Builder") != null));
        Accounts.click(Accounts.findText(picker, "Bob Builder"));
        Accounts.idle(100);
        // Confirming the picker sends the invites, after which bob must appear among the group's
        // inviting members.
        picker.findViewById(R.id.ll_item_navigation_bar_right).performClick();
        assertTrue(Accounts.await(() -> {
            for (TNPGroupChatMember m : NativeApiServices.GroupServer.getGroupInvitingMembersFromLocal(ALICE, group[0])) {
                if (BOB.equals(m.getMemberTmail())) {
                    return true;
                }
            }
            return false;
        }));

        // the group is known by its address alone, and its card (made without photo or note) shows
        TNPGroupChat found = (TNPGroupChat) com.solbeto.router.AndroidRouter.open("tmail://message/getChatGroupDesByChatId",
                Accounts.args("groupTmail", group[0])).getValue();
        assertEquals("crew", found.getGroupChatName());
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Bundle cardArgs = new Bundle();
        cardArgs.putString("myTmail", ALICE);
        cardArgs.putString("groupTmail", group[0]);
        // The card detail gets alice as viewer and the group's address as its only two arguments.
        MessageModel.getInstance().openSingleFragment(host, "", cardArgs, com.calsatec.chat.view.GroupCardDetailFragment.class);
        SingleFragmentActivity detail = Accounts.openStarted(host);
        assertTrue(Accounts.await(() -> "crew".equals(
                ((android.widget.TextView) detail.findViewById(R.id.txt_group_name)).getText().toString())));
    }

    /** A photo is picked for the new group and its crop screen left with back: the group is made without it. */
    @Test
    public void aCropCancelledLeavesTheNewGroupWithoutPhoto() throws Exception {
        Accounts.signIn(ALICE);
        CdtpCard card = new CdtpCard();
        card.setTemail(ALICE);
        card.setName("Alice A");
        ContactManager.getInstance().createMyCard(card);

        SingleFragmentActivity screen = createGroup(ALICE);
        EditText name = screen.findViewById(R.id.et_group_name_edit);
        assertTrue(Accounts.await(() -> "Alice A's friends".equals(name.getText().toString())));
        // Stands in for the photo picker's answer: one temp file path in a list under the PHOTOS
        // extra.
        Intent picked = new Intent().putExtra("PHOTOS", new ArrayList<>(Collections.singletonList(
                File.createTempFile("photo", ".jpg").getPath())));
        // Delivered straight to the fragment as request 1 with RESULT_OK, and the fragment then
        // starts a crop screen, which the next line answers.
        screen.getCurrentFragment().onActivityResult(1, Activity.RESULT_OK, picked);
        // The crop activity the fragment just started is answered with RESULT_CANCELED and no
        // data.
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        name.setText("crew");
        screen.findViewById(R.id.tv_group_create_click).performClick();

        final TNPGroupChat[] group = new TNPGroupChat[1];
        assertTrue(Accounts.await(() -> {
            for (TNPGroupChat g : NativeApiServices.GroupServer.getMyAllGroupListFromLocal(ALICE)) {
                if ("crew".equals(g.getGroupChatName())) {
                    group[0] = g;
                }
            }
            return group[0] != null;
        }));
        // The group card, passed as the failure message, must not name an icon.jpg file.
        assertFalse(group[0].getGroupCard(), group[0].getGroupCard().contains("icon.jpg"));
    }

    /** The invite picker of a user at an organisation with a web source shows the source and searches it. */
    @Test
    public void invitePickerSearchesTheOrganisationsWebSource() throws Exception {
        com.syvero.tutils.TAppManager.initApp(org.robolectric.RuntimeEnvironment.getApplication());
        // Registers org.example as an organisation domain with one web source entry; its title,
        // Staff directory, is what the picker must show.
        com.calsatec.sdk.services.ShadowNativeApiServices.ShadowContactServer.addOrgDomain("org.example",
                "[{\"title\":\"Staff directory\",\"url\":\"http://127.0.0.1/staff\",\"selectUrl\":\"http://127.0.0.1/staff/select\","
                        + "\"icon\":\"\",\"signKey\":\"k1\"}]");
        String ann = "ann@org.example";
        String dora = "dora@org.example";
        Accounts.signIn(ann);
        // Dora is registered without signing in, and her card below is what the search must find.
        NativeApiServices.registerTemail(dora);
        for (String name : new String[]{"Ann Ames", "Dora Diaz"}) {
            CdtpCard card = new CdtpCard();
            // One loop stores both cards, choosing the address by whether the name starts with
            // Ann.
            card.setTemail(name.startsWith("Ann") ? ann : dora);
            card.setName(name);
            card.setContent("BEGIN:VCARD\r\nVERSION:3.0\r\nN:" + name + "\r\nEND:VCARD\r\n");
            ContactManager.getInstance().createMyCard(card);
        }

        SingleFragmentActivity screen = createGroup(ann);
        ((EditText) screen.findViewById(R.id.et_group_name_edit)).setText("crew");
        Accounts.tap(screen.findViewById(R.id.tv_group_create_click));
        // Creating as the organisation account leads to a picker that lists the web source by its
        // title, polled until laid out.
        assertTrue(Accounts.await(() -> top(screen) != null && Accounts.findText(Accounts.layOut(top(screen)), "Staff directory") != null));

        Accounts.tap(top(screen).findViewById(R.id.rl_search_input_block));
        Accounts.idle(1000);
        // The search opens as a dialog, taken as the newest dialog Robolectric recorded after a
        // second of idling.
        android.app.Dialog search = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        EditText input = search.findViewById(R.id.search_input);
        input.setText("Dora");
        assertTrue(Accounts.await(() -> Accounts.findText(Accounts.layOut(search.getWindow().getDecorView()), "Dora Diaz") != null));
        // A query that matches no one must remove Dora's row and show the No results text.
        input.setText("qqzz");
        assertTrue(Accounts.await(() -> Accounts.findText(Accounts.layOut(search.getWindow().getDecorView()), "Dora Diaz") == null
                && Accounts.findText(search.getWindow().getDecorView(), "No results") != null));
    }

    /** The create-group screen, as the single chat's "begin group chat" opens it. */
    private static SingleFragmentActivity createGroup(String myTmail) throws Exception {
        // Each call builds a fresh host, and the screen is taken from that host's next started
        // intent.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Bundle bundle = new Bundle();
        // The screen reads chooseType and myTmail from these arguments, and the tests look the new
        // group up under the same myTmail.
        bundle.putInt("chooseType", 2);
        bundle.putString("myTmail", myTmail);
        MessageModel.getInstance().openSingleFragment(host, "", bundle, ChatCreateGroupFragment.class);
        return Accounts.openStarted(host);
    }
}
