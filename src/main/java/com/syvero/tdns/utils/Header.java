package com.syvero.tdns.utils;

import android.app.Application;

/**
 * The application the DNS module works for.
 */
public class Header {
    private static Application sApplication;

    public static void setApplication(Application application) {
        sApplication = application;
    }
}
