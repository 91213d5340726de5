/*
 * Drives setup of a Bluetooth lock through the shared DgOneKeyUtil instance and the server.
 * setCallback initialises the SDK and attaches a DgOneKeyListener, and removeCallback detaches it.
 * The read, write and password change calls return void, so none of their results come back from
 * these methods. getOriginPwd asks the server, through DoorGuardModel, for the data returned by
 * device initialisation. changeDevicePwd then sends an original password and a new one to the
 * device.
 */
package com.syvero.doorguard.manager.model;

import android.content.Context;

import com.dh.bluelock.object.LEDevice;
import com.syvero.doorguard.common.DgOneKeyUtil;
import com.syvero.doorguard.interfaces.DgOneKeyListener;
import com.welreren.doorguard.manager.bean.TNPBeaconInitDeviceInput;
import com.welreren.doorguard.manager.bean.TNPBeaconInitDeviceResult;
import com.syvero.doorguard.manager.contract.DoorGuardInitDeviceContract;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class DoorGuardInitDeviceModel implements DoorGuardInitDeviceContract.Model {
    /**
     * The Context passed to DgOneKeyUtil.initSDK each time setCallback runs.
     */
    private Context mContext = null;

    public DoorGuardInitDeviceModel(Context context) {
        mContext = context;
    }

    @Override
    public void setCallback(DgOneKeyListener oneKeyListener) {
        // The SDK is initialised before the listener is set and addResultCallBack is called. This
        // happens on every setCallback call, not once per model.
        DgOneKeyUtil.getInstance().initSDK(mContext);
        DgOneKeyUtil.getInstance().setCallback(oneKeyListener);
        DgOneKeyUtil.getInstance().addResultCallBack();

    }

    @Override
    public void removeCallback() {
        // The listener is cleared to null before addResultCallBack is called again, the same order
        // setCallback uses.
        DgOneKeyUtil.getInstance().setCallback(null);
        DgOneKeyUtil.getInstance().addResultCallBack();
    }

    @Override
    public void readDeviceConfig(LEDevice leDevice, String mac) {
        DgOneKeyUtil.getInstance().oneKeyReadConfig(leDevice, mac);
    }

    @Override
    public void setDeviceConfig(LEDevice leDevice, String mac, int open_rssi, int characteristicUUID, int tx_power, int advInterval) {
        DgOneKeyUtil.getInstance().oneKeyConfigDevice(leDevice, mac, open_rssi, characteristicUUID, tx_power, advInterval);
    }

    @Override
    public Observable<TNPBeaconInitDeviceResult> getOriginPwd(TNPBeaconInitDeviceInput input) {
        // This is the only call in this class wrapped with schedulers: it runs on io and its
        // TNPBeaconInitDeviceResult is delivered on the Android main thread.
        return DoorGuardModel.getInstance().initDevice(input)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public void changeDevicePwd(LEDevice leDevice, String orignPWD, String deviceAdminPWD) {
        // deviceAdminPWD must be decimal int text; null, empty, non-numeric or out-of-range text
        // throws NumberFormatException before the device is touched. The parsed value and 8 go to
        // DgOneKeyUtil.IntToHexStr, and that string is sent as the new password.
        String pwd = DgOneKeyUtil.IntToHexStr(Integer.parseInt(deviceAdminPWD), 8);
        DgOneKeyUtil.getInstance().oneKeyChangePwd(leDevice, orignPWD, pwd);
    }
}
