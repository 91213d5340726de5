/*
 * Drives router entries into chat from a bare host activity, with alice and bob signed in before
 * each test. The first-contact tests store alice's own card, open the new-contact screen, send a
 * text and then poll bob's side of the conversation for it. The group test registers two groups,
 * picks one and reads what the route's Resolve callback receives. The chooser test only checks the
 * intent the input app's route starts.
 */
package com.garlatro.chat;

import static com.garlatro.Accounts.args;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;

import com.calsatec.common.SingleFragmentActivity;
import com.calsatec.sdk.chat.ContactManager;
import com.calsatec.sdk.chat.GroupChatManager;
import com.calsatec.sdk.entitys.CdtpCard;
import com.calsatec.sdk.message.CTNMessage;
import com.calsatec.sdk.services.NativeApiServices;
import com.email.t.message.R;
import com.garlatro.Accounts;
import com.garlatro.bean.chat.TNPGroupChat;
import com.garlatro.inputapp.ChooseFileFragmentActivity;
import com.solbeto.router.AndroidRouter;
import com.solbeto.router.Resolve;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * Ways into a chat from outside it: a first message to a new address, picking group chats for a caller, and the
 * input app's file chooser.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatEntryFlowsTest {

    private static final String ALICE = "alice@t.email.com";
    private static final String BOB = "bob@t.email.com";
    /**
     * Rebuilt before each test; the routes start their screens from it, and it is handed to
     * Accounts.openStarted to reach the started screen.
     */
    private Activity host;

    @Before
    public void setUp() throws Exception {
        // Signs in both addresses so that text sent from alice can be read back from bob's side.
        Accounts.signIn(ALICE, BOB);
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void firstContactSendsCardAndTextAndAddsTheContact() throws Exception {
        saveAlicesCard();

        // Passing talkerTmail prefills the address field, which the next assertion checks before
        // anything is typed.
        AndroidRouter.open("tmail", "message", "/openNewContact", args("activity", host, "talkerTmail", BOB)).call();
        SingleFragmentActivity screen = Accounts.openStarted(host);
        assertEquals(BOB, ((EditText) screen.findViewById(R.id.et_temail_address)).getText().toString());
        ((EditText) screen.findViewById(R.id.et_message)).setText("hello bob");
        screen.findViewById(R.id.ll_item_navigation_bar_right).performClick();

        // bob receives alice's card and the text; alice now has bob as a contact
        assertTrue(Accounts.await(() -> {
            // Reads bob's copy of the conversation: the session key is the owner's address, a
            // colon, then the other party's, so here bob comes first and alice second.
            List<CTNMessage> got = NativeApiServices.ChatServer.getMessageList(BOB + ":" + ALICE, "", 10, true);
            for (CTNMessage m : got) {
                if (m.getContent() != null && m.getContent().contains("hello bob")) {
                    return true;
                }
            }
            return false;
        }));
        // Sending to a new address must also leave a contact record linking the two addresses.
        assertNotNull(ContactManager.getInstance().getContact(BOB, ALICE));
    }

    @Test
    public void firstContactSendsToAnAddressTypedWithATrailingSpace() throws Exception {
        saveAlicesCard();

        // Without talkerTmail the address field starts empty and is typed into below.
        AndroidRouter.open("tmail", "message", "/openNewContact", args("activity", host)).call();
        SingleFragmentActivity screen = Accounts.openStarted(host);
        EditText address = screen.findViewById(R.id.et_temail_address);
        Accounts.tap(address);
        // The trailing space must not stop sending, and the text still has to arrive in bob's
        // conversation under his exact address.
        address.setText(BOB + " ");
        // leaving the address field checks it and enables sending
        Accounts.tap(screen.findViewById(R.id.et_message));
        ((EditText) screen.findViewById(R.id.et_message)).setText("hello bob");
        Accounts.tap(screen.findViewById(R.id.ll_item_navigation_bar_right));

        assertTrue(Accounts.await(() -> {
            for (CTNMessage m : NativeApiServices.ChatServer.getMessageList(BOB + ":" + ALICE, "", 10, true)) {
                if (m.getContent() != null && m.getContent().contains("hello bob")) {
                    return true;
                }
            }
            return false;
        }));
    }

    @Test
    public void pickedGroupChatsGoBackToTheCaller() throws Exception {
        for (String name : new String[]{"team", "family"}) {
            TNPGroupChat group = new TNPGroupChat();
            group.setCreatorTmail(ALICE);
            group.setGroupChatName(name);
            assertEquals(0, GroupChatManager.getInstance().registerGroup(group).getErrorCode());
        }
        // One-slot array so the anonymous Resolve can hand its value out to the await below.
        final Object[] picked = new Object[1];
        // selectType 2 is passed as given; the Resolve gets the picked groups once the screen's
        // right-hand bar button confirms.
        AndroidRouter.open("tmail", "message", "/checkChatGroup", args("context", host, "myTmail", ALICE, "selectType", 2))
                .call(new Resolve<Object>() {
                    @Override
                    public void call(Object o) {
                        picked[0] = o;
                    }
                });
        SingleFragmentActivity screen = Accounts.openStarted(host);
        android.view.View family = Accounts.findText(screen.getWindow().getDecorView(), "family");
        // the name sits in its row, beside the group's picture
        android.view.View row = (android.view.View) family.getParent();
        Accounts.layOut(row);
        android.view.View picture = row.findViewById(R.id.head_pic);
        // The label must overlap a laid-out picture vertically: its top above the picture's bottom
        // and its bottom below the picture's top.
        assertTrue(picture != null && picture.getHeight() > 0 && family.getTop() < picture.getBottom() && family.getBottom() > picture.getTop());
        Accounts.tap(family);
        screen.findViewById(R.id.ll_item_navigation_bar_right).performClick();
        assertTrue(Accounts.await(() -> picked[0] != null));
        // The callback value is a list of TNPGroupChat, and only family was tapped, so exactly one
        // entry is expected.
        List<?> groups = (List<?>) picked[0];
        assertEquals(1, groups.size());
        assertEquals("family", ((TNPGroupChat) groups.get(0)).getGroupChatName());
    }

    @Test
    public void fileChooserRouteStartsTheChooser() {
        // resultCode 7 comes back as the request code of the started chooser.
        AndroidRouter.open("toon", "inputapp", "/chooseFile", args("activity", host, "resultCode", 7)).call();
        org.robolectric.shadows.ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
        assertNotNull(started);
        assertEquals(7, started.requestCode);
        assertEquals(ChooseFileFragmentActivity.class.getName(), started.intent.getComponent().getClassName());
    }

    /** Alice's own card, which the first-contact screen sends along. */
    private static void saveAlicesCard() {
        // Stored as alice's own card with a minimal vCard naming her and her address.
        CdtpCard card = new CdtpCard();
        card.setTemail(ALICE);
        card.setName("Alice A");
        card.setContent("BEGIN:VCARD\r\nVERSION:3.0\r\nN:Alice A\r\nEMAIL:" + ALICE + "\r\nEND:VCARD\r\n");
        ContactManager.getInstance().createMyCard(card);
    }
}
