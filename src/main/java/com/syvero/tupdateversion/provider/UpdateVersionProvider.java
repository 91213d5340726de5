package com.syvero.tupdateversion.provider;

import android.app.Activity;

import com.syvero.tupdateversion.util.VersionUpdateUtils;
import com.solbeto.annotations.RouterModule;
import com.solbeto.annotations.RouterPath;

/**
 * The version check route of the settings screen: asks the version server for a newer version
 * and offers it in the update dialog.
 */
@RouterModule(scheme = "toon", host = "tupdateversion")
public class UpdateVersionProvider {

    @RouterPath("/checkVersion")
    public void checkVersion(Activity activity) {
        new VersionUpdateUtils().checkVersion(activity);
    }
}
