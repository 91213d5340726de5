package com.garlatro.base;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;

import com.garlatro.base.utils.NetworkTool;
import com.syvero.tdns.HttpDns;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/**
 * The session list's network check "pings" a public host; a host the app's DNS list does not
 * name is never contacted, the answer then comes from the connectivity state.
 */
@RunWith(RobolectricTestRunner.class)
public class NetworkCheckTest {

    @Test
    public void pingOfUnlistedHostFollowsConnectivity() {
        Application app = RuntimeEnvironment.getApplication();
        HttpDns.init(app);
        assertTrue(NetworkTool.isAvailableByPing("www.baidu.com"));

        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        Shadows.shadowOf(cm).setActiveNetworkInfo(null);
        assertFalse(NetworkTool.isAvailableByPing("www.baidu.com"));
        assertFalse(NetworkTool.isConnected(app));
    }
}
