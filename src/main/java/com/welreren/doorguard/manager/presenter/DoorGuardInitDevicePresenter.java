/*
 * Drives the Bluetooth initialization of one lock through a chain of model calls and listener
 * callbacks. setView creates the model, initDevice stores the target device and registers
 * oneKeyListener, and connect starts the chain by reading the device config, so calls must come in
 * that order. Reading the config leads to writing a changed config, and success there requests a
 * new admin password from the server through getDevicePwd. The returned password is then written
 * to the device, whose success callback closes the screen. Each failure step dismisses the loading
 * dialog if the view is still attached and shows its own prompt.
 */
package com.welreren.doorguard.manager.presenter;

import android.app.Activity;
import android.text.TextUtils;

import com.dh.bluelock.object.LEDevice;
import com.syvero.tutils.ui.ToastUtil;
import com.welreren.doorguard.R;
import com.welreren.doorguard.added.DgRxError;
import com.welreren.doorguard.common.DGCommonProvider;
import com.welreren.doorguard.common.MyLog;
import com.welreren.doorguard.interfaces.DgOneKeyListener;
import com.welreren.doorguard.manager.bean.TNPBeaconInitDeviceInput;
import com.welreren.doorguard.manager.bean.TNPBeaconInitDeviceResult;
import com.welreren.doorguard.manager.contract.DoorGuardInitDeviceContract;
import com.welreren.doorguard.manager.model.DoorGuardInitDeviceModel;

