/*
 * Binds the Java side to the native "tpush" library, which is loaded once when the class is first
 * used. The native methods configure and drive the push connection. The static methods forward
 * results into the SdkManager singleton, so they need initSdk to have set its context.
 */
package com.syvero.tpush.remote;

import com.syvero.tpush.ipc.TPMessage;

class TPushSdk {
    static {
        System.loadLibrary("tpush");
    }

    public native static void addHostInfo(String ip, int port, boolean secure);

    public native static void setAlias(int set, String alias);

    public native static boolean initPushServer(String appId, String appKey, String pushId, String packageName, String deviceId);

    public native static boolean unRegister();

    public native static void startPush();

    public native static void netAvailable();

    public native static boolean updateThirdPushToken(int type, String token);


    /**
     * Code 0 means success, which also clears SdkManager's inited flag.
     */
    public static void unRegisterResult(int code) {
        SdkManager.getSdkManager().unRegisterResult(code);
    }

    public static void onLoginResp(int code) {
        SdkManager.getSdkManager().onLoginResp(code);
    }

    public static void receiveMessage(TPMessage message) {
        SdkManager.getSdkManager().onRecvMessage(message);
    }

    public static void setAliasResult(int code, int set, String alias) {
        SdkManager.getSdkManager().setAliasResult(code, set, alias);
    }

}
