/*
 * Model for the open-lock screen, linking the Bluetooth lock SDK wrapper to the server. It
 * configures the DgOneKeyUtil singleton, drives scanning, opening and disconnecting through it,
 * and fetches keys and time limits through the shared user model. Unlock records are sent to the
 * server one at a time or in batches, and are cached in shared preferences. The cache is read back
 * as a map keyed by unlock time. The view passed to the constructor is used only to show log text
 * while opening.
 */
package com.welreren.doorguard.user.model;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;

import com.dh.bluelock.object.LEDevice;
import com.syvero.tutils.TAppManager;
import com.welreren.doorguard.R;
import com.welreren.doorguard.bean.TNPDoorGuardCommonInput;
import com.welreren.doorguard.common.DGNetInterface;
import com.welreren.doorguard.common.DgOneKeyUtil;
import com.welreren.doorguard.common.MyLog;
import com.welreren.doorguard.common.ShortcutUtil;
import com.welreren.doorguard.interfaces.DgOneKeyListener;
import com.welreren.doorguard.manager.bean.SelectedDeviceInfo;
import com.welreren.doorguard.user.bean.DgUploadBatchHistoryInput;
import com.welreren.doorguard.user.bean.TNPDoorGuardKeyListOutput;
import com.welreren.doorguard.user.bean.TNPDoorGuardUploadHistoryInput;
import com.welreren.doorguard.user.contract.DoorGuardOpenLockNewFragmentContractor;
import com.welreren.doorguard.user.utils.DoorGuardSharedPreferencesUtil;
import com.welreren.doorguard.user.view.DoorGuardMainActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/***
 * @description 门锁
 */
public class DoorGuardOpenLockModel extends DoorGuardOpenLockNewFragmentContractor.Model {
    /**
     * Used only to write diagnostic lines to the lock view during doUnLockDevice.
     */
    private DoorGuardOpenLockNewFragmentContractor.View view = null;

    public DoorGuardOpenLockModel(DoorGuardOpenLockNewFragmentContractor.View view) {
        this.view = view;
    }

    @Override
    public void setCallback(DgOneKeyListener mDoorGuardCallBack) {
        // The SDK is initialized with the application context before the listener is attached, and
        // result callbacks are registered last. Scan, open and disconnect calls all go through
        // this same singleton.
        DgOneKeyUtil.getInstance().initSDK(TAppManager.getContext());
        DgOneKeyUtil.getInstance().setCallback(mDoorGuardCallBack);
        DgOneKeyUtil.getInstance().addResultCallBack();
    }

