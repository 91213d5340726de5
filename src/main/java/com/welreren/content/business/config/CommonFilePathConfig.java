package com.welreren.content.business.config;

import android.os.Environment;

import java.io.File;

public class CommonFilePathConfig {
    //****************************************************************  Path configuration
    private static final String VIDEO_FOLDER_NAME = "Video";
    private static final String PICTURE_FOLDER_NAME = "Picture";
    private static final String PICTURE_VIDEO_FOLDER_NAME = "DCIM";
    /**
     * SDcard parent Path
     */
    private static final File PARENT_PATH = Environment.getExternalStorageDirectory();
    public static String TOON_FILE_NAME = "toon";
    /**
     * App directory name
     */
    public static String APP_DIR_NAME = TOON_FILE_NAME;
    /**
     * Application installation directory name
     */
    public static String DIR_APP_NAME = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + APP_DIR_NAME;
    /**
     * Application cache directory name
     */
    public static String DIR_APP_CACHE = DIR_APP_NAME + "/cache";

    /**
     * Video cache
     */
    public static final String DIR_APP_CACHE_VIDEO = DIR_APP_NAME + "/videos";
    /**
     * Local session store voice data directory
     */
    public static final String DIR_APP_CACHE_VOICE = DIR_APP_NAME + "/voices";

    /**
     * Video path in local camera
     */
    public static final String VIDEO_STORAGE_PATH = PARENT_PATH.getAbsolutePath()
            + File.separator + PICTURE_VIDEO_FOLDER_NAME
            + File.separator + VIDEO_FOLDER_NAME;
    /**
     * Picture path taken in camera locally
     */
    public static final String PIC_STORAGE_PATH = PARENT_PATH.getAbsolutePath()
            + File.separator + PICTURE_VIDEO_FOLDER_NAME
            + File.separator + PICTURE_FOLDER_NAME;

    /**
     * Not final, unlike the sibling paths, so it can be reassigned at runtime.
     */
    public static String DIR_APP_CACHE_CAMERA = DIR_APP_NAME+ "/camera";

    public static String DIR_APP_CACHE_IMAGE_BIG = DIR_APP_NAME + "/imagebig";

    /**
     * File cache
     */
    public static final String DIR_APP_CACHE_FILE = DIR_APP_NAME + "/files";


    //****************************************************************  Path configuration end
}
