/*
 * Holds one shared BlueLockPub instance and forwards lock operations to it. A single SDK callback
 * object turns the SDK's result codes into calls on whichever DgOneKeyListener was set last.
 * initSDK must run first; addResultCallBack then registers the forwarding callback. setCallback
 * can swap listeners at any time without registering again. Static helpers format hex strings and
 * estimate distance from signal strength.
 */
package com.syvero.doorguard.common;

import android.content.Context;

import com.dh.bluelock.callback.BlueLockPubCallBack;
import com.dh.bluelock.imp.BlueLockPub;
import com.dh.bluelock.object.LEDevice;
import com.syvero.doorguard.interfaces.DgOneKeyListener;

/**
 * Wrapper over the Bluetooth lock SDK: scanning, opening, reading and writing a lock, with the
 * SDK's results passed to the one listener set last.
 */
public class DgOneKeyUtil {
    /**
     * Created lazily by the synchronized getInstance, so all callers share one SDK handle and one
     * listener slot.
     */
    private static DgOneKeyUtil instance;
    private BlueLockPub blueLockPub;
    /**
     * The only listener. Setting a new one replaces the old, and while none is set every SDK
     * result is dropped.
     */
    private DgOneKeyListener callback;

    /**
     * In each callback that checks result, 0 goes to the listener's success method and any other
     * value goes to its failure method with that code. The two scan callbacks pass result through
     * unchecked.
     */
    private final BlueLockPubCallBack resultCallBack = new BlueLockPubCallBack() {
        @Override
        public void scanDeviceCallBack(LEDevice device, int result) {
            if (callback != null) callback.onScanDevice(device, result);
        }

        @Override
        public void scanDeviceEndCallBack(int result) {
            if (callback != null) callback.onScanEnd(result);
        }

        @Override
        public void connectDeviceCallBack(int result, int status) {
            if (callback == null) return;
            if (result == 0) callback.onConnectSuccess();
            else callback.onConnectFailed(result);
        }

        @Override
        public void servicesDiscoveredCallBack(int result, int status) {
            if (callback == null) return;
            if (result == 0) callback.onServiceFound();
            else callback.onServiceNoFound(result, status);
        }

        @Override
        public void readVerInfoCallBack(int result, int hwIndex, String hwVersion, String swVersion, int configFlag) {
            if (callback == null) return;
            if (result == 0) callback.onReadVerInfo(hwIndex, hwVersion, swVersion, configFlag);
            else callback.onReadVerInfoFailed(result);
        }

        @Override
        public void readConfigCallBack(int result, int reconnectTime, int openRssi, int disConnectTime,
                                       int txPower, int activeTime, int sleepTime) {
            if (callback == null) return;
            if (result == 0) callback.onReadDeviceConfig(reconnectTime, openRssi, disConnectTime, txPower, activeTime, sleepTime);
            else callback.onReadDeviceConfigFailed(result);
        }

        @Override
        public void configDeviceCallBack(int result) {
            if (callback == null) return;
            if (result == 0) callback.onSetDeviceConfigSuccess();
            else callback.onSetDeviceConfigFailed(result);
        }

        @Override
        public void changePwdCallBack(int result) {
            if (callback == null) return;
            if (result == 0) callback.onModifyDevicePwdSuccess();
            else callback.onModifyDevicePwdFailed(result);
        }

        @Override
        public void openCloseDeviceCallBack(int result, String deviceId) {
            if (callback == null) return;
            if (result == 0) callback.onOpenCloseDeviceSuccess(deviceId);
            else callback.onOpenCloseDeviceFailed(deviceId, result);
        }
    };

    public static synchronized DgOneKeyUtil getInstance() {
        if (instance == null) {
            instance = new DgOneKeyUtil();
        }
        return instance;
    }

    /**
     * Only the first call creates the SDK handle, from the application context; later calls are
     * ignored even with another context. Methods that use blueLockPub without a null check need
     * this to have run.
     */
    public void initSDK(Context context) {
        if (blueLockPub == null) {
            blueLockPub = BlueLockPub.bleLockInit(context.getApplicationContext());
        }
    }

    public void setCallback(DgOneKeyListener callback) {
        this.callback = callback;
    }

    /**
     * The registered object reads the listener field at each event, so later setCallback calls
     * take effect without calling this again.
     */
    public void addResultCallBack() {
        blueLockPub.setResultCallBack(resultCallBack);
    }

    public void scanDevice(int timeout) {
        blueLockPub.scanDevice(timeout);
    }

    public void stopScanDevice() {
        blueLockPub.stopScanDevice();
    }

    /**
     * The lock id is taken from the device itself, so device must not be null.
     */
    public void oneKeyOpenDevice(LEDevice device, String password) {
        blueLockPub.oneKeyOpenDevice(device, device.getDeviceId(), password);
    }

    public void oneKeyOpenDeviceUserId(LEDevice device, String password, String userId) {
        blueLockPub.oneKeyOpenDevice(device, device.getDeviceId(), password, userId);
    }

    public void disconnectDevice(LEDevice device) {
        // A null device is ignored instead of being passed to the SDK.
        if (device != null) {
            blueLockPub.disconnectDevice(device);
        }
    }

    public void oneKeyReadVerInfo(LEDevice device) {
        blueLockPub.oneKeyGetDeviceVerInfo(device);
    }

    public void oneKeyReadConfig(LEDevice device, String password) {
        blueLockPub.oneKeyReadDeviceConfig(device, password);
    }

    public void oneKeyConfigDevice(LEDevice device, String password, int openRssi, int disConnectTime, int txPower, int activeTime) {
        blueLockPub.oneKeySetDeviceConfig(device, password, openRssi, disConnectTime, txPower, activeTime);
    }

    public void oneKeyChangePwd(LEDevice device, String oldPassword, String newPassword) {
        blueLockPub.oneKeyModifyDevicePwd(device, oldPassword, newPassword);
    }

    public void onResume() {
    }

    public void onPause() {
        // Stops scanning only if initSDK has run; before that, this does nothing.
        if (blueLockPub != null) {
            blueLockPub.stopScanDevice();
        }
    }

    /**
     * value as an upper-case hex string of length digits, zero-padded on the left.
     */
    public static String IntToHexStr(int value, int length) {
        // Example: value 255 with length 4 gives "FF", padded to "00FF". A hex string already at
        // least length long is returned as is, so 0x12345 with length 4 stays "12345". Negative
        // values give eight digits, e.g. -1 becomes "FFFFFFFF".
        String hex = Integer.toHexString(value).toUpperCase();
        StringBuilder sb = new StringBuilder();
        for (int i = hex.length(); i < length; i++) {
            sb.append('0');
        }
        return sb.append(hex).toString();
    }

    /**
     * Distance in metres estimated from the signal strength (-59 dBm at one metre).
     */
    public static double getDistance(int rssi) {
        // Example: rssi -79 gives (79 - 59) / 20 = 1, so the result is 10; rssi -59 gives 1, and
        // -49 gives 10^-0.5, about 0.32. Math.abs drops the sign of rssi.
        return Math.pow(10, (Math.abs(rssi) - 59) / (10 * 2.0));
    }
}
