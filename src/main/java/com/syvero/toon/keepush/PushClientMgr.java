/*
 * Facade that picks one vendor push client for the device and pairs each call with the matching
 * TPushClient call. initManager must run before getManager. It stores the application context,
 * tries Xiaomi, Meizu, Huawei and then vivo in that order, and records a device type code. If none
 * of them match, sManager stays a bare IPushClient with no overrides and the type stays 0. All
 * state is static.
 */
package com.syvero.toon.keepush;

import android.content.Context;

import com.syvero.tpush.TPushClient;
import com.syvero.tpush.client.IPushClient;
import com.vivo.push.PushClient;

/**
 * 封装小米/魅族/华为/vivo push sdk 推送
 *
 *
 */

public final class PushClientMgr {

    protected static Context appContext = null;
    /**
     * Fallback client used when no vendor matches. It is replaced at most once, during the first
     * successful initManager.
     */
    private static IPushClient sManager = new IPushClient(){};
    private static PushClientMgr sPushMgr = new PushClientMgr();
    private static boolean isInited = false;
    /**
     * Type code sent with the third-party push id: 3 for Xiaomi, 4 for Meizu, 2 for Huawei, 6 for
     * vivo and 0 for none.
     */
    private static int sDevType = 0;


    // 私有化
    private PushClientMgr(){

    }

    // 初始化推送 建议：应用启动的时候 即 Application的onCreate方法里面 调用
    public static boolean initManager(Context context){
        // A null context returns false without marking the manager initialized, so a later call
        // can still succeed.
        if(context == null){
            return  false;
        }

        // Later calls return true without re-detecting, so the first choice of client sticks.
        if(isInited){
            return true;
        }

        // Keeps the application context so the static field does not hold the caller's Activity.
        appContext = context.getApplicationContext();

        // 判断是否可以使用小米推送
        if(DevUtils.isXiaomi(context)) {
            sManager = new MIPushManager(appContext);
            sDevType = 3;
        } else if(DevUtils.isMeizu(context)) {
            sManager = new MeizuPushManager(appContext);
            sDevType = 4;
        } else if (DevUtils.isHuawei(context)) {
            sManager = new HwPushManager(appContext);
            sDevType = 2;
        } else if (PushClient.getInstance(appContext).isSupport()) {
            sManager = new VivoPushManager(appContext);
            sDevType = 6;
        }

        isInited = true;

        return true;
    }

    public static PushClientMgr getManager(){
        if(!isInited){
            // Callers must have called initManager first.
            throw new IllegalStateException("PushClientMgr not init , call initManager method before");
        }

        return sPushMgr;
    }

    // 设置第三方推送id
    public static void setThirdPushId(String pushId){

        // Uses the type code from initManager. Before initialization this sends type 0 with a null
        // context.
        TPushClient.setThirdPush(appContext, sDevType, pushId);
    }

    // 设置推送服务地址
    public static void setTPushHost(String pushHost, String httpHost){
        TPushClient.setHost(pushHost, httpHost);
    }

    // 返回当前设备推送类型
    public static int getDeviceType(){
        return sDevType;
    }

    // 注册push
    public void register(){
        // Calls the vendor client first and then TPushClient. unRegister and the notification
        // toggles follow the same order.
        sManager.register();
        TPushClient.register(appContext);
    }

    // 反注册
    public void unRegister(){
        sManager.unRegister();
        TPushClient.unRegister(appContext);
    }

    // 打开通知
    public void startReceiveNotification(){
        sManager.startReceiveNotification();
        TPushClient.enablePush();
    }

    //关闭通知
    public void stopReceiveNotification(){
        sManager.stopReceiveNotification();
        TPushClient.disablePush();
    }

    //设置别名
    public void setAlias(String appCode){
        TPushClient.setAlias(appCode);
    }

    public void setUnAlias(String appCode) {
        TPushClient.setUnAlias(appCode);
    }

}
