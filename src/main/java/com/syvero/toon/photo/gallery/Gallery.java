/*
 * Holds static state for the gallery. init stores the Application and a Handler on its main looper
 * the first time it is called, and later calls change nothing. Two flags hold shared UI settings.
 */
package com.syvero.toon.photo.gallery;

import android.app.Application;
import android.os.Handler;

public class Gallery {
    public static volatile Application applicationContext;
    public static volatile Handler applicationHandler;
    public static boolean sOriginChecked = false;
    public static boolean sListItemClickable = true;
    public static void init(Application application) {
        if (applicationContext == null) {
            applicationContext = application;
            applicationHandler = new Handler(applicationContext.getMainLooper());
        }
    }
}
