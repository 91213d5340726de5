package base.utils;

import android.content.Context;

/**
 * The application context of the real-name audit module.
 */
public class CSTAuthModuleAppContextUtils {
    private static Context sContext;

    public static void init(Context context) {
        sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static Context getAppContext() {
        return sContext;
    }
}
