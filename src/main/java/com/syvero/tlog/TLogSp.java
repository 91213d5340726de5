/*
 * Lazily opens one private SharedPreferences file for the logging code, retrying on each call
 * until a non-null context arrives.
 */
package com.syvero.tlog;

import android.content.Context;
import android.content.SharedPreferences;

public class TLogSp {
    public final static String KEY_NEED_LOG = "key.needLog";
    public final static String LOG_DIR = "logdir";
    private static SharedPreferences sp = null;
    private static SharedPreferences.Editor editor = null;
    private static boolean hasInit = false;

    private static void init(Context context) {
        if ((!hasInit || sp == null) && context != null ) {
            sp = context.getSharedPreferences("sp_tmonitor", Context.MODE_PRIVATE);
            editor = sp.edit();
            editor.apply();
            hasInit = true;
        }
    }

    /**
     * 获取boolean值
     */
    public static boolean getBoolean(Context context, String key) {
        init(context);
        // With no context seen so far, the store is unopened and the read returns false, the same
        // as for an absent key.
        if (sp != null) {
            return sp.getBoolean(key, false);
        }else{
            return false;
        }
    }

    /**
     * 保存string
     */
    public static void putString(Context context, String key, String string) {
        init(context);
        // Writes are silently skipped while the store is unopened; apply saves asynchronously.
        if (sp != null) {
            editor.putString(key, string);
            editor.apply();
        }
    }
}
