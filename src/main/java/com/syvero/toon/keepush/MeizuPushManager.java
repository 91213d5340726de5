/*
 * Adapts Meizu push to PushClientMgr and is selected on Meizu devices. The constructor reads the
 * app id and key from manifest metadata into static fields, which every later call passes to the
 * Meizu PushManager. register either starts SDK registration or, when a push id already exists,
 * enables notifications and reports that id to TPushClient.
 */
package com.syvero.toon.keepush;

import android.content.Context;

import com.meizu.cloud.pushsdk.PushManager;
import com.syvero.tpush.TPushClient;
import com.syvero.tpush.client.IPushClient;

/**
 * 魅族推送manager
 */

class MeizuPushManager extends IPushClient{

    Context     mContext;

    private static String appId;
    private static String appKey;

    MeizuPushManager(Context context){
        this.mContext = context;
        // substring(2) drops the first two characters of the metadata value. A null value, or one
        // shorter than two characters, throws here.
        appId  = DevUtils.getStringMeta(context, "MEIZU_APPID").substring(2);
        appKey = DevUtils.getStringMeta(context, "MEIZU_APPKEY");
    }

    @Override
    public void register(){
        String pushId = PushManager.getPushId(mContext);
        // If no push id is stored yet, the SDK is asked to register. Otherwise the existing id is
        // reused.
        if(pushId == null || pushId.length() == 0) {
            PushManager.register(mContext, appId, appKey);
        }else{
            // 获取pushId成功,自动打开通知
            startReceiveNotification();

            // 注册pushid到toon服务器,所有平台统一方法 PushClientMgr.setThirdPushId
            TPushClient.setThirdPush(mContext, PushClientMgr.getDeviceType(), pushId);
        }
    }

    @Override
    public void unRegister(){
        PushManager.unRegister(mContext, appId, appKey);
    }

    @Override
    public void startReceiveNotification(){

        //打开push功能
        PushManager.switchPush(mContext, appId, appKey, PushManager.getPushId(mContext), 0, true);

    }

    @Override
    public void stopReceiveNotification(){
        //关闭push功能
        PushManager.switchPush(mContext, appId, appKey, PushManager.getPushId(mContext), 0, false);
    }
}
