package com.syvero.forum.utils;

/**
 * Font-level values by key (the app's font converter).
 */
public class FontConvertUtil extends com.syvero.tutils.font.FontConvertUtil {
}
