/*
 * Tests that a login event stores the user id and the audit status read from the stub server, and
 * that a sync broadcast reads the status again. The stub server, HTTP DNS and app manager are set
 * up first, and the user id and token are stored before the login event fires. The stub's status
 * is set before each step that should read it.
 */
package com.syvero.toonauth;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.prinoren.core.LegoSystemTopics;
import com.prinoren.mq.LegoTopicProviders;
import com.syvero.stubserver.ServicesHandlers;
import com.syvero.stubserver.StubServer;
import com.syvero.tcloud.Wait;
import com.syvero.tdns.HttpDns;
import com.syvero.tutils.TAppManager;
import com.welreren.tuser.common.utils.UserSharedPreferenceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;

import base.utils.CSTAuthModuleSPUtil;

/**
 * Real-name audit set-up on login (System.loginEvent → CSTAuthSDK): the user is taken from
 * toon://TUserProvider/getUserInfo and the audit server's status is kept; a binding change
 * (local broadcast com.syvero.phoenix.synCenter) reads it again.
 */
@RunWith(RobolectricTestRunner.class)
public class AuditStatusTest {

    @Test
    public void loginKeepsTheServersAuditStatusAndABindingChangeRereadsIt() throws Exception {
        StubServer.get().start();
        HttpDns.init(RuntimeEnvironment.getApplication());
        TAppManager.initApp(RuntimeEnvironment.getApplication());
        // nanoTime makes the user id unique per run, so a status stored for an earlier user cannot
        // satisfy the waits.
        String user = "au-" + System.nanoTime();
        ServicesHandlers.setAuditStatus(user, 1);
        UserSharedPreferenceUtils.getInstance().putUserId(user);
        UserSharedPreferenceUtils.getInstance().putToken("tok");
        LegoTopicProviders.get(LegoSystemTopics.class).loginEvent(RuntimeEnvironment.getApplication(), new HashMap<>());

        assertEquals(user, CSTAuthModuleSPUtil.getInstance().getUserId());
        // The user id is asserted at once, but the status is polled with Wait.until.
        Wait.until("the audit status", () -> CSTAuthModuleSPUtil.getInstance().getAuditStatus() == 1);

        // Changed on the stub before the broadcast, so only a fresh read can turn the stored value
        // into 2.
        ServicesHandlers.setAuditStatus(user, 2);
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication())
                .sendBroadcast(new Intent("com.syvero.phoenix.synCenter"));
        Wait.until("the new audit status", () -> CSTAuthModuleSPUtil.getInstance().getAuditStatus() == 2);
    }
}
