/*
 * Reacts to connectivity broadcasts by checking the network again on an IO thread and reporting
 * the current type to the native link layer. A reconnect is requested only when the type matches
 * the previous check. preNetType is the state shared between runs and is updated at the end of
 * each run that gets a ConnectivityManager. start registers the receiver, and tryLogin applies the
 * same reachability rule before logging in.
 */
package com.calsatec.sdk.push;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.garlatro.base.utils.NetworkTool;
import com.syvero.tdispatcher.TaskDispatcher;
import com.calsatec.common.util.IMContextUtils;
import com.calsatec.common.util.log.IMLog;
import com.calsatec.sdk.services.NativeApiServices;

public class ConnectivityReceiver extends BroadcastReceiver {

    private static final String TAG = ConnectivityReceiver.class.getSimpleName();

    /**
     * Type seen by the last completed tryConnect run. For example, WIFI followed by WIFI triggers
     * linkTryConnect, while MOBILE followed by WIFI only reports the new type and stores WIFI.
     */
    private static int preNetType = NetType.NONE;

    private static int base = 0;

    /**
     * Codes passed to linkSetNetworkType; getLinkNetType only ever yields NONE, WIFI or MOBILE,
     * never CABLE.
     */
    interface NetType {
        int NONE = 0;
        int CABLE = 1;
        int WIFI = 2;
        int MOBILE = 3;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            ConnectivityReceiver.tryConnect();
        }
    }

    /**
     * 重试链接
     */
    public static void tryConnect() {
        IMLog.log_d(TAG,"tryConnect");
        // The ping check and the native calls run on the IO dispatcher thread rather than on the
        // thread that delivered the broadcast.
        TaskDispatcher.postIOThread(new Runnable() {
            @Override
            public void run() {
                ConnectivityManager connectivityManager = (ConnectivityManager) IMContextUtils.getAppContext()
                        .getSystemService(Context.CONNECTIVITY_SERVICE);
                if (connectivityManager == null) {
                    IMLog.log_i(TAG, "ConnectivityManager is null");
                    return;
                }
                int tempNetType = getLinkNetType();
                // The detected type is reported first; the checks below may then override it with
                // NONE.
                NativeApiServices.linkSetNetworkType(tempNetType);

                NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
                if (activeNetInfo != null) {
                    // The network counts as down only when both the ping and isConnected fail;
                    // either one passing counts as online.
                    if (!NetworkTool.isAvailableByPing("www.baidu.com") &&
                            !NetworkTool.isConnected(IMContextUtils.getAppContext())) {
                        IMLog.log_i(TAG, "network is unconnected");
                        if (tempNetType != NetType.NONE) {
                            NativeApiServices.linkSetNetworkType(NetType.NONE);
                        }
                    } else {
                        // A type change leads to no reconnect on this run; only a repeat of the
                        // same type triggers linkTryConnect.
                        if (preNetType == tempNetType) {
                            NativeApiServices.linkTryConnect("");
                        }
                    }
                }else {
                    IMLog.log_i(TAG, "network not open");
                    if (tempNetType != NetType.NONE) {
                        NativeApiServices.linkSetNetworkType(NetType.NONE);
                    }
                }
                // Updated in the offline branches too, so the next online run compares against the
                // type detected here, not against NONE.
                preNetType = tempNetType;
            }
        });
    }

    /**
     * Runs on the caller's thread, with the same either-check rule; when both checks fail it
     * reports NONE instead of logging in.
     */
    public static void tryLogin(String temail) {
        if (NetworkTool.isAvailableByPing("www.baidu.com") ||
                NetworkTool.isConnected(IMContextUtils.getAppContext())) {
            NativeApiServices.login(temail);
        } else {
            NativeApiServices.linkSetNetworkType(NetType.NONE);
        }
    }

    public static void start(Application application) {
        // Each call registers a new receiver instance with the application.
        ConnectivityReceiver mNetReceiver = new ConnectivityReceiver();
        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        application.registerReceiver(mNetReceiver, filter);
    }

    public static int getLinkNetType() {
        // Any network type other than wifi or none is reported as MOBILE.
        int tempNetType = NetType.NONE;
        NetworkTool.NetworkType type = NetworkTool.getNetworkType(IMContextUtils.getAppContext());
        if (NetworkTool.NetworkType.NETWORK_WIFI == type) {
            tempNetType = NetType.WIFI;
        } else if (NetworkTool.NetworkType.NETWORK_NO == type) {
            tempNetType = NetType.NONE;
        } else {
            tempNetType = NetType.MOBILE;
        }
        return tempNetType;
    }
}
