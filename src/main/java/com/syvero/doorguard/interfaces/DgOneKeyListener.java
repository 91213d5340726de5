/*
 * Callback contract for a Bluetooth door device session, covering scanning, connecting, service
 * discovery, version reading, password change, configuration writes and reads, and open/close.
 * Most operations come as a success method paired with a failure method that carries an int result
 * or reason code. Scanning instead reports each found LEDevice with its signal strength and then a
 * final end result. Implementers receive every outcome through this interface rather than through
 * return values.
 */
package com.syvero.doorguard.interfaces;

import com.dh.bluelock.object.LEDevice;

/**
 * 门禁蓝牙服务接口
 *
 */
public interface DgOneKeyListener {
    /**
     * 设备搜索设备
     *
     * @param device
     * @param rssi
     */
    void onScanDevice(LEDevice device, int rssi);

    /**
     * 扫描完毕
     *
     * @param result
     */
    void onScanEnd(int result);

    /**
     * 连接成功
     */
    void onConnectSuccess();

    /**
     * 连接失败
     *
     * @param result
     */
    void onConnectFailed(int result);

    /**
     * 设备上线
     */
    void onServiceFound();

    void onServiceNoFound(int state, int status);

    void onReadVerInfo(int flag, String verInfo, String deviceMac, int isPrivate);

    void onReadVerInfoFailed(int result);

    //设置设备密码回调接口
    void onModifyDevicePwdSuccess();

    void onModifyDevicePwdFailed(int result);

    //设置设备配置回调接口

    void onSetDeviceConfigFailed(int result);

    void onSetDeviceConfigSuccess();

    //读取设备配置回调接口
    void onReadDeviceConfig(int freq, int device_memo, int alert, int fun, int relax, int backlight);

    void onReadDeviceConfigFailed(int reason);

    /**
     * The MAC identifies which device an open/close outcome belongs to, on both the success and
     * the failure path.
     */
    void onOpenCloseDeviceSuccess(String mac);

    void onOpenCloseDeviceFailed(String mac, int result);
}
