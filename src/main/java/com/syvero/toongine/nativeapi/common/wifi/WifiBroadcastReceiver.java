/*
 * Listens for Wi-Fi broadcasts and turns two of them into GlobalEventBus posts. A new scan result
 * becomes a JSON list under code 1102. A switch to a different connected SSID becomes a JSON
 * WifiInfo under code 1103. Enable-state and connecting changes are only logged. The last
 * connected WifiInfo lives in a field of this receiver instance, so repeated CONNECTED broadcasts
 * for the same SSID post nothing.
 */
package com.syvero.toongine.nativeapi.common.wifi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.util.Log;

import com.google.gson.Gson;
import com.syvero.toongine.nativeapi.common.wifi.bean.WifiBean;
import com.syvero.toongine.utils.event.GlobalEventBus;
import com.syvero.toongine.utils.event.bean.GlobalBean;
import com.syvero.toongine.utils.event.bean.Value;

import java.util.List;

public class WifiBroadcastReceiver extends BroadcastReceiver {
    private final String TAG = WifiBroadcastReceiver.class.getSimpleName();
    /**
     * Stays null until the first CONNECTED broadcast reaches this instance. That first connection
     * only fills the cache and posts nothing, and a newly created receiver starts over.
     */
    private WifiInfo connectedWifiInfo=null;
    @Override
    public void onReceive(Context context, Intent intent) {
        if (WifiManager.WIFI_STATE_CHANGED_ACTION.equals(intent.getAction())) {
            // A missing extra falls back to 0, which equals WIFI_STATE_DISABLING, so it is logged
            // as disabling. WIFI_STATE_DISABLED has no case and logs nothing.
            int wifiState = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, 0);
            switch (wifiState) {
                case WifiManager.WIFI_STATE_DISABLING:
                    Log.d(TAG,"正在关闭");
                    break;
                case WifiManager.WIFI_STATE_ENABLING:
                    Log.d(TAG,"正在打开");
                    break;
                case WifiManager.WIFI_STATE_ENABLED:
                    Log.d(TAG,"已经打开");
                    break;
                case WifiManager.WIFI_STATE_UNKNOWN:
                    Log.d(TAG,"未知状态");
                    break;
            }
        } else if (WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(intent.getAction())) {
            NetworkInfo networkInfo = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
            Log.d(TAG, "--NetworkInfo--" + networkInfo.toString());
            if (NetworkInfo.State.CONNECTED == networkInfo.getState()) {
                //获取当前wifi名称
                Log.d(TAG, "wifi连接上了");
                // Example: with "A" cached, a CONNECTED broadcast for "B" posts B and caches it. A
                // second CONNECTED for "B" finds equal SSIDs under String.equals and posts
                // nothing.
                if (connectedWifiInfo != null) {
                    WifiInfo info = WifiSupport.getConnectedWifiInfo(context);
                    if (!info.getSSID().equals(connectedWifiInfo.getSSID())) {
                        String connectedwifiInfo = new Gson().toJson(info);
                        GlobalEventBus.post(new GlobalBean(1103, new Value(0, "msg-success", connectedwifiInfo)));
                        connectedWifiInfo = info;
                    }
                }else {
                    connectedWifiInfo = WifiSupport.getConnectedWifiInfo(context);
                }
            } else if (NetworkInfo.State.CONNECTING == networkInfo.getState()) {
                Log.d(TAG, "wifi正在连接");
                WifiSupport.getConnectedWifiInfo(context);
            }
        } else if (WifiManager.SCAN_RESULTS_AVAILABLE_ACTION.equals(intent.getAction())) {
            Log.d(TAG, "网络列表变化了");
            wifiListChange(context);
        }
    }

    /**
     * Public, so a caller can push the current list on demand, not only on a scan broadcast. The
     * list is passed through WifiSupport.noSameName before Gson serializes it.
     */
    public void wifiListChange(Context context) {
        List<WifiBean> list = WifiSupport.getWifiScanResult(context);
        list = WifiSupport.noSameName(list);
        String wifiList = new Gson().toJson(list);
        GlobalEventBus.post(new GlobalBean(1102,new Value(0,"msg-success",wifiList)));
    }
}
