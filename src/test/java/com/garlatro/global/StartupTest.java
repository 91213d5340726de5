package com.garlatro.global;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.calsatec.common.util.IMContextUtils;
import com.calsatec.common.util.SharedPreferencesUtil;
import com.calsatec.module.TmailInitManager;
import com.calsatec.sdk.services.NativeApiServices;
import com.garlatro.Accounts;
import com.prinoren.mq.LegoTopicProviders;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.Collections;

/**
 * The module's start-up on the app's bus: the application's start prepares the temail module (backup folder, skins), and
 * the main window's start connects every temail the device holds.
 */
@RunWith(RobolectricTestRunner.class)
public class StartupTest {

    @Test
    public void appStartPreparesTheModuleAndMainStartConnectsTheTemails() throws Exception {
        IMContextUtils.initApp(RuntimeEnvironment.getApplication());
        SharedPreferencesUtil.getInstance().removeObjectKey("backUpPath");
        SharedPreferencesUtil.getInstance().removeObjectKey("temails");
        LegoTopicProviders.publish("ApplicationTopic.onCreate",
                Collections.<String, Object>singletonMap("application", RuntimeEnvironment.getApplication()));
        String backup = SharedPreferencesUtil.getInstance().getObject("backUpPath", String.class);
        assertNotNull(backup);
        assertTrue(new File(backup).isDirectory());
        // and the skin store (an SQLCipher database) holds the default colours as the choice
        assertEquals("defColor", com.syvero.tskin.model.UseDBMgr.getInstance().findBeanByUseID().getResId());

        // the device holds alice from an earlier run; she is not connected yet
        NativeApiServices.registerTemail("alice@t.email.com");
        new TmailInitManager().loginSuccess("alice@t.email.com");
        assertFalse(NativeApiServices.linkIsLoggedIn("alice@t.email.com"));
        LegoTopicProviders.publish("MainOnCreate", Collections.<String, Object>emptyMap());
        assertTrue(Accounts.await(() -> NativeApiServices.linkIsLoggedIn("alice@t.email.com")));
    }
}
