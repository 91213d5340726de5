package com.garlatro.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.ListView;

import com.calsatec.common.SingleFragmentActivity;
import com.calsatec.module.MessageModel;
import com.calsatec.module.TmailInitManager;
import com.calsatec.sdk.chat.ContactManager;
import com.calsatec.sdk.entitys.CdtpCard;
import com.calsatec.sdk.services.NativeApiServices;
import com.email.t.message.R;
import com.garlatro.Accounts;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * One temail's detail screen as the temail settings open it: its cards are listed, and removing the temail logs it
 * out and drops it from the device.
 */
@RunWith(RobolectricTestRunner.class)
public class MyTemailDetailTest {

    private static final String ALICE = "alice@t.email.com";

    @Test
    public void cardsAreListedAndTheTemailCanBeRemoved() throws Exception {
        Accounts.signIn(ALICE, "bob@t.email.com");
        CdtpCard card = new CdtpCard();
        card.setTemail(ALICE);
        card.setName("Alice A");
        card.setContent("BEGIN:VCARD\r\nVERSION:3.0\r\nN:Alice A\r\nEMAIL:" + ALICE + "\r\nEND:VCARD\r\n");
        ContactManager.getInstance().createMyCard(card);

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        MessageModel.getInstance().openMyTmailFragment(host, ALICE);
        SingleFragmentActivity screen = Accounts.openStarted(host);
        ListView cards = screen.findViewById(R.id.lv_card_list);
        assertTrue(Accounts.await(() -> cards.getAdapter().getCount() == 1));

        screen.findViewById(R.id.my_temail_remove).performClick();
        Accounts.idle(300);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        Accounts.click(Accounts.findText(dialog.getWindow().getDecorView(), screen.getString(R.string.my_temail_remove_confirm)));
        assertTrue(Accounts.await(() -> !new TmailInitManager().getTemails().contains(ALICE)));
        assertFalse(NativeApiServices.linkIsLoggedIn(ALICE));
        assertEquals(true, new TmailInitManager().getTemails().contains("bob@t.email.com"));
    }

    @Test
    @Config(qualifiers = "xxhdpi") // the density of a 1080x1920 phone
    public void secondCardAndRemoveAreReachedByDragging() throws Exception {
        Accounts.signIn(ALICE);
        for (String name : new String[] {"Alice A", "Alice B"}) {
            CdtpCard card = new CdtpCard();
            card.setTemail(ALICE);
            card.setName(name);
            card.setContent("BEGIN:VCARD\r\nVERSION:3.0\r\nN:" + name + "\r\nEMAIL:" + ALICE + "\r\nEND:VCARD\r\n");
            ContactManager.getInstance().createMyCard(card);
        }
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        MessageModel.getInstance().openMyTmailFragment(host, ALICE);
        SingleFragmentActivity screen = Accounts.openStarted(host);
        ListView cards = screen.findViewById(R.id.lv_card_list);
        assertTrue(Accounts.await(() -> cards.getAdapter().getCount() == 2));

        // a finger drags the screen up
        android.view.View root = Accounts.layOut(cards);
        long t = android.os.SystemClock.uptimeMillis();
        root.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 540, 1800, 0));
        for (int y = 1700; y >= 200; y -= 100) {
            root.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t += 20, android.view.MotionEvent.ACTION_MOVE, 540, y, 0));
        }
        root.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 20, android.view.MotionEvent.ACTION_UP, 540, 200, 0));
        Accounts.idle(1000);

        Accounts.tap(cards.getChildAt(1).findViewById(R.id.tv_tmail_card_delete));
        Dialog delete = ShadowDialog.getLatestDialog();
        assertNotNull(delete);
        delete.dismiss();
        Accounts.tap(screen.findViewById(R.id.my_temail_remove));
        assertTrue(ShadowDialog.getLatestDialog() != delete && ShadowDialog.getLatestDialog().isShowing());
    }
}
