/*
 * Robolectric tests for contacts reached from the contact book. They cover the organisation source
 * screen (ContactSourceActivity) and its pick mode, the syncing of an organisation's contacts and
 * of their renamed cards, the CreateContactFragment form, the photo crop under StrictMode, and
 * adding a first contact to an empty book. They also cover importing the phone book through
 * MobileContactHelper. setUp initialises TAppManager, signs in ALICE and builds a bare host
 * activity. route() waits until a route resolves a non-null value, and card() stores a vCard as an
 * account's own card.
 */
package com.garlatro.contact;

import static com.garlatro.Accounts.args;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.calsatec.common.SingleFragmentActivity;
import com.calsatec.common.archframework.avs.ActionDispatcher;
import com.calsatec.module.MessageModel;
import com.calsatec.sdk.chat.ContactManager;
import com.calsatec.sdk.entitys.CdtpCard;
import com.calsatec.sdk.entitys.CdtpContact;
import com.calsatec.sdk.services.NativeApiServices;
import com.calsatec.sdk.services.ShadowNativeApiServices;
import com.email.t.message.R;
import com.garlatro.Accounts;
import com.garlatro.contact.addcontact.AddContactFragment;
import com.garlatro.contact.base.configs.ContactConfig;
import com.garlatro.contact.chatcontact.ChatContactFragment;
import com.garlatro.contact.createcontact.CreateContactFragment;
import com.garlatro.contact.mobilecontact.MobileContactHelper;
import com.garlatro.contact.source.ContactSourceActions;
import com.garlatro.contact.source.ContactSourceActivity;
import com.solbeto.router.AndroidRouter;
import com.solbeto.router.Resolve;
import com.syvero.tutils.TAppManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Map;

/**
 * An organisation's contacts as the contact book's source rows open them (empty for an account of no organisation;
 * synced from the gateway and listed by department for one of an organisation; a pick in select mode goes back to
 * the caller), a sync of contacts bringing their new cards, the hand-made contact form as another module would
 * open it, and the first contact added to an empty contact book.
 */
@RunWith(RobolectricTestRunner.class)
public class SourceAndCreateContactTest {

    private static final String ALICE = "alice@t.email.com";
    private static final String BOB = "bob@t.email.com";
    /**
     * A new host for each test; the screens under test are read from what it starts.
     */
    private Activity host;

