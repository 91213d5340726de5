/*
 * Builds the card app's directory paths under external storage and defines a runtime-visible
 * annotation that marks fields or methods holding a local file path.
 */
package com.garlatro.card.base.configs;

import android.os.Environment;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

public class CardFilePathConfig {

    /**
     * TCard应用缓存主目录
     */
    public static String APP_DIR_NAME = "tcard";
    /**
     * Computed once at class initialization from the external storage root plus "/" plus
     * APP_DIR_NAME; changing APP_DIR_NAME afterwards does not update this or the paths derived
     * from it.
     */
    @FilePathAnnotation(localFilePath = true)
    public static String DIR_APP_NAME = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + APP_DIR_NAME;
    /**
     * 相机拍照缓存目录
     */
    @FilePathAnnotation(localFilePath = true)
    public static String DIR_APP_CACHE_CAMERA = DIR_APP_NAME + "/camera";

    /**
     * Static fields initialize in textual order, so these derived paths must stay below
     * DIR_APP_NAME; placed above it they would read null and become "null/camera" or
     * "null/imagebig".
     */
    @FilePathAnnotation(localFilePath = true)
    public static String DIR_APP_CACHE_IMAGE_BIG = DIR_APP_NAME + "/imagebig";

    /**
     * RUNTIME retention is what lets reflection read localFilePath on marked fields and methods.
     */
    @Target(value = {ElementType.FIELD, ElementType.METHOD})
    @Retention(value = RetentionPolicy.RUNTIME)
    @Documented
    public @interface FilePathAnnotation {
        boolean localFilePath();
    }
}