import rx.Observer;
import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public class DoorGuardInitDevicePresenter implements DoorGuardInitDeviceContract.Presenter {
    private DoorGuardInitDeviceContract.View mView;
    private DoorGuardInitDeviceContract.Model model;
    /**
     * The device under initialization: set by initDevice, cleared by disConnect, and read by every
     * step of the chain.
     */
    private LEDevice needInitDevice;
    /**
     * The connect-failure, service-not-found, config and password callbacks act; scan, version and
     * open/close callbacks are empty here.
     */
    private DgOneKeyListener oneKeyListener = new DgOneKeyListener() {
        @Override
        public void onScanDevice(LEDevice device, int result) {

        }

        @Override
        public void onScanEnd(int i) {

        }

        @Override
        public void onConnectSuccess() {

        }

        @Override
        public void onConnectFailed(int reason) {
            // mView may already be null if the screen was destroyed while the device was working;
            // the toast does not need the view, so it is still shown.
            if (mView != null) {
                mView.dismissLoadingDialog();
            }
            ToastUtil.showTextViewPrompt(R.string.dg_device_init_failed_05);
        }

        @Override
        public void onServiceFound() {

        }

        @Override
        public void onServiceNoFound(int e, int reason) {
            if (mView != null) {
                mView.dismissLoadingDialog();
            }
            ToastUtil.showTextViewPrompt(R.string.dg_device_init_failed_06);
        }

        @Override
        public void onReadVerInfo(int HWIndex, String HWVersion, String SWVersion, int configFlag) {

        }

        @Override
        public void onReadVerInfoFailed(int result) {

        }

        @Override
        public void onReadDeviceConfig(int reconnectTime, int openRssi, int disConnectTime, int txPower, int activeTime, int sleepTime) {
            MyLog.e("+++++++++读取设备配置成功，开始修改配置！");
            // Writes back openRssi, disConnectTime and txPower as just read, with fixed values in
            // the other two positions, and passes the same fixed string that connect uses.
            model.setDeviceConfig(needInitDevice, "12345678", openRssi, disConnectTime, txPower, 400);
        }

        @Override
        public void onReadDeviceConfigFailed(int result) {
            ToastUtil.showTextViewPrompt(R.string.dg_device_init_failed_01);
            MyLog.e("---------读取设备配置失败！");
            if (mView != null) {
                mView.dismissLoadingDialog();
            }
        }

        @Override
        public void onSetDeviceConfigSuccess() {
            //修改配置成功，调用获取密钥
            MyLog.e("+++++++++配置设备成功，开始获取新密码！");
            // Both must still exist because getDevicePwd uses the view and adds to mSubscription;
            // after onDestroyPresenter the chain stops here.
            if (mView != null && mSubscription != null) {
                getDevicePwd();
            }
        }

        @Override
        public void onSetDeviceConfigFailed(int result) {
            MyLog.e("---------配置设备失败！");
            if (mView != null) {
                mView.dismissLoadingDialog();
            }
            ToastUtil.showTextViewPrompt(R.string.dg_device_init_failed_02);
        }

        @Override
        public void onModifyDevicePwdSuccess() {
            MyLog.e("+++++++++修改密码成功！");
            ToastUtil.showTextViewPrompt(R.string.dg_device_init_success);
            if (mView != null) {
                mView.dismissLoadingDialog();
                // Closing the activity ends a successful run of the whole chain.
                mView.finishActivity();
            }
        }

        @Override
        public void onModifyDevicePwdFailed(int result) {
            MyLog.e("---------修改密码失败！");
            if (mView != null) {
                mView.dismissLoadingDialog();
            }
            ToastUtil.showTextViewPrompt(R.string.dg_device_init_failed_04);
        }

        @Override
        public void onOpenCloseDeviceSuccess(String deviceId) {

        }

        @Override
        public void onOpenCloseDeviceFailed(String deviceId, int result) {

        }
    };
    /**
     * Holds the server request made by getDevicePwd so that onDestroyPresenter can cancel it.
     */
    private CompositeSubscription mSubscription;

    public DoorGuardInitDevicePresenter() {
        mSubscription = new CompositeSubscription();
    }

    @Override
    public void onDestroyPresenter() {
        mView = null;
        if (mSubscription != null) {
            mSubscription.unsubscribe();
            mSubscription = null;
        }
    }

    @Override
    public void setView(DoorGuardInitDeviceContract.View view) {
        this.mView = view;
        // The model is rebuilt on each setView call, so initDevice must follow the latest setView
        // for the listener to be registered on the current model.
        this.model = new DoorGuardInitDeviceModel(mView.getContext());
    }

    @Override
    public void initDevice(LEDevice leDevice) {
        MyLog.e("接收要初始化设备");
        this.needInitDevice = leDevice;
        model.setCallback(oneKeyListener);
    }

    @Override
    public void getLocation() {
        // The view must be an Activity for this cast to succeed.
        DGCommonProvider.openLocation(((Activity) mView), 2, 2);
    }

    @Override
    public void getDevicePwd() {
        MyLog.e(" 提交配置信息，获取新密码");
        TNPBeaconInitDeviceInput tnpBeaconInitDeviceInput = new TNPBeaconInitDeviceInput();
        tnpBeaconInitDeviceInput.setFeedId(mView.getCommunityFeedId());
        tnpBeaconInitDeviceInput.setLockClassType(mView.getDeviceType() + "");
        tnpBeaconInitDeviceInput.setBizTitle(mView.getDeviceName());
        tnpBeaconInitDeviceInput.setAdministratorId(mView.getAdminId());
        tnpBeaconInitDeviceInput.setCommunityId(mView.getCommunityId());

        // The attendance type is sent only when getAttendance is non-empty and parses to a nonzero
        // integer; an empty value or "0" leaves it unset, and a non-numeric value makes
        // Integer.valueOf throw NumberFormatException.
        if (TextUtils.isEmpty(mView.getAttendance())) {
            //什么都不传
        } else if (Integer.valueOf(mView.getAttendance()) == 0) {
            //什么都不传
        } else {
            tnpBeaconInitDeviceInput.setAttendType(mView.getAttendanceType());
        }

        tnpBeaconInitDeviceInput.setLongitude(mView.getLongitude());
        tnpBeaconInitDeviceInput.setLatitude(mView.getLatitude());
        // The device id is read as hexadecimal and sent as decimal, so "1A" becomes "26"; a
        // non-hex id, or one beyond the long range, throws NumberFormatException.
        String mDeviceId = Long.toString(Long.parseLong(needInitDevice.getDeviceId(), 16));
        tnpBeaconInitDeviceInput.setDeviceId(mDeviceId);
        tnpBeaconInitDeviceInput.setBizTypeId("05");

        Subscription subscription = model.getOriginPwd(tnpBeaconInitDeviceInput).subscribe(new Observer<TNPBeaconInitDeviceResult>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                mView.dismissLoadingDialog();
                // The cast expects every error from getOriginPwd to be a DgRxError; code 57
                // selects the dg_device_inited prompt, and any other code selects the generic
                // failure prompt plus a log line with the code.
                DgRxError rxError = (DgRxError) e;
                //判断是否是已经初始化异常错误
                if (rxError.errorCode == 57) {
                    com.syvero.tutils.ui.ToastUtil.showTextViewPrompt(R.string.dg_device_inited);
                } else {
                    com.syvero.tutils.ui.ToastUtil.showTextViewPrompt(R.string.dg_device_init_failed);
                    MyLog.e("设备初始化失败[03] error code =" + rxError.errorCode);
                }
            }

            @Override
            public void onNext(TNPBeaconInitDeviceResult tnpBeaconInitDeviceResult) {
                // A null result ends the chain without writing a password.
                if (tnpBeaconInitDeviceResult != null) {
                    setDeviceInfo(tnpBeaconInitDeviceResult);
                }
            }
        });
        mSubscription.add(subscription);
    }

    @Override
    public void connect() {
        MyLog.e("连接设备初始化");
        // Starting point of the chain; the model answers with onReadDeviceConfig or
        // onReadDeviceConfigFailed.
        model.readDeviceConfig(needInitDevice, "12345678");
    }

    @Override
    public void disConnect() {
        // Removing the callback stops further device events from reaching oneKeyListener; clearing
        // the device means connect needs a new initDevice call first.
        model.removeCallback();
        needInitDevice = null;
    }

    private void setDeviceInfo(TNPBeaconInitDeviceResult tnpBeaconInitDeviceResult) {
        MyLog.e("------------写入后台传入密码配置");
        // Passes the same fixed string that connect uses, together with the admin password from
        // the server result.
        model.changeDevicePwd(needInitDevice, "12345678", tnpBeaconInitDeviceResult.getDeviceAdminPWD());
    }
}
