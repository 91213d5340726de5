/*
 * Fires the content module's bus handlers in the order the app does and checks shared preferences
 * after each step, so the steps depend on one another. The login event must fill the cleared app
 * type and key. MainOnCreate must then replace that key with a different non-empty one. Logout
 * must clear the stored token and user name and switch NET_KICK_TO_LOGIN off.
 */
package com.syvero.content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.prinoren.core.LegoSystemTopics;
import com.prinoren.mq.LegoTopicProviders;
import com.syvero.tnetwork.utils.SharedPreferencesUtil;
import com.welreren.content.business.app.AppContextUtils;
import com.welreren.tuser.common.utils.UserCommonConfigs;
import com.welreren.tuser.common.utils.UserSharedPreferenceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;

/**
 * What the content module does on the bus: at the app's start, at login, when the main window
 * starts and at logout.
 */
@RunWith(RobolectricTestRunner.class)
public class ContentBusTest {

    @Test
    public void busTopicsKeepTheHeadlineAndUserState() {
        Application app = RuntimeEnvironment.getApplication();
        // ApplicationTopic.onCreate, published by the app at its start
        assertSame(app, AppContextUtils.getAppContext());

        SharedPreferencesUtil prefs = SharedPreferencesUtil.getInstance();
        // Both values are blanked first, so the non-empty results below can only come from the
        // login event.
        prefs.putToonType("");
        prefs.putPrikey("");
        LegoTopicProviders.get(LegoSystemTopics.class).loginEvent(app, new HashMap<String, Object>());
        assertEquals("100", prefs.getToonType()); // meta-data toon_app_type
        String key = prefs.getPrikey();
        assertFalse(key.isEmpty());

        LegoTopicProviders.publish("MainOnCreate", new HashMap<String, Object>());
        assertFalse(prefs.getPrikey().isEmpty());
        // key still holds the value written at login, so this shows MainOnCreate wrote a new one.
        assertFalse(key.equals(prefs.getPrikey())); // a fresh key each time

        UserSharedPreferenceUtils.getInstance().putToken("tok-1");
        UserSharedPreferenceUtils.getInstance().putUserName("Dan");
        // Set to true before logout so the final assertFalse shows that logout reset it.
        UserCommonConfigs.NET_KICK_TO_LOGIN = true;
        LegoTopicProviders.get(LegoSystemTopics.class).logoutEvent(app, new HashMap<String, Object>());
        assertTrue(UserSharedPreferenceUtils.getInstance().getToken().isEmpty());
        assertTrue(UserSharedPreferenceUtils.getInstance().getUserName().isEmpty());
        assertFalse(UserCommonConfigs.NET_KICK_TO_LOGIN);
    }
}
