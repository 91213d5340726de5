/*
 * Sets up one door lock passed in through the intent extra "bean". On create it asks the presenter
 * to init the device (operationType 0). Tapping confirm sets operationType to 1, checks the name
 * and door type, shows a loading dialog and has the presenter connect. The presenter reads the
 * form through the getters below and ends the flow through finishActivity. The door type comes
 * back from a picker under request code 1, and the location comes back as a result carrying a
 * PluginMapLocationBean.
 */
package com.syvero.doorguard.manager.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.dh.bluelock.object.LEDevice;
import com.syvero.doorguard.R;
import com.syvero.doorguard.added.DgBaseTitleActivity;
import com.syvero.doorguard.common.DGConstants;
import com.welreren.doorguard.common.MyLog;
import com.syvero.doorguard.manager.contract.DoorGuardInitDeviceContract;
import com.syvero.doorguard.manager.presenter.DoorGuardInitDevicePresenter;
import com.welreren.doorguard.user.interfaces.ViewCallBackListener;
import com.syvero.tmstore.bean.PluginMapLocationBean;
import com.syvero.toon.view.navigationBar.INavigationBarRightListener;
import com.syvero.toon.view.navigationBar.NavigationBar;
import com.syvero.toon.view.navigationBar.NavigationBuilder;
import com.syvero.tutils.ui.ToastUtil;
import com.welreren.doorguard.manager.view.DoorGuardInitDeviceView;

/**
 * 门禁初始化设备页面
 */
public class DoorGuardInitDeviceActivity extends DgBaseTitleActivity implements ViewCallBackListener.OnViewClickListener,
        DoorGuardInitDeviceContract.View {

    /**
     * Created in onCreate and bound to this view. It calls back into the getters below and into
     * finishActivity.
     */
    private DoorGuardInitDeviceContract.Presenter mPresenter;

    private String communityId;
    private String communityFeedId;
    private String communityName;
    private LEDevice device;
    private String administratorId;
    private String attendance;
    /**
     * Index into DGConstants.DoorType, where -1 means none chosen and preConnect rejects it.
     * onCreate sets it to 0, and a door-type picker result replaces it.
     */
    private int selectedDoorType = -1;
    private DoorGuardInitDeviceView mView;
    /**
     * Both coordinates stay 0 until a location result arrives in onActivityResult. The presenter
     * reads them through getLatitude and getLongitude.
     */
    private double latitude = 0d;
    private double longitude = 0d;

    /**
     * Decides what initData does, so set it before calling initData: 0 on create, 1 after confirm
     * is tapped.
     */
    private int operationType;// 0:初始化设备,1:点击确定,进行初始化操作

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // mView must exist once super.onCreate returns, since setDoorType below uses it.
        super.onCreate(savedInstanceState);
        mPresenter = new DoorGuardInitDevicePresenter();
        mPresenter.setView(this);
        MyLog.setTAG("初始化门锁");
        operationType = 0;
        initData();
        // Preselecting the first type lets a confirm without opening the picker pass the -1 check
        // in preConnect.
        selectedDoorType = 0;
        mView.setDoorType(DGConstants.DoorType[0]);  //设置默认的门类型
    }

    @Override
    public View onCreateContentView() {
        mView = new DoorGuardInitDeviceView(this);
        mView.setOnViewClickListener(this);
        // attendance and communityName come from initDataFromFront, so that must have run before
        // this view is built.
        mView.setIsAttendance(attendance);
        mView.setCommunityName(communityName);
        return mView.create();
    }


    @Override
    public void initDataFromFront() {
        Intent intent = getIntent();
        device = intent.getParcelableExtra("bean");
        communityId = intent.getStringExtra("community_id");
        communityFeedId = intent.getStringExtra("community_feed_id");
        communityName = intent.getStringExtra("community_name");
        administratorId = intent.getStringExtra("administrator_id");  // 管理员 id
        attendance = intent.getStringExtra("administrator_is_attendance");
    }

    @Override
    public void onCreateHeader(NavigationBar navigationBar) {
        NavigationBuilder builder = new NavigationBuilder();
        builder.setType(3);    //设置标题栏构造器的类型
        builder.setTitle(getString(R.string.dg_init_device_setting));  //设置标题栏名称
        builder.setRight(getString(R.string.dg_confirm));   //设置标题栏右边的text
        builder.setNavigationBarListener(new INavigationBarRightListener() {
            @Override
            public void onRightClick() {
                //点击事件
                operationType = 1;
                // With operationType 1, initData goes to preConnect instead of initDevice.
                initData();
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

    /**
     * Any operationType other than 0 or 1 does nothing.
     */
    private void initData() {
        if (operationType == 0) {
            mPresenter.initDevice(device);

        } else if (operationType == 1) {
            preConnect();

        }
    }

    /**
     * 连接门锁之前的准备
     */
    private void preConnect() {
        // trim makes a name of only spaces count as empty, e.g. "  " becomes "" and is rejected
        // with a toast.
        if (TextUtils.isEmpty(getDeviceName().trim())) {
            ToastUtil.showTextViewPrompt(R.string.dg_device_init_lock_name_alert);
            return;
        }

        if (getDeviceType() == -1) {
            ToastUtil.showTextViewPrompt(R.string.dg_device_init_lock_type_alert);
            return;
        }


        // The dialog is shown only after both checks pass, so a rejected confirm leaves no dialog
        // open.
        showLoadingDialog(true);
        mPresenter.connect();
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
        // view_define 1 opens the door-type picker under request code 1, which is read back in
        // onActivityResult. 2 asks the presenter for a location. Other values are ignored.
        switch (view_define) {
            case 1:
                Intent intent = new Intent(this, DoorGuardDoorTypeActivity.class);
                startActivityForResult(intent, 1);
                break;
            case 2:
                mPresenter.getLocation();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results without data are ignored, whatever their codes.
        if (data != null) {
            if (resultCode == RESULT_OK) {
                if (requestCode == 1) {
                    // A missing extra gives 0. For example, doorType 2 shows DoorType[2] only if
                    // the array has more than two entries. Either way selectedDoorType becomes 2.
                    selectedDoorType = data.getIntExtra("doorType", 0);
                    if (selectedDoorType < DGConstants.DoorType.length) {
                        mView.setDoorType(DGConstants.DoorType[selectedDoorType]);
                    }
                }
            } else if (resultCode == 1500) {
                if (data.hasExtra("mapLocationBean") && data.getSerializableExtra("mapLocationBean") != null) {
                    PluginMapLocationBean locationBean = (PluginMapLocationBean) data.getSerializableExtra("mapLocationBean");
                    if (locationBean != null) {
                        MyLog.e(locationBean);
                        longitude = locationBean.getLongitude();  // 经度
                        latitude = locationBean.getLatitude();// 纬度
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
        // Finishing waits one second through handler message 0 instead of happening at once.
        handler.sendEmptyMessageDelayed(0, 1000);
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Any message ends the screen with RESULT_OK, so a caller that started it for a result
            // sees success.
            setResult(RESULT_OK);
            finish();
        }
    };
}
