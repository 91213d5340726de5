/*
 * Bound Android service that starts the push session and accepts commands over a Messenger. onBind
 * reads the host and push id from the binding intent and initializes SdkManager. It then starts
 * pushing and returns the Messenger binder. Clients send Messages whose what is a Constant code,
 * and PushHandler turns them into native TPushSdk calls. Results come back later as broadcasts
 * from SdkManager rather than as replies on the Messenger.
 */
package com.syvero.tpush.remote;

import android.app.Service;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.util.Log;

import com.syvero.tpush.ipc.Constant;
import com.syvero.tpush.util.PushConstant;

public class TPushService extends Service {
    /**
     * Created once in onCreate, and its binder is returned to every successful bind.
     */
    Messenger mMessenger;

    @Override
    public void onCreate() {
        super.onCreate();
        Log.d("pushsvc", "onCreate");
        mMessenger = new Messenger(new PushHandler());
    }

    @Override
    public IBinder onBind(Intent intent) {
        // With a null intent, initialization is skipped but startPush still runs, so it only logs
        // unless an earlier bind already initialized.
        Log.d("pushsvc", "onBind intent = " + intent);
        if (intent != null) {
            String host = intent.getStringExtra(PushConstant.EXTRA_HOST);
            String pushId = intent.getStringExtra(PushConstant.EXTRA_PUSHID);
            Log.e("pushsvc", "initSdk   host = " + host + ",pushId = " + pushId);
            // Missing extras stop the service and return no binder, so that client gets no
            // Messenger.
            if (host == null || pushId == null) {
                //异常退出
                stopSelf();
                return null;
            }
            SdkManager.getSdkManager().initSdk(getApplicationContext(), host, pushId);
        }
        SdkManager.getSdkManager().startPush();
        return mMessenger.getBinder();
    }

    @Override
    public void unbindService(ServiceConnection conn) {
        super.unbindService(conn);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
    /**
     * Created in onCreate, so it runs on the main thread's looper. Codes without a case, including
     * REGISTER, are ignored.
     */
    class PushHandler extends Handler{
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Bundle bd = msg.getData();
            switch (msg.what) {
                case Constant.UNREGISTER: {
                    boolean ret = TPushSdk.unRegister();
                    // report the failure directly when unRegister is refused
                    if (ret == false) {
                        SdkManager.getSdkManager().unRegisterResult(1);
                    }
                    break;
                }
                case Constant.SETALIAS: {
                    if (bd != null) {
                        String data = bd.getString("data");
                        if (data != null) {
                            // The 1 here and the 0 below come back as the set argument of
                            // setAliasResult, which reports them as types 3 and 4. A missing
                            // "data" string sends nothing.
                            TPushSdk.setAlias(1, data);
                        }
                    }
                    break;
                }
                case Constant.UNSETALIAS: {
                    if (bd != null) {
                        String data = bd.getString("data");
                        if (data != null) {
                            TPushSdk.setAlias(0, data);
                        }
                    }
                    break;
                }
                case Constant.NETWORK: {
                    TPushSdk.netAvailable();
                    break;
                }
            }

        }
    }

}
