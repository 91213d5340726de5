/*
 * Handles adding a door device. On creation, and again from the header's right button, it runs a
 * Bluetooth readiness check through BleUtil. When that check passes, it shows a loading dialog and
 * asks the presenter to scan. Permission grants and returns from the GPS and Bluetooth enable
 * requests all re-enter checkBLEPermission, so a scan starts only once the check reports ok or
 * finds the needed permissions already held. Community and administrator values from the starting
 * intent are kept in fields and exposed through the view contract's getters, and a successful
 * device initialization result closes the screen.
 */
package com.welreren.doorguard.manager.view;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.syvero.tutils.ui.ToastUtil;
import com.welreren.doorguard.R;
import com.welreren.doorguard.added.DgBaseTitleActivity;
import com.syvero.doorguard.common.BleUtil;
import com.welreren.doorguard.common.DGConstants;
import com.welreren.doorguard.common.DgOneKeyUtil;
import com.welreren.doorguard.common.MyLog;
import com.welreren.doorguard.manager.contract.DoorGuardScanDeviceContract;
import com.welreren.doorguard.manager.presenter.DoorGuardScanDevicePresenter;
import com.welreren.toon.view.navigationBar.INavigationBarRightListener;
import com.welreren.toon.view.navigationBar.NavigationBar;
import com.welreren.toon.view.navigationBar.NavigationBuilder;

import java.util.List;

/**
 * Description : 扫描设备
 */

public class DoorGuardScanDeviceActivity extends DgBaseTitleActivity implements DoorGuardScanDeviceContract.View {

    /**
     * Created in onCreate rather than through setPresenter, which is empty. onDestroy guards
     * against null here, but startScan does not.
     */
    private DoorGuardScanDeviceContract.Presenter mPresenter;

    // 小区id
    private String communityId;
    private String communityFeedId;
    private String communityName;
    private String administratorId;
    private String attendance;

    @Override
    public void onCreateHeader(NavigationBar headerView) {
        NavigationBuilder bar = new NavigationBuilder();
        bar.setType(3);
        bar.setTitle(getString(R.string.dg_comm_add_device));
        bar.setRight(getString(R.string.dg_rescan_device));
        bar.setNavigationBarListener(new INavigationBarRightListener() {
            @Override
            public void onRightClick() {
                // Rescanning reruns the full check instead of calling startScan directly, so a
                // permission, GPS or Bluetooth switch turned off since the first scan is caught
                // again.
                checkBLEPermission();
            }

            @Override
            public void onBackClick() {
                finish();
            }

            @Override
            public void onTitleClick(String title) {

            }
        });
        headerView.init(bar);
    }

    @Override
    public void initDataFromFront(){
        Intent intent = getIntent();
        communityId = intent.getStringExtra("community_id");
        communityFeedId = intent.getStringExtra("community_feed_id");
        communityName = intent.getStringExtra("community_name");
        administratorId = intent.getStringExtra("administrator_id");
        attendance = intent.getStringExtra("administrator_is_attendance");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter must be created and bound to this view before checkBLEPermission, because
        // startScan uses mPresenter directly.
        mPresenter = new DoorGuardScanDevicePresenter();
        mPresenter.setView(this);
        MyLog.setTAG("扫描门锁");
        checkBLEPermission();
    }

    @Override
    public void setPresenter(DoorGuardScanDeviceContract.Presenter presenter) {

    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public View onCreateContentView() {
        return View.inflate(this, R.layout.activity_door_guard_scan_device, null);
    }

    public void checkBLEPermission() {
        BleUtil.getInstance().checkBlePermission(this, null, false, new BleUtil.BleCheckCallback() {
            @Override
            public void checkPermission(String... needPermission) {
                // Three callback outcomes are handled: permissions already held lead to a scan,
                // missing ones are requested, and checkFail only shows the cause. The permission
                // overrides below react to the user's answer.
                if (hasPermission(needPermission)) {
                    MyLog.e("已授权，无需再授权");
                    startScan();
                } else {
                    MyLog.e("未授权，需再授权");
                    requestPermissions(needPermission);
                }
            }

            @Override
            public void checkFail(String cause) {
                ToastUtil.showTextViewPrompt(cause);
            }

            @Override
            public void checkOk() {
                startScan();
            }
        });
    }

    @Override
    public void onPermissionGranted(List<String> permissions) {
        for (String permission : permissions) {
            // Only a coarse location grant starts a new check. Other grants on their own do
            // nothing, and break ensures the check runs once per callback.
            if (permission.equals(Manifest.permission.ACCESS_COARSE_LOCATION)) {
                MyLog.e("onPermissionGranted() 获取到定位权限");
                checkBLEPermission();
                break;
            }
        }
    }

    @Override
    public void onPermissionDenied(List<String> permissions) {
        for (String permission : permissions) {
            // Only a denied coarse location permission produces a prompt. Denials of other
            // permissions pass silently.
            if (permission.equals(Manifest.permission.ACCESS_COARSE_LOCATION)) {
                MyLog.e("开锁页 fragment onPermissionDenied() 未获取到定位权限");
                ToastUtil.showTextViewPrompt(R.string.dg_gps_permission_alert);
                break;
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The DgOneKeyUtil singleton is told about resume and pause so it follows this screen's
        // lifecycle.
        DgOneKeyUtil.getInstance().onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        DgOneKeyUtil.getInstance().onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.onDestroyPresenter();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Each enable request reruns the check only if the matching switch is now on. Otherwise
        // the user sees a prompt, and the early return keeps the later branches from being tested.
        if (requestCode == DGConstants.REQUEST_ENABLE_GPS) {
            if (BleUtil.getInstance().checkGPSEnabled(this)) {
                checkBLEPermission();
            } else {
                ToastUtil.showTextViewPrompt(R.string.dg_gps_func_alert);
            }
            return;
        }

        if (requestCode == DGConstants.REQUEST_ENABLE_BT) {
            if (BleUtil.getInstance().checkBleEnabled(this)) {
                checkBLEPermission();
            } else {
                ToastUtil.showTextViewPrompt(R.string.dg_ble_switch_alert);
            }
            return;
        }

        // A RESULT_OK from device initialization finishes this screen. Any other result code
        // leaves it open for another scan.
        if (requestCode == DGConstants.REQUEST_INIT_DEVICE && resultCode == RESULT_OK) {
            finish();
        }
    }

    private void startScan() {
        // The loading dialog is shown before the presenter starts scanning. Nothing in this class
        // dismisses it.
        showLoadingDialog(true,getResources().getString(R.string.dg_device_scanning));
        mPresenter.startScan();
    }

    @Override
    public String getCommunityId() {
        return communityId;
    }

    @Override
    public String getCommunityFeedId() {
        return communityFeedId;
    }

    @Override
    public String getCommunityName() {
        return communityName;
    }

    @Override
    public String getAdministratorId() {
        return administratorId;
    }

    @Override
    public String getAttendance() {
        return attendance;
    }
}
