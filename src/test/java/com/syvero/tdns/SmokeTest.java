/*
 * Checks that the built default_prod_dns string resource names the stub server's local address and
 * port 18080.
 */
package com.syvero.tdns;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SmokeTest {
    @Test
    public void ids() {
        assertTrue(RuntimeEnvironment.getApplication().getString(R.string.default_prod_dns).contains("127.0.0.1:18080"));
    }
}
