/*
 * Opens settings screens in three ways: a direct Intent for the common settings activity, a
 * same-named helper from another package for help and feedback, and a router call for the about
 * page.
 */
package com.welreren.tuser.setting.mutual;

import android.app.Activity;
import android.content.Intent;

import com.solbeto.router.AndroidRouter;
import com.welreren.tuser.setting.view.UserCommonSettingActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * Navigation of the settings screens.
 */
public class OpenSettingAssist {

    public void openCommonSetting(Activity activity) {
        activity.startActivity(new Intent(activity, UserCommonSettingActivity.class));
    }

    public void openHelpAndFeedBack(Activity activity) {
        new com.syvero.preSetting.mutual.OpenSettingAssist().openFeedBack(activity);
    }

    public void openAboutToon(Activity activity) {
        open(activity, "/openAboutTemail");
    }

    private void open(Activity activity, String path) {
        // The router provider receives the calling activity under the key "activity".
        Map<String, Object> params = new HashMap<>();
        params.put("activity", activity);
        AndroidRouter.open("toon", "tsettingProvider", path, params).call();
    }
}
