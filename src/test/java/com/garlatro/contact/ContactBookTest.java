/*
 * Robolectric tests of the contact book for one signed-in account: each test signs in through
 * Accounts, stores contacts with ContactManager, then calls the tcontactProvider /openChatContact
 * route with a bare host activity and reads the SingleFragmentActivity that the host started. The
 * contacts are stored before the route is called, so they already exist when the book loads. The
 * book fills in later, so every check on its views goes through Accounts.await. A chat counts as
 * open once a ChatSingleFragment sits among the book's own fragments.
 */
package com.garlatro.contact;

import static com.garlatro.Accounts.args;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.calsatec.chat.view.ChatSingleFragment;
import com.calsatec.common.SingleFragmentActivity;
import com.calsatec.common.util.SharedPreferencesUtil;
import com.calsatec.sdk.chat.ContactManager;
import com.calsatec.sdk.entitys.CdtpContact;
import com.garlatro.Accounts;
import com.solbeto.router.AndroidRouter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The contact book of one temail, opened through its route: it registers the contact module's data interfaces,
 * lists friends by name leaving blacklisted ones out, and tapping a friend opens the chat with them.
 */
@RunWith(RobolectricTestRunner.class)
public class ContactBookTest {

    /**
     * The owner account: every contact stored by contact() belongs to it through setMyTemail.
     */
    private static final String ALICE = "alice@t.email.com";

    private static void contact(String temail, String name, boolean black) {
        CdtpContact c = new CdtpContact();
        c.setMyTemail(ALICE);
        c.setTemail(temail);
        c.setName(name);
        // The pinyin is just the lower-cased name, so an empty name gives an empty pinyin.
        c.setNamePinyin(name.toLowerCase());
        c.setBlackStatus(black);
        ContactManager.getInstance().createContact(c);
    }

    @Test
    public void friendsAreListedAndOpenTheChat() throws Exception {
        // Signing in comes first, so the contacts below are stored for a logged-in ALICE.
        Accounts.signIn(ALICE);
        contact("bob@t.email.com", "Bob Builder", false);
        // Carl is stored with the blacklist flag set, so he must be left out of the list.
        contact("carl@t.email.com", "Carl Crook", true);
        // Clears the stored registerUrl map so the book starts with no data interfaces registered;
        // the checks on the map further down depend on this.
        SharedPreferencesUtil.getInstance().removeObjectKey("registerUrl");
        // A bare activity that has been through its lifecycle serves as the "activity" argument;
        // the book is whatever this host starts.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // call() takes no callbacks, so the route's answer is ignored and only its side effects
        // are tested.
        AndroidRouter.open("toon", "tcontactProvider", "/openChatContact", args("activity", host, "myTmail", ALICE)).call();
        SingleFragmentActivity book = Accounts.openStarted(host);
        View root = book.getWindow().getDecorView();
        assertTrue(Accounts.await(() -> Accounts.findText(root, "Bob Builder") != null));
        // This runs only after Bob has appeared, so the list has loaded and Carl's absence is
        // real.
        assertNull(Accounts.findText(root, "Carl Crook"));
        // with no data interfaces registered yet, the book registers the contact module's
        java.util.Map<?, ?> registered = SharedPreferencesUtil.getInstance().getObject("registerUrl", java.util.Map.class);
        // The entry under the string key "2" must be the getMobileContacts route, and the map must
        // hold exactly four entries.
        assertEquals("toon://tcontactProvider/getMobileContacts", registered.get("2"));
        assertEquals(4, registered.size());

        Accounts.click(Accounts.findText(root, "Bob Builder"));
        // the book's own activity takes the chat with bob in
        assertTrue(Accounts.await(() -> {
            // Searches the book activity's own fragment manager, so the chat must open inside the
            // book and not in a new activity.
            for (android.support.v4.app.Fragment f : book.getSupportFragmentManager().getFragments()) {
                // The arguments are checked for null before talkerTmail is read from them; only a
                // chat with bob counts.
                if (f instanceof ChatSingleFragment && f.getArguments() != null
                        && "bob@t.email.com".equals(f.getArguments().getString("talkerTmail"))) {
                    return true;
                }
            }
            return false;
        }));
    }

