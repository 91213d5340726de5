/*
 * Callbacks through which a Bluetooth lock client reports the outcome of each step: device scans,
 * connecting, reading version and configuration, changing the password or configuration, opening
 * or closing, and service discovery. Most steps pair a success callback with a failed one that
 * carries an int code.
 */
package com.welreren.doorguard.interfaces;

import com.dh.bluelock.object.LEDevice;

public interface DgOneKeyListener {
    void onScanDevice(LEDevice device, int clientIf);
    void onScanEnd(int clientIf);
    void onConnectSuccess();
    void onConnectFailed(int failCode);
    void onReadVerInfo(int hardwareVer, String softVer, String factory, int softVersion);
    void onReadVerInfoFailed(int failCode);
    void onReadDeviceConfig(int autoLockTime, int soundVolume, int openMode, int soundMode, int alarmSet, int autoLock);
    void onReadDeviceConfigFailed(int failCode);
    void onModifyDevicePwdSuccess();
    void onModifyDevicePwdFailed(int failCode);
    void onSetDeviceConfigSuccess();
    void onSetDeviceConfigFailed(int failCode);
    void onOpenCloseDeviceSuccess(String state);
    void onOpenCloseDeviceFailed(String state, int failCode);
    void onServiceNoFound(int gattCode, int status);
    void onServiceFound();
}
