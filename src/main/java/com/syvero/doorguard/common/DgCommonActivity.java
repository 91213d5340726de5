/*
 * Abstract base activity that routes location-permission results, and returns from the Bluetooth
 * and GPS enable requests, back into one Bluetooth check. That check runs through the BleUtil
 * singleton with the activity, target class name, closeable flag and callback each subclass
 * supplies. A granted location permission, or a returned request whose switch is now on, re-runs
 * it; a denial or a switch still off shows a prompt instead.
 */
package com.syvero.doorguard.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.syvero.doorguard.R;
import com.syvero.doorguard.added.DgBaseTitleActivity;
import com.syvero.tutils.ui.ToastUtil;

import java.util.List;
import com.welreren.doorguard.common.MyLog;

/**
 * Activity的通用基类
 * <p>包含权限检查的封装
 */

public abstract class DgCommonActivity extends DgBaseTitleActivity {

    protected abstract Activity getActivity();

    public abstract Context getContext();

    protected abstract String getTargetClassName();

    protected abstract boolean getNeedCloseable();

    protected abstract BleUtil.BleCheckCallback getCallBack();

    protected void checkBLEPermission() {
        BleUtil.getInstance().checkBlePermission(getActivity(), getTargetClassName(),
                getNeedCloseable(), getCallBack());
    }

    @Override
    public void onPermissionGranted(List<String> permissions) {
        // The loop stops at the first match, so a list holding the location permission twice still
        // runs the check once; an empty list or one with only other permissions does nothing.
        for (String per : permissions) {
            if (per.equals(DGConstants.LOCATION_PERMISSION)) {
                //定位权限已经打开
                checkBLEPermission();
                break;
            }
        }
    }

    @Override
    public void onPermissionDenied(List<String> permissions) {
        for (String per : permissions) {
            if (per.equals(DGConstants.LOCATION_PERMISSION)) {
                //用户拒绝了定位权限
                ToastUtil.showTextViewPrompt(R.string.dg_gps_permission_alert);
                break;
            }
        }
    }

    /**
     * resultCode and data are not read: the outcome comes from querying the GPS or Bluetooth state
     * again, and other request codes pass through untouched.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        MyLog.e("请求跳转后返回");
        if (requestCode == DGConstants.REQUEST_ENABLE_GPS) {
            if (BleUtil.getInstance().checkGPSEnabled(getContext())) {
                checkBLEPermission();
            } else {
                ToastUtil.showTextViewPrompt(R.string.dg_gps_func_alert);
            }
        } else if (requestCode == DGConstants.REQUEST_ENABLE_BT) {
            if (BleUtil.getInstance().checkBleEnabled(getContext())) {
                checkBLEPermission();
            } else {
                ToastUtil.showTextViewPrompt(R.string.dg_ble_switch_alert);
            }
        }
    }

}
