/*
 * Exercises the contact, card and group routes of AndroidRouter against NativeApiServices running
 * inside the test process. setUp repeats the app's start-up for ALICE and BOB and waits until both
 * are logged in. call() turns an asynchronous resolve or reject into a return value by storing it
 * in the one-slot result array while pumping the main looper. Routes that answer at once are read
 * with getValue instead.
 */
package com.garlatro.contact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.calsatec.common.util.IMContextUtils;
import com.calsatec.module.TmailInitManager;
import com.calsatec.sdk.entitys.CdtpCard;
import com.calsatec.sdk.entitys.CdtpContact;
import com.calsatec.sdk.services.NativeApiServices;
import com.garlatro.bean.chat.TNPGroupChat;
import com.calsatec.sdk.chat.GroupChatManager;
import com.solbeto.router.AndroidRouter;
import com.solbeto.router.Reject;
import com.solbeto.router.Resolve;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Contacts, own cards and groups through the app's routes, over the native SDK stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class ContactRoutesTest {

    private static final String ALICE = "alice@t.email.com";
    private static final String BOB = "bob@t.email.com";
    /**
     * Shared by call() and its callbacks: null means no answer yet, so call() resets it before
     * each route.
     */
    private final Object[] result = new Object[1];

    @Before
    public void setUp() throws Exception {
        // as at the app's start: module and SDK set up, kept accounts prepared and logged in
        Application app = (Application) RuntimeEnvironment.getApplication();
        // The start-up order follows the app's own: app context, DNS, module init, then account
        // registration, login and preparation.
        IMContextUtils.initApp(app);
        NativeApiServices.loadSmartDns("localhost");
        new TmailInitManager().initAppTmail(app);
        NativeApiServices.registerTemail(ALICE);
        NativeApiServices.registerTemail(BOB);
        TmailInitManager manager = new TmailInitManager();
        manager.loginSuccess(ALICE);
        manager.loginSuccess(BOB);
        Map<String, String> accounts = new HashMap<>();
        accounts.put(ALICE, "123");
        accounts.put(BOB, "123");
        // The map gives each account its password for prepareTmail.
        manager.prepareTmail(app, accounts);
        // Waits at most 15 s for both links to report logged in; the loop stops on whichever comes
        // first.
        long end = System.currentTimeMillis() + 15000;
        while (!(NativeApiServices.linkIsLoggedIn(ALICE) && NativeApiServices.linkIsLoggedIn(BOB))
                && System.currentTimeMillis() < end) {
            idle();
        }
    }

    /**
     * Sleeps 20 ms of real time for background work, then runs the main looper 50 ms ahead.
     */
    private static void idle() throws InterruptedException {
        Thread.sleep(20);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
    }

    /**
     * Turns alternating key and value arguments into a map; for example, ("temail", ALICE) gives
     * {temail=ALICE}. An odd count throws ArrayIndexOutOfBoundsException on the last key, and a
     * key that is not a String throws ClassCastException.
     */
    private static Map<String, Object> args(Object... kv) {
        Map<String, Object> map = new HashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            map.put((String) kv[i], kv[i + 1]);
        }
        return map;
    }

    /**
     * Calls the route and polls for its answer for up to 10 s, sleeping 20 ms and draining the
     * main looper each round. Fails with "no answer" if none came; otherwise returns the resolved
     * value, "ok", or the rejecting exception.
     */
    private Object call(String scheme, String host, String path, Map<String, Object> params) throws Exception {
        result[0] = null;
        AndroidRouter.open(scheme, host, path, params).call(new Resolve<Object>() {
            @Override
            public void call(Object r) {
                // A null result becomes "ok", so that a resolve without a value still ends the
                // wait.
                result[0] = r == null ? "ok" : r;
            }
        }, new Reject() {
            @Override
            public void call(Exception e) {
                // A rejection is stored and returned, not thrown, so a test can assert on it.
                result[0] = e;
            }
        });
        long end = System.currentTimeMillis() + 10000;
        while (result[0] == null && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull("no answer", result[0]);
        return result[0];
    }

    @Test
    public void addedContactIsListedForItsOwnerOnly() throws Exception {
        CdtpContact bob = new CdtpContact();
        bob.setMyTemail(ALICE);
        bob.setTemail(BOB);
        bob.setName("Bob Builder");
        // The route's answer is kept as given; the next line only requires that its text contain
        // the character "0".
        Object error = call("toon", "chat", "/createContact", args("cdtpContact", bob));
        assertTrue(String.valueOf(error), String.valueOf(error).contains("0"));

        // getValue answers at once with the list as one String, so the check is a substring match
        // on BOB's address.
        String list = AndroidRouter.open("toon", "chatcontact", "/getContactList", args("temail", ALICE)).getValue();
        assertTrue(list, list.contains(BOB));
        String none = AndroidRouter.open("toon", "chatcontact", "/getContactList", args("temail", BOB)).getValue();
        // Contacts are kept per owner: BOB's own list is null or lacks his address.
        assertTrue(none, none == null || !none.contains(BOB));
    }

    @Test
    public void createdOwnCardIsListed() throws Exception {
        CdtpCard card = new CdtpCard();
        card.setTemail(ALICE);
        card.setName("Alice A");
        Object done = call("tmail", "message", "/createMyCard", args("cardInfo", card));
        // Any answer other than an Exception passes, including "ok" for a null result.
        assertTrue(String.valueOf(done), !(done instanceof Exception));
        // ALICE must end up with exactly the one card just created, named "Alice A".
        List<CdtpCard> cards = AndroidRouter.open("toon", "chat", "/getMyCardsOfTmail", args("temail", ALICE)).getValue();
        assertEquals(1, cards.size());
        assertEquals("Alice A", cards.get(0).getName());
    }

    @Test
    public void myGroupsAreListed() throws Exception {
        TNPGroupChat group = new TNPGroupChat();
        group.setCreatorTmail(ALICE);
        group.setGroupChatName("team");
        // The group is registered straight through GroupChatManager, with error code 0 required,
        // before the route lists it.
        assertEquals(0, GroupChatManager.getInstance().registerGroup(group).getErrorCode());
        List<TNPGroupChat> groups = AndroidRouter.open("toon", "chatcontact", "/getMyGroupList", args("temail", ALICE)).getValue();
        assertEquals(1, groups.size());
        assertEquals("team", groups.get(0).getGroupChatName());
    }
}
