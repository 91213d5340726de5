/*
 * Drives the own-card pickers of the chat screens through Robolectric, with one signed-in temail
 * that holds the two cards created in setUp. The single-chat test registers a Caller fragment
 * under the picker's action key so that the picker's result lands in Caller.picked, then checks
 * the create tile, an empty confirm and a real pick. The group test subscribes to RxBus for
 * CdtpCard events before opening the picker and unsubscribes after the confirm, so the posted card
 * is kept in a one-slot array. Both tests wait through rows() for three rows and lay the list out,
 * so rows can be found by their text and tapped.
 */
package com.garlatro.card;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.calsatec.common.BaseTitleFragment;
import com.calsatec.common.SingleFragmentActivity;
import com.calsatec.module.MessageModel;
import com.calsatec.sdk.chat.ContactManager;
import com.calsatec.sdk.entitys.CdtpCard;
import com.email.t.message.R;
import com.garlatro.Accounts;
import com.garlatro.card.groupchatselectvcard.TmailGroupChatSelectVcardFragment;
import com.garlatro.card.singlechatselectvcard.TmailSingleChatSelectMyVcardFragment;
import com.garlatro.card.vcardcreate.VCardCreateinfoActivity;
import com.syvero.toon.scan.utils.RxBus;
import com.syvero.toon.view.navigationBar.NavigationBuilder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Picking one of the own cards to send, as a chat does: the single-chat picker lists the temail's cards plus a
 * "create" tile and hands the picked card to the screen that asked; the group picker marks the card the group
 * knows and posts the newly picked one on the bus.
 */
@RunWith(RobolectricTestRunner.class)
public class OwnCardPickerTest {

    /**
     * The one temail that every card is created for and that both pickers are opened with.
     */
    private static final String ALICE = "alice@t.email.com";
    private Activity host;

    /** The screen that opened the picker, as the chat's own fragment would take the result. */
    public static class Caller extends BaseTitleFragment {
        /**
         * Holds whatever onFragmentResult last received; it stays null until the picker delivers a
         * result.
         */
        Object picked;

        @Override
        protected NavigationBuilder onCreateNavigationBarByBuilder(NavigationBuilder builder) {
            return builder;
        }

        @Override
        public View onCreateContentView() {
            return new View(getContext());
        }

        @Override
        public void onFragmentResult(String action, Object result) {
            // The action string is ignored and only the last result is kept, so a later result
            // overwrites an earlier one.
            picked = result;
        }
    }

