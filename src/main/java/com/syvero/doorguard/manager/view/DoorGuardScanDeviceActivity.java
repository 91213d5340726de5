/*
 * Scans for door locks to add to a community. On create, and each time the navigation bar's rescan
 * button is tapped, it runs BleUtil's Bluetooth and permission check. The check either starts a
 * scan (loading dialog, then the presenter), requests missing permissions, or shows a failure
 * toast. A granted location permission, or a return from the GPS or Bluetooth settings with that
 * switch now on, runs the same check again. The presenter reads community and administrator values
 * through the getters, and a successful init result closes this screen.
 */
package com.syvero.doorguard.manager.view;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.syvero.doorguard.R;
import com.syvero.doorguard.added.DgBaseTitleActivity;
import com.syvero.doorguard.common.BleUtil;
import com.syvero.doorguard.common.DGConstants;
import com.syvero.doorguard.common.DgOneKeyUtil;
import com.welreren.doorguard.common.MyLog;
import com.syvero.doorguard.manager.contract.DoorGuardScanDeviceContract;
import com.syvero.doorguard.manager.presenter.DoorGuardScanDevicePresenter;
import com.syvero.toon.view.navigationBar.INavigationBarRightListener;
import com.syvero.toon.view.navigationBar.NavigationBar;
import com.syvero.toon.view.navigationBar.NavigationBuilder;
import com.syvero.tutils.ui.ToastUtil;

import java.util.List;

public class DoorGuardScanDeviceActivity extends DgBaseTitleActivity implements DoorGuardScanDeviceContract.View {

    /**
     * Created in onCreate before the first check, so startScan can use it. It is released in
     * onDestroy.
     */
    private DoorGuardScanDeviceContract.Presenter mPresenter;

    private String communityId;
    private String communityFeedId;
    private String communityName;
    private String administratorId;
    private String attendance;


    @Override
    public void onCreateHeader(NavigationBar navigationBar) {
        NavigationBuilder builder = new NavigationBuilder();
        builder.setType(3);    //设置标题栏构造器的类型
        builder.setTitle(getString(R.string.dg_comm_add_device));  //设置标题栏名称
        builder.setRight(getString(R.string.dg_rescan_device));   //设置标题栏右边的text
        builder.setNavigationBarListener(new INavigationBarRightListener() {
            @Override
            public void onRightClick() {
                //点击事件
                checkBLEPermission();
            }

            @Override
            public void onBackClick() {
                finish();   //关闭Activity
            }

            @Override
            public void onTitleClick(String string) {
            }
        });
        navigationBar.init(builder);     //设置标题栏
    }

    @Override
    public void initDataFromFront() {
        Intent intent = getIntent();
        communityId = intent.getStringExtra("community_id");
        communityFeedId = intent.getStringExtra("community_feed_id");
        communityName = intent.getStringExtra("community_name");// 小区名称
        administratorId = intent.getStringExtra("administrator_id");
        attendance = intent.getStringExtra("administrator_is_attendance");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPresenter = new DoorGuardScanDevicePresenter();
        mPresenter.setView(this);
        MyLog.setTAG("扫描门锁");
        // The first check runs on create. The rescan button runs the same chain again.
        checkBLEPermission();
    }

    @Override
    public View onCreateContentView() {
        return View.inflate(this, R.layout.activity_door_guard_scan_device, null);
    }


    /**
     * Runs BleUtil's check and reacts through its callback. checkOk or already-held permissions
     * start a scan, missing ones are requested, and a failure message is toasted. Every retry path
     * in this class calls this method again rather than startScan.
     */
    public void checkBLEPermission() {
        //申请蓝牙搜索权限
        BleUtil.getInstance().checkBlePermission(this, null, false, new BleUtil.BleCheckCallback() {
            @Override
            public void checkPermission(String... permission) {
                // With the permissions held, scan now. Otherwise request them, and the answer
                // arrives in onPermissionGranted or onPermissionDenied.
                if (hasPermission(permission)) {
                    MyLog.e("已授权，无需再授权");
                    startScan();

                } else {
                    MyLog.e("未授权，需再授权");
                    requestPermissions(permission);
                }
            }

            @Override
            public void checkFail(String failMsg) {
                ToastUtil.showTextViewPrompt(failMsg);
            }

            @Override
            public void checkOk() {
                //蓝牙已经开启，可以进行扫描
                startScan();
            }
        });
    }

    @Override
    public void onPermissionGranted(List<String> permissions) {
        // Only ACCESS_COARSE_LOCATION restarts the check, and other granted permissions are
        // ignored. break makes it run at most once per call.
        for (String per : permissions) {
            if (per.equals(Manifest.permission.ACCESS_COARSE_LOCATION)) {
                MyLog.e("onPermissionGranted() 获取到定位权限");
                checkBLEPermission();
                break;
            }
        }
    }


    @Override
    public void onPermissionDenied(List<String> permissions) {
        // A denied coarse-location permission only shows a toast, with no retry.
        for (String per : permissions) {
            if (per.equals(Manifest.permission.ACCESS_COARSE_LOCATION)) {
                MyLog.e("开锁页 fragment onPermissionDenied() 未获取到定位权限");
                ToastUtil.showTextViewPrompt(R.string.dg_gps_permission_alert);
                break;
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // DgOneKeyUtil is told of resume and pause along with this screen's lifecycle.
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

    private void startScan() {
        // The scanning dialog is shown before the presenter starts.
        showLoadingDialog(true, getResources().getString(R.string.dg_device_scanning));
        mPresenter.startScan();
    }

    @Override
    public void setPresenter(DoorGuardScanDeviceContract.Presenter presenter) {

    }

    @Override
    public Context getContext() {
        return this;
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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // For the GPS and Bluetooth settings requests, resultCode is not checked. The switch's
        // current state decides whether the full check runs again or a toast says it is still off.
        if (requestCode == DGConstants.REQUEST_ENABLE_GPS) {
            //开启了定位功能
            if (BleUtil.getInstance().checkGPSEnabled(this)) {
                checkBLEPermission();

            } else {
                ToastUtil.showTextViewPrompt(R.string.dg_gps_func_alert);
            }

        } else if (requestCode == DGConstants.REQUEST_ENABLE_BT) {
            if (BleUtil.getInstance().checkBleEnabled(this)) {
                checkBLEPermission();

            } else {
                ToastUtil.showTextViewPrompt(R.string.dg_ble_switch_alert);
            }

        } else if (requestCode == DGConstants.REQUEST_INIT_DEVICE && resultCode == RESULT_OK) {
            // When the init screen returns RESULT_OK under REQUEST_INIT_DEVICE, this screen closes
            // too.
            finish();
        }
    }
}
