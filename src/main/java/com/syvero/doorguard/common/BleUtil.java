/*
 * Checks, for a calling Activity, that Bluetooth LE is supported and switched on and, on Android M
 * and later, that coarse location is granted and a location provider is on. It reports the outcome
 * through a BleCheckCallback. checkBlePermission is the entry point: it stores the callback and a
 * close flag on the shared singleton. The dialog helpers read these back only when the user
 * answers, so a newer check replaces the callback that an earlier open dialog will use. Dialogs go
 * through DGCommonProvider.showDialog. Settings screens are started for result with DGConstants
 * request codes, which leaves any re-check to the caller's result handling.
 */
package com.syvero.doorguard.common;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;

import com.syvero.doorguard.R;
import com.syvero.tutils.ui.ToastUtil;
import com.solbeto.router.Resolve;

import java.util.ArrayList;
import java.util.List;
import com.welreren.doorguard.common.DoorGuardBleCheckActivity;
import com.welreren.doorguard.common.MyLog;

public class BleUtil {
    /**
     * Overwritten by every checkBlePermission call and read later from dialog callbacks, so it
     * always belongs to the most recent check.
     */
    private BleCheckCallback listener = null;
    /**
     * When true, refusing the Bluetooth dialog also finishes the Activity.
     */
    private boolean needClose = false;

    /**
     * Holder idiom: the nested class is initialised on the first getInstance call, and JVM class
     * initialisation guarantees the instance is created once.
     */
    private static class BleHelper {
        public static BleUtil INSTANCE = new BleUtil();
    }

    public static BleUtil getInstance() {
        return BleHelper.INSTANCE;
    }