    @Before
    public void setUp() throws Exception {
        TAppManager.initApp(RuntimeEnvironment.getApplication());
        Accounts.signIn(ALICE);
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void sourceContactsOpenFromTheirRowAndHandThePickBack() throws Exception {
        // The source screen's URL is the prefix followed by a JSON object holding the account
        // (argId) and the title to show.
        AndroidRouter.open(ContactConfig.OPEN_SOURCE_URL_PRE + "{\"argId\":\"" + ALICE + "\",\"showTitle\":\"Staff\"}",
                args("context", host)).call();
        Intent opened = shadowOf(host).getNextStartedActivity();
        // The route starts ContactSourceActivity, passing the account in the "temail" extra.
        assertEquals(ContactSourceActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(ALICE, opened.getStringExtra("temail"));
        // The activity is built from the captured intent, so it sees exactly the extras the route
        // gave it.
        ContactSourceActivity view = Robolectric.buildActivity(ContactSourceActivity.class, opened).setup().get();
        assertNotNull(Accounts.findText(view.getWindow().getDecorView(), "Staff"));
        // ALICE is in no organisation, so the empty view becomes visible once loading ends.
        assertTrue(Accounts.await(() -> view.findViewById(R.id.contact_source_empty).getVisibility() == View.VISIBLE));

        final String[] picked = new String[1];
        // Select mode: selectType 1, with empty lists of checked and already selected entries.
        AndroidRouter.open("toon", "tcontactProvider", "/selectChatContact", args("activity", host, "argId", ALICE,
                "showTitle", "Staff", "selectType", 1, "checkList", new ArrayList<String>(), "selectedList", new ArrayList<String>()))
                .call(new Resolve<Object>() {
                    @Override
                    public void call(Object o) {
                        picked[0] = String.valueOf(o);
                    }
                });
        // This picker is started from the application, not from the host, so it is read from the
        // application's shadow.
        Intent select = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(1, select.getIntExtra("selectType", 0));
        // The intent must carry a non-empty TmailTag.
        assertFalse(select.getStringExtra("TmailTag").isEmpty());
        // The picker is built and left idle for 200 ms before the pick is dispatched.
        ContactSourceActivity picker = Robolectric.buildActivity(ContactSourceActivity.class, select).setup().get();
        Accounts.idle(200);
        CdtpContact carol = new CdtpContact();
        carol.setTemail("carol@org.example");
        carol.setName("Carol");
        // as a tap on a row of the list
        ActionDispatcher.getInstance().dispatch(ContactSourceActions.onItemClick(carol, false));
        assertTrue(Accounts.await(() -> picked[0] != null));
        assertTrue(picked[0], picked[0].contains("carol@org.example"));
        assertNotNull(picker);
    }

    /**
     * Calls a route given as a full URL and waits, through Accounts.await, for a non-null resolved
     * value; the assertion fails if none comes within the wait.
     */
    private static Object route(String url, Map<String, Object> params) throws Exception {
        final Object[] out = new Object[1];
        AndroidRouter.open(url, params).call(new Resolve<Object>() {
            @Override
            public void call(Object o) {
                out[0] = o;
            }
        });
        assertTrue(Accounts.await(() -> out[0] != null));
        return out[0];
    }

    /**
     * Stores the vCard text as the content of the account's own card.
     */
    private static void card(String temail, String vcard) {
        CdtpCard card = new CdtpCard();
        card.setTemail(temail);
        card.setContent(vcard);
        ContactManager.getInstance().createMyCard(card);
    }

    @Test
    public void colleaguesAreSyncedListedByDepartmentAndRefreshed() throws Exception {
        // Marks org.example as an organisation's domain, so dora and evan count as colleagues.
        ShadowNativeApiServices.ShadowContactServer.addOrgDomain("org.example");
        String dora = "dora@org.example";
        String evan = "evan@org.example";
        Accounts.signIn(dora);
        NativeApiServices.registerTemail(evan);
        // Evan's card names him "Evan East" in department "Sales"; the list groups by this ORG
        // value.
        card(evan, "BEGIN:VCARD\r\nVERSION:3.0\r\nN:Evan East\r\nORG:Sales\r\nEND:VCARD\r\n");
        // as a module asks for the organisation's contacts
        assertEquals(0, route("toon://chat/syncSourceContactList", args("temail", dora)));
        AndroidRouter.open(ContactConfig.OPEN_SOURCE_URL_PRE + "{\"argId\":\"" + dora + "\",\"showTitle\":\"Staff\"}",
                args("context", host)).call();
        ContactSourceActivity view = Robolectric.buildActivity(ContactSourceActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        // The department "Sales" appears as a heading once the synced colleagues are listed.
        assertTrue(Accounts.await(() -> Accounts.findText(view.getWindow().getDecorView(), "Sales") != null));

        // evan renames himself; a sync of dora's contacts brings the new name
        CdtpCard renamed = ContactManager.getInstance().getDefaultCard(evan);
        renamed.setContent("BEGIN:VCARD\r\nVERSION:3.0\r\nN:Evan Easton\r\nORG:Sales\r\nEND:VCARD\r\n");
        ContactManager.getInstance().updateMyCard(renamed);
        // A second sync of dora's contacts must bring the new card's name into the stored contact.
        assertEquals(0, route("toon://chat/syncContactList", args("temail", dora)));
        // The contact name comes from the card's N line: "Evan Easton" after the rename.
        assertEquals("Evan Easton", ContactManager.getInstance().getContact(evan, dora).getName());
    }

    @Test
    public void contactIsCreatedFromTheFormOnlyForAKnownAddress() throws Exception {
        NativeApiServices.registerTemail(BOB);
        CdtpCard card = new CdtpCard();
        card.setTemail(ALICE);
        card.setName("Alice A");
        ContactManager.getInstance().createMyCard(card);

        // The form opens with no arguments, so it acts for the signed-in account.
        MessageModel.getInstance().openSingleFragment(host, null, CreateContactFragment.class);
        SingleFragmentActivity form = Accounts.openStarted(host);
        View save = form.findViewById(R.id.ll_item_navigation_bar_right);
        EditText email = form.findViewById(R.id.et_email);
        ((EditText) form.findViewById(R.id.et_name)).setText("Bob Builder");

        // Each save is tried in order, and each failure is recognised by the latest toast's text:
        // a bad format first, then an unknown address.
        email.setText("not an address");
        save.performClick();
        assertTrue(Accounts.await(() -> form.getString(R.string.tmail_format_error).equals(ShadowToast.getTextOfLatestToast())));
        email.setText("nobody@t.email.com");
        save.performClick();
        assertTrue(Accounts.await(() -> form.getString(R.string.contact_tmail_unknown).equals(ShadowToast.getTextOfLatestToast())));
        // The unknown address leaves no contact behind.
        assertNull(ContactManager.getInstance().getContact("nobody@t.email.com", ALICE));

        email.setText(BOB);
        save.performClick();
        assertTrue(Accounts.await(() -> ContactManager.getInstance().getContact(BOB, ALICE) != null));
        // The stored contact takes its name from the form's name field, and the form closes once
        // it has saved.
        assertEquals("Bob Builder", ContactManager.getInstance().getContact(BOB, ALICE).getName());
        assertTrue(Accounts.await(form::isFinishing));

        // the same address again is refused
        MessageModel.getInstance().openSingleFragment(host, null, CreateContactFragment.class);
        // The second form is given only the address; the duplicate is refused with
        // contact_tmail_exist.
        SingleFragmentActivity again = Accounts.openStarted(host);
        ((EditText) again.findViewById(R.id.et_email)).setText(BOB);
        again.findViewById(R.id.ll_item_navigation_bar_right).performClick();
        assertTrue(Accounts.await(() -> again.getString(R.string.contact_tmail_exist).equals(ShadowToast.getTextOfLatestToast())));
    }

    /** Under the file-Uri check that Android 7 and later put on an app targeting SDK 24 or later, a picked photo opens its crop. */
    @Test
    public void aPickedPhotoOpensItsCropUnderTheFileUriCheck() throws Exception {
        MessageModel.getInstance().openSingleFragment(host, null, CreateContactFragment.class);
        SingleFragmentActivity form = Accounts.openStarted(host);
        // Hands the form a picked photo, as the photo picker would, through the PHOTOS extra
        // holding a temporary file path.
        Intent picked = new Intent().putExtra("PHOTOS", new ArrayList<>(java.util.Collections.singletonList(
                java.io.File.createTempFile("photo", ".jpg").getPath())));
        // Keeps the current VM policy so the finally block can put it back after the check.
        android.os.StrictMode.VmPolicy policy = android.os.StrictMode.getVmPolicy();
        android.os.StrictMode.setVmPolicy(new android.os.StrictMode.VmPolicy.Builder()
                .detectFileUriExposure().penaltyDeathOnFileUriExposure().build());
        try {
            // Request code 1 and RESULT_OK are passed straight to the current fragment's
            // onActivityResult.
            form.getCurrentFragment().onActivityResult(1, Activity.RESULT_OK, picked);
        } finally {
            android.os.StrictMode.setVmPolicy(policy);
        }
        // The crop is the next activity the form started for a result.
        assertEquals("com.android.camera.action.CROP", shadowOf(form).getNextStartedActivityForResult().intent.getAction());
    }

    @Test
    public void firstContactAddedToAnEmptyBookIsShown() throws Exception {
        NativeApiServices.registerTemail(BOB);
        CdtpCard card = new CdtpCard();
        card.setTemail(ALICE);
        card.setName("Alice A");
        ContactManager.getInstance().createMyCard(card);
        // the phone book was imported and held no friends: the empty book offers "Add contact"
        com.garlatro.base.utils.SharedPreferencesUtil.getInstance().putSpBoolean(MobileContactHelper.IMPORT_CONTACTS, true);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.READ_CONTACTS");
        AndroidRouter.open("toon", "tcontactProvider", "/openChatContact", args("activity", host, "myTmail", ALICE)).call();
        SingleFragmentActivity book = Accounts.openStarted(host);
        View root = book.getWindow().getDecorView();
        // Waits until the empty-book view exists and is shown.
        assertTrue(Accounts.await(() -> book.findViewById(R.id.tv_empty_contact) != null && book.findViewById(R.id.tv_empty_contact).isShown()));
        // The "Add contact" button sits in the same parent as the empty-book text.
        View empty = (View) book.findViewById(R.id.tv_empty_contact).getParent();
        Accounts.tap(empty.findViewById(R.id.tv_add_contact));
        // The add form replaces the book inside the same activity.
        assertTrue(Accounts.await(() -> book.getCurrentFragment() instanceof AddContactFragment));
        View add = book.getCurrentFragment().getView();
        // the line under the field is a thin rule and the tip says what to enter
        Accounts.layOut(add);
        // At most 3 pixels high, so the separator is a thin rule.
        assertTrue(add.findViewById(R.id.separator_line).getHeight() <= 3);
        assertTrue(Accounts.findText(add, book.getString(R.string.add_contact_input_tip)) != null);
        ((EditText) add.findViewById(R.id.et_input_temail)).setText(BOB);
        Accounts.tap(add.findViewById(R.id.ll_item_navigation_bar_right));
        // back in the book, bob is listed and the empty view is gone
        assertTrue(Accounts.await(() -> book.getCurrentFragment() instanceof ChatContactFragment
                && Accounts.findText(root, BOB) != null && Accounts.findText(root, BOB).isShown()));
        assertFalse(empty.isShown());
        // Neither the empty-book view nor the empty-search image is shown once the list has a
        // contact.
        assertFalse(book.findViewById(R.id.iv_chat_search_empty).isShown());
    }

    /** With no card of one's own, Add opens the card form and the loading dialog goes away. */
    @Test
    public void addWithoutAnOwnCardOpensTheCardFormAndEndsLoading() throws Exception {
        // ALICE has no card of her own here, unlike the form tests above.
        NativeApiServices.registerTemail(BOB);
        android.os.Bundle mine = new android.os.Bundle();
        mine.putString("myTmail", ALICE);
        MessageModel.getInstance().openSingleFragment(host, mine, AddContactFragment.class);
        SingleFragmentActivity form = Accounts.openStarted(host);
        ((EditText) form.findViewById(R.id.et_input_temail)).setText(BOB);
        Accounts.tap(form.findViewById(R.id.ll_item_navigation_bar_right));
        // The card form counts as opened once the form has started any activity.
        assertTrue(Accounts.await(() -> shadowOf(form).peekNextStartedActivity() != null));
        // The most recent dialog is the loading one, and it must be hidden.
        assertTrue(Accounts.await(() -> !org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing()));
    }

    @Test
    public void phoneBookIsImportedFromItsRow() throws Exception {
        // not yet imported: a book with a friend offers the import row above it; a tap reads the phone book
        Accounts.contact(ALICE, BOB, "Bob Builder");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.READ_CONTACTS");
        AndroidRouter.open("toon", "tcontactProvider", "/openChatContact", args("activity", host, "myTmail", ALICE)).call();
        SingleFragmentActivity book = Accounts.openStarted(host);
        View root = book.getWindow().getDecorView();
        assertTrue(Accounts.await(() -> Accounts.findText(root, "Bob Builder") != null
                && Accounts.findText(root, book.getString(R.string.de_import_contacts)) != null));
        Accounts.tap(Accounts.findText(root, book.getString(R.string.de_import_contacts)));
        // The tap has read the phone book once the import flag turns true.
        assertTrue(Accounts.await(() -> com.garlatro.base.utils.SharedPreferencesUtil.getInstance().getSpBoolean(MobileContactHelper.IMPORT_CONTACTS)));
    }

    @Test
    public void eachImportedMobileOfAContactWithAnEmailCarriesItsOwnNumberInItsCard() throws Exception {
        // the phone book: Dan, with two mobiles and an email (columns: contact id, kind, value, -, name, photo)
        final String[][] rows = {
                {"7", android.provider.ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE, "111", null, "Dan", null},
                {"7", android.provider.ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE, "222", null, "Dan", null},
                {"7", android.provider.ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE, "dan@mail.example", null, "Dan", null}};
        // Queries on ContactsContract.Data.CONTENT_URI get this cursor back.
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).setCursor(android.provider.ContactsContract.Data.CONTENT_URI,
                new org.robolectric.fakes.BaseCursor() {
                    // The row starts before the first entry; each moveToNext advances it,
                    // returning false after the three rows.
                    int row = -1;

                    @Override
                    public boolean moveToNext() {
                        return ++row < rows.length;
                    }

                    @Override
                    public String getString(int column) {
                        // Each column is served from the current row, so column 2 holds the phone
                        // number or the email.
                        return rows[row][column];
                    }

                    @Override
                    public void close() {
                    }
                });
        // Imports the phone book, then waits for the imported flag before reading what was kept.
        new MobileContactHelper().importAddressBook();
        assertTrue(Accounts.await(() -> com.garlatro.base.utils.SharedPreferencesUtil.getInstance().getSpBoolean(MobileContactHelper.IMPORT_CONTACTS)));
        ArrayList<CdtpContact> kept = ContactManager.getInstance().getAllPhoneContacts();
        // One entry is kept for each mobile, 111 and 222; the email row adds no entry of its own.
        assertEquals(2, kept.size());
        for (CdtpContact entry : kept) {
            // one TEL line in the card, the entry's own mobile
            assertTrue(entry.getCardContent(), entry.getCardContent().contains("N:Dan\nTEL:" + entry.getPhoneNumber() + "\nEMAIL:"));
        }
    }
}
