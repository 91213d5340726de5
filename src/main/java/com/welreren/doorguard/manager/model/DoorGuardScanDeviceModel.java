/*
 * Wraps the DgOneKeyUtil singleton to scan for door devices and read their version info, and opens
 * the device initialization screen. setCallback is the only place that calls initSDK, using the
 * context given to the constructor. It then registers the listener and calls addResultCallBack.
 * scanDevice and readVerInfo only forward to the utility and return nothing. removeCallback clears
 * the listener.
 */
package com.welreren.doorguard.manager.model;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.dh.bluelock.object.LEDevice;
import com.welreren.doorguard.common.DgOneKeyUtil;
import com.welreren.doorguard.interfaces.DgOneKeyListener;
import com.welreren.doorguard.manager.contract.DoorGuardScanDeviceContract;
import com.welreren.doorguard.manager.view.DoorGuardInitDeviceActivity;

/**
 * 扫描门禁设备
 */

public class DoorGuardScanDeviceModel implements DoorGuardScanDeviceContract.Model {
    /**
     * Kept for the life of the model, because setCallback hands it to initSDK.
     */
    private Context mContext = null;

    public DoorGuardScanDeviceModel(Context context) {
        mContext = context;
    }

    /**
     * 初始化oneKeyAssist 相关的API
     */
    @Override
    public void setCallback(DgOneKeyListener callback) {
        // Each call to setCallback runs initSDK again before it replaces the listener.
        DgOneKeyUtil.getInstance().initSDK(mContext);
        DgOneKeyUtil.getInstance().setCallback(callback);
        DgOneKeyUtil.getInstance().addResultCallBack();
    }

    /**
     * 移除回调对象
     */
    @Override
    public void removeCallback() {
        // This follows the same steps as setCallback, with a null listener and without initSDK.
        DgOneKeyUtil.getInstance().setCallback(null);
        DgOneKeyUtil.getInstance().addResultCallBack();
    }

    /**
     * 扫描设备
     */
    @Override
    public void scanDevice(int timeout) {
        // The timeout is forwarded unchanged; no unit is set here.
        DgOneKeyUtil.getInstance().scanDevice(timeout);
    }

    /**
     * 读取版本号
     */
    @Override
    public void readVerInfo(LEDevice leDevice) {
        DgOneKeyUtil.getInstance().oneKeyReadVerInfo(leDevice);
    }


    /**
     * 跳转到门禁初始化界面
     */
    @Override
    public void findNeedInitDevice(Activity activity, LEDevice leDevice, String communityId
            , String communityFeedId, String communityName, String administratorId,
                                   String attendance, int requestCode) {
        // The string keys and the "bean" key have to match the ones DoorGuardInitDeviceActivity
        // reads. Putting the device with putParcelable requires LEDevice to be Parcelable. The
        // requestCode lets the calling activity tell this result apart in onActivityResult.
        Intent i = new Intent(activity, DoorGuardInitDeviceActivity.class);
        Bundle b = new Bundle();
        b.putString("community_id", communityId);
        b.putString("community_feed_id", communityFeedId);
        b.putString("community_name", communityName);
        b.putString("administrator_id", administratorId);
        b.putString("administrator_is_attendance", attendance);
        b.putParcelable("bean", leDevice);
        i.putExtras(b);
        activity.startActivityForResult(i, requestCode);
    }
}
