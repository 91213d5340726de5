package com.calsatec.common.util.log;

import com.calsatec.common.util.IMContextUtils;

import java.io.File;

/**
 * Folder of the messaging module's logs (imlog<yyyy-MM-dd>.txt, xlog files, the zipped upload).
 */
public class IMLogConfig {

    public static final String DIR_APP_LOG = dir();

    static String dir() {
        if (IMContextUtils.getAppContext() == null) {
            return null;
        }
        return IMContextUtils.getAppContext().getFilesDir().getAbsolutePath() + File.separator + "imlog";
    }
}
