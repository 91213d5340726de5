/*
 * Checks the detail screen of one of Alice's temails and the temail settings list, both opened
 * from a plain host activity the way the app opens them. detail saves Alice's cards through the
 * contact manager, opens the detail screen and waits until the card list shows one row per card,
 * so each detail test starts with its cards listed. The tests then click, tap or drag, and read
 * confirmation dialogs as ShadowDialog's latest dialog. Two tests run at xxhdpi so that the rows
 * overflow the window and must be dragged into reach.
 */
package com.garlatro.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;

import com.calsatec.common.SingleFragmentActivity;
import com.calsatec.module.MessageModel;
import com.calsatec.module.TmailInitManager;
import com.calsatec.sdk.chat.ContactManager;
import com.calsatec.sdk.entitys.CdtpCard;
import com.calsatec.sdk.services.NativeApiServices;
import com.email.t.message.R;
import com.garlatro.Accounts;
import com.garlatro.user.setting.TmailSettingFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * One temail's detail screen as the temail settings open it: its cards are listed, and removing the temail logs it
 * out and drops it from the device. Also the settings list itself when many temails fill it.
 */
@RunWith(RobolectricTestRunner.class)
public class MyTemailDetailTest {

    private static final String ALICE = "alice@t.email.com";

    /** Alice's cards of the given names, and her temail's detail opened as the settings open it, listing them. */
    private static SingleFragmentActivity detail(String... names) throws Exception {
        for (String name : names) {
            CdtpCard card = new CdtpCard();
            card.setTemail(ALICE);
            card.setName(name);
            // Each card's body is a minimal vCard 3.0 holding the name and Alice's address, with
            // lines ended by CRLF as vCard requires.
            card.setContent("BEGIN:VCARD\r\nVERSION:3.0\r\nN:" + name + "\r\nEMAIL:" + ALICE + "\r\nEND:VCARD\r\n");
            ContactManager.getInstance().createMyCard(card);
        }
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        MessageModel.getInstance().openMyTmailFragment(host, ALICE);
        SingleFragmentActivity screen = Accounts.openStarted(host);
        ListView cards = screen.findViewById(R.id.lv_card_list);
        // names.length is the expected row count, so each saved card must give exactly one row.
        assertTrue(Accounts.await(() -> cards.getAdapter().getCount() == names.length));
        return screen;
    }

    @Test
    public void cardsAreListedAndTheTemailCanBeRemoved() throws Exception {
        // Bob is signed in too, giving a second temail that must survive Alice's removal.
        Accounts.signIn(ALICE, "bob@t.email.com");
        SingleFragmentActivity screen = detail("Alice A");

        screen.findViewById(R.id.my_temail_remove).performClick();
        Accounts.idle(300);
        // After a short idle the confirmation is read as the latest dialog shown.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        Accounts.click(Accounts.findText(dialog.getWindow().getDecorView(), screen.getString(R.string.my_temail_remove_confirm)));
        // Removal must show in three ways: Alice leaves the device's temails, her link is logged
        // out, and Bob's temail stays.
        assertTrue(Accounts.await(() -> !new TmailInitManager().getTemails().contains(ALICE)));
        assertFalse(NativeApiServices.linkIsLoggedIn(ALICE));
        assertEquals(true, new TmailInitManager().getTemails().contains("bob@t.email.com"));
    }

    @Test
    @Config(qualifiers = "xxhdpi") // the density of a 1080x1920 phone
    public void secondCardAndRemoveAreReachedByDragging() throws Exception {
        Accounts.signIn(ALICE);
        SingleFragmentActivity screen = detail("Alice A", "Alice B");
        ListView cards = screen.findViewById(R.id.lv_card_list);

        // a finger drags the screen up
        Accounts.dragUp(cards);

        // After the drag the second card is child 1 of the list, and its delete control opens a
        // dialog that is dismissed before remove is tapped.
        Accounts.tap(cards.getChildAt(1).findViewById(R.id.tv_tmail_card_delete));
        Dialog delete = ShadowDialog.getLatestDialog();
        assertNotNull(delete);
        delete.dismiss();
        Accounts.tap(screen.findViewById(R.id.my_temail_remove));
        // A new dialog that is showing proves that the drag brought the remove button into reach,
        // and that the delete dialog was not counted again.
        assertTrue(ShadowDialog.getLatestDialog() != delete && ShadowDialog.getLatestDialog().isShowing());
    }

    /** Making a card default fails when the server no longer has it; the listed cards stay. */
    @Test
    public void failedDefaultCardKeepsTheCardsListed() throws Exception {
        Accounts.signIn(ALICE);
        SingleFragmentActivity screen = detail("Alice A", "Alice B");
        ListView cards = screen.findViewById(R.id.lv_card_list);
        // The adapter's items are the cards themselves, and the second one starts as non-default.
        CdtpCard second = (CdtpCard) cards.getAdapter().getItem(1);
        assertFalse(second.isDefault());
        // Deleting the card from the store first is what makes the later default request fail.
        ContactManager.getInstance().deleteMyCard(ALICE, second.getCardId());

        Accounts.click(cards.getChildAt(1).findViewById(R.id.tv_tmail_card_default));
        Accounts.idle(1000);
        // Both rows must still be listed after the failed request.
        assertEquals(2, cards.getAdapter().getCount());
    }

    /** Ten addresses push the key-management row below a 1920 px window; a drag brings it to tap. */
    @Test
    @Config(qualifiers = "xxhdpi")
    public void keyManagementRowIsReachedByDraggingPastManyAddresses() throws Exception {
        Accounts.signIn("a@t.email.com", "b@t.email.com", "c@t.email.com", "d@t.email.com", "e@t.email.com",
                "f@t.email.com", "g@t.email.com", "h@t.email.com", "i@t.email.com", "j@t.email.com");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        MessageModel.getInstance().openSingleFragment(host, "settings", new android.os.Bundle(), TmailSettingFragment.class);
        SingleFragmentActivity screen = Accounts.openStarted(host);
        RecyclerView list = screen.findViewById(R.id.rcv_tmail_setting_cardlist);
        // At least ten rows, one per signed-in address, are waited for before the drag.
        assertTrue(Accounts.await(() -> list.getAdapter().getItemCount() >= 10));
        Accounts.dragUp(list);
        Accounts.tap(screen.findViewById(R.id.setting_cp_manager));
        // The key manager is started for a result, so it is read from the next activity started
        // for result rather than from the next started activity.
        android.content.Intent manager = org.robolectric.Shadows.shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(com.syvero.tebackup.activity.CPManagerActivity.class.getName(), manager.getComponent().getClassName());
    }
}
