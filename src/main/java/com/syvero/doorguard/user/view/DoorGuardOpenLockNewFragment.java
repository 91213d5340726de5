/*
 * Drives the unlock screen: a LockView draws the lock UI and reports user actions through
 * OnBleOpenLockListener, BleUtil checks Bluetooth, location and permissions, and
 * DoorGuardOpenLockNewPresenter loads keys, scans, unlocks and builds the shortcut. Every scan or
 * unlock request goes through checkBLEPermission, which on success calls doSomething to act
 * according to the LockView state, and on failure calls updateLockView to show the matching
 * failure. Permission callbacks and onActivityResult re-enter checkBLEPermission once the missing
 * piece is granted. Shortcut creation is confirmed by a broadcast receiver registered through
 * createShortcutReceiver and removed after one broadcast or on pause.
 */
package com.syvero.doorguard.user.view;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.syvero.doorguard.R;
import com.syvero.doorguard.base.DgBaseFragment2;
import com.syvero.doorguard.common.BleUtil;
import com.syvero.doorguard.common.DGCommonProvider;
import com.syvero.doorguard.common.DGConstants;
import com.welreren.doorguard.common.MyLog;
import com.syvero.doorguard.user.contract.DoorGuardOpenLockNewFragmentContractor;
import com.syvero.doorguard.user.customview.LockView;
import com.syvero.doorguard.user.presenter.DoorGuardOpenLockNewPresenter;
import com.syvero.doorguard.user.utils.DoorGuardSharedPreferencesUtil;
import com.welreren.toon.third.sensors.utils.SensorsDataUtils;
import com.syvero.toon.view.navigationBar.NavigationBar;
import com.syvero.tutils.ui.ToastUtil;

import java.util.List;