    @Override
    public Observable doGetAllKeys(String userId) {
        TNPDoorGuardCommonInput input = new TNPDoorGuardCommonInput();
        input.setUserId(userId);
        // Threading is applied here, so subscribers receive the key list on the main thread.
        return DoorGuardUserModel.getInstance().getAllKeyList(input)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable doGetLimitTime(String userId, String communityId) {
        TNPDoorGuardCommonInput input = new TNPDoorGuardCommonInput();
        input.setUserId(userId);
        input.setCommunityId(communityId);
        return DoorGuardUserModel.getInstance().getUserLimitTime(input)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public void doScanBleDevice(int scanMode) {
        // scanMode is passed to the SDK wrapper unchanged.
        DgOneKeyUtil.getInstance().scanDevice(scanMode);
    }

    @Override
    public void doStopScanBleDevice() {
        DgOneKeyUtil.getInstance().stopScanDevice();
    }

    /***
     * 开锁
     *
     * @param position
     * @param selectedKey
     * @param aroundDeviceMap
     * @return
     */
    @Override
    public SelectedDeviceInfo doUnLockDevice(int position, TNPDoorGuardKeyListOutput selectedKey, Map<String, LEDevice> aroundDeviceMap) {
        view.getLockView().showLog("deviceId=" + selectedKey.getDeviceId());
        String deviceId = selectedKey.getDeviceId();
        String devicePassword = selectedKey.getDeviceAdminPWD();
        String lockId = selectedKey.getLockId();
        SelectedDeviceInfo destDevice = new SelectedDeviceInfo();
        // 管理员密码转成8位16进制
        int pwd = Integer.parseInt(devicePassword);
        String hexPwd = DgOneKeyUtil.IntToHexStr(pwd, 8);
        // A command is sent only when the key's device was found in the nearby scan map and the
        // password converted. Otherwise the returned info has no device, lock, position or
        // password set, and nothing is sent.
        if (deviceId != null && aroundDeviceMap.containsKey(deviceId) && hexPwd != null) {
            LEDevice ledDevice = aroundDeviceMap.get(deviceId);
            // These fields are filled before the open command, so the returned info describes the
            // device just addressed.
            destDevice.setDestDevice(ledDevice);
            destDevice.setLockId(lockId);
            destDevice.setPostion(position);
            destDevice.setPassword(hexPwd);
            // An attend type that is present and not 0 selects the attendance open, which also
            // sends the attend number as a 6-digit hex. Both the type and the number must parse as
            // integers.
            if (!TextUtils.isEmpty(selectedKey.getAttendType()) && (Integer.valueOf(selectedKey.getAttendType()) != 0)) {//考勤
                String attNo = selectedKey.getAttendNo();
                String attNoHex = DgOneKeyUtil.IntToHexStr(Integer.valueOf(attNo), 6);
                MyLog.e("原始考勤号：" + selectedKey.getAttendNo() + ",hex考勤号:" + attNoHex);
                view.getLockView().showLog("考勤号:" + selectedKey.getAttendNo() + "hex考勤号:" + attNoHex);
                DgOneKeyUtil.getInstance().oneKeyOpenDeviceUserId(ledDevice, hexPwd, attNoHex);
            } else {
                view.getLockView().showLog("考勤号:" + selectedKey.getAttendNo());
                // Without attendance, only the device and the hex password are sent.
                DgOneKeyUtil.getInstance().oneKeyOpenDevice(ledDevice, hexPwd);
            }
        }
        return destDevice;
    }

    /***
     * 断开连接
     *
     * @param destDevice
     */
    @Override
    public void doDisconnectDevice(LEDevice destDevice) {
        DgOneKeyUtil.getInstance().disconnectDevice(destDevice);
    }

    /***
     * 上传开锁记录
     *
     * @param input
     */
    @Override
    public Observable<Object> doUploadUnLockHistory(TNPDoorGuardUploadHistoryInput input) {
        String url = "/app/user/log/upload";
        // doGetDefaultResponse is the inherited helper; no scheduler is set here, unlike the key
        // and limit queries.
        return doGetDefaultResponse(DGNetInterface.DOMAIN, url, input, Object.class);
    }

    /***
     * 获取本地缓存中的开锁记录
     *
     * @return
     */
    @Override
    public Map<String, TNPDoorGuardUploadHistoryInput> getUnLockLogs() {
        Map<String, TNPDoorGuardUploadHistoryInput> unLockLogs = new HashMap<>();
        if (DoorGuardSharedPreferencesUtil.getInstance().getUnLockHistoryCache() != null) {
            List<TNPDoorGuardUploadHistoryInput> list = DoorGuardSharedPreferencesUtil.getInstance().getUnLockHistoryCache();
            // A null or empty cache yields an empty map.
            if (list != null && list.size() > 0) {
                for (TNPDoorGuardUploadHistoryInput item : list) {
                    // Every cached record is marked not uploaded as it is loaded.
                    item.setUploaded(false);
                    // Records are keyed by unlock time, so two records with the same time keep
                    // only the later one in list order.
                    unLockLogs.put(item.getUnlockTime(), item);
                }
            }
        }
        return unLockLogs;
    }

    /***
     * 批量上传开锁记录
     *
     * @param input
     */
    @Override
    public Observable<Object> doUploadBatchUnLockHistory(DgUploadBatchHistoryInput input) {
        // Same helper as the single upload, pointed at the batch endpoint.
        String url = "/app/user/log/batchUpload";
        return doGetDefaultResponse(DGNetInterface.DOMAIN, url, input, Object.class);
    }

    /***
     * 缓存开锁记录到本地
     *
     * @param unlockRecordList
     */
    @Override
    public void setUnLockLogs(List<TNPDoorGuardUploadHistoryInput> unlockRecordList) {
        // Hands the list to the preferences helper, the same store getUnLockLogs reads from.
        DoorGuardSharedPreferencesUtil.getInstance().putUnLockHistoryCache(unlockRecordList);
    }

    /***
     * 添加快捷方式
     *
     * @param context
     */
    @Override
    public void doCreateShortCut(Context context) {
        Intent intent = new Intent(context, DoorGuardMainActivity.class);
        intent.putExtra("entrance_type", 8);
        // INSTALL_SHORTCUT is the legacy launcher broadcast action for adding a home-screen
        // shortcut.
        intent.setAction("com.android.launcher.action.INSTALL_SHORTCUT");
        String name = context.getString(R.string.toon_door_guard);
        Drawable drawable = context.getResources().getDrawable(R.drawable.ic_door_guard_shortcut);
        if (TextUtils.isEmpty(name))
            name = context.getResources().getString(R.string.toon_door_guard);
        // android8.0及以上
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The shortcut id reuses the label string.
            ShortcutUtil.getInstance().setShortcutId(name);
        }
        ShortcutUtil.getInstance().setActionIntent(intent);
        ShortcutUtil.getInstance().setShortcutName(name);
        // The cast requires the icon resource to be a bitmap drawable; when the drawable is null,
        // no icon is set.
        if (drawable != null) {
            ShortcutUtil.getInstance().setShortcutIcon(((BitmapDrawable) drawable).getBitmap());
        }
        // Every setting is placed on the ShortcutUtil singleton first, and addShortCut then uses
        // them to install the shortcut.
        ShortcutUtil.getInstance().addShortCut(context);
    }
}
