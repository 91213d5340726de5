/*
 * Tests adding a contact from a scanned address through the /dealScanResult route and the
 * scanner's own path, plus two tcTemail bridges invoked through ToongineProvider.useToongineApi.
 * setUp signs in ALICE and BOB and builds a fresh bare host activity for each test. scan() calls
 * the route, requires that it resolves TRUE before the call returns, and hands back the screen
 * started from the host. Outcomes are read from the started screens, from toasts, from
 * ContactManager and from the activities the host started or finished.
 */
package com.garlatro.contact;

import static com.garlatro.Accounts.args;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.calsatec.chat.view.ChatSingleFragment;
import com.calsatec.common.SingleFragmentActivity;
import com.calsatec.sdk.chat.ContactManager;
import com.calsatec.sdk.entitys.CdtpCard;
import com.email.t.message.R;
import com.garlatro.Accounts;
import com.garlatro.contact.base.configs.ContactConfig;
import com.garlatro.contact.base.utils.ContactHelper;
import com.solbeto.router.AndroidRouter;
import com.solbeto.router.Resolve;
import com.syvero.toon.scan.presenter.ScannerPresenter;
import com.syvero.toon.scan.utils.ScanResultUtil;
import com.syvero.toongine.adapter.provider.ToongineProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

/**
 * Adding a contact from a scanned address, and the tcTemail JS bridges of the web pages (open a chat, hand picked
 * members to the contact picker).
 */
@RunWith(RobolectricTestRunner.class)
public class ScanAndWebBridgeTest {

    private static final String ALICE = "alice@t.email.com";
    private static final String BOB = "bob@t.email.com";
    /**
     * Rebuilt in setUp for every test, so each test reads only the activities its own host
     * started.
     */
    private Activity host;

    @Before
    public void setUp() throws Exception {
        Accounts.signIn(ALICE, BOB);
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private SingleFragmentActivity scan(String address) throws Exception {
        // One-slot holder the resolve callback writes into.
        final Object[] done = new Object[1];
        AndroidRouter.open("toon", "tcontactProvider", "/dealScanResult", args("activity", host, "scanResult", address))
                .call(new Resolve<Object>() {
                    @Override
                    public void call(Object o) {
                        done[0] = o;
                    }
                });
        // Checked right after call(), with no waiting, so the route must resolve during the call.
        assertEquals(Boolean.TRUE, done[0]);
        return Accounts.openStarted(host);
    }

    @Test
    public void scannedAddressBecomesContact() throws Exception {
        // ALICE is given a card of her own before the scanned address is added.
        CdtpCard card = new CdtpCard();
        card.setTemail(ALICE);
        card.setName("Alice A");
        ContactManager.getInstance().createMyCard(card);
        // the account picked in the contact book adds the scanned address
        new ContactHelper().setCurrMyTemail(ALICE);

        // The add screen opens with the scanned address already in its input field.
        SingleFragmentActivity screen = scan(BOB);
        assertEquals(BOB, ((TextView) screen.findViewById(R.id.et_input_temail)).getText().toString());
        // the clear button beside the field empties it
        Accounts.tap(screen.findViewById(R.id.iv_input_clear));
        assertEquals("", ((TextView) screen.findViewById(R.id.et_input_temail)).getText().toString());
        ((TextView) screen.findViewById(R.id.et_input_temail)).setText(BOB);
        // The right-hand navigation bar item is the save action.
        Accounts.click(screen.findViewById(R.id.ll_item_navigation_bar_right));
        // The new contact is looked up as BOB owned by ALICE, the account set as current above.
        assertTrue(Accounts.await(() -> ContactManager.getInstance().getContact(BOB, ALICE) != null));
    }

    @Test
    public void addressScannedFromTheBooksScanButtonOpensAddContact() throws Exception {
        new ContactHelper().setCurrMyTemail(ALICE);
        // the book's scan button opens the scanner acting on the result, with the add-contact handler as its page
        ScannerPresenter.handleResult = 1;
        ScanResultUtil scanner = new ScanResultUtil();
        // The add-contact URL as the specific page makes the scan result open the add-contact
        // form.
        scanner.setSpecificUrl(ContactConfig.SCAN_ADD_CONTACT_URL);
        // An empty list is passed as the third argument.
        scanner.dealScanResult(host, BOB, new ArrayList<>());
        TextView field = Accounts.openStarted(host).findViewById(R.id.et_input_temail);
        assertNotNull("no add-contact form", field);
        assertEquals(BOB, field.getText().toString());
    }

    @Test
    public void unknownOrBadAddressIsRefused() throws Exception {
        // An address of no registered account still opens the add form; the refusal comes only on
        // save.
        SingleFragmentActivity screen = scan("nobody@t.email.com");
        Accounts.click(screen.findViewById(R.id.ll_item_navigation_bar_right));
        // The refusal shows as the contact_tmail_unknown toast, and no contact is stored.
        assertTrue(Accounts.await(() -> screen.getString(R.string.contact_tmail_unknown).equals(ShadowToast.getTextOfLatestToast())));
        assertNull(ContactManager.getInstance().getContact("nobody@t.email.com", ALICE));

        // Text that is not an address makes the route finish the host and start nothing.
        AndroidRouter.open("toon", "tcontactProvider", "/dealScanResult", args("activity", host, "scanResult", "not an address")).call();
        assertTrue(host.isFinishing());
        assertNull(shadowOf(host).getNextStartedActivity());
    }

    @Test
    public void createSessionBridgeOpensTheChat() throws Exception {
        // The bridge takes its parameters as a JSON string, here the two chat addresses; the last
        // two arguments are null.
        ToongineProvider.useToongineApi(host, "tcTemail.chat.createSession",
                "{\"myTmail\":\"" + ALICE + "\",\"talkerTmail\":\"" + BOB + "\"}", null, null);
        // A short idle lets the bridge start the chat activity from the host.
        Accounts.idle(50);
        Intent chat = shadowOf(host).getNextStartedActivity();
        assertNotNull(chat);
        // The chat is opened as a single-fragment screen: the fragment class travels in the
        // "fragmentCls" extra.
        assertEquals(ChatSingleFragment.class, chat.getSerializableExtra("fragmentCls"));
        assertEquals(ALICE, chat.getStringExtra("myTmail"));
        assertEquals(BOB, chat.getStringExtra("talkerTmail"));
    }

    @Test
    public void selectMemberBridgeConfirmsThePicker() throws Exception {
        final String[] picked = new String[1];
        // The picker's result is turned into text by the resolve callback, so the check below is a
        // substring match.
        AndroidRouter.open("toon", "tcontactProvider", "/openChooseContact", args("activity", host, "myTmail", ALICE,
                "title", "pick", "operateType", 6, "selectType", 2)).call(new Resolve<Object>() {
                    @Override
                    public void call(Object o) {
                        picked[0] = String.valueOf(o);
                    }
                });
        SingleFragmentActivity picker = Accounts.openStarted(host);
        // The bridge runs from a separate activity, standing for the web page, not from the host
        // or the picker.
        Activity web = Robolectric.buildActivity(Activity.class).setup().get();
        ToongineProvider.useToongineApi(web, "tcTemail.group.selectMember",
                "{\"members\":[{\"tmail\":\"carol@org.example\",\"name\":\"Carol\"}]}", null, null);
        // After handing the members over, the web page's activity is finished.
        assertTrue(web.isFinishing());
        assertTrue(Accounts.await(() -> picked[0] != null));
        assertTrue(picked[0], picked[0].contains("carol@org.example"));
        // The picker that was waiting is closed once it has passed the members back.
        assertTrue(picker.isFinishing());
    }
}