    @Test
    public void bookOpensAsTheBookAfterAPicker() throws Exception {
        Accounts.signIn(ALICE);
        contact("bob@t.email.com", "Bob Builder", false);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // operateType 6 and selectType 2 are passed unchanged to the picker route.
        AndroidRouter.open("toon", "tcontactProvider", "/openChooseContact", args("activity", host, "myTmail", ALICE,
                "title", "pick", "operateType", 6, "selectType", 2)).call();
        // The picker started from the same host is closed before the book route is called.
        Accounts.openStarted(host).finish();
        AndroidRouter.open("toon", "tcontactProvider", "/openChatContact", args("activity", host, "myTmail", ALICE)).call();
        SingleFragmentActivity book = Accounts.openStarted(host);
        View root = book.getWindow().getDecorView();
        assertTrue(Accounts.await(() -> Accounts.findText(root, "Bob Builder") != null));
        Accounts.click(Accounts.findText(root, "Bob Builder"));
        assertTrue(Accounts.await(() -> {
            for (android.support.v4.app.Fragment f : book.getSupportFragmentManager().getFragments()) {
                // Here any ChatSingleFragment is enough; the talker is not checked.
                if (f instanceof ChatSingleFragment) {
                    return true;
                }
            }
            return false;
        }));
    }

    /** A friend saved without a name is listed under the name part of the address. */
    @Test
    public void friendWithoutANameIsListedByTheAddress() throws Exception {
        Accounts.signIn(ALICE);
        // An empty name makes the list show the part of the address before "@", which here is
        // "dave".
        contact("dave@t.email.com", "", false);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        AndroidRouter.open("toon", "tcontactProvider", "/openChatContact", args("activity", host, "myTmail", ALICE)).call();
        View root = Accounts.openStarted(host).getWindow().getDecorView();
        assertTrue(Accounts.await(() -> Accounts.findText(root, "dave") != null));
    }

    /** The search box above the book finds a friend by name, and tapping the result opens the chat. */
    @Test
    public void searchFindsAFriendWhoseChatOpens() throws Exception {
        Accounts.signIn(ALICE);
        contact("bob@t.email.com", "Bob Builder", false);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        AndroidRouter.open("toon", "tcontactProvider", "/openChatContact", args("activity", host, "myTmail", ALICE)).call();
        SingleFragmentActivity book = Accounts.openStarted(host);
        assertTrue(Accounts.await(() -> Accounts.findText(book.getWindow().getDecorView(), "Bob Builder") != null));
        // Tapping the search block opens a dialog, and the test waits for it before looking it up.
        Accounts.tap(book.findViewById(com.email.t.message.R.id.rl_search_input_block));
        Accounts.idle(1000);
        // Takes the dialog most recently shown, which is expected to be the search dialog opened
        // by the tap.
        android.app.Dialog search = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        ((android.widget.EditText) search.findViewById(com.email.t.message.R.id.search_input)).setText("bob");
        // Polls up to 50 times with 100 ms of idling each, about 5 seconds, until the result row
        // "Bob Builder" shows up.
        View found = null;
        for (int i = 0; i < 50 && found == null; i++) {
            Accounts.idle(100);
            // The dialog's views are laid out by Accounts.layOut before the search, and the result
            // row is looked up on the search dialog, not on the book.
            found = Accounts.findText(Accounts.layOut(search.getWindow().getDecorView()), "Bob Builder");
        }
        Accounts.tap(found);
        assertTrue(Accounts.await(() -> {
            for (android.support.v4.app.Fragment f : book.getSupportFragmentManager().getFragments()) {
                if (f instanceof ChatSingleFragment) {
                    return true;
                }
            }
            return false;
        }));
    }
}
