package com.syvero.toonauth.authentication.facecheck;

import java.util.List;
import java.util.Random;

/**
 * Picks the liveness SDK: at random among those the app has, or the first the auth server allows.
 */
public class CheckFaceFactor {
    private static final Random RANDOM = new Random();

    private static AbstractLivingCheck[] available() {
        return new AbstractLivingCheck[]{new CloudWalkLivingCheck()};
    }

    public static AbstractLivingCheck randomCreateLivingCheck() {
        AbstractLivingCheck[] checks = available();
        return checks[RANDOM.nextInt(checks.length)];
    }

    /** The first of sdkCodes the app has, or null when none. */
    public static AbstractLivingCheck createLivingCheck(List<String> sdkCodes) {
        if (sdkCodes == null) {
            return null;
        }
        for (String code : sdkCodes) {
            for (AbstractLivingCheck check : available()) {
                if (check.getSdkCode().equalsIgnoreCase(code)) {
                    return check;
                }
            }
        }
        return null;
    }
}
