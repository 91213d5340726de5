package com.syvero.taccount;

import android.app.Application;

/**
 * Start of the account module: keeps the application for the account code.
 */
public class AccountInitTask {
    private static Application sApplication;

    public void initEvent(Application application) {
        sApplication = application;
    }

    public static Application getApplication() {
        return sApplication;
    }
}
