/*
 * Declares two openDoorGuard overloads that take an Activity and a version, one of them also a
 * user id.
 */
package com.welreren.doorguard.provider;

import android.app.Activity;

public interface IDoorGuardUserProvider {

    public void openDoorGuard(Activity context,int version);

    public void openDoorGuard(Activity context,int version, String userId);
}
