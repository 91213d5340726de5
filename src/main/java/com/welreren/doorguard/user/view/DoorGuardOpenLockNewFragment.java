/*
 * Drives the open-lock tab. LockView draws the screen and reports user actions through an
 * OnBleOpenLockListener, and the presenter does the key loading, scanning, unlocking and uploads.
 * Every scan or unlock request first goes through a BLE permission check. That check asks for
 * missing permissions, resets the view to a failed state, or dispatches on the view state: 5
 * starts a scan, 1 opens the current lock. Permission answers and Bluetooth or GPS settings
 * results come back in, re-run the check when now satisfied, and otherwise mark the attempt as
 * failed. Shortcut creation uses the same permission path, plus a broadcast receiver that stores
 * the outcome in shared preferences.
 */
package com.welreren.doorguard.user.view;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import com.welreren.doorguard.common.DGConstants;
import com.welreren.toon.third.sensors.utils.SensorsDataUtils;
import com.syvero.tutils.ui.ToastUtil;
import com.welreren.doorguard.R;
import com.welreren.doorguard.base.DgBaseFragment2;
import com.syvero.doorguard.common.BleUtil;
import com.welreren.doorguard.common.DGCommonProvider;
import com.welreren.doorguard.common.MyLog;
import com.welreren.doorguard.user.contract.DoorGuardOpenLockNewFragmentContractor;
import com.welreren.doorguard.user.customview.LockView;
import com.welreren.doorguard.user.presenter.DoorGuardOpenLockNewPresenter;
import com.welreren.doorguard.user.utils.DoorGuardSharedPreferencesUtil;
import com.welreren.toon.view.navigationBar.NavigationBar;

import java.util.List;

/**
 * 开锁页
 */
public class DoorGuardOpenLockNewFragment extends DgBaseFragment2<DoorGuardOpenLockNewPresenter> implements DoorGuardOpenLockNewFragmentContractor.View<DoorGuardOpenLockNewPresenter> {

