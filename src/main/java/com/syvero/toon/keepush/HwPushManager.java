/*
 * Adapts Huawei push to PushClientMgr's IPushClient interface and is chosen when HMS is available.
 * register builds a HuaweiApiClient with the push API and connects it, then requests a token
 * asynchronously once the connection is up. unRegister deletes the id stored by TPushClient and
 * disconnects. The notification toggles use the same mClient, so register must run before them.
 */
package com.syvero.toon.keepush;

import android.content.Context;

import com.huawei.hms.api.ConnectionResult;
import com.huawei.hms.api.HuaweiApiClient;
import com.huawei.hms.support.api.client.PendingResult;
import com.huawei.hms.support.api.client.ResultCallback;
import com.huawei.hms.support.api.push.HuaweiPush;
import com.huawei.hms.support.api.push.TokenResult;
import com.syvero.tpush.TPushClient;
import com.syvero.tpush.client.IPushClient;

/**
 * 华为推送manager
 */

class HwPushManager extends IPushClient {

    Context     mContext;
    /**
     * Null until register builds it. unRegister and both notification toggles share this client.
     */
    HuaweiApiClient mClient;

    HwPushManager(Context context){
        this.mContext = context;
    }

    @Override
    public void register(){

        // 创建华为推送token监听器
        mClient = new HuaweiApiClient.Builder(mContext).addApi(HuaweiPush.PUSH_API).
                addConnectionCallbacks(new HuaweiApiClient.ConnectionCallbacks() {
                    @Override
                    public void onConnected() {
                        // A token can only be requested on a connected client, so the request is
                        // made here and not right after connect.
                        PendingResult<TokenResult> tokenResult = HuaweiPush.HuaweiPushApi.getToken(mClient);
                        tokenResult.setResultCallback(new ResultCallback<TokenResult>() {
                            @Override
                            public void onResult(TokenResult arg0) {
                            }
                        });
                    }

                    @Override
                    public void onConnectionSuspended(int i) {

                    }
                })
                .addOnConnectionFailedListener(new HuaweiApiClient.OnConnectionFailedListener() {
                    @Override
                    public void onConnectionFailed(ConnectionResult result) {
                    }
                }).build();

        // Skips connect when the client is already connected or connecting.
        if (!mClient.isConnected() && !mClient.isConnecting()) {
            mClient.connect();
        }
    }

    // 注销
    @Override
    public void unRegister(){
        if(mClient != null) {
            // The token deleted is the third-party push id that TPushClient keeps. If none is
            // stored, the client only disconnects.
            String token = TPushClient.getThirdPush(mContext);
            if(token != null){
                HuaweiPush.HuaweiPushApi.deleteToken(mClient, token);
            }
            mClient.disconnect();
        }
    }

    // 打开通知
    @Override
    public void startReceiveNotification(){
        HuaweiPush.HuaweiPushApi.enableReceiveNotifyMsg(mClient, true);
    }

    // 关闭通知
    @Override
    public void stopReceiveNotification(){
        HuaweiPush.HuaweiPushApi.enableReceiveNotifyMsg(mClient, false);
    }
}
