/*
 * Runs a two-step door lock setup for the Bluetooth LEDevice passed in the launch intent. On
 * creation the presenter initialises the device; pressing the confirm button switches to the
 * second step, which checks the entered name and chosen type before asking the presenter to
 * connect. The door type comes from DoorGuardDoorTypeActivity as an activity result. The location
 * comes back with result code 1500 carrying a map location bean. The presenter reads community,
 * admin, attendance, name, type and coordinates back through this view's getters, and
 * finishActivity closes the screen with RESULT_OK after a one-second delay.
 */
package com.welreren.doorguard.manager.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.dh.bluelock.object.LEDevice;
import com.syvero.tutils.ui.ToastUtil;
import com.welreren.doorguard.R;
import com.welreren.doorguard.added.DgBaseTitleActivity;
import com.welreren.doorguard.common.DGConstants;
import com.welreren.doorguard.common.MyLog;
import com.welreren.doorguard.manager.contract.DoorGuardInitDeviceContract;
import com.welreren.doorguard.manager.presenter.DoorGuardInitDevicePresenter;
import com.welreren.doorguard.user.interfaces.ViewCallBackListener;
import com.welreren.tmstore.bean.PluginMapLocationBean;
import com.welreren.toon.view.navigationBar.INavigationBarRightListener;
import com.welreren.toon.view.navigationBar.NavigationBar;
import com.welreren.toon.view.navigationBar.NavigationBuilder;

public class DoorGuardInitDeviceActivity extends DgBaseTitleActivity implements ViewCallBackListener.OnViewClickListener, DoorGuardInitDeviceContract.View {

    private DoorGuardInitDeviceContract.Presenter mPresenter;
    private LEDevice device;
    private DoorGuardInitDeviceView mView;

    private String communityId;
    private String communityFeedId;
    private String communityName;
    private String administratorId;
    /**
     * Raw "administrator_is_attendance" extra; DoorGuardInitDeviceView shows the attendance choice
     * only when it parses to a non-zero number.
     */
    private String attendance;

    /**
     * -1 marks no type chosen, which preConnect rejects; onCreate replaces it with 0, so the first
     * door type starts selected.
     */
    private int selectedDoorType = -1;

    /**
     * 经纬度
     */
    private double latitude = 0.0D;
    /**
     * Both coordinates stay 0.0 until a location result arrives, and are then reported as they
     * are.
     */
    private double longitude = 0.0D;

    /**
     * 操作种类
     */
    private int operationType;

    /**
     * 第一次操作进行设备初始化
     */
    private static final int OPERATION_ONE = 0;

    /**
     * 第二次操作校验名称和类型后进行连接
     */
    private static final int OPERATION_TWO = 1;