    @Before
    public void setUp() throws Exception {
        // Sign-in comes before the cards are stored for this temail, and the host activity that
        // launches the pickers is built last.
        Accounts.signIn(ALICE);
        card("Alice Work", "card-1");
        card("Alice Home", "card-2");
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private static void card(String name, String uid) {
        CdtpCard card = new CdtpCard();
        card.setTemail(ALICE);
        card.setName(name);
        // The vCard body repeats the name and uid given here; the group test names "card-2" by
        // this UID line.
        card.setContent("BEGIN:VCARD\r\nVERSION:3.0\r\nN:" + name + "\r\nUID:" + uid + "\r\nEMAIL:" + ALICE + "\r\nEND:VCARD\r\n");
        ContactManager.getInstance().createMyCard(card);
    }

    /**
     * Waits until the adapter reports exactly count items, failing the test otherwise, then
     * measures and lays out the list at 1080 by 4000 pixels so that its item views exist and can
     * be searched.
     */
    private static RecyclerView rows(SingleFragmentActivity screen, int count) throws Exception {
        RecyclerView list = screen.findViewById(R.id.select_tmail_recyc);
        assertTrue(Accounts.await(() -> list.getAdapter().getItemCount() == count));
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list;
    }

    /**
     * Finds the view that shows name inside the list and returns the item view that holds it; the
     * assert fails with the name as its message when no such text is shown.
     */
    private static View row(RecyclerView list, String name) {
        View text = Accounts.findText(list, name);
        assertNotNull(name, text);
        return list.findContainingItemView(text);
    }

    private static void tap(View row) throws InterruptedException {
        // Taps the row's clickable area, found by its id, rather than the row itself.
        Accounts.tap(row.findViewById(R.id.rl_tmail_sv));
    }

    @Test
    public void singleChatPickerHandsThePickedCardBack() throws Exception {
        Caller caller = new Caller();
        // Registering the caller under the same action key that is passed to openSingleFragment is
        // what routes the picker's result to caller.
        SingleFragmentActivity.putActionFragment(TmailSingleChatSelectMyVcardFragment.SELECT_SET_RESULT, caller);
        Bundle args = new Bundle();
        args.putString("tmail", ALICE);
        MessageModel.getInstance().openSingleFragment(host, "", TmailSingleChatSelectMyVcardFragment.SELECT_SET_RESULT,
                args, TmailSingleChatSelectMyVcardFragment.class);
        SingleFragmentActivity picker = Accounts.openStarted(host);
        // both cards and the "create" tile of a personal temail
        RecyclerView list = rows(picker, 3);

        // Position 2 is the third row, after both cards, which is the create tile.
        tap(list.findViewHolderForAdapterPosition(2).itemView);
        Accounts.idle(50);
        // Tapping the create tile starts the card creation screen instead of picking a card.
        assertEquals(VCardCreateinfoActivity.class.getName(), shadowOf(picker).getNextStartedActivity().getComponent().getClassName());

        View confirm = picker.findViewById(R.id.ll_item_navigation_bar_right);
        // Confirming before any card is tapped must hand nothing back.
        confirm.performClick();
        assertNull("nothing picked yet", caller.picked);
        tap(row(list, "Alice Home"));
        confirm.performClick();
        assertTrue(caller.picked instanceof CdtpCard);
        assertEquals("Alice Home", ((CdtpCard) caller.picked).getName());
        // After a pick, the confirm both delivers the card and finishes the picker.
        assertTrue(picker.isFinishing());
    }

    @Test
    public void groupPickerMarksTheGroupsCardAndPostsTheNewPick() throws Exception {
        // Lambdas can only capture effectively final locals, so the posted card is kept in a
        // one-element array.
        final CdtpCard[] posted = new CdtpCard[1];
        rx.Subscription subscription = RxBus.getInstance().toObservable(CdtpCard.class).subscribe(c -> posted[0] = c);
        Bundle args = new Bundle();
        args.putString("tmail", ALICE);
        // The uid names the card the group already knows and matches the UID line of the "Alice
        // Home" vCard.
        args.putString("uid", "card-2");
        MessageModel.getInstance().openSingleFragment(host, args, TmailGroupChatSelectVcardFragment.class);
        SingleFragmentActivity picker = Accounts.openStarted(host);
        RecyclerView list = rows(picker, 3);
        View home = row(list, "Alice Home");
        // At first only the row of the uid's card shows the pitch_on mark.
        assertEquals(View.VISIBLE, home.findViewById(R.id.pitch_on).getVisibility());
        View work = row(list, "Alice Work");
        assertEquals(View.GONE, work.findViewById(R.id.pitch_on).getVisibility());

        tap(work);
        // Called again after the tap so the list is laid out anew and the redrawn marks are read.
        rows(picker, 3);
        assertEquals(View.VISIBLE, row(list, "Alice Work").findViewById(R.id.pitch_on).getVisibility());
        assertEquals(View.GONE, row(list, "Alice Home").findViewById(R.id.pitch_on).getVisibility());
        picker.findViewById(R.id.ll_item_navigation_bar_right).performClick();
        Accounts.idle(50);
        // Unsubscribing before the asserts keeps later bus posts from overwriting the captured
        // card.
        subscription.unsubscribe();
        assertNotNull(posted[0]);
        assertEquals("Alice Work", posted[0].getName());
    }
}
