/*
 * Defines the roles for the unlock fragment. Presenter and Model are abstract classes, so concrete
 * subclasses must implement every abstract method. The Model handles BLE work: scanning with a
 * minimum signal value, stopping the scan, disconnecting, and unlocking a key against a map of
 * found LEDevice objects. It reports through the DgOneKeyListener set with setCallback. It also
 * keeps unlock logs for single or batch upload, which the presenter's upload methods match. Key
 * lists and limit times come back as raw Observables.
 */
package com.syvero.doorguard.user.contract;

import android.content.Context;

import com.dh.bluelock.object.LEDevice;
import com.syvero.doorguard.added.DgBaseExtraView;
import com.syvero.doorguard.base.BaseModel;
import com.syvero.doorguard.base.DgBasePresenter;
import com.syvero.doorguard.interfaces.DgOneKeyListener;
import com.welreren.doorguard.manager.bean.SelectedDeviceInfo;
import com.welreren.doorguard.user.bean.DgUploadBatchHistoryInput;
import com.welreren.doorguard.user.bean.TNPDoorGuardKeyListOutput;
import com.welreren.doorguard.user.bean.TNPDoorGuardUploadHistoryInput;
import com.syvero.doorguard.user.customview.LockView;
import com.syvero.toon.view.navigationBar.NavigationBar;

import java.util.List;
import java.util.Map;

import rx.Observable;

public interface DoorGuardOpenLockNewFragmentContractor {
    /**
     * View is generic only so that it can pass T on to DgBaseExtraView. The Presenter binds it
     * raw, so T goes unchecked there.
     */
    interface View<T> extends DgBaseExtraView<T> {
        LockView getLockView();         //查找LOCKVIEW对象
        void createShortcutReceiver();
        void removeShortcutReceiver();
    }

    /**
     * Built on com.syvero.doorguard.base.DgBasePresenter, not the added.DgBasePresenter used by
     * the other contracts.
     */
    abstract class Presenter extends DgBasePresenter<View> {
        public abstract void createShortCut();
        public abstract void getAllKeyList();
        public abstract void onCreateHeader(NavigationBar navigationBar);
        public abstract boolean preOpenLock();
        public abstract void startOpenLock(int lockType);
        public abstract void startScan();
        public abstract void doRepairReport(int feedback);
        public abstract void getUserLimitTime(String customerId);
        public abstract void uploadUnLockHistory(String lockId);
        public abstract void uploadBatchUnLockHistory();          //批量上传日志
        public abstract void toApplyCard();           //申请卡
    }

    abstract class Model extends BaseModel {
        public abstract void doDisconnectDevice(LEDevice device);
        /**
         * required_rssi is passed as an int, and BLE RSSI readings are negative dBm values.
         */
        public abstract void doScanBleDevice(int required_rssi);
        public abstract void doStopScanBleDevice();
        /**
         * Returns a SelectedDeviceInfo directly rather than an Observable. It looks devices up in
         * a map with String keys that the caller supplies.
         */
        public abstract SelectedDeviceInfo doUnLockDevice(int lockType, TNPDoorGuardKeyListOutput key, Map<String, LEDevice> mBleDevices);
        public abstract void setCallback(DgOneKeyListener callback);
        /**
         * doGetAllKeys and doGetLimitTime return raw Observables, so the emitted items need a
         * cast.
         */
        public abstract Observable doGetAllKeys(String keyWord);
        public abstract void doCreateShortCut(Context context);
        public abstract Observable<Object> doUploadUnLockHistory(TNPDoorGuardUploadHistoryInput input);
        public abstract Observable<Object> doUploadBatchUnLockHistory(DgUploadBatchHistoryInput input);
        public abstract Observable doGetLimitTime(String url, String keyWord);
        /**
         * The setter takes a List, but the getter returns a Map with String keys. What is read
         * back is keyed rather than positional, so entries that share a key cannot both be
         * present.
         */
        public abstract void setUnLockLogs(List<TNPDoorGuardUploadHistoryInput> unLockLogs);       //设置日志
        public abstract Map<String, TNPDoorGuardUploadHistoryInput> getUnLockLogs();             //获取日志
    }
}
