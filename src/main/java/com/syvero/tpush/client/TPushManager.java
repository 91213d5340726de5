/*
 * Singleton that obtains a push id and keeps a bound connection to the push service. registerPush
 * stores the app context and credentials, then calls checkPushId. That call either loads a saved
 * id or fetches one over HTTP on a worker thread, then binds TPushService via startPush. Commands
 * go to the service as Messenger messages; one command can wait in mMessaging until the binding
 * completes. A network-change receiver re-checks the id and nudges the service. setHost must come
 * before registration, and registerPush before enablePush or disablePush, which do nothing while
 * mContext is null.
 */
package com.syvero.tpush.client;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;

import com.syvero.tpush.ipc.Constant;
import com.syvero.tpush.remote.TPushService;
import com.syvero.tpush.util.PushConstant;
import com.syvero.tpush.util.PushUtil;

import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

public final class TPushManager {

    private static final String TAG = TPushManager.class.getSimpleName();

    private static TPushManager sManager = new TPushManager();

    public Context mContext;

    String mAppId;

    String mAppKey;

    String mDeviceId;

    /**
     * volatile because the registration worker thread writes it while other threads read it.
     */
    volatile String mPushId;

    /**
     * The no-argument Handler binds to the Looper of the thread that first loads this class, so
     * that thread must have one. Replies are passed to the default handling only.
     */
    Messenger mReply = new Messenger(new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    });

    /**
     * Holds at most one command waiting for the connection. A second command sent before the bind
     * completes replaces the first.
     */
    Message mMessaging;

    Messenger mMessenger;

    private String mHost = "http://push-server.example:21001";

    /**
     * When the service process dies, the pending command is dropped and the death link is removed.
     * The service is bound again only if a Messenger was live at that moment.
     */
    IBinder.DeathRecipient mDeathRecipent = new IBinder.DeathRecipient() {

        @Override
        public void binderDied() {
            mMessaging = null;
            if (mMessenger != null) {
                mMessenger.getBinder().unlinkToDeath(this,0);
                mMessenger = null;
                startPush();
            }
        }
    };

    ServiceConnection mConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // 服务建立失败
            if (service == null) {
                // A null binder means no usable connection, so the queued command is discarded.
                mMessaging = null;
                return;
            }
            mMessenger = new Messenger(service);
            try {
                // Links to the binder's death first and then flushes the queued command. The slot
                // is cleared afterwards even if sending failed.
                service.linkToDeath(mDeathRecipent,0);
                if (mMessaging != null) {
                    mMessenger.send(mMessaging);
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
            mMessaging = null;
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Clearing the Messenger makes later commands queue and rebind instead of sending to a
            // dead connection.
            mMessenger = null;
        }
    };

    public static TPushManager getManager(){
        return sManager;
    }

    /**
     * Starts enabled; registerPush overwrites it from the stored preference.
     */
    private AtomicBoolean mPushSwitch = new AtomicBoolean(true);
    /**
     * Keeps a second HTTP registration from starting while one is in flight. The worker callback
     * resets it.
     */
    private AtomicBoolean mPushRegistering = new AtomicBoolean(false);
    private NetWorkChangeReceiver mNetReceiver = new NetWorkChangeReceiver();
    /**
     * Keeps the network receiver registered at most once; onRegisterSuccess resets it.
     */
    private boolean mReceiverRegisted = false;

    private TPushManager(){

    }

    public void setHost(String pushHost,String httpHost) {
        mHost = pushHost;
        // A null httpHost leaves TPushNet's host unchanged, while pushHost always replaces mHost.
        if (httpHost != null) {
            TPushNet.sHost = httpHost;
        }
    }

    /**
     * A push id is broadcast at once only when checkPushId already knows one. Otherwise the worker
     * broadcasts after the HTTP call finishes.
     */
    public synchronized void registerPush(Context context, String appId, String appKey) {
        if (!mReceiverRegisted) {
            mReceiverRegisted = true;
            IntentFilter filter = new IntentFilter();
            filter.addAction("android.net.wifi.STATE_CHANGE");
            filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            // registered on the application context, which is also used to unregister it
            context.getApplicationContext().registerReceiver(mNetReceiver,filter);
        }
        mContext = context.getApplicationContext();
        mPushSwitch.set(PushUtil.getPushSwitch(mContext));
        mAppId = appId;
        mAppKey = appKey;
        mDeviceId = PushUtil.getDeviceId(mContext);
        if (checkPushId(mContext)) {
            sendPushId2User(mPushId);
        }
    }

    public void unRegister(Context context) {
        // Without a push id nothing is sent. Otherwise the command goes out directly, or is queued
        // and a bind is started.
        if (mPushId != null) {
            Message msg = Message.obtain();
            msg.what = Constant.UNREGISTER;
            msg.replyTo = mReply;
            if (mMessenger == null) {
                mMessaging = msg;
                startPush();
            } else {
                try {
                    mMessenger.send(msg);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        }

    }

    /**
     * Runs when the service reports unregister code 0. It removes the network receiver, saves a
     * null id with time 0, clears the in-memory id and unbinds, so a later checkPushId starts a
     * fresh registration.
     */
    synchronized void onRegisterSuccess() {
        if (mReceiverRegisted) {
            mContext.unregisterReceiver(mNetReceiver);
            mReceiverRegisted = false;
        }

        PushUtil.putPushId(mContext, null,0);
        mPushId = null;
        mContext.unbindService(mConnection);
    }

    public void setAlias(String alias) {
        if (mPushId != null) {
            Message msg = Message.obtain();
            msg.what = Constant.SETALIAS;
            // The alias travels in the Bundle under key "data", and replies go to mReply.
            Bundle bd = new Bundle();
            bd.putString("data",alias);
            msg.setData(bd);
            msg.replyTo = mReply;
            if (mMessenger == null) {
                mMessaging = msg;
                startPush();
            } else {
                try {
                    mMessenger.send(msg);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public void setUnAlias(String alias) {
        if (mPushId != null) {
            Message msg = Message.obtain();
            msg.what = Constant.UNSETALIAS;
            Bundle bd = new Bundle();
            bd.putString("data",alias);
            msg.setData(bd);
            if (mMessenger == null) {
                mMessaging = msg;
                startPush();
            } else {
                try {
                    mMessenger.send(msg);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * If the service is not bound, a fresh bind carries the current id. Otherwise the service gets
     * a NETWORK message.
     */
    private void netWorkChanged() {
        if (mPushId != null) {
            if (mMessenger == null) {
                startPush();
            } else {
                Message msg = Message.obtain();
                msg.what = Constant.NETWORK;
                try {
                    mMessenger.send(msg);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        }

    }

    boolean checkPushId(Context context){
        // Without both app id and app key this does nothing and returns false.
        if (TextUtils.isEmpty(mAppId) || TextUtils.isEmpty(mAppKey)) {
            return false;
        }
        if (mPushId == null) {
            mPushId = PushUtil.getPushId(context);
        }
        if (mPushId == null) {
            // A registration already in flight returns false rather than starting another.
            if(mPushRegistering.get()) {
                return false;
            }
            mPushRegistering.set(true);
            // Registration runs on its own thread. The callback sets mPushId, so the result below
            // depends only on whether the id was set by the time of the final check.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    TPushNet.register(mAppId, mContext.getPackageName(), mDeviceId, new TPushNet.PushCallback() {
                        @Override
                        public void onResponse(int code, String result) {
                            Log.d(TAG,"onResponse code : " + code + ", result : " + result);
                            // Both the transport code and the JSON "code" must be 0. For example
                            // {"code":0,"data":{"push_id":"p1","expire_timestamp":5000}} stores p1
                            // with 5000 and binds the service.
                            if (code == 0) {
                                try {
                                    JSONObject jobject = new JSONObject(result);
                                    int resultCode = jobject.optInt("code", -1);
                                    if (resultCode == 0) {
                                        JSONObject dataObj = jobject.optJSONObject("data");
                                        String push_id = dataObj != null ? dataObj.optString("push_id") : null;
                                        long timestamp = dataObj != null ? dataObj.optLong("expire_timestamp") : 0;
                                        // A missing push_id comes back from optString as an empty
                                        // string and is stored as null, so nothing is saved or
                                        // bound.
                                        mPushId = TextUtils.isEmpty(push_id) ? null : push_id;
                                        if (mPushId != null) {
                                            PushUtil.putPushId(mContext,push_id,timestamp);
                                            startPush();
                                        }
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    Log.e(TAG, "push server error!!!");
                                }
                            } else {
                                Log.e(TAG, "get push error!!! code = " + code);
                            }
                            // The id, possibly null, is broadcast on every outcome, including a
                            // parse error, before the in-flight flag is cleared.
                            sendPushId2User(mPushId);
                            mPushRegistering.set(false);
                        }
                    });
                }
            }).start();

        } else {
            // A saved id is used directly and the service is bound without a network call.
            startPush();
        }

        if (mPushId == null) {
            return false;
        }
        return true;
    }

    /**
     * Only updates the flag and the stored preference; the binding is left as it is.
     */
    public void enablePush() {
        if (mContext != null) {
            mPushSwitch.set(true);
            PushUtil.putPushSwitch(mContext,true);
        }
    }

    public void disablePush(){
        if (mContext != null) {
            mPushSwitch.set(false);
            PushUtil.putPushSwitch(mContext,false);
        }
    }

    private void sendPushId2User(String pushId){
        Intent it = new Intent("com.syvero.tpush.REGISTER");
        // setPackage restricts the broadcast to this app, where TPushReceiver hands it to
        // PushReceiverHandler as a registration result.
        it.setPackage(mContext.getPackageName());
        it.putExtra(PushConstant.EXTRA_PUSHID, pushId);
        mContext.sendBroadcast(it);
    }

    private void startPush() {
        Intent pushIntent = new Intent(mContext, TPushService.class);
        pushIntent.putExtra(PushConstant.EXTRA_HOST, mHost);
        pushIntent.putExtra(PushConstant.EXTRA_PUSHID,mPushId);
        // BIND_AUTO_CREATE creates the service if needed. The Messenger arrives later in
        // mConnection.onServiceConnected.
        mContext.bindService(pushIntent, mConnection, Context.BIND_AUTO_CREATE);

    }

    public static class NetWorkChangeReceiver extends BroadcastReceiver{

        @Override
        public void onReceive(Context context, Intent intent) {
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = manager.getActiveNetworkInfo();
            // Acts only when an active, available network exists. It ensures an id, sends pending
            // feedback and then notifies the service, in that order.
            if (info != null && info.isAvailable()) {
                TPushManager.getManager().checkPushId(context);
                FeedbackAssist.checkFeedback(context);
                TPushManager.getManager().netWorkChanged();
            }
        }
    }

}
