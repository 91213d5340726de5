/*
 * Builds the cache folder paths once, when Tmail_File_Path is first used. Every constant hangs off
 * root() plus /tmail, for example <cache>/tmail/voice. These are path strings only; nothing here
 * creates the folders.
 */
package com.calsatec.common.base;

import com.calsatec.common.util.IMContextUtils;

import java.io.File;

/**
 * Cache folders of the messaging module, under the app's external (or internal) cache folder.
 */
public class CommonConfig {

    public static class Tmail_File_Path {
        public static final String DIR_APP_CACHE = root() + File.separator + "tmail";
        public static final String DIR_APP_CACHE_CAMERA = DIR_APP_CACHE + File.separator + "camera";
        public static final String DIR_APP_CACHE_FILE = DIR_APP_CACHE + File.separator + "file";
        public static final String DIR_APP_CACHE_VIDEO = DIR_APP_CACHE + File.separator + "video";
        public static final String DIR_APP_CACHE_VOICE = DIR_APP_CACHE + File.separator + "voice";
        public static final String DIR_APP_CACHE_IMAGE_BIG = DIR_APP_CACHE + File.separator + "image_big";
        public static final String DIR_APP_CACHE_IMAGE_COMPRESS = DIR_APP_CACHE + File.separator + "image_compress";

        /**
         * Prefers the external cache folder and falls back to the internal one when the external
         * one is null. IMContextUtils.initApp must have run before the first access, since
         * getAppContext returns null until then.
         */
        private static String root() {
            File dir = IMContextUtils.getAppContext().getExternalCacheDir();
            if (dir == null) {
                dir = IMContextUtils.getAppContext().getCacheDir();
            }
            return dir.getAbsolutePath();
        }
    }
}
