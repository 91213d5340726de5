/*
 * Holds fixed host names for backend services and two log directory paths, which are computed once
 * from the app's private files directory when the class is first loaded.
 */
package com.calsatec.sdk;

import com.calsatec.common.util.IMContextUtils;

import java.io.File;

public class SdkGlobalConfig {
    public static String NATIVE_LOG_DIR;
    public static String NATIVE_TSB_LOG_DIR;

    public static final String DOMAIN_AUTH = "api.temail-auth.syvero.com";
    public static final String DOMAIN_DOMAIN = "api.temail-domain.syvero.com";
    public static final String PUSH_HTTP_DOMAIN_KEY = "api.temail-push.syvero.com";
    public static final String TMAIL_CLOUND_DOMAIN_KEY = "api.media-bank.syvero.com";
    public static final String DOMOAN_CDTP = "api.temail-gateway.syvero.com";
    public static final String MAIL_GATEWAY = "api.mail-gateway.syvero.com";
    public static final String PUSH_DOMAIN_KEY = "api.tpush.syvero.com";

    static {
        // Runs at class load, so IMContextUtils must already return the application by then. Only
        // this first directory is created; the second path below is computed but never created
        // here.
        File nativeLogDir = new File(IMContextUtils.getApplication().getFilesDir(), "cdtp_sdk_log_dir");
        NATIVE_LOG_DIR = nativeLogDir.getAbsolutePath();
        nativeLogDir.mkdirs();
        File nativeTsbLogDir = new File(IMContextUtils.getApplication().getFilesDir(), "tsb");
        NATIVE_TSB_LOG_DIR = nativeTsbLogDir.getAbsolutePath();
    }
}
