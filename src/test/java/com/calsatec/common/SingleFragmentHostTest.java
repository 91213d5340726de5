package com.calsatec.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;

import com.calsatec.common.util.IMContextUtils;
import com.calsatec.module.MessageModel;
import com.calsatec.notification.view.TemailProtocolFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The screen host of the messaging screens: MessageModel.openSingleFragment starts
 * SingleFragmentActivity, which shows the fragment under the messaging title bar.
 */
@RunWith(RobolectricTestRunner.class)
public class SingleFragmentHostTest {

    @Before
    public void setUp() {
        IMContextUtils.initApp((Application) RuntimeEnvironment.getApplication());
    }

    @Test
    public void protocolScreenOpensInTheHost() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        MessageModel.getInstance().openSingleFragment(from, "About", new Bundle(), TemailProtocolFragment.class);
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(from).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(SingleFragmentActivity.class.getName(), started.getComponent().getClassName());

        SingleFragmentActivity host = Robolectric.buildActivity(SingleFragmentActivity.class, started).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(String.valueOf(host.getCurrentFragment()), host.getCurrentFragment() instanceof TemailProtocolFragment);
        View content = host.getCurrentFragment().getView();
        assertNotNull(content);
        assertNotNull(content.findViewById(com.tmailview.R.id.tmail_title_bar));
    }
}