public class DoorGuardOpenLockNewFragment extends DgBaseFragment2<DoorGuardOpenLockNewPresenter>
        implements DoorGuardOpenLockNewFragmentContractor.View<DoorGuardOpenLockNewPresenter> {

    private LockView lockView;
    /**
     * True between onResume and onPause; an unlock tap from LockView is acted on only while the
     * fragment is resumed.
     */
    private boolean isVisible = false;
    /**
     * Passed to BleUtil's permission check and set back to false once a scan has begun.
     */
    private boolean isFirst = false;
    /**
     * Unlock and scan requests from LockView do not act directly: both run the permission check,
     * and the check then picks the action from the LockView state.
     */
    private LockView.OnBleOpenLockListener listener = new LockView.OnBleOpenLockListener() {

        @Override
        public void onUnLock() {
            if (isVisible) {
                checkBLEPermission();
            }
        }

        @Override
        public void onTimeout() {
        }

        @Override
        public void onScan() {
            checkBLEPermission();
        }

        @Override
        public void onShortCutCreate() {
            // From Android M the shortcut permission is requested at runtime and creation
            // continues in onPermissionGranted; older versions create the shortcut at once.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                requestPermissions(Manifest.permission.INSTALL_SHORTCUT);
            } else {
                createShortCut();
            }
        }

        @Override
        public void onReportDevice() {
            mPresenter.doRepairReport(lockView.getRepairDeviceIndex());
        }
    };

    /**
     * Non-null only while registered; removeShortcutReceiver relies on this so it unregisters at
     * most once.
     */
    private MyReceiver receiver = null;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPresenter = new DoorGuardOpenLockNewPresenter(this);
        MyLog.setTAG("开锁页");
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.main_layout_container).setBackgroundColor(Color.WHITE);
    }

    @Override
    public Context getContext() {
        return getActivity();
    }

    @Override
    protected void processData() {
        // LockView is set up and given its listener before keys are loaded and before the
        // permission check may start a scan that reports back into it.
        lockView.init();
        lockView.initAdapter();
        lockView.setOpenListener(listener);
        lockView.onShortCutCreated();

        // 获取钥匙列表信息
        mPresenter.getAllKeyList();
        // 上传本地存储的 未上传服务器的开门记录
        mPresenter.uploadBatchUnLockHistory();
        // 进入该界面启动权限请求
        checkBLEPermission();
    }

    @Override
    protected View setLayout() {
        // The LockView built here is the instance every later method in this class reads and
        // updates.
        lockView = new LockView(getActivity());
        return lockView.createView();
    }

    @Override
    protected int setTYPE() {
        return 2;
    }

    @Override
    protected void onCreateHeader(NavigationBar navigationBar) {
        mPresenter.onCreateHeader(navigationBar);
    }

    @Override
    public void onResume() {
        super.onResume();
        SensorsDataUtils.track("MMessageUnlock");
        isVisible = true;
    }

    @Override
    public void onPause() {
        super.onPause();
        isVisible = false;
        // The shortcut receiver is dropped on pause, so a shortcut broadcast arriving while the
        // fragment is paused goes unhandled.
        removeShortcutReceiver();
    }

    // 检查权限，如有可用权限那么继续扫描和开锁，权限未申请或已申请未打开开关，那么开锁界面应该进行一次回退。
    public void checkBLEPermission() {
        MyLog.e("fragment checkBLEPermission()");
        // BleUtil reports one of three outcomes: runtime permissions still to request, a failure
        // message that is shown as a toast before the lock view is marked failed, or success.
        BleUtil.getInstance().checkBlePermission(getActivity(), DoorGuardMainActivity.class.getName(), isFirst, new BleUtil.BleCheckCallback() {
            @Override
            public void checkPermission(String... permissions) {
                MyLog.e("未授权，需再授权");
                requestPermissions(permissions);
            }

            @Override
            public void checkFail(String failMsg) {
                ToastUtil.showTextViewPrompt(failMsg);
                updateLockView();
            }

            @Override
            public void checkOk() {
                doSomething();
            }
        });
    }

    private void doSomething() {
        // Only states 5 and 1 lead to an action; in any other state a passed check does nothing.
        if (lockView.getCurrentLockViewState() == 5) {
            // 扫描请求
            scanDevice();
        } else if (lockView.getCurrentLockViewState() == 1) {
            // 开门请求
            openDevice();
        }
    }

    private void scanDevice() {
        MyLog.e("获取钥匙列表和扫描设备");
        // The presenter is reset before LockView shows scanning and the scan starts.
        mPresenter.reset();
        lockView.onBleScanBegin();
        mPresenter.startScan();
        isFirst = false;
    }

    private void openDevice() {
        // preOpenLock gates the unlock; when it refuses, the view shows unlock failure and a
        // dialog shows the open-lock limit message.
        if (mPresenter.preOpenLock()) {
            mPresenter.startOpenLock(lockView.getCurrentLockIndex());
        } else {
            updateLockView();
            DGCommonProvider.showDialog(getActivity(), this.getActivity().getResources().getString(R.string.dg_open_lock_limit_info), true);
        }
    }

    @Override
    public void onPermissionGranted(List<String> permissionList) {
        MyLog.e("权限申请授权回调");
        // Only the first listed permission that is either the shortcut or the coarse location
        // permission is handled before the loop breaks. For example, a grant list of location then
        // shortcut re-runs the permission check and never creates the shortcut.
        for (String permission : permissionList) {
            if (permission.equals(Manifest.permission.INSTALL_SHORTCUT)) {
                createShortCut();
                break;
            } else if (permission.equals(Manifest.permission.ACCESS_COARSE_LOCATION)) {
                MyLog.e("onPermissionGranted() 获取到定位权限");
                checkBLEPermission();
                break;
            }
        }
    }

    @Override
    public void onPermissionDenied(List<String> permissionList) {
        MyLog.e("权限申请决绝回调");
        // As in onPermissionGranted, only the first matching permission is handled; a denied
        // location permission marks the lock view failed.
        for (String permission : permissionList) {
            if (permission.equals(Manifest.permission.INSTALL_SHORTCUT)) {
                ToastUtil.showTextViewPrompt(R.string.dg_create_shortcut_failed);
                break;
            } else if (permission.equals(Manifest.permission.ACCESS_COARSE_LOCATION)) {
                MyLog.e("开锁页 fragment onPermissionDenied() 未获取到定位权限");
                updateLockView();
                ToastUtil.showTextViewPrompt(R.string.dg_gps_permission_alert);
                break;
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        MyLog.e("请求跳转后返回");
        // The host activity forwards these codes while this tab is current; if the user turned the
        // switch on, the full check runs again, otherwise a toast is shown and the lock view shows
        // failure.
        if (requestCode == DGConstants.REQUEST_ENABLE_GPS) {
            //打开gps
            if (BleUtil.getInstance().checkGPSEnabled(getActivity())) {
                // 继续蓝牙和权限的检查
                checkBLEPermission();
            } else {
                ToastUtil.showTextViewPrompt(R.string.dg_gps_func_alert);
                updateLockView();
            }
        } else if (requestCode == DGConstants.REQUEST_ENABLE_BT) {
            //启动蓝牙
            if (BleUtil.getInstance().checkBleEnabled(getActivity())) {
                checkBLEPermission();
            } else {
                ToastUtil.showTextViewPrompt(R.string.dg_ble_switch_alert);
                updateLockView();
            }
        }
    }

    // 按当前开锁视图状态显示开锁或扫描失败
    private void updateLockView() {
        int state = lockView.getCurrentLockViewState();
        // Any state other than 1 or 5 leaves the view as it is.
        if (state == 1) {
            lockView.onUnLockFail();
        } else if (state == 5) {
            lockView.onBleScanFail();
        }
    }

    @Override
    public LockView getLockView() {
        return lockView;
    }

    private void createShortCut() {
        mPresenter.createShortCut();
        // On Android O and later this method neither saves the status nor shows success; that is
        // left to the broadcast handled by MyReceiver.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            DoorGuardSharedPreferencesUtil.getInstance().putDoorGuardShortcutStatus(true);
            ToastUtil.showTextViewPrompt(R.string.dg_create_shortcut_success);
        }
    }

    @Override
    public void createShortcutReceiver() {
        receiver = new MyReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.syswin.action.install_shortcut");
        intentFilter.addAction("com.syswin.action.install_shortcut_not_enable");
        // Registered on the hosting activity, because getContext returns getActivity().
        getContext().registerReceiver(receiver, intentFilter);
    }

    @Override
    public void removeShortcutReceiver() {
        if (receiver != null) {
            getContext().unregisterReceiver(receiver);
            receiver = null;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mPresenter.onDestroyPresenter();
    }

    private class MyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // A success broadcast saves the shortcut status as true and the not-enabled broadcast
            // saves false. In every case the receiver then unregisters itself, so it handles at
            // most one broadcast.
            if ("com.syswin.action.install_shortcut".equals(action)) {
                DoorGuardSharedPreferencesUtil.getInstance().putDoorGuardShortcutStatus(true);
                ToastUtil.showTextViewPrompt(R.string.dg_create_shortcut_success);
            } else if ("com.syswin.action.install_shortcut_not_enable".equals(action)) {
                DoorGuardSharedPreferencesUtil.getInstance().putDoorGuardShortcutStatus(false);
                ToastUtil.showTextViewPrompt(R.string.dg_create_shortcut_failed);
            }
            removeShortcutReceiver();
        }
    }
}