    /**
     * Created in setLayout and used by every later step, so it must exist before processData runs.
     */
    private LockView lockView;
    /**
     * True only between onResume and onPause. An unlock request from the view is ignored while it
     * is false.
     */
    private boolean isVisible = false;
    /**
     * Handed to BleUtil on each check, and set back to false once a scan starts.
     */
    private boolean isFirst = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Creating the presenter here makes it available to onCreateHeader and processData.
        mPresenter = new DoorGuardOpenLockNewPresenter(this);
        MyLog.setTAG("开锁页");
    }

    @Override
    public Context getContext() {
        return getActivity();
    }

    /**
     * Prepares the view and its listener first, then asks the presenter for the key list and the
     * batch unlock-history upload. It ends with a permission check that can start a scan straight
     * away if the view is in state 5.
     */
    @Override
    protected void processData() {
        lockView.init();
        lockView.initAdapter();
        lockView.setOpenListener(listener);
        lockView.onShortCutCreated();
        mPresenter.getAllKeyList();
        mPresenter.uploadBatchUnLockHistory();
        checkBLEPermission();
    }

    @Override
    protected View setLayout() {
        lockView = new LockView(getActivity());
        return lockView.createView();
    }

    @Override
    protected int setTYPE() {
        return 2;
    }


    @Override
    protected void onCreateHeader(NavigationBar container) {
        mPresenter.onCreateHeader(container);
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
        // The shortcut receiver is dropped on pause so it is not left registered after the
        // fragment leaves the screen.
        removeShortcutReceiver();
    }

    /**
     * Has three outcomes. Missing permissions are requested and answered in onPermissionGranted or
     * onPermissionDenied; a failure shows the error and marks the current attempt as failed;
     * success runs doSomething.
     */
    public void checkBLEPermission() {
        MyLog.e("fragment checkBLEPermission()");
        BleUtil.getInstance().checkBlePermission(getActivity(), DoorGuardMainActivity.class.getName(), isFirst, new BleUtil.BleCheckCallback() {
            @Override
            public void checkPermission(String... permission) {
                MyLog.e("未授权，需再授权");
                requestPermissions(permission);
            }

            @Override
            public void checkFail(String error) {
                ToastUtil.showTextViewPrompt(error);
                updateLockView();
            }

            @Override
            public void checkOk() {
                doSomething();
            }
        });
    }

    // 状态5为扫描，状态1为开锁
    private void doSomething() {
        // Any other view state does nothing.
        if (lockView.getCurrentLockViewState() == 5)
            scanDevice();
        else if (lockView.getCurrentLockViewState() == 1)
            openDevice();
    }

    //扫描设备
    private void scanDevice() {
        MyLog.e("获取钥匙列表和扫描设备");
        // The presenter is reset before the view switches to scanning and the scan starts.
        mPresenter.reset();
        lockView.onBleScanBegin();
        mPresenter.startScan();
        isFirst = false;
    }
    //开锁
    private void openDevice() {
        // When preOpenLock refuses, the unlock attempt is shown as failed and the open-limit
        // dialog is displayed.
        if (mPresenter.preOpenLock()) {
            mPresenter.startOpenLock(lockView.getCurrentLockIndex());
        } else {
            updateLockView();
            DGCommonProvider.showDialog(getActivity(), getActivity().getResources().getString(R.string.dg_open_lock_limit_info), true);
        }
    }

    @Override
    public void onPermissionGranted(List<String> permission) {

        MyLog.e("权限申请授权回调");
        // Only the first recognised permission in the list is handled. A location grant re-runs
        // the check so the pending scan or unlock goes on.
        for (String per : permission) {
            if (per.equals("com.android.launcher.permission.INSTALL_SHORTCUT")) {
                createShortCut();
                break;
            } else if (per.equals(Manifest.permission.ACCESS_COARSE_LOCATION)) {
                MyLog.e("onPermissionGranted() 获取到定位权限");
                checkBLEPermission();
                break;
            }
        }
    }

    @Override
    public void onPermissionDenied(List<String> permission) {
        MyLog.e("权限申请决绝回调");
        // A denied location permission ends the pending scan or unlock as failed. A denied
        // shortcut permission only shows a toast.
        for (String per : permission) {
            if (per.equals("com.android.launcher.permission.INSTALL_SHORTCUT")) {
                ToastUtil.showTextViewPrompt(R.string.dg_create_shortcut_failed);
                break;
            } else if (per.equals(Manifest.permission.ACCESS_COARSE_LOCATION)) {
                MyLog.e("开锁页 fragment onPermissionDenied() 未获取到定位权限");
                updateLockView();
                ToastUtil.showTextViewPrompt(R.string.dg_gps_permission_alert);
                break;
            }
        }
    }

    /**
     * Reached when the host activity forwards Bluetooth or GPS settings results. If the switch is
     * now on, the check runs again; if not, a toast is shown and the attempt fails.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        MyLog.e("请求跳转后返回");
        if (requestCode == DGConstants.REQUEST_ENABLE_GPS) {
            if (BleUtil.getInstance().checkGPSEnabled(getActivity())) {
                checkBLEPermission();
            } else {
                ToastUtil.showTextViewPrompt(R.string.dg_gps_func_alert);
                updateLockView();
            }
        } else if (requestCode == DGConstants.REQUEST_ENABLE_BT) {
            if (BleUtil.getInstance().checkBleEnabled(getActivity())) {
                checkBLEPermission();
            } else {
                ToastUtil.showTextViewPrompt(R.string.dg_ble_switch_alert);
                updateLockView();
            }
        }
    }

    private void updateLockView() {
        // State 1 (unlock) becomes an unlock failure and state 5 (scan) a scan failure. Other
        // states are left as they are.
        int state = lockView.getCurrentLockViewState();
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
        // Below Android O, success is recorded and announced here. From O on, this method does
        // neither, and the MyReceiver broadcast sets the flag and shows the toast.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            DoorGuardSharedPreferencesUtil.getInstance().putDoorGuardShortcutStatus(true);
            ToastUtil.showTextViewPrompt(R.string.dg_create_shortcut_success);
        }
    }

    private LockView.OnBleOpenLockListener listener = new LockView.OnBleOpenLockListener() {
        @Override
        public void onScan() {
            checkBLEPermission();
        }

        @Override
        public void onUnLock() {
            // Unlock requests that arrive while the fragment is paused are ignored.
            if (isVisible)
                checkBLEPermission();
        }

        @Override
        public void onTimeout() {
        }

        @Override
        public void onShortCutCreate() {
            // On M and later the shortcut permission is requested, and a grant reaches
            // createShortCut through onPermissionGranted.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                requestPermissions("com.android.launcher.permission.INSTALL_SHORTCUT");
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
     * Null whenever no receiver is registered, which lets removeShortcutReceiver be called safely
     * more than once.
     */
    private MyReceiver receiver = null;

    @Override
    public void createShortcutReceiver() {
        receiver = new MyReceiver();
        // Both actions are registered so that MyReceiver receives either outcome of a shortcut
        // request.
        IntentFilter inFilter = new IntentFilter();
        inFilter.addAction("com.syswin.action.install_shortcut");
        inFilter.addAction("com.syswin.action.install_shortcut_not_enable");
        getContext().registerReceiver(receiver, inFilter);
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

    /**
     * Either action updates the stored shortcut status and shows the matching toast. The receiver
     * then unregisters itself, so each registration handles only one broadcast.
     */
    private class MyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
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
