package com.garlatro.card.base.configs;

/**
 * Cache folders for card images: big originals (crop input/output) and compressed uploads.
 */
public class CardCommonFilePathConfig {

    public static String DIR_APP_CACHE_IMAGE_BIG = CardFilePathConfig.DIR_APP_NAME + "/imagebig";

    public static String DIR_APP_CACHE_IMAGE_COMPRESS = CardFilePathConfig.DIR_APP_NAME + "/imagecompress";
}