    /**
     * Any message finishes the screen with RESULT_OK; finishActivity is the only sender here.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            setResult(RESULT_OK);
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPresenter = new DoorGuardInitDevicePresenter();
        mPresenter.setView(this);
        MyLog.setTAG("初始化门锁");
        // The step is set before initData so the first call initialises the device rather than
        // connecting.
        operationType = OPERATION_ONE;
        initData();
        selectedDoorType = 0;
        // This uses mView, so the content view must already have been built at this point; index 0
        // always exists if DoorType is non-empty.
        mView.setDoorType(DGConstants.DoorType[selectedDoorType]);
    }

    @Override
    public View onCreateContentView() {
        mView = new DoorGuardInitDeviceView(this);
        mView.setOnViewClickListener(this);
        // Attendance and community name are passed before create() because create() reads both to
        // set up the form.
        mView.setIsAttendance(attendance);
        mView.setCommunityName(communityName);
        return mView.create();
    }


    @Override
    public void initDataFromFront() {
        Intent intent = getIntent();
        device = (LEDevice) intent.getParcelableExtra("bean");
        communityId = intent.getStringExtra("community_id");
        communityFeedId = intent.getStringExtra("community_feed_id");
        communityName = intent.getStringExtra("community_name");
        administratorId = intent.getStringExtra("administrator_id");
        attendance = intent.getStringExtra("administrator_is_attendance");
    }

    @Override
    public void onCreateHeader(NavigationBar navigationBar) {
        NavigationBuilder builder = new NavigationBuilder();
        builder.setType(3);
        builder.setTitle(getString(R.string.dg_init_device_setting));
        builder.setRight(getString(R.string.dg_confirm));
        builder.setNavigationBarListener(new INavigationBarRightListener() {
            @Override
            public void onRightClick() {
                // Each confirm tap re-runs the second-step checks, so a rejected name or type can
                // be fixed and confirmed again.
                operationType = OPERATION_TWO;//执行第二次操作
                initData();
            }

            @Override
            public void onBackClick() {
                finish();
            }

            @Override
            public void onTitleClick(String s) {

            }
        });
        navigationBar.init(builder);
    }

    private void initData() {
        if (operationType == OPERATION_ONE) {
            mPresenter.initDevice(device);
        } else if (operationType == OPERATION_TWO) {
            preConnect();
        }
    }

    private void preConnect() {
        // Trimming makes a name of only spaces count as empty.
        if (TextUtils.isEmpty(getDeviceName().trim())) {
            ToastUtil.showTextViewPrompt(R.string.dg_device_init_lock_name_alert);
        } else if (getDeviceType() == -1) {
            ToastUtil.showTextViewPrompt(R.string.dg_device_init_lock_type_alert);
        } else {
            // The loading dialog is shown only when both checks pass, just before the connect
            // request.
            showLoadingDialog(true);
            mPresenter.connect();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.onDestroyPresenter();
        }
    }

    @Override
    public void onClick(int view_define, View view) {
        switch (view_define) {
            case DoorGuardInitDeviceView.SELECT_DOOR_TYPE:
                Intent openTypeIntent = new Intent(DoorGuardInitDeviceActivity.this, DoorGuardDoorTypeActivity.class);
                // The view's SELECT_DOOR_TYPE constant doubles as the request code that
                // onActivityResult matches.
                startActivityForResult(openTypeIntent, DoorGuardInitDeviceView.SELECT_DOOR_TYPE);
                break;
            case DoorGuardInitDeviceView.SELECT_DOOR_LOCATION:
                // The location choice is started by the presenter; its answer is recognised in
                // onActivityResult by result code 1500 rather than by request code.
                mPresenter.getLocation();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result without data, such as backing out of the type list, leaves the current type and
        // location unchanged.
        if (data != null) {
            if (resultCode == RESULT_OK) {
                switch (requestCode) {
                    case DoorGuardInitDeviceView.SELECT_DOOR_TYPE:
                        // A missing extra falls back to 0; an index at or past DoorType's length
                        // is stored but not shown in the view.
                        selectedDoorType = data.getIntExtra("doorType", 0);
                        if (selectedDoorType < DGConstants.DoorType.length) {
                            mView.setDoorType(DGConstants.DoorType[selectedDoorType]);
                        }
                        break;
                    default:
                }
            } else if (resultCode == 1500) {
                // The bean must be present and non-null before its coordinates and place text
                // replace the current ones.
                if (data.hasExtra("mapLocationBean") && data.getSerializableExtra("mapLocationBean") != null) {
                    PluginMapLocationBean locationBean = (PluginMapLocationBean) data.getSerializableExtra("mapLocationBean");
                    if (locationBean != null) {
                        MyLog.e(locationBean);
                        longitude = locationBean.getLongitude();
                        latitude = locationBean.getLatitude();
                        mView.setLocationName(locationBean.getContent());
                    }
                }
            }
        }
    }

    @Override
    public void setPresenter(DoorGuardInitDeviceContract.Presenter presenter) {

    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public String getCommunityFeedId() {
        return communityFeedId;
    }

    @Override
    public String getCommunityId() {
        return communityId;
    }

    @Override
    public String getAdminId() {
        return administratorId;
    }

    @Override
    public String getAttendance() {
        return attendance;
    }

    @Override
    public String getAttendanceType() {
        return mView.getAttendType();
    }

    @Override
    public String getDeviceName() {
        return mView.getDeviceName();
    }

    @Override
    public int getDeviceType() {
        return selectedDoorType;
    }

    @Override
    public double getLatitude() {
        return latitude;
    }

    @Override
    public double getLongitude() {
        return longitude;
    }

    @Override
    public void finishActivity() {
        // Finishing is delayed by 1000 ms through the handler instead of closing at once.
        handler.sendEmptyMessageDelayed(0, 1000);
    }
}
