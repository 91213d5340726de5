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
        intent.putExtra("mTmail", "alice@mail.example");
        ActivityController<VCardCreateinfoActivity> controller = Robolectric.buildActivity(VCardCreateinfoActivity.class, intent).setup();
        LinearLayout form = controller.get().findViewById(R.id.ll_config_item);
        for (int i = 0; i < 100 && form.getChildCount() == 0; i++) {
            Thread.sleep(20);
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        }
        // 11 fields in vcardvalue_us.json; each one becomes a row
        assertEquals(11, form.getChildCount());
        boolean addressShown = false;
        for (int i = 0; i < form.getChildCount(); i++) {
            TextView value = form.getChildAt(i).findViewById(R.id.et_card_config_text_edit_value);
            if (value != null && "alice@mail.example".contentEquals(value.getText())) {
                addressShown = true;
            }
        }
        assertTrue(addressShown);
    }
}
