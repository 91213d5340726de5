/*
 * Runs a Bluetooth scan for one nearby lock device and decides whether it still needs
 * initialisation. setView must come first, because it builds the model from the view's context,
 * and startScan reads the scan time from the view's resources. The listener keeps the first device
 * of type "05" whose estimated distance is at most 0.3. When the scan ends, it reads that device's
 * version info, and the lowest bit of the config flag decides between starting the init flow and
 * telling the user the device is already set up. Connection, service and version-read failures
 * each close the loading dialog and show a toast.
 */
package com.syvero.doorguard.manager.presenter;

import android.app.Activity;

import com.dh.bluelock.object.LEDevice;
import com.syvero.doorguard.common.DGConstants;
import com.syvero.tutils.ui.ToastUtil;
import com.syvero.doorguard.R;
import com.syvero.doorguard.common.DgOneKeyUtil;
import com.welreren.doorguard.common.MyLog;
import com.syvero.doorguard.interfaces.DgOneKeyListener;
import com.syvero.doorguard.manager.contract.DoorGuardScanDeviceContract;
import com.syvero.doorguard.manager.model.DoorGuardScanDeviceModel;

public class DoorGuardScanDevicePresenter implements DoorGuardScanDeviceContract.Presenter {
    private DoorGuardScanDeviceContract.View mView;
    private DoorGuardScanDeviceContract.Model mModel;
    /**
     * Latches after the first matching device so later scan hits cannot replace resultDevice; only
     * startScan clears it again.
     */
    private boolean has_find = false;
    /**
     * Read by onScanEnd, where null means nothing matched, and by onReadVerInfo to disconnect;
     * cleared by startScan and onDestroyPresenter.
     */
    private LEDevice resultDevice;//每次只找到一个
    private DgOneKeyListener oneKeyListener = new DgOneKeyListener() {
        @Override
        public void onScanDevice(LEDevice device, int result) {
            if (!has_find) {
                if (device != null) {
                    if (device.getDeviceType().equals("05")) {
                        // Both the type check and the distance check must pass; a farther device
                        // is skipped and has_find stays false, so a closer one later in the same
                        // scan can still match.
                        if (DgOneKeyUtil.getDistance(device.getRssi()) <= 0.3) {//找到到自己最近的
                            has_find = true;
                            resultDevice = device;
                            MyLog.e("find resultDevice:id=" + device.getDeviceId() + ", result = " + result + ", rssi = " + device.getRssi());
                        }
                    }
                }
            }
        }

        @Override
        public void onScanEnd(int result) {
            // Null here means no hit passed the filters during the whole scan window; otherwise
            // the version read starts and answers in onReadVerInfo or onReadVerInfoFailed.
            if (resultDevice == null) {
                if (mView != null) {
                    mView.dismissLoadingDialog();
                }
                ToastUtil.showTextViewPrompt(R.string.dg_device_scan_not_found);
            } else {
                readDeviceInfo(resultDevice);
            }
        }

        @Override
        public void onConnectSuccess() {

        }

        @Override
        public void onConnectFailed(int reason) {
            if (mView != null) {
                mView.dismissLoadingDialog();
            }
            ToastUtil.showTextViewPrompt(R.string.dg_device_scan_not_found);
        }

        @Override
        public void onServiceFound() {

        }

        @Override
        public void onServiceNoFound(int e, int reason) {
            if (mView != null) {
                mView.dismissLoadingDialog();
            }
            ToastUtil.showTextViewPrompt(R.string.dg_device_scan_not_found);
        }

        @Override
        public void onReadVerInfo(int HWIndex, String HWVersion, String SWVersion, int configFlag) {
            // Disconnects first, even when the view is already gone, so the link is closed
            // whatever happens next.
            DgOneKeyUtil.getInstance().disconnectDevice(resultDevice);
            // Both branches below need the view, so if it was destroyed meanwhile the flow simply
            // stops here.
            if (mView != null) {
                mView.dismissLoadingDialog();
                // Bit 0 of configFlag marks an initialised device: 0x06 & 0x01 = 0 goes to the
                // init flow, while 0x03 & 0x01 = 1 shows the already-initialised toast.
                if ((configFlag & 0x01) == 0) {//该设备未初始化
                    MyLog.e("设备未初始化 thread id=" + Thread.currentThread().getId());
                    findNeedInitDevice(resultDevice);
                } else {//如果设备已经初始化
                    MyLog.e("设备已经初始化");
                    ToastUtil.showTextViewPrompt(R.string.dg_device_inited);
                }
            }
        }

        @Override
        public void onReadVerInfoFailed(int result) {
            if (mView != null) {
                mView.dismissLoadingDialog();
            }
            ToastUtil.showTextViewPrompt(R.string.dg_device_scan_read_verinfo_failed);
        }

        @Override
        public void onReadDeviceConfig(int reconnectTime, int openRssi, int disConnectTime, int txPower, int activeTime, int sleepTime) {

        }

        @Override
        public void onReadDeviceConfigFailed(int result) {

        }

        @Override
        public void onSetDeviceConfigSuccess() {

        }

        @Override
        public void onSetDeviceConfigFailed(int result) {

        }

        @Override
        public void onModifyDevicePwdSuccess() {

        }

        @Override
        public void onModifyDevicePwdFailed(int result) {

        }

        @Override
        public void onOpenCloseDeviceSuccess(String deviceId) {

        }

        @Override
        public void onOpenCloseDeviceFailed(String deviceId, int result) {

        }
    };

    @Override
    public void onDestroyPresenter() {
        mView = null;
        resultDevice = null;
    }

    @Override
    public void startScan() {
        MyLog.e("开始扫描设备");
        // Clears the previous run's result; the listener is set before scanDevice so that hits
        // from this scan reach it.
        has_find = false;
        resultDevice = null;
        mModel.setCallback(oneKeyListener);
        // The scan duration comes from the dg_device_scan_time integer resource; mView and mModel
        // must already be set by setView.
        mModel.scanDevice(mView.getContext().getResources().getInteger(R.integer.dg_device_scan_time));
    }

    @Override
    public void setView(DoorGuardScanDeviceContract.View view) {
        mView = view;
        // Each setView builds a fresh model tied to this view's context.
        mModel = new DoorGuardScanDeviceModel(mView.getContext());
    }

    @Override
    public void stopScan() {
        // Only detaches this presenter's listener from the model; the scan state fields are left
        // as they are.
        mModel.removeCallback();
    }

    private void readDeviceInfo(LEDevice leDevice) {
        mModel.readVerInfo(leDevice);
    }

    private void findNeedInitDevice(LEDevice leDevice) {
        // Casts the view to Activity, so the view must be one; passes the view's community and
        // administrator data together with DGConstants.REQUEST_INIT_DEVICE.
        mModel.findNeedInitDevice(((Activity) mView), leDevice, mView.getCommunityId(), mView.getCommunityFeedId(), mView.getCommunityName(), mView.getAdministratorId(), mView.getAttendance(), DGConstants.REQUEST_INIT_DEVICE);
    }
}
