/*
 * Checks how the config center loads values. Each test publishes a value or tab config on the stub
 * server, then starts a load by firing the application-create topic, the login topic or the
 * getListAppConfig route. It then polls the synchronous getControlConfigValue or getTabConfigData
 * routes until the cached result appears. waitUntil runs the main looper and sleeps between checks
 * while the loads complete.
 */
package com.syvero.tconfigcenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.prinoren.core.ApplicationTopic;
import com.prinoren.core.LegoSystemTopics;
import com.prinoren.mq.LegoTopicProviders;
import com.solbeto.router.AndroidRouter;
import com.syvero.stubserver.CoreHandlers;
import com.syvero.stubserver.StubServer;
import com.syvero.tdns.HttpDns;
import com.ui.template.utils.TabbarConfigOutput;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

/**
 * Config center: the bus subscribers load the config server's values, the routes answer from the
 * cached values.
 */
@RunWith(RobolectricTestRunner.class)
public class ConfigCenterTest {
    /**
     * The application set in setUp is passed to the topic handlers.
     */
    private Application app;

    @Before
    public void setUp() throws Exception {
        StubServer.get().start();
        app = RuntimeEnvironment.getApplication();
        // HttpDns is initialised after the stub server starts, before any load is triggered.
        HttpDns.init(app);
    }

    @SuppressWarnings("unchecked")
    private static Map<String, String> values(String... keys) {
        // The keys go under "configKeys" as a list. The route answers synchronously with a map of
        // only the keys that have cached values.
        Map<String, Object> params = new HashMap<>();
        params.put("configKeys", Arrays.asList(keys));
        return (Map<String, String>) AndroidRouter.open("toon", "configCenterProvider", "/getControlConfigValue", params).getValue();
    }

    @SuppressWarnings("unchecked")
    private static List<String> tabConfigs() {
        // Returns the cached tab configs as raw JSON strings; the test parses them itself.
        return (List<String>) AndroidRouter.open("toon", "configCenterProvider", "/getTabConfigData").getValue();
    }

    private static void waitUntil(String what, Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        // The condition is checked before the looper is run, so a value that is already cached
        // returns at once. Otherwise the loop gives up with an AssertionError after about 10
        // seconds of 20 ms idles and 20 ms sleeps.
        while (!Boolean.TRUE.equals(condition.call())) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
    }

    @Test
    public void appStartLoadsTheServersValues() throws Exception {
        CoreHandlers.publishConfig("QRCodeURL_ScanQRCod", "http://qr.test/index.html?");
        // The value is published before the application-create topic fires, so the load it starts
        // finds it on the server.
        LegoTopicProviders.get(ApplicationTopic.class).onCreate(app);

        waitUntil("the value", () -> "http://qr.test/index.html?".equals(values("QRCodeURL_ScanQRCod").get("QRCodeURL_ScanQRCod")));
        // a key the server doesn't know is absent
        Map<String, String> both = values("QRCodeURL_ScanQRCod", "noSuchKey");
        // Of the two requested keys, only the one the server knows comes back, giving a map of
        // size 1.
        assertEquals(1, both.size());
        assertFalse(both.containsKey("noSuchKey"));
    }

    @Test
    public void loginReloadsAndKeepsTheCachedValues() throws Exception {
        CoreHandlers.publishConfig("share_open", "1");
        Map<String, Object> params = new HashMap<>();
        // The same empty parameter map is used for both login events.
        LegoTopicProviders.get(LegoSystemTopics.class).loginEvent(app, params);
        waitUntil("the first value", () -> "1".equals(values("share_open").get("share_open")));

        CoreHandlers.publishConfig("share_open", "0");
        // A second login reloads from the server, and the cached "1" is replaced by the newly
        // published "0".
        LegoTopicProviders.get(LegoSystemTopics.class).loginEvent(app, params);
        waitUntil("the changed value", () -> "0".equals(values("share_open").get("share_open")));
    }

    @Test
    public void listAppConfigLoadsTheTabConfigThatTheTabsParse() throws Exception {
        CoreHandlers.publishTabConfig("{\"id\":7,\"version\":\"v1\",\"list\":[{\"iconType\":\"m49\",\"title\":\"Notices\"}]}");
        // The route is called without a callback; the test only waits for the cached list to fill.
        AndroidRouter.open("toon", "configCenterProvider", "/getListAppConfig").call();

        waitUntil("the tab config", () -> !tabConfigs().isEmpty());
        // The first cached entry is the published JSON itself, and Gson reads its version "v1",
        // icon type "m49" and title "Notices".
        TabbarConfigOutput config = new Gson().fromJson(tabConfigs().get(0), TabbarConfigOutput.class);
        assertEquals("v1", config.getVersion());
        assertEquals("m49", config.getList().get(0).getIconType());
        assertEquals("Notices", config.getList().get(0).getTitle());
    }
}
