/*
 * Drives the new-message settings screen from outside. It stores the sound flag as true, opens the
 * screen through its router route from a bare host activity, finds the sound switch next to its
 * label, and checks that one tap writes false back to the same preference key.
 */
package com.garlatro.user;

import static com.garlatro.Accounts.args;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Switch;

import com.calsatec.common.SingleFragmentActivity;
import com.calsatec.common.util.IMContextUtils;
import com.calsatec.common.util.SharedPreferencesUtil;
import com.email.t.message.R;
import com.garlatro.Accounts;
import com.solbeto.router.AndroidRouter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The new-message notice settings, opened through their route: the sound switch shows and keeps the stored choice.
 */
@RunWith(RobolectricTestRunner.class)
public class NoticeSettingTest {

    @Test
    public void soundSwitchKeepsTheChoice() throws Exception {
        IMContextUtils.initApp(RuntimeEnvironment.getApplication());
        // Seeding true makes the checked state asserted below come from the store, and it means
        // the tap must flip the value to false.
        SharedPreferencesUtil.getInstance().setObject("messageVoice", true);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // call() fires the route; the next line picks up the screen it started from the host.
        AndroidRouter.open("tmail", "message", "/openNewMsgSet", args("activity", host)).call();
        SingleFragmentActivity screen = Accounts.openStarted(host);
        View label = Accounts.findText(screen.getWindow().getDecorView(), screen.getString(R.string.notify_message_sound));
        assertNotNull(label);
        Switch sound = null;
        ViewGroup row = (ViewGroup) label.getParent();
        // The switch is found by scanning the label's parent row, so it must share that row with
        // the label; if several Switch children exist, the last one wins.
        for (int i = 0; i < row.getChildCount(); i++) {
            if (row.getChildAt(i) instanceof Switch) {
                sound = (Switch) row.getChildAt(i);
            }
        }
        assertNotNull(sound);
        assertEquals(true, sound.isChecked());
        sound.performClick();
        // Reading the key back checks that the tap reached storage, not just the widget's own
        // state.
        assertEquals(false, SharedPreferencesUtil.getInstance().getObject("messageVoice", Boolean.class));
    }
}
