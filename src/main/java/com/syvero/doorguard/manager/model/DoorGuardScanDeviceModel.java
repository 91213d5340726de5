/*
 * Connects the device-scanning screen to the DgOneKeyUtil singleton. setCallback prepares the SDK
 * and attaches the listener, scanDevice and readVerInfo forward requests to it, and removeCallback
 * detaches the listener. findNeedInitDevice instead opens DoorGuardInitDeviceActivity for a chosen
 * device.
 */
package com.syvero.doorguard.manager.model;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.dh.bluelock.object.LEDevice;
import com.syvero.doorguard.common.DgOneKeyUtil;
import com.syvero.doorguard.interfaces.DgOneKeyListener;
import com.syvero.doorguard.manager.contract.DoorGuardScanDeviceContract;
import com.syvero.doorguard.manager.view.DoorGuardInitDeviceActivity;

public class DoorGuardScanDeviceModel implements DoorGuardScanDeviceContract.Model {


    private Context mContext = null;

    public DoorGuardScanDeviceModel(Context context) {
        mContext = context;
    }

    @Override
    public void setCallback(DgOneKeyListener listener) {
        // The SDK is initialised with the constructor's context each time a listener is attached,
        // before the listener is set and addResultCallBack runs.
        DgOneKeyUtil.getInstance().initSDK(mContext);
        DgOneKeyUtil.getInstance().setCallback(listener);
        DgOneKeyUtil.getInstance().addResultCallBack();
    }

    @Override
    public void removeCallback() {
        // Clears the listener, then calls addResultCallBack again with the null listener in place.
        DgOneKeyUtil.getInstance().setCallback(null);
        DgOneKeyUtil.getInstance().addResultCallBack();
    }

    @Override
    public void scanDevice(int resultCode) {
        DgOneKeyUtil.getInstance().scanDevice(resultCode);
    }

    @Override
    public void readVerInfo(LEDevice device) {
        DgOneKeyUtil.getInstance().oneKeyReadVerInfo(device);
    }

    @Override
    public void findNeedInitDevice(Activity activity, LEDevice bean, String feedId, String ownerFeedId, String
            ownerName, String userId, String attendance, int resultCode) {
        // Bundle keys follow argument position: feedId goes under community_id and ownerFeedId
        // under community_feed_id. resultCode is used as the request code, so the caller's
        // onActivityResult receives it as requestCode.
        Intent intent = new Intent(activity, DoorGuardInitDeviceActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("community_id", feedId);
        bundle.putString("community_feed_id", ownerFeedId);
        bundle.putString("community_name", ownerName);
        bundle.putString("administrator_id", userId);
        bundle.putString("administrator_is_attendance", attendance);
        bundle.putParcelable("bean", bean);
        intent.putExtras(bundle);
        activity.startActivityForResult(intent, resultCode);
    }
}
