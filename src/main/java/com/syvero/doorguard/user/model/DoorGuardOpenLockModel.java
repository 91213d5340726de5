/*
 * Connects the open-lock screen to the Bluetooth lock helper DgOneKeyUtil, the shared
 * DoorGuardUserModel request singleton, a shared-preferences log cache and a launcher shortcut
 * helper. setCallback initializes the helper SDK and registers the listener. The scan, unlock and
 * disconnect methods here call the helper without initializing it, so setCallback is expected to
 * run first. doUnLockDevice turns a chosen key plus the map of scanned devices into an open
 * command. Unlock records are stored with setUnLockLogs and read back by getUnLockLogs, keyed by
 * unlock time and marked not uploaded, ready for single or batch upload.
 */
package com.syvero.doorguard.user.model;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;

import com.dh.bluelock.object.LEDevice;
import com.syvero.doorguard.R;
import com.welreren.doorguard.bean.TNPDoorGuardCommonInput;
import com.syvero.doorguard.common.DGNetInterface;
import com.syvero.doorguard.common.DgOneKeyUtil;
import com.welreren.doorguard.common.MyLog;
import com.welreren.doorguard.common.ShortcutUtil;
import com.syvero.doorguard.interfaces.DgOneKeyListener;
import com.welreren.doorguard.manager.bean.SelectedDeviceInfo;
import com.welreren.doorguard.user.bean.DgUploadBatchHistoryInput;
import com.welreren.doorguard.user.bean.TNPDoorGuardKeyListOutput;
import com.welreren.doorguard.user.bean.TNPDoorGuardUploadHistoryInput;
import com.syvero.doorguard.user.contract.DoorGuardOpenLockNewFragmentContractor;
import com.syvero.doorguard.user.utils.DoorGuardSharedPreferencesUtil;
import com.syvero.doorguard.user.view.DoorGuardMainActivity;
import com.syvero.tutils.TAppManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class DoorGuardOpenLockModel extends DoorGuardOpenLockNewFragmentContractor.Model {

    /**
     * The view is used only for on-screen logging in doUnLockDevice.
     */
    private DoorGuardOpenLockNewFragmentContractor.View view = null;

    public DoorGuardOpenLockModel(DoorGuardOpenLockNewFragmentContractor.View view) {
        this.view = view;
    }

    /**
     * 初始化开锁SDK并设置开锁相关的回调
     *
     * @param mDoorGuardCallBack
     */
    @Override
    public void setCallback(DgOneKeyListener mDoorGuardCallBack) {
        // Uses the application-wide context from TAppManager, not the caller's screen. The order
        // is initialize, then set the listener, then add the result callback.
        DgOneKeyUtil.getInstance().initSDK(TAppManager.getContext());
        DgOneKeyUtil.getInstance().setCallback(mDoorGuardCallBack);
        DgOneKeyUtil.getInstance().addResultCallBack();
    }


    /**
     * 获取所有钥匙列表
     *
     * @param mUserId
     */
    @Override
    public Observable doGetAllKeys(String mUserId) {
        TNPDoorGuardCommonInput param = new TNPDoorGuardCommonInput();
        param.setUserId(mUserId);

        // Subscribing on io keeps the request off the main thread, and observing on the main
        // thread lets the subscriber update views directly.
        return DoorGuardUserModel.getInstance().getAllKeyList(param)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 获取用户门禁小区配置信息（是否可以开门）
     *
     * @param mUserId
     */
    @Override
    public Observable doGetLimitTime(String mUserId,String mCommunityId) {
        // Uses the same io and main-thread scheduling as doGetAllKeys, and also sends the
        // community id.
        TNPDoorGuardCommonInput param = new TNPDoorGuardCommonInput();
        param.setUserId(mUserId);
        param.setCommunityId(mCommunityId);

        return DoorGuardUserModel.getInstance().getUserLimitTime(param)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


    /**
     * 扫描蓝牙设备
     */
    @Override
    public void doScanBleDevice(int timeSpan) {
        DgOneKeyUtil.getInstance().scanDevice(timeSpan);
    }

    /**
     * 停止扫描蓝牙设备
     */
    @Override
    public void doStopScanBleDevice() {
        DgOneKeyUtil.getInstance().stopScanDevice();
    }

    /**
     * 选择一个key开门
     *
     * @param selectedKey
     */
    @Override
    public SelectedDeviceInfo doUnLockDevice(int position, TNPDoorGuardKeyListOutput selectedKey, Map<String, LEDevice> aroundDeviceMap) {

        // selectedKey must be non-null, because it is dereferenced here before any check.
        view.getLockView().showLog("deviceId=" + selectedKey.getDeviceId());

        String deviceId = selectedKey.getDeviceId();
        String pwd = selectedKey.getDeviceAdminPWD();
        String mac = selectedKey.getLockId();

        SelectedDeviceInfo selectedDeviceInfo = new SelectedDeviceInfo();
        // The admin password must be a decimal integer string. Integer.parseInt throws
        // NumberFormatException on null or non-numeric text, and this happens before the device
        // check below, so that exception reaches the caller.
        int intPwd = Integer.parseInt(pwd);
        String hexPwd = DgOneKeyUtil.IntToHexStr(intPwd, 8);

        //如果设备列表中有这把锁，就用它开门
        if (deviceId == null || !aroundDeviceMap.containsKey(deviceId) || hexPwd == null) {
            // This early return covers three cases: the key has no device id, the scan map has no
            // entry for that id, or the hex conversion gave null. No open command is sent, and the
            // returned info has no device, lock id, position or password set.
            return selectedDeviceInfo;
        }


        // aroundDeviceMap is keyed by device id, not by the lock id that is stored as "mac".
        LEDevice destDevice = aroundDeviceMap.get(deviceId);
        selectedDeviceInfo.setDestDevice(destDevice);
        selectedDeviceInfo.setLockId(mac);
        selectedDeviceInfo.setPostion(position);
        selectedDeviceInfo.setPassword(hexPwd);

        // A non-empty, nonzero attend type selects the attendance variant. For example, "1" takes
        // this branch, while "0" or an empty value falls to the plain open. Integer.valueOf throws
        // on non-numeric text.
        if (!TextUtils.isEmpty(selectedKey.getAttendType()) && Integer.valueOf(selectedKey.getAttendType()) != 0) {  //拥有AttendNo
            String attendNoStr = selectedKey.getAttendNo();
            // The attendance number must also be numeric; it is converted with width argument 6,
            // while the password used 8.
            String hexAttendNo = DgOneKeyUtil.IntToHexStr(Integer.valueOf(attendNoStr), 6);

            MyLog.e("原始考勤号：" + selectedKey.getAttendNo() + ",hex考勤号:" + hexAttendNo);
            view.getLockView().showLog("考勤号:" + selectedKey.getAttendNo() + "hex考勤号:" + hexAttendNo);

            DgOneKeyUtil.getInstance().oneKeyOpenDeviceUserId(destDevice, hexPwd, hexAttendNo);
        } else {  //不拥有AttendNo
            view.getLockView().showLog("考勤号:" + selectedKey.getAttendNo());

            DgOneKeyUtil.getInstance().oneKeyOpenDevice(destDevice, hexPwd);
        }

        // Both branches return the same filled-in info, which records which device and list
        // position were used.
        return selectedDeviceInfo;
    }

    /**
     * 断开这把锁的连接
     *
     * @param destDevice
     */
    @Override
    public void doDisconnectDevice(LEDevice destDevice) {
        DgOneKeyUtil.getInstance().disconnectDevice(destDevice);
    }

    /**
     * 远程上报开锁记录
     *
     * @param doorGuardUploadHistoryInput
     */
    @Override
    public Observable<Object> doUploadUnLockHistory(TNPDoorGuardUploadHistoryInput doorGuardUploadHistoryInput) {
        String host = DGNetInterface.DOMAIN;
        String api = "/app/user/log/upload";

        return doGetDefaultResponse(host, api, doorGuardUploadHistoryInput, Object.class);
    }

    /**
     * 获取本地缓存的开锁记录
     *
     * @return
     */
    @Override
    public Map<String, TNPDoorGuardUploadHistoryInput> getUnLockLogs() {
        Map<String, TNPDoorGuardUploadHistoryInput> logs = new HashMap<>();

        // A null cache gives an empty map rather than null.
        if (DoorGuardSharedPreferencesUtil.getInstance().getUnLockHistoryCache() == null) {
            return logs;
        }


        List<TNPDoorGuardUploadHistoryInput> localLogs = DoorGuardSharedPreferencesUtil.getInstance().getUnLockHistoryCache();
        if (localLogs == null || localLogs.size() <= 0) {
            return logs;
        }

        // Each cached record is marked not uploaded so it is sent again. If two records share the
        // same unlock time, the later one overwrites the earlier, because that time is the map
        // key.
        for (TNPDoorGuardUploadHistoryInput log : localLogs) {
            log.setUploaded(false);
            logs.put(log.getUnlockTime(), log);
        }

        return logs;
    }

    /**
     * 远程批量上报开锁记录
     *
     * @param doorGuardUploadHistoryInput
     */
    @Override
    public Observable<Object> doUploadBatchUnLockHistory(DgUploadBatchHistoryInput doorGuardUploadHistoryInput) {
        String host = DGNetInterface.DOMAIN;
        String api = "/app/user/log/batchUpload";

        // This is the batch counterpart of doUploadUnLockHistory, and it also reads the response
        // only as Object.
        return doGetDefaultResponse(host, api, doorGuardUploadHistoryInput, Object.class);
    }

    /**
     * 本地缓存开锁记录
     *
     * @param unUploadLogs
     */
    @Override
    public void setUnLockLogs(List<TNPDoorGuardUploadHistoryInput> unUploadLogs) {
        // The stored list is what getUnLockLogs reads back later.
        DoorGuardSharedPreferencesUtil.getInstance().putUnLockHistoryCache(unUploadLogs);
    }

    /**
     * Builds a launcher shortcut that opens DoorGuardMainActivity with entrance_type set to 8. All
     * settings are placed on the shared ShortcutUtil instance before addShortCut runs.
     */
    @Override
    public void doCreateShortCut(Context context) {
        Intent shortCutIntent = new Intent(context, DoorGuardMainActivity.class);
        shortCutIntent.putExtra("entrance_type", 8);
        shortCutIntent.setAction("com.android.launcher.action.INSTALL_SHORTCUT");


        String shortCutName = context.getString(R.string.toon_door_guard);
        Drawable shortCutIcon = context.getResources().getDrawable(R.drawable.ic_door_guard_shortcut);

        // This fallback reads the same string resource through Resources.
        if (TextUtils.isEmpty(shortCutName)) {
            shortCutName = context.getResources().getString(R.string.toon_door_guard);
        }


        // The shortcut name doubles as the shortcut id, and the id is set only on API 26 and
        // above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ShortcutUtil.getInstance().setShortcutId(shortCutName);//安卓8.0及以上设置快捷方式id
        }

        ShortcutUtil.getInstance().setActionIntent(shortCutIntent);
        ShortcutUtil.getInstance().setShortcutName(shortCutName);

        // The icon is set only when the drawable loaded; the cast expects a bitmap-backed
        // drawable.
        if (shortCutIcon != null) {
            ShortcutUtil.getInstance().setShortcutIcon(((BitmapDrawable) shortCutIcon).getBitmap());
        }

        // This must come last, since it uses whatever id, intent, name and icon were set on the
        // singleton above.
        ShortcutUtil.getInstance().addShortCut(context);
    }

}
