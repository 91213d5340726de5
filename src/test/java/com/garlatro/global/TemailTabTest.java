package com.garlatro.global;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.email.t.message.R;
import com.garlatro.RxTestHook;
import com.garlatro.chat.session.BusinessNoticeFragment;
import com.prinoren.framework.GlobalConfig;
import com.ui.template.bottom.tab.WindowTemplateActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/**
 * The Temail tab of the main window: its plugin gives the session list, which shows the empty
 * state while no temail exists.
 */
@RunWith(RobolectricTestRunner.class)
public class TemailTabTest {

    @Test
    public void mainWindowShowsSessionList() throws Exception {
        RxTestHook.install();
        FragmentActivity main = Robolectric.buildActivity(WindowTemplateActivity.class).setup().get();
        for (int i = 0; i < 20; i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(Integer.valueOf(1), GlobalConfig.sTabIndexNameMap.get(TemailTabPlugin.class.getName()));
        BusinessNoticeFragment sessions = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof BusinessNoticeFragment) {
                sessions = (BusinessNoticeFragment) f;
            }
        }
        assertNotNull("Temail tab not shown", sessions);
        View root = sessions.getView();
        assertNotNull(root);
        RecyclerView list = root.findViewById(R.id.id_content_view);
        assertNotNull(list);
        assertTrue(list.getAdapter() != null);
    }
}
