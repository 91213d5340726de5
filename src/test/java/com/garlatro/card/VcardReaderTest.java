/*
 * Checks that MessageModel.openVcardReader turns a ChatReaderBean holding a vCard into a
 * start-for-result of VcardReaderActivity under the bean's result code, and that the screen built
 * from that same intent shows the card. The intent captured on the host's shadow is replayed into
 * a fresh Robolectric activity. This tests the launch and the rendered name, organisation and
 * e-mail row together, and ends with the back button finishing the reader.
 */
package com.garlatro.card;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.calsatec.common.util.IMContextUtils;
import com.calsatec.module.MessageModel;
import com.email.t.message.R;
import com.garlatro.Accounts;
import com.garlatro.bean.chat.ChatReaderBean;
import com.garlatro.card.vcardread.VcardReaderActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Reading a contact's vCard as the chat screens open it: the reader is reached through the
 * toon://TcreaderProvider route and shows the card's name and fields.
 */
@RunWith(RobolectricTestRunner.class)
public class VcardReaderTest {

    @Test
    public void readerShowsTheCard() throws Exception {
        // The chat module's context helper is given the Robolectric application before any screen
        // is opened.
        IMContextUtils.initApp(RuntimeEnvironment.getApplication());
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ChatReaderBean bean = new ChatReaderBean();
        bean.setMyTemail("alice@t.email.com");
        bean.setTargetTmail("bob@t.email.com");
        bean.setCardid(-1);
        bean.setVcardInfo("BEGIN:VCARD\r\nVERSION:3.0\r\nN:Bob Builder\r\nORG:Builders\r\n"
                + "EMAIL:bob@t.email.com\r\nTEL;TYPE=CELL:13800000000\r\nEND:VCARD\r\n");
        // Becomes the request code of the started activity, which is checked below against the
        // same 101.
        bean.setResultCode(101);
        MessageModel.getInstance().openVcardReader(host, bean, null);

        // Lets 50 ms of queued main-thread work run so the start request is on the host's shadow
        // before it is read.
        Accounts.idle(50);
        org.robolectric.shadows.ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
        assertNotNull(started);
        assertEquals(101, started.requestCode);
        Intent next = started.intent;
        assertEquals(VcardReaderActivity.class.getName(), next.getComponent().getClassName());
        VcardReaderActivity reader = Robolectric.buildActivity(VcardReaderActivity.class, next).setup().get();
        TextView name = reader.findViewById(R.id.name_text);
        assertTrue(Accounts.await(() -> "Bob Builder".contentEquals(name.getText())));
        assertEquals("Builders", ((TextView) reader.findViewById(R.id.org_text)).getText().toString());
        // the card's one e-mail is listed once
        android.widget.ListAdapter rows = ((android.widget.ListView) reader.findViewById(R.id.id_content_view)).getAdapter();
        // Counts the rows whose content is bob's address instead of stopping at the first match,
        // so a card listed twice would fail the check for exactly one.
        int emails = 0;
        for (int i = 0; i < rows.getCount(); i++) {
            Object row = rows.getItem(i);
            if (row instanceof com.garlatro.card.bean.VCardListItem
                    && "bob@t.email.com".equals(((com.garlatro.card.bean.VCardListItem) row).getContent())) {
                emails++;
            }
        }
        assertEquals(1, emails);
        // Back must leave the reader finishing, and isFinishing is read right after the tap with
        // no wait.
        Accounts.tap(reader.findViewById(R.id.v_back));
        assertTrue(reader.isFinishing());
    }
}
