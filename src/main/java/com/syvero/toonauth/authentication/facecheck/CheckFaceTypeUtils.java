package com.syvero.toonauth.authentication.facecheck;

/**
 * The code of a liveness SDK as sent back with the result.
 */
public class CheckFaceTypeUtils {

    public static String getCheckFaceSdkCode(AbstractLivingCheck check) {
        return check == null ? "" : check.getSdkCode();
    }
}
