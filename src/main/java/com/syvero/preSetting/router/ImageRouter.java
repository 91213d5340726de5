/*
 * Holds toon scheme routing constants and a displayImage entry point taking a target view and an
 * image path.
 */
package com.syvero.preSetting.router;

import android.widget.ImageView;

public class ImageRouter {
    private static final String HOST = "";
    private static final String PATH = "/";
    private static final String SCHEME = "toon";

    public void displayImage(ImageView sourceImage, String path) {
    }


}
