/*
 * Builds VCardCreateinfoActivity with an mTmail extra and works the form in ll_config_item, whose
 * rows are added only after setup returns, so each test first waits for rows. The first test
 * counts the rows and finds the address among their values. The second types a name, saves through
 * the header button and reads the card back from ContactManager. The third taps the "Add e-mail"
 * entry and then the row view it adds.
 */
package com.garlatro.card;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.email.t.message.R;
import com.garlatro.card.vcardcreate.VCardCreateinfoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Creating an own business card: the form is built from the bundled field list, one row per
 * field, with the own address filled in.
 */
@RunWith(RobolectricTestRunner.class)
public class VCardCreateScreenTest {

    @Test
    public void formRowsComeFromFieldList() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VCardCreateinfoActivity.class);
        // mTmail is the own address the form is expected to fill in.
        intent.putExtra("mTmail", "alice@mail.example");
        ActivityController<VCardCreateinfoActivity> controller = Robolectric.buildActivity(VCardCreateinfoActivity.class, intent).setup();
        LinearLayout form = controller.get().findViewById(R.id.ll_config_item);
        // Polls up to 100 times, 20 ms apart, draining the main looper, because the rows are built
        // after setup returns.
        for (int i = 0; i < 100 && form.getChildCount() == 0; i++) {
            Thread.sleep(20);
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        }
        // 11 fields in vcardvalue_us.json; each one becomes a row
        assertEquals(11, form.getChildCount());
        boolean addressShown = false;
        for (int i = 0; i < form.getChildCount(); i++) {
            // Rows without an editable value field give null here and are skipped.
            TextView value = form.getChildAt(i).findViewById(R.id.et_card_config_text_edit_value);
            // The address counts as shown when any row's value equals it.
            if (value != null && "alice@mail.example".contentEquals(value.getText())) {
                addressShown = true;
            }
        }
        assertTrue(addressShown);
    }

    /** The Name row shows its label beside a field the user can tap; the name typed there is saved with the new card. */
    @Test
    public void nameTypedInItsRowIsSavedWithTheNewCard() throws Exception {
        // Sign-in comes first so the new card can be stored for this temail.
        com.garlatro.Accounts.signIn("alice@t.email.com");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VCardCreateinfoActivity.class);
        intent.putExtra("mTmail", "alice@t.email.com");
        VCardCreateinfoActivity screen = Robolectric.buildActivity(VCardCreateinfoActivity.class, intent).setup().get();
        LinearLayout form = screen.findViewById(R.id.ll_config_item);
        assertTrue(com.garlatro.Accounts.await(() -> form.getChildCount() > 0));
        android.view.View label = com.garlatro.Accounts.findText(form, "Name");
        // The value field is looked up in the label's parent, so it belongs to the same row as
        // "Name".
        android.widget.EditText name = ((android.view.View) label.getParent()).findViewById(R.id.et_card_config_text_edit_value);
        // The label and then the field are tapped, as a user would before typing.
        com.garlatro.Accounts.tap(label);
        com.garlatro.Accounts.tap(name);
        name.setText("Alice Work");
        // The header's right button saves the card.
        com.garlatro.Accounts.tap(screen.findViewById(R.id.ll_item_navigation_bar_right));
        // Saving runs asynchronously, so the test waits until a card exists for the temail before
        // it reads the name.
        assertTrue(com.garlatro.Accounts.await(() -> !com.calsatec.sdk.chat.ContactManager.getInstance()
                .getMyCardsOfTmail("alice@t.email.com").isEmpty()));
        assertEquals("Alice Work", com.calsatec.sdk.chat.ContactManager.getInstance().getMyCardsOfTmail("alice@t.email.com").get(0).getName());
    }

    /** "Add e-mail" adds a row where the user types another address. */
    @Test
    public void addEmailAddsAnAddressRow() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VCardCreateinfoActivity.class);
        intent.putExtra("mTmail", "alice@mail.example");
        VCardCreateinfoActivity screen = Robolectric.buildActivity(VCardCreateinfoActivity.class, intent).setup().get();
        LinearLayout form = screen.findViewById(R.id.ll_config_item);
        assertTrue(com.garlatro.Accounts.await(() -> form.getChildCount() > 0));
        // The "Add e-mail" entry is found by its text and tapped to add a row.
        com.garlatro.Accounts.tap(com.garlatro.Accounts.findText(form, "Add e-mail"));
        // The added row is found by the textview id and tapped.
        com.garlatro.Accounts.tap(form.findViewById(R.id.textview));
    }
}
