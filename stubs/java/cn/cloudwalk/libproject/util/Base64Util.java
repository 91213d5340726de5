/*
 * Stand-in for the CloudWalk face-liveness SDK's Base64 helper (vendor AAR), written from the
 * app's calls.
 */
package cn.cloudwalk.libproject.util;

public class Base64Util {

    public static String encode(byte[] data) {
        return android.util.Base64.encodeToString(data, android.util.Base64.NO_WRAP);
    }
}
