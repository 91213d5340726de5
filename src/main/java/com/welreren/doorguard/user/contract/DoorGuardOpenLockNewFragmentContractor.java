/*
 * MVP contract for the lock-opening fragment. The Model declares operations on LEDevice objects
 * from com.dh.bluelock: BLE scan start and stop, unlocking a key against a map of found devices,
 * and disconnecting. It also uploads single or batched unlock history and queries keys and time
 * limits, returning Observables for these. The Presenter exposes the screen's scan, open, upload,
 * shortcut, card-apply and repair-report actions. The View pairs creating the shortcut receiver
 * with removing it. Model and Presenter are abstract classes, so implementations extend them
 * rather than implement them.
 */
package com.welreren.doorguard.user.contract;

import android.content.Context;

import com.dh.bluelock.object.LEDevice;
import com.welreren.doorguard.added.DgBaseExtraView;
import com.welreren.doorguard.base.BaseModel;
import com.welreren.doorguard.base.DgBasePresenter;
import com.welreren.doorguard.interfaces.DgOneKeyListener;
import com.welreren.doorguard.manager.bean.SelectedDeviceInfo;
import com.welreren.doorguard.user.bean.DgUploadBatchHistoryInput;
import com.welreren.doorguard.user.bean.TNPDoorGuardKeyListOutput;
import com.welreren.doorguard.user.bean.TNPDoorGuardUploadHistoryInput;
import com.welreren.doorguard.user.customview.LockView;
import com.welreren.toon.view.navigationBar.NavigationBar;

import java.util.List;
import java.util.Map;

import rx.Observable;

/**
 * Uses com.welreren.doorguard.base.DgBasePresenter and BaseModel, not the added package used by
 * the other contracts.
 */
public interface DoorGuardOpenLockNewFragmentContractor {

    interface View<T> extends DgBaseExtraView<T> {

        void createShortcutReceiver();

        void removeShortcutReceiver();

        LockView getLockView();
    }

    abstract class Model extends BaseModel {

        public abstract void doScanBleDevice(int delayStopTime);

        public abstract void doStopScanBleDevice();

        public abstract void doCreateShortCut(Context activity);

        /**
         * Takes the index and key to unlock along with the String-keyed map of LEDevice objects,
         * and returns the chosen device as SelectedDeviceInfo.
         */
        public abstract SelectedDeviceInfo doUnLockDevice(int curIndex, TNPDoorGuardKeyListOutput curKey, Map<String, LEDevice> listDevice);

        public abstract Observable<Object> doUploadUnLockHistory(TNPDoorGuardUploadHistoryInput unLockInfo);

        public abstract Observable<Object> doUploadBatchUnLockHistory(DgUploadBatchHistoryInput unLockInfoList);

        public abstract void doDisconnectDevice(LEDevice lastDevice);

        /**
         * Returns a raw Observable, so callers must cast the emitted items, as with doGetLimitTime
         * below.
         */
        public abstract Observable doGetAllKeys(String currentFeedId);

        public abstract Observable doGetLimitTime(String key, String feedId);

        /**
         * Logs go in as a list but come back from getUnLockLogs as a map keyed by String.
         */
        public abstract void setUnLockLogs(List<TNPDoorGuardUploadHistoryInput> list);

        public abstract Map<String, TNPDoorGuardUploadHistoryInput> getUnLockLogs();

        public abstract void setCallback(DgOneKeyListener dgOneKeyListener);

    }

    /**
     * Binds DgBasePresenter to the raw View, so the View's type argument is left unfixed.
     */
    abstract class Presenter extends DgBasePresenter<DoorGuardOpenLockNewFragmentContractor.View> {

        public abstract void onCreateHeader(NavigationBar navigationBar);

        public abstract void uploadBatchUnLockHistory();

        public abstract void uploadUnLockHistory(String address);

        public abstract boolean preOpenLock();

        public abstract void getAllKeyList();

        public abstract void getUserLimitTime(String keyId);

        public abstract void createShortCut();

        public abstract void startScan();

        public abstract void startOpenLock(int oneKeyCount);

        public abstract void toApplyCard();

        public abstract void doRepairReport(int doorNumAndLockType);

    }

}
