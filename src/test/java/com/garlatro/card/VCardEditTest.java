/*
 * Opens VCardEditInfoActivity through MessageModel.openEditCard for Alice's own card, which
 * openOwnCard builds from a vCard string, and works the form in ll_config_item. One test edits the
 * name and saves it, and two tap an address of province and city only and drive the region picker,
 * a PopupWindow read from the application's shadow. The last builds an AddressItemView on a bare
 * layout to check that switching editing off and on keeps the tap working. The form checks poll
 * with Accounts.await because the rows are filled after setup returns.
 */
package com.garlatro.card;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.calsatec.module.MessageModel;
import com.calsatec.sdk.chat.ContactManager;
import com.calsatec.sdk.entitys.CdtpCard;
import com.email.t.message.R;
import com.garlatro.Accounts;
import com.garlatro.card.base.view.AddressItemView;
import com.garlatro.card.bean.TNPGetVCardInfo;
import com.garlatro.card.bean.TmailEditVcardParams;
import com.garlatro.card.vcardedit.VCardEditInfoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Editing an own business card as the temail detail screen opens it: the form is filled from the
 * card, and a changed name is saved to the card.
 */
@RunWith(RobolectricTestRunner.class)
public class VCardEditTest {

    /**
     * The temail that both signs in and owns the edited card.
     */
    private static final String ALICE = "alice@t.email.com";

    @Test
    public void changedNameIsSavedToTheOwnCard() throws Exception {
        VCardEditInfoActivity edit = openOwnCard("BEGIN:VCARD\r\nVERSION:3.0\r\nN:Alice A\r\nEMAIL:" + ALICE + "\r\nEND:VCARD\r\n");

        LinearLayout form = edit.findViewById(R.id.ll_config_item);
        // A one-slot array lets the polling lambda hand out the field it finds.
        final EditText[] name = new EditText[1];
        // Polls until some row's value equals the vCard's N value, which marks the name field.
        assertTrue(Accounts.await(() -> {
            for (int i = 0; i < form.getChildCount(); i++) {
                EditText value = form.getChildAt(i).findViewById(R.id.et_card_config_text_edit_value);
                if (value != null && "Alice A".contentEquals(value.getText())) {
                    name[0] = value;
                }
            }
            return name[0] != null;
        }));
        // on a short screen the form scrolls to its last row
        View decor = edit.getWindow().getDecorView();
        // A 300-pixel-high window is shorter than the form, so the scroll view must be able to
        // scroll down.
        decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 1080, 300);
        // canScrollVertically(1) asks whether content lies below the visible part.
        assertTrue(edit.findViewById(R.id.scrollview).canScrollVertically(1));
        name[0].setText("Alice Brown");
        // The header's right button saves; the stored card's name is read back until the change
        // appears.
        edit.findViewById(R.id.ll_item_navigation_bar_right).performClick();
        assertTrue(Accounts.await(() -> "Alice Brown".equals(ContactManager.getInstance().getMyCardsOfTmail(ALICE).get(0).getName())));
    }

    /** An address of province and city only (a city the region wheel has no districts for) opens the picker when tapped. */
    @Test
    public void tappingAProvinceAndCityAddressOpensTheRegionPicker() throws Exception {
        // The ADR line holds only a province and a city, with no district.
        VCardEditInfoActivity edit = openOwnCard("BEGIN:VCARD\r\nVERSION:3.0\r\nN:Alice A\r\nADR:Guangdong Shenzhen\r\nEMAIL:" + ALICE + "\r\nEND:VCARD\r\n");

        LinearLayout form = edit.findViewById(R.id.ll_config_item);
        // Waits until the address text is shown in a row before tapping it.
        assertTrue(Accounts.await(() -> Accounts.findText(form, "Guangdong Shenzhen") != null));
        Accounts.tap(Accounts.findText(form, "Guangdong Shenzhen"));
        assertTrue(Accounts.await(() -> {
            // The latest PopupWindow is read from the application's shadow and taken to be the
            // region picker.
            PopupWindow picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            return picker != null && picker.isShowing();
        }));
    }

    /** Confirming the region picker without turning a wheel keeps the address shown. */
    @Test
    public void confirmingTheRegionPickerUnturnedKeepsTheAddress() throws Exception {
        VCardEditInfoActivity edit = openOwnCard("BEGIN:VCARD\r\nVERSION:3.0\r\nN:Alice A\r\nADR:Guangdong Shenzhen\r\nEMAIL:" + ALICE + "\r\nEND:VCARD\r\n");

        LinearLayout form = edit.findViewById(R.id.ll_config_item);
        assertTrue(Accounts.await(() -> Accounts.findText(form, "Guangdong Shenzhen") != null));
        Accounts.tap(Accounts.findText(form, "Guangdong Shenzhen"));
        final PopupWindow[] picker = new PopupWindow[1];
        // The assignment inside the condition keeps the popup for the click that follows.
        assertTrue(Accounts.await(() -> (picker[0] = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()) != null && picker[0].isShowing()));
        // Confirms with the wheels left as they opened.
        picker[0].getContentView().findViewById(R.id.tv_card_select_confirm).performClick();
        // The original address text must still be in the form after the confirm.
        assertNotNull(Accounts.findText(form, "Guangdong Shenzhen"));
    }

    /** An address row whose editing is turned off and on again still opens the picker when tapped. */
    @Test
    public void addressRowEditableAgainOpensTheRegionPicker() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        LinearLayout form = new LinearLayout(host);
        host.setContentView(form);
        TNPGetVCardInfo info = new TNPGetVCardInfo();
        // The row is filled from a field info whose value is the province and city text.
        info.setFieldValue("Guangdong Shenzhen");
        AddressItemView row = new AddressItemView(18, null);
        // inflate adds the row to form, so the row exists before its editing is toggled.
        row.inflate(host, form, info, 0);
        // Editing is turned off and then on again; the tap that follows must still reach the
        // picker.
        row.editable(false, true);
        row.editable(true, true);
        // The tap goes to the row's content view.
        Accounts.tap(row.getContentView());
        assertTrue(Accounts.await(() -> {
            PopupWindow picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            return picker != null && picker.isShowing();
        }));
    }

    /** Saves Alice's own card with this vCard and opens its edit screen as MyTmailPresenter.openEditCard does. */
    private static VCardEditInfoActivity openOwnCard(String vcard) throws Exception {
        // Sign-in comes before the card is stored for the temail.
        Accounts.signIn(ALICE);
        CdtpCard card = new CdtpCard();
        card.setTemail(ALICE);
        card.setName("Alice A");
        card.setContent(vcard);
        ContactManager.getInstance().createMyCard(card);
        // The stored card is read back to get the id it was given and its content for the
        // parameters.
        card = ContactManager.getInstance().getMyCardsOfTmail(ALICE).get(0);

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        TmailEditVcardParams params = new TmailEditVcardParams();
        // Alice is both the target and the own temail, and the card is marked as her own.
        params.setTargetTmail(ALICE);
        params.setmTmail(ALICE);
        params.setCardid(card.getCardId());
        params.setSource(7);
        params.setIsmSelf(true);
        params.setDefault(true);
        params.setVcardinfo(card.getContent());
        // openEditCard starts the edit screen from host; that intent is taken back and built into
        // the activity returned.
        MessageModel.getInstance().openEditCard(host, params);
        Intent started = shadowOf(host).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(VCardEditInfoActivity.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(VCardEditInfoActivity.class, started).setup().get();
    }
}
