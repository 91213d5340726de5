package com.syvero.toon.photo.gallery.Utils;

/** Gallery look: the light theme unless DARK_THEME. */
public class Constants {
    public static boolean DARK_THEME = false;
}
