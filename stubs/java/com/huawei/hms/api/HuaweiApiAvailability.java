// Stand-in for the Huawei HMS push SDK (vendor repository, not Maven Central): written from its callers.
package com.huawei.hms.api;

import android.content.Context;

/** Reports HMS as missing (1): no Huawei Mobile Services here. */
public class HuaweiApiAvailability {
    public static final int SERVICE_MISSING = 1;
    private static final HuaweiApiAvailability INSTANCE = new HuaweiApiAvailability();

    public static HuaweiApiAvailability getInstance() {
        return INSTANCE;
    }

    public int isHuaweiMobileServicesAvailable(Context context) {
        return SERVICE_MISSING;
    }
}
