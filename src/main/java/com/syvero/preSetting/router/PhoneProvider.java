package com.syvero.preSetting.router;

import android.app.Activity;

public class PhoneProvider {
    private static final String HOST = "";
    private static final String PATH = "/";
    /**
     * Uses the same "toon" scheme as the other routers in this package.
     */
    private static final String SCHEME = "toon";

    public void openGalleryActivity(Activity context, int maxPicCount, int openGalleyRequestCode) {
    }


}
