/*
 * Starts screens from an activity. Each openSingle method builds one intent for
 * SingleFragmentActivity with the title, fragment class, arguments and a pan flag, then starts it
 * either plainly or for a result. The other methods open this app's page or the home page of the
 * system settings, finish the app's activities, test the current activity's class and set the
 * launcher badge from the unread count.
 */
package com.welreren.toon.router;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;

import com.calsatec.notification.model.BusinessNoticeModel;
import com.syvero.tnoticebox.push.BadgeUtils;
import com.syvero.tutils.TAppManager;
import com.welreren.content.business.app.AppContextUtils;

/**
 * Common router of the toon module (toon://commonprovider): a fragment in a generic titled
 * screen, the app's permission page, leaving the app, the system settings.
 */
public class CommonProvider {

    public void openSingleFragment(Activity activity, String title, Bundle bundle, Class fragmentClass) {
        activity.startActivity(intent(activity, title, bundle, fragmentClass, false));
    }

    /**
     * Resolves the title from a string resource id before delegating, so the extra always carries
     * text.
     */
    public void openSingleFragment(Activity activity, int title, Bundle bundle, Class fragmentClass) {
        openSingleFragment(activity, activity.getString(title), bundle, fragmentClass);
    }

    public void openSingleFragment(Activity activity, String title, int requestCode, Bundle bundle, Class fragmentClass) {
        activity.startActivityForResult(intent(activity, title, bundle, fragmentClass, false), requestCode);
    }

    /**
     * Same as the request-code variant, but the pan flag is true, so the opened screen pans its
     * window for the soft keyboard instead of keeping the default mode.
     */
    public void openSinglePanFragment(Activity activity, String title, int requestCode, Bundle bundle, Class fragmentClass) {
        activity.startActivityForResult(intent(activity, title, bundle, fragmentClass, true), requestCode);
    }

    /**
     * The extra keys come from SingleFragmentActivity, so both sides must agree on them. The
     * bundle may be null and is handed on to setArguments as it is.
     */
    private static Intent intent(Activity activity, String title, Bundle bundle, Class fragmentClass, boolean pan) {
        Intent intent = new Intent(activity, SingleFragmentActivity.class);
        intent.putExtra(SingleFragmentActivity.EXTRA_TITLE, title);
        intent.putExtra(SingleFragmentActivity.EXTRA_CLASS, fragmentClass);
        intent.putExtra(SingleFragmentActivity.EXTRA_ARGS, bundle);
        intent.putExtra(SingleFragmentActivity.EXTRA_PAN, pan);
        return intent;
    }

    public void openAppPermission(Activity activity) {
        // The package URI, built from the caller's own package name, opens this app's details
        // page, where the user can change its permissions.
        activity.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", activity.getPackageName(), null)));
    }

    /** Closes every screen of the app. */
    public void exitApp(Activity activity) {
        // First finishes the activities that AppContextUtils tracks. Then finishAffinity finishes
        // the caller and the activities below it in its task that share its affinity.
        AppContextUtils.finishAllActivity();
        activity.finishAffinity();
    }

    public void openSystemSetting(Activity activity) {
        activity.startActivity(new Intent(Settings.ACTION_SETTINGS));
    }

    /** Whether a screen of that class is open. */
    public boolean isExistMainActivity(Class activityClass) {
        // Tests only the activity that AppContextUtils reports as current, not the whole back
        // stack. A null current activity or a null class gives false.
        Activity current = AppContextUtils.getCurrentActivity();
        return current != null && activityClass != null && activityClass.isInstance(current);
    }

    /** The launcher icon badge: the unread messages of all sessions. */
    public void updateAppBadgeNum() {
        // A new BusinessNoticeModel is built on each call, and its count goes to the badge with
        // the app context from TAppManager.
        BadgeUtils.setBadgeNumber(TAppManager.getContext(), new BusinessNoticeModel().getSessionUnReadCount(null));
    }
}
