// Stand-in for the Bluetooth door-lock vendor SDK (com.dh.bluelock): results of BlueLockPub, result 0 = success.
package com.dh.bluelock.callback;

import com.dh.bluelock.object.LEDevice;

public interface BlueLockPubCallBack {
    void scanDeviceCallBack(LEDevice device, int result);

    void scanDeviceEndCallBack(int result);

    void connectDeviceCallBack(int result, int status);

    void servicesDiscoveredCallBack(int result, int status);

    void readVerInfoCallBack(int result, int hwIndex, String hwVersion, String swVersion, int configFlag);

    void readConfigCallBack(int result, int reconnectTime, int openRssi, int disConnectTime, int txPower, int activeTime, int sleepTime);

    void configDeviceCallBack(int result);

    void changePwdCallBack(int result);

    void openCloseDeviceCallBack(int result, String deviceId);
}