    /**
     * 检测设备是否支持蓝牙
     */
    public boolean checkBleSupport(Context context) {
        // Only LE hardware counts, so a device with classic Bluetooth alone reports false here and
        // state 0 in checkBleState.
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE);
    }

    /**
     * 检测蓝牙状态
     * 0表示设备不支持蓝牙，1表示蓝牙未打开，2表示蓝牙已打开
     */
    public int checkBleState(Context context) {
        // Stays 0 both when LE is unsupported and when no adapter is returned, so callers cannot
        // tell these two cases apart.
        int result = 0;
        if (checkBleSupport(context)) {
            BluetoothAdapter bluetooth_adapter;
            // BluetoothManager exists from API 18; older releases fall back to the static default
            // adapter.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                BluetoothManager bluetoothManager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
                bluetooth_adapter = bluetoothManager.getAdapter();
            } else {
                bluetooth_adapter = BluetoothAdapter.getDefaultAdapter();
            }
            if (bluetooth_adapter == null) {
                MyLog.e("Bluetooth is not supported on this hardware platform");
            }
            else if (!bluetooth_adapter.isEnabled()) {
                result = 1;
                MyLog.e("Bluetooth is NOT switched on");
            } else {
                result = 2;
                MyLog.e("Bluetooth is switched on");
            }
        }
        return result;
    }

    /*
    *检测蓝牙开启及定位授权
    * 0表示设备不支持蓝牙，1表示蓝牙未打开，2表示蓝牙已打开
     */
    public void checkBlePermission(Activity activity,String targetClassName,boolean needClose,BleCheckCallback listener) {
        // Stored first so that dialog callbacks started below see this call's listener and flag.
        setListener(listener);
        setNeedClose(needClose);
        int bleResult = checkBleState(activity);
        // For state 0 the user sees a toast and the Activity finishes; no callback method is
        // invoked.
        if (bleResult == 0) {
            ToastUtil.showTextViewPrompt(activity.getResources().getString(R.string.dg_ble_not_support));
            activity.finish();
        } else if (bleResult == 1) {
            // With needClose, control moves to DoorGuardBleCheckActivity, which carries
            // targetClassName, and the current Activity closes. Without it, the Activity stays and
            // shows the Bluetooth dialog.
            if (needClose) {
                // 请打开蓝牙
                toSwitchOnBleDeviceByPage(activity, targetClassName);
                activity.finish();
            } else {
                //跳转系统设置提示
                chooseOpenBleFunc(activity);
            }
        } else if (bleResult == 2) {//打开了蓝牙
            // Below API 23, location permissions are granted at install time, so Bluetooth being
            // on is enough for checkOk.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                //动态获取(涉及到危险权限)
                List<String> permissions = new ArrayList<>();
                // Collects only the permissions still missing. For example, if coarse location is
                // denied, checkPermission receives a one-element array, and the listener makes the
                // actual request.
                for (String permission : BleUtil.locationPermission) {
                    int checkPermission = ContextCompat.checkSelfPermission(activity, permission);
                    if (checkPermission != PackageManager.PERMISSION_GRANTED) {
                        // 存在没有授权的权限
                        MyLog.e("权限未授权" + permission);
                        permissions.add(permission);
                    }
                }
                // Location services are checked only once no permission is missing; a disabled
                // provider leads to the GPS dialog instead of checkOk.
                if (permissions.size() > 0) {
                    MyLog.e("获取定位授权");
                    listener.checkPermission(permissions.toArray(new String[permissions.size()]));
                } else { //All permission granted!
                    //GPS状态的检测
                    if (!checkGPSEnabled(activity)) {
                        //定位服务未打开请开启GPS定位
                        MyLog.e("GPS未打开");
                        chooseOpenGpsFunc(activity);
                    } else {
                        MyLog.e("万事俱备，开始正常工作!!!");
                        listener.checkOk();
                    }
                }

            } else {
                listener.checkOk();
            }
        }

    }

    /**
     * The target class name travels as the extra "targetPageClassName" to the separate check page.
     */
    public void toSwitchOnBleDeviceByPage(Context context, String targetClassName) {
        Intent intent = new Intent(context, DoorGuardBleCheckActivity.class);
        intent.putExtra("targetPageClassName", targetClassName);
        context.startActivity(intent);
    }

    public void toOpenBleSetting(Activity activity) {
        Intent intent = new Intent(Settings.ACTION_BLUETOOTH_SETTINGS);
        // The result returns to this Activity's onActivityResult under
        // DGConstants.REQUEST_ENABLE_BT.
        activity.startActivityForResult(intent, DGConstants.REQUEST_ENABLE_BT);
    }

    public boolean checkBleEnabled(Context context) {
        // True only for state 2; unsupported hardware and Bluetooth switched off both give false.
        return checkBleState(context) == 2;
    }

    //定位权限
    public static String[] locationPermission = {Manifest.permission.ACCESS_COARSE_LOCATION};

    public void toOpenGPSSetting(Activity activity) {
        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        activity.startActivityForResult(intent, DGConstants.REQUEST_ENABLE_GPS);
    }

    public boolean checkGPSEnabled(Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // Either provider counts as location enabled: with GPS off and network location on, this
        // returns true.
        boolean gps = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean networkProvider = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        return gps || networkProvider;
    }

    /**
     * 提示开启蓝牙的弹窗
     */
    public void chooseOpenBleFunc(Activity activity) {
        // With no listener set, no dialog is shown, because the refusal path needs getListener.
        if (getListener() != null) {
            //提示开启蓝牙功能
            DGCommonProvider.showDialog(
                    activity,
                    R.string.dg_ble_alert_title,
                    R.string.dg_ble_func_alert_content,
                    R.string.dg_ble_alert_cancel,
                    R.string.dg_ble_alert_confirm,
                    true,
                    new Resolve<Integer>() {
                        @Override
                        public void call(Integer result) {
                            // Result 1 opens Bluetooth settings and result 2 reports checkFail
                            // with the refusal text; any other value does nothing.
                            if (result == 1) {
                                toOpenBleSetting(activity);
                            } else if (result == 2) {
                                //用户未开启蓝牙
                                getListener().checkFail(activity.getResources().getString(R.string.dg_ble_func_alert));
                                // The flag is read when the user answers, so it reflects the
                                // latest setNeedClose call.
                                if (isNeedClose()) {
                                    activity.finish();
                                }
                            }
                        }
                    }
            );
        }
    }

    /**
     * 提示开启GPS的弹窗
     */
    public void chooseOpenGpsFunc(Activity activity) {
        // On releases before M this method does nothing, matching the only branch of
        // checkBlePermission that reaches it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (getListener() != null) {
                //提示开启GPS功能
                DGCommonProvider.showDialog(
                        activity,
                        R.string.dg_ble_alert_title,
                        R.string.dg_gps_func_alert_content,
                        R.string.dg_ble_alert_cancel,
                        R.string.dg_ble_alert_confirm,
                        true,
                        new Resolve<Integer>() {
                            @Override
                            public void call(Integer result) {
                                // Unlike the Bluetooth dialog, refusing here never finishes the
                                // Activity.
                                if (result == 1) {
                                    toOpenGPSSetting(activity);
                                } else if (result == 2) {
                                    //用户未开启GPS
                                    getListener().checkFail(activity.getResources().getString(R.string.dg_gps_func_alert));
                                }
                            }
                        }
                );
            }
        }
    }

    /**
     * 提示开启权限的函数
     */
    public void checkPermissionFunc(Activity activity, final String... permissions) {
        // Shows an explanation first; confirming hands the same permissions back to the listener
        // to request, and cancelling reports the permission-refusal text.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (getListener() != null) {
                //提示开启定位权限
                DGCommonProvider.showDialog(
                        activity,
                        R.string.dg_ble_alert_title,
                        R.string.dg_gps_permission_alert_content,
                        R.string.dg_ble_alert_cancel,
                        R.string.dg_ble_alert_confirm,
                        true,
                        new Resolve<Integer>() {
                            @Override
                            public void call(Integer result) {
                                if (result == 1) {
                                    getListener().checkPermission(permissions);
                                } else if (result == 2) {
                                    //用户未授予定位权限
                                    getListener().checkFail(activity.getResources().getString(R.string.dg_gps_permission_alert));
                                }
                            }
                        }
                );
            }
        }
    }


    /**
     * checkFail receives user-facing text from resources; when checkPermission is called from
     * checkBlePermission, it receives only the permissions not yet granted.
     */
    public interface BleCheckCallback {
        /**
         * 蓝牙检测失败回调
         */
        public void checkFail(String content);

        /**
         * 蓝牙检测成功回调
         */
        public void checkOk();

        /**
         * 蓝牙检测需要定位授权回调
         */
        public void checkPermission(String... permissions);
    }

    public BleCheckCallback getListener() {
        return listener;
    }

    public void setListener(BleCheckCallback listener) {
        this.listener = listener;
    }

    public boolean isNeedClose() {
        return needClose;
    }

    public void setNeedClose(boolean needClose) {
        this.needClose = needClose;
    }
}
