package com.syvero.tdns;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SmokeTest {
    @Test
    public void ids() {
        assertEquals("{}", RuntimeEnvironment.getApplication().getString(R.string.default_prod_dns));
    }
}
