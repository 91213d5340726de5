/*
 * Opens a settings entry's router URL, passing the calling activity under the key "activity".
 */
package com.welreren.tuser.setting.util;

import android.app.Activity;
import android.text.TextUtils;

import com.solbeto.router.AndroidRouter;
import com.welreren.tuser.common.tnp.TNPUserCommonSettingItem;

import java.util.HashMap;
import java.util.Map;

/**
 * Configured setting entries: an entry with a router URL opens it.
 */
public class SettingUtils {

    public void dealOtherOperator(Activity activity, TNPUserCommonSettingItem item) {
        // A null item, or a null or empty URL, returns silently, so fixed entries built with a
        // null URL never reach the router.
        if (item == null || TextUtils.isEmpty(item.getUrl())) {
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("activity", activity);
        AndroidRouter.open(item.getUrl(), params).call();
    }
}
