/*
 * Checks new friends in two ways. One test stores already-matched phone entries through the chat
 * contact import route. The other binds a number on the stub server and lets NewFriendModel upload
 * the phone book to obtain the match. Both then read the count from the contact provider's
 * new-friend route. The first test also goes through the UI: the prompt shows the count, a tap
 * starts the list activity from the captured intent, and after the list has been shown the count
 * drops to zero.
 */
package com.garlatro.contact.newfriend;

import static com.garlatro.Accounts.args;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.calsatec.sdk.chat.ContactManager;
import com.calsatec.sdk.entitys.CdtpContact;
import com.garlatro.Accounts;
import com.solbeto.router.AndroidRouter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

/**
 * New friends: phone-book entries matched to temails that are not yet contacts (by the server, from the phone book
 * uploaded) are counted once, listed behind the prompt, and seeing the list marks them read.
 */
@RunWith(RobolectricTestRunner.class)
public class NewFriendsListTest {

    /**
     * The signed-in owner, to whom every phone entry built here belongs.
     */
    private static final String ALICE = "alice@t.email.com";

    /**
     * Builds a phone-book entry owned by ALICE. The temail may be null for an entry that the
     * server has not matched yet, as in the upload test.
     */
    private static CdtpContact phoneEntry(String temail, String name, String number) {
        CdtpContact c = new CdtpContact();
        c.setMyTemail(ALICE);
        c.setTemail(temail);
        c.setName(name);
        c.setPhoneNumber(number);
        return c;
    }

    @Test
    public void matchedPhoneContactsThatAreNotFriendsAreListed() throws Exception {
        Accounts.signIn(ALICE);
        // Making bob a contact first is what keeps his matched phone entry out of the new friends.
        CdtpContact bob = Accounts.contact(ALICE, "bob@t.email.com", "Bob Builder");
        // as the phone-book sync stores its cloud matches
        ArrayList<CdtpContact> matched = new ArrayList<>();
        matched.add(phoneEntry("dave@t.email.com", "Dave Diver", "13800000004"));
        matched.add(phoneEntry("bob@t.email.com", "Bob Builder", "13800000002"));
        // Stores two matched entries, dave and bob. Since bob is already a contact, only dave
        // counts, giving the expected 1.
        AndroidRouter.open("toon", "chatcontact", "/importPhoneContacts", args("contacts", matched)).call();
        Integer[] count = new Integer[1];
        // The assertion right after call reads count[0] with no wait, so it relies on the Resolve
        // running before call returns.
        AndroidRouter.open("toon", "tcontactProvider", "/getNewFriendNum").call(new com.solbeto.router.Resolve<Object>() {
            @Override
            public void call(Object o) {
                count[0] = (Integer) o;
            }
        });
        assertEquals(Integer.valueOf(1), count[0]);

        // the prompt shows the count, and opens the list
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The prompt is built on a bare host activity, and showPrompt(1) must yield the text "1
        // new friends".
        com.garlatro.chat.session.newfriends.NewFriendsPrompt prompt = new com.garlatro.chat.session.newfriends.NewFriendsPrompt(host);
        prompt.showPrompt(count[0]);
        assertNotNull(Accounts.findText(prompt.getView(), "1 new friends"));
        // The prompt's view is attached as content so the tap reaches a view that is part of the
        // activity.
        host.setContentView(prompt.getView());
        Accounts.tap(prompt.getView());
        // The tap starts the list activity, and the captured intent is replayed to build that
        // activity with the same extras.
        Intent started = shadowOf(host).getNextStartedActivity();
        assertNotNull(started);
        Activity list = Robolectric.buildActivity(ContactNewFriendsListActivity.class, started).setup().get();
        View root = list.getWindow().getDecorView();
        // The list fills asynchronously, so the test waits for dave's row. Bob's row is absent
        // because he is already a contact.
        assertTrue(Accounts.await(() -> Accounts.findText(root, "Dave Diver") != null));
        assertNull(Accounts.findText(root, "Bob Builder"));

        // seen once, they are no longer new
        AndroidRouter.open("toon", "tcontactProvider", "/getNewFriendNum").call(new com.solbeto.router.Resolve<Object>() {
            @Override
            public void call(Object o) {
                count[0] = (Integer) o;
            }
        });
        assertEquals(Integer.valueOf(0), count[0]);
    }
    @Test
    public void phoneBookMatchesTheServerFindsBecomeNewFriends() throws Exception {
        Accounts.signIn(ALICE);
        // This test also needs the stub server and prepares it in the same order as
        // NewFriendServiceTest: DNS, then server start, then handler reset.
        com.syvero.tdns.HttpDns.init(org.robolectric.RuntimeEnvironment.getApplication());
        com.syvero.stubserver.StubServer.get().start();
        com.syvero.stubserver.ContactHandlers.reset();
        com.syvero.tcloud.utils.TCloudSharedPreferenceUtils.getInstance().putTelephoneNum("13700000000");
        // dave has bound his number and may be found by it
        final Object[] done = new Object[1];
        // Dave binds his number, which makes him findable, as findableFollowsBinding shows.
        new ContactEnlargeModel().bindTemailMobile("13800000004", "dave@t.email.com", new ContactEnlargeModel.ContactEnlargeCallBack() {
            @Override
            public void success(Object result) {
                done[0] = "bound";
            }

            @Override
            public void fail(Throwable throwable) {
                done[0] = throwable;
            }
        });
        // Both callbacks set done, so a failure also ends the wait and is then caught by the
        // equality check.
        assertTrue(Accounts.await(() -> done[0] != null));
        assertEquals("bound", done[0]);

        // the phone book is uploaded; the server's match is kept as a new friend
        ArrayList<CdtpContact> book = new ArrayList<>();
        // The entry carries no temail, so only the number links it to dave on the server.
        book.add(phoneEntry(null, "Dave Diver", "13800000004"));
        // Cleared so that the wait below waits for the upload and not for the earlier bind.
        done[0] = null;
        NewFriendModel.getCloudPhoneContacts(book, new NewFriendModel.NewFriendCallBack() {
            @Override
            public void success(Object object) {
                done[0] = "matched";
            }

            @Override
            public void fail(Throwable error) {
                done[0] = error;
            }
        });
        assertTrue(Accounts.await(() -> done[0] != null));
        assertEquals("matched", done[0]);
        Integer[] count = new Integer[1];
        AndroidRouter.open("toon", "tcontactProvider", "/getNewFriendNum").call(new com.solbeto.router.Resolve<Object>() {
            @Override
            public void call(Object o) {
                count[0] = (Integer) o;
            }
        });
        // The server's single match is stored as one new friend.
        assertEquals(Integer.valueOf(1), count[0]);
    }
}
