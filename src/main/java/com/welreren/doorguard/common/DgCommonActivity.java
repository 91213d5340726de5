/*
 * Base activity that makes Bluetooth work wait for coarse location permission and for the GPS and
 * Bluetooth switches. Subclasses supply the activity, context, target class name, closeable flag
 * and callback that checkBLEPermission passes to BleUtil. A location grant, or a return with the
 * GPS or Bluetooth request code after that switch is on, runs the check again; a denial, or a
 * switch still off, only shows a toast.
 */
package com.welreren.doorguard.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.syvero.tutils.ui.ToastUtil;
import com.welreren.doorguard.R;
import com.welreren.doorguard.added.DgBaseTitleActivity;

import java.util.List;
import com.syvero.doorguard.common.BleUtil;

/**
 * 检查蓝牙、GPS及定位权限的通用Activity
 */
public abstract class DgCommonActivity extends DgBaseTitleActivity {

    public abstract Context getContext();

    protected abstract String getTargetClassName();

    protected abstract boolean getNeedCloseable();

    protected abstract Activity getActivity();

    protected abstract BleUtil.BleCheckCallback getCallBack();

    //检查蓝牙相关权限及开关
    protected void checkBLEPermission() {
        // The arguments are read from the abstract getters on each call, so the subclass's current
        // values are used.
        BleUtil.getInstance().checkBlePermission(getActivity(), getTargetClassName(), getNeedCloseable(), getCallBack());
    }

    @Override
    public void onPermissionGranted(List<String> permissions) {
        // Other permissions in the list are ignored, and break keeps the check to one run even if
        // the list repeats the location permission.
        for (String permission : permissions) {
            if (permission.equals(DGConstants.LOCATION_PERMISSION)) {
                checkBLEPermission();
                break;
            }
        }
    }

    @Override
    public void onPermissionDenied(List<String> permissions) {
        for (String permission : permissions) {
            if (permission.equals(DGConstants.LOCATION_PERMISSION)) {
                ToastUtil.showTextViewPrompt(R.string.dg_gps_permission_alert);
                break;
            }
        }
    }

    //处理打开GPS或蓝牙后的返回
    @Override
    public void onActivityResult(int requestCode, final int resultCode, Intent data) {
        MyLog.e("请求跳转后返回");
        // resultCode is not used; the GPS and Bluetooth switch states are read again instead.
        if (requestCode == DGConstants.REQUEST_ENABLE_GPS) {//检测GPS开关的请求码
            boolean isGPSOpenSuc = BleUtil.getInstance().checkGPSEnabled(getContext());
            if (isGPSOpenSuc) {
                checkBLEPermission();
            } else {
                ToastUtil.showTextViewPrompt(R.string.dg_gps_func_alert);
            }
        } else if (requestCode == DGConstants.REQUEST_ENABLE_BT) {//检测蓝牙开关的请求码
            boolean isBTOpenSuc = BleUtil.getInstance().checkBleEnabled(getContext());
            if (isBTOpenSuc) {
                checkBLEPermission();
            } else {
                ToastUtil.showTextViewPrompt(R.string.dg_ble_switch_alert);
            }
        }
    }


}
