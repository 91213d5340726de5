/*
 * Checks, under Robolectric, that once HttpDns is initialised from the application its bundled
 * table sends known keys to the local stub server on port 18080, while an unknown key gets an
 * empty address and a null list.
 */
package com.syvero.tdns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HttpDnsTest {
    @Test
    public void bundledTablePointsServerKeysAtTheStubServer() {
        HttpDns.init(RuntimeEnvironment.getApplication());
        // "host:port", with a scheme for the keys whose callers use the address as a URL
        assertTrue(HttpDns.firstIp("api.notice.example").endsWith("127.0.0.1:" + 18080));
        // nextIp for push.example must equal firstIp, so moving on to the next address still
        // reaches the same stub server.
        assertEquals(HttpDns.firstIp("push.example"), HttpDns.nextIp("push.example"));
        assertEquals(1, HttpDns.getIpList("api.headline.example").size());
        assertEquals("", HttpDns.firstIp("unknown.example"));
        assertNull(HttpDns.getIpList("unknown.example"));
    }
}
