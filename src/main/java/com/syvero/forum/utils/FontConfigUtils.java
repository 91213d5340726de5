package com.syvero.forum.utils;

import com.welreren.content.business.util.ContentFontConfigUtils;

/**
 * Text and image sizes scaled by the user's font level (the content module's helpers).
 */
public class FontConfigUtils extends ContentFontConfigUtils {
}
