/*
 * Drives setup of a Bluetooth door device through the DgOneKeyUtil singleton: registering a result
 * listener, reading and writing device configuration, and changing the admin password. It also
 * fetches the device's original password from the server through DoorGuardModel. setCallback
 * should come first, because it initialises the SDK with the stored context before any one-key
 * operation runs.
 */
package com.welreren.doorguard.manager.model;

import android.content.Context;

import com.dh.bluelock.object.LEDevice;
import com.welreren.doorguard.common.DgOneKeyUtil;
import com.welreren.doorguard.interfaces.DgOneKeyListener;
import com.welreren.doorguard.manager.bean.TNPBeaconInitDeviceInput;
import com.welreren.doorguard.manager.bean.TNPBeaconInitDeviceResult;
import com.welreren.doorguard.manager.contract.DoorGuardInitDeviceContract;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class DoorGuardInitDeviceModel implements DoorGuardInitDeviceContract.Model {
    /**
     * Held from construction and used only to initialise the SDK inside setCallback.
     */
    private Context mContext = null;

    public DoorGuardInitDeviceModel(Context context) {
        mContext = context;
    }

    @Override
    public void setCallback(DgOneKeyListener resultCallBack) {
        // The SDK is initialised before the listener is set, and addResultCallBack runs after
        // setCallback so that the listener just set is the one registered.
        DgOneKeyUtil.getInstance().initSDK(mContext);
        DgOneKeyUtil.getInstance().setCallback(resultCallBack);
        DgOneKeyUtil.getInstance().addResultCallBack();
    }

    @Override
    public void removeCallback() {
        // Repeats the setCallback and addResultCallBack pair with null, so the registration made
        // in setCallback is replaced rather than left holding the old listener.
        DgOneKeyUtil.getInstance().setCallback(null);
        DgOneKeyUtil.getInstance().addResultCallBack();
    }

    @Override
    public void readDeviceConfig(LEDevice mLEDevice, String deviceAdminPWD) {
        DgOneKeyUtil.getInstance().oneKeyReadConfig(mLEDevice, deviceAdminPWD);
    }

    @Override
    public void setDeviceConfig(LEDevice mLEDevice, String deviceAdminPWD, int USL, int unAdminTimeOut, int txPower, int zigbeeNodeID) {
        DgOneKeyUtil.getInstance().oneKeyConfigDevice(mLEDevice, deviceAdminPWD, USL, unAdminTimeOut, txPower, zigbeeNodeID);
    }

    @Override
    public Observable<TNPBeaconInitDeviceResult> getOriginPwd(TNPBeaconInitDeviceInput tnpBeaconInitDeviceInput) {
        return DoorGuardModel.getInstance()
                .initDevice(tnpBeaconInitDeviceInput)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public void changeDevicePwd(LEDevice mLEDevice, String defaultPwd, String deviceAdminPWD) {
        // deviceAdminPWD must be a decimal string within int range, or Integer.parseInt throws
        // NumberFormatException. For example, "12345678" becomes the int 12345678 before being
        // passed to IntToHexStr with 8 as its second argument. defaultPwd is passed on unchanged.
        int pwd = Integer.parseInt(deviceAdminPWD);
        String newPwd = DgOneKeyUtil.IntToHexStr(pwd, 8);
        DgOneKeyUtil.getInstance().oneKeyChangePwd(mLEDevice, defaultPwd, newPwd);
    }
}
