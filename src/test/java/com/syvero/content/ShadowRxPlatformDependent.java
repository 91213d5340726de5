package com.syvero.content;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * RxJava 1 asks the system class loader for android.os.Build$VERSION to learn the Android
 * version; under Robolectric that class cannot initialise outside the sandbox and every Rx
 * scheduler breaks. The tests of the content module run Rx as on a plain JVM (version 0).
 * Use with {@code @Config(shadows = ShadowRxPlatformDependent.class, instrumentedPackages = "rx.internal.util")}.
 */
@Implements(className = "rx.internal.util.PlatformDependent", isInAndroidSdk = false)
public class ShadowRxPlatformDependent {

    @Implementation
    protected static int resolveAndroidApiVersion() {
        return 0;
    }
}
