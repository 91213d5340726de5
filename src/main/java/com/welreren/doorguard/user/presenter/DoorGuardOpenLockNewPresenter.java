/*
 * Drives the open-lock screen: it finds nearby type 05 BLE locks, matches them with the user's
 * keys, unlocks the chosen one through the model and records each unlock on the server.
 * getAllKeyList caches the keys in shared preferences. startScan registers oneKeyListener, whose
 * scan callbacks fill aroundDeviceMap; at scan end pairDeviceAndKey builds pairdKeyList for the
 * lock view. startOpenLock picks a lock by its index in that list, and the success callback
 * uploads a history record and broadcasts the community id. Failed uploads stay in unLockLogs, are
 * persisted through the model and are resent in batches by uploadBatchUnLockHistory.
 */
package com.welreren.doorguard.user.presenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.dh.bluelock.object.LEDevice;
import com.syvero.tutils.ui.ToastUtil;
import com.welreren.doorguard.R;
import com.welreren.doorguard.added.DgCommonConfig;
import com.welreren.doorguard.added.DgErrorCodeUtil;
import com.welreren.doorguard.added.DgRxError;
import com.welreren.doorguard.common.DGConstants;
import com.welreren.doorguard.common.MyLog;
import com.welreren.doorguard.interfaces.DgOneKeyListener;
import com.welreren.doorguard.manager.bean.SelectedDeviceInfo;
import com.welreren.doorguard.user.bean.DgUploadBatchHistoryInput;
import com.welreren.doorguard.user.bean.TNPDoorGuardKeyListOutput;
import com.welreren.doorguard.user.bean.TNPDoorGuardUploadHistoryInput;
import com.welreren.doorguard.user.bean.TNPDoorGuardUserLimitTimeOutput;
import com.welreren.doorguard.user.configs.DoorGuardCustomConfig;
import com.welreren.doorguard.user.contract.DoorGuardOpenLockNewFragmentContractor;
import com.welreren.doorguard.user.customview.LockView;
import com.welreren.doorguard.user.model.DoorGuardOpenLockModel;
import com.welreren.doorguard.user.mutual.OpenDoorGuardUserAssist;
import com.welreren.doorguard.user.utils.DoorGuardSharedPreferencesUtil;
import com.welreren.doorguard.user.view.DgLockRepairReportActivity;
import com.welreren.toon.view.navigationBar.INavigationBarRightListener;
import com.welreren.toon.view.navigationBar.NavigationBar;
import com.welreren.toon.view.navigationBar.NavigationBuilder;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observer;
import rx.Subscription;

/**
 * **********************************************
 * 门禁常用功能
 * **********************************************
 */
public class DoorGuardOpenLockNewPresenter extends DoorGuardOpenLockNewFragmentContractor.Presenter {

    /**
     * Action of the local broadcast sent after a successful unlock; its one extra, communityId, is
     * the community of the opened key.
     */
    public static String OPEN_LOCK_ACTION = "com.syvero.toon.doorGuard.openLock";

    private DoorGuardOpenLockNewFragmentContractor.Model model = null;
    private DoorGuardOpenLockNewFragmentContractor.View mView = null;
    /**
     * Keys whose device id matched a scanned lock, in the order of the cached key list. A position
     * here is the index the lock view uses in startOpenLock, preOpenLock and doRepairReport.
     * Entries accumulate across pairings until reset() clears them.
     */
    private List<TNPDoorGuardKeyListOutput> pairdKeyList = new ArrayList<>();
    /**
     * Scanned type 05 devices keyed by their id rewritten from hex to decimal text, the form
     * pairDeviceAndKey compares with key device ids; a device seen twice keeps the latest
     * LEDevice.
     */
    private Map<String, LEDevice> aroundDeviceMap = new HashMap<>();
    //用以最后上传开锁日志使用
    private SelectedDeviceInfo currentUnLockDeviceInfo = null;
    /**
     * Unlock records keyed by their unlock time string. It starts with the records the model
     * returns and gains entries when a single upload fails; a record with the same time string
     * replaces the earlier one.
     */
    private Map<String, TNPDoorGuardUploadHistoryInput> unLockLogs = new HashMap<>();
    private List<TNPDoorGuardKeyListOutput> cachedkeyList;

    /**
     * Loads the saved unsent unlock records from the model so uploadBatchUnLockHistory can resend
     * them.
     */
    public DoorGuardOpenLockNewPresenter(DoorGuardOpenLockNewFragmentContractor.View mView) {
        this.mView = mView;
        model = new DoorGuardOpenLockModel(mView);
        unLockLogs.putAll(model.getUnLockLogs());
    }

    /**
     * Leaves model and mView null; methods that use either of them need the other constructor.
     */
    public DoorGuardOpenLockNewPresenter() {
    }

    @Override
    public void onCreateHeader(NavigationBar navigationBar) {
        // Builds the title bar: the right button starts the card application and back finishes the
        // host, which requires the view's context to be an Activity.
        NavigationBuilder builder = new NavigationBuilder();
        builder.setType(3);
        builder.setTitle(navigationBar.getResources().getString(R.string.dg_open_lock));
        builder.setRight(navigationBar.getResources().getString(R.string.dg_apply));
        builder.setNavigationBarListener(new INavigationBarRightListener() {
            @Override
            public void onRightClick() {
                toApplyCard();
            }

            @Override
            public void onBackClick() {
                ((Activity)mView.getContext()).finish();
            }

            @Override
            public void onTitleClick(String title) {
            }
        });
        navigationBar.init(builder);
    }

    /**
     * Empties paired keys and scanned devices; pairDeviceAndKey only appends, so this is what lets
     * a new scan start from an empty list. currentUnLockDeviceInfo and unLockLogs are left as they
     * are.
     */
    public void reset() {
        pairdKeyList.clear();
        aroundDeviceMap.clear();
    }

    /**
     * Receives BLE events from the model once startScan or startOpenLock registers it; only device
     * found, scan end and open/close results act, and the other callbacks do nothing.
     */
    private DgOneKeyListener oneKeyListener = new DgOneKeyListener() {
        @Override
        public void onScanDevice(LEDevice device, int result) {
            // Only type 05 devices are kept. The hex id becomes decimal text, e.g. 1A becomes 26;
            // an id that is not hex makes parseLong throw NumberFormatException.
            if (device.getDeviceType().equals("05")) {
                String tBeaconID = Long.toString(Long.parseLong(device.getDeviceId(), 16));
                //将所有设备加入集合中
                aroundDeviceMap.put(tBeaconID, device);
            }
        }

        @Override
        public void onScanEnd(int errorCode) {
            MyLog.e("扫描设备结束");
            // Stops scanning, then pairs the scanned devices with cached keys and reports the
            // result to the lock view.
            model.doStopScanBleDevice();
            pairDeviceAndKey();
        }

        @Override
        public void onConnectSuccess() {

        }

        @Override
        public void onConnectFailed(int status) {

        }

        @Override
        public void onServiceFound() {

        }

        @Override
        public void onServiceNoFound(int result, int status) {

        }

        @Override
        public void onReadVerInfo(int result, String hwVersion, String swVersion, int configFlag) {

        }

        @Override
        public void onReadVerInfoFailed(int result) {

        }

        @Override
        public void onReadDeviceConfig(int result, int openRssi, int disConnectTime, int txPower, int activeTime, int configBits) {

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
        public void onOpenCloseDeviceSuccess(String mac) {
            // Acts only when the reported mac equals the device id of the lock chosen in
            // startOpenLock; results for other devices are ignored.
            if (currentUnLockDeviceInfo != null && currentUnLockDeviceInfo.getDestDevice().getDeviceId().equals(mac)) {
                currentUnLockDeviceInfo.setOpened(true);
                //上传开锁日志
                uploadUnLockHistory(currentUnLockDeviceInfo.getLockId());
                //通知锁视图开锁成功
                mView.getLockView().onUnLockSuccess();
                // The broadcast needs the key at the saved position; the size check keeps get() in
                // range if the list changed since the unlock began.
                if (pairdKeyList != null && pairdKeyList.size() > 0 && pairdKeyList.size() > currentUnLockDeviceInfo.getPostion()) {
                    if (currentUnLockDeviceInfo != null) {
                        sendBroadCoastData(pairdKeyList.get(currentUnLockDeviceInfo.getPostion()).getCommunityId());
                    }
                }
            }
        }

        @Override
        public void onOpenCloseDeviceFailed(String mac, int errorCode) {
            if (currentUnLockDeviceInfo != null && currentUnLockDeviceInfo.getDestDevice().getDeviceId().equals(mac)) {
                currentUnLockDeviceInfo.setOpened(false);
                mView.getLockView().onUnLockFail();
                // Error code 4 shows the no-permission prompt; any other code is turned into text
                // by DGConstants.parseBlueLockResult.
                if (errorCode == 4) {
                    ToastUtil.showTextViewPrompt(R.string.dg_open_lock_no_permission);
                } else {
                    ToastUtil.showTextViewPrompt(DGConstants.parseBlueLockResult(errorCode));
                }
            }
        }
    };

    /**
     * Fetches all keys of the current user and stores them in shared preferences, where
     * pairDeviceAndKey reads them; nothing is requested without a user id.
     */
    @Override
    public void getAllKeyList() {
        MyLog.e("获取所有钥匙列表");
        String userId = DgCommonConfig.getUserId();
        if (!TextUtils.isEmpty(userId)) {
            Subscription allkeys = model.doGetAllKeys(userId)
                    .subscribe(new Observer<List<TNPDoorGuardKeyListOutput>>() {
                        @Override
                        public void onCompleted() {
                            if (mView == null) return;
                        }

                        @Override
                        public void onError(Throwable e) {
                            // Errors of other types and DgRxError with code -1 are not shown to
                            // the user.
                            if ((e instanceof DgRxError) && ((DgRxError) e).errorCode != -1) {
                                ToastUtil.showTextViewPrompt(DgErrorCodeUtil.getMessage(((DgRxError) e).errorCode).userMessage);
                            }
                        }

                        @Override
                        public void onNext(List<TNPDoorGuardKeyListOutput> tnpBeaconKeyListResults) {
                            MyLog.e("获取到所有的key");
                            MyLog.e(tnpBeaconKeyListResults);
                            DoorGuardSharedPreferencesUtil.getInstance().putBeaconKeyList(tnpBeaconKeyListResults);
                        }
                    });
            addQueue(allkeys);
        }
    }

    /**
     * Only when versionType is 2 and both ids are present: asks the server for the community's
     * allowed unlock time range and caches it per communityId for preOpenLock.
     */
    @Override
    public void getUserLimitTime(final String communityId) {
        if (DoorGuardCustomConfig.versionType == 2) {
            String userId = DgCommonConfig.getUserId();
            if (!TextUtils.isEmpty(userId) && !TextUtils.isEmpty(communityId)) {
                Subscription allkeys = model.doGetLimitTime(userId, communityId)
                        .subscribe(new Observer<TNPDoorGuardUserLimitTimeOutput>() {
                            @Override
                            public void onCompleted() {
                                if (mView == null) return;
                            }

                            @Override
                            public void onError(Throwable e) {
                                // Unlike getAllKeyList, every DgRxError is shown here, including
                                // code -1.
                                if (e instanceof DgRxError) {
                                    ToastUtil.showTextViewPrompt(DgErrorCodeUtil.getMessage(((DgRxError) e).errorCode).userMessage);
                                }
                            }

                            @Override
                            public void onNext(TNPDoorGuardUserLimitTimeOutput result) {
                                MyLog.e("=====================获取到限制使用时间为：");
                                MyLog.e(result);
                                DoorGuardSharedPreferencesUtil.getInstance().putDoorguardLimitRange(communityId, result);
                            }
                        });
                addQueue(allkeys);
            }
        }
    }

    /**
     * Sends OPEN_LOCK_ACTION with the community id through LocalBroadcastManager, so only
     * receivers inside this app process get it.
     */
    private void sendBroadCoastData(String communityId) {
        LocalBroadcastManager localBroadcastManager =
                LocalBroadcastManager.getInstance(mView.getContext());
        Intent intent = new Intent();
        intent.setAction(OPEN_LOCK_ACTION);
        intent.putExtra("communityId", communityId);
        localBroadcastManager.sendBroadcast(intent);
    }

    /**
     * Matches cached keys against scanned devices by device id; for example a key with device id
     * 26 pairs when a type 05 device with hex id 1A was scanned. With no cached list, or no match,
     * the lock view gets onBleScanFail.
     */
    public void pairDeviceAndKey() {
        MyLog.e("扫描门锁完成");
        if (DoorGuardSharedPreferencesUtil.getInstance().getBeaconKeyList() != null) {
            cachedkeyList = (List<TNPDoorGuardKeyListOutput>) DoorGuardSharedPreferencesUtil.getInstance().getBeaconKeyList();
            if (cachedkeyList != null) {
                for (TNPDoorGuardKeyListOutput key : cachedkeyList) {
                    String tBeaconID = key.getDeviceId();
                    if (aroundDeviceMap.containsKey(tBeaconID)) {
                        pairdKeyList.add(key);
                    }
                }
            }
            MyLog.e("扫描到周边门锁");
            MyLog.e(pairdKeyList);
            if (pairdKeyList != null && pairdKeyList.size() > 0) {
                //每次手动重新扫描，都将之前的选中门禁锁置空
                currentUnLockDeviceInfo = null;
                mView.getLockView().onBleScanSuccess(pairdKeyList);
            } else {
                mView.getLockView().onBleScanFail();
            }
        } else {
            mView.getLockView().onBleScanFail();
        }
    }

    @Override
    public void startScan() {
        MyLog.e("扫描周围设备");
        // Registers oneKeyListener before scanning so scan callbacks reach this presenter; the
        // scan lasts LockView.DEVICE_SCAN_TIME.
        model.setCallback(oneKeyListener);
        model.doScanBleDevice(LockView.DEVICE_SCAN_TIME);
    }

    @Override
    public void startOpenLock(int index) {
        // Switching to another index after the previous lock reported open first disconnects that
        // device. An index outside pairdKeyList leaves the selection unchanged; otherwise the
        // model's SelectedDeviceInfo becomes the device that open/close callbacks are matched
        // against.
        model.setCallback(oneKeyListener);
        if (currentUnLockDeviceInfo != null && currentUnLockDeviceInfo.getPostion() != index && currentUnLockDeviceInfo.isOpened()) {
            MyLog.e("需要断开设备连接");
            model.doDisconnectDevice(currentUnLockDeviceInfo.getDestDevice());
        }
        if (pairdKeyList != null && pairdKeyList.size() > 0 && pairdKeyList.size() > index) {
            currentUnLockDeviceInfo = model.doUnLockDevice(index, pairdKeyList.get(index), aroundDeviceMap);
        }
    }

    /**
     * Sends one unlock record stamped with the current time in milliseconds. Only failure is
     * handled: the record is kept unsent under its time string and all unsent records are saved
     * through the model, for uploadBatchUnLockHistory to resend.
     */
    @Override
    public void uploadUnLockHistory(final String lockId) {
        MyLog.e("++++++++++++++++++开锁成功，开始上传开锁日志");
        String userId = DgCommonConfig.getUserId();
        if (!TextUtils.isEmpty(userId)) {
            final TNPDoorGuardUploadHistoryInput input = new TNPDoorGuardUploadHistoryInput();
            input.setUserId(userId);
            input.setLockId(lockId);
            input.setUnlockTime(String.valueOf(System.currentTimeMillis()));

            Subscription allkeys = model.doUploadUnLockHistory(input)
                    .subscribe(new Observer<Object>() {
                        @Override
                        public void onCompleted() {
                            if (mView == null) return;
                        }

                        @Override
                        public void onError(Throwable e) {
                            //添加到开锁日志中
                            input.setUploaded(false);
                            unLockLogs.put(input.getUnlockTime(), input);
                            saveLogs();
                        }

                        @Override
                        public void onNext(Object response) {
                            //如果不报错就一定是成功
                        }
                    });
            addQueue(allkeys);
        } else {
            MyLog.e("上传开锁日志时用户ID未找到");
        }
    }

    /**
     * Reused list holding the records of the latest batch; onNext marks these entries as sent.
     */
    private List<TNPDoorGuardUploadHistoryInput> preUploads = null;

    /**
     * Gathers every record not flagged uploaded and sends them in one request. On success each is
     * flagged and put back under its time key, so the next batch skips it; on failure they stay
     * unsent. saveLogs keeps only unsent records, so flagged ones are not persisted.
     */
    @Override
    public void uploadBatchUnLockHistory() {
        MyLog.e("batch unlock history------------");
        String userId = DgCommonConfig.getUserId();
        if (!TextUtils.isEmpty(userId)) {
            if (unLockLogs != null && unLockLogs.size() != 0) {
                if (preUploads == null) {
                    preUploads = new ArrayList<>();
                }
                if (preUploads.size() > 0) {
                    preUploads.clear();
                }
                List<TNPDoorGuardUploadHistoryInput> unUpLogs = getUnUpLoadLogs();
                for (TNPDoorGuardUploadHistoryInput unUpLog : unUpLogs) {
                    if (!unUpLog.isUploaded()) {
                        preUploads.add(unUpLog);
                    }
                }
                if (preUploads.size() == 0) {
                    MyLog.e("不需要上传的开锁日志");
                } else {
                    MyLog.e("需要上传的开锁日志 " + preUploads.size() + " 条");
                    DgUploadBatchHistoryInput input = new DgUploadBatchHistoryInput();
                    input.setUnlockList(preUploads);
                    input.setUserId(userId);
                    Subscription allkeys = model.doUploadBatchUnLockHistory(input)
                            .subscribe(new Observer<Object>() {
                                @Override
                                public void onCompleted() {
                                    if (mView == null) return;
                                }

                                @Override
                                public void onError(Throwable e) {

                                }

                                @Override
                                public void onNext(Object response) {
                                    //如果不报错就一定是成功
                                    MyLog.e("批量上传开锁日志完成，清理开锁记录全部");
                                    for (TNPDoorGuardUploadHistoryInput preUpload : preUploads) {
                                        //设置为已上传
                                        preUpload.setUploaded(true);
                                        unLockLogs.put(preUpload.getUnlockTime(), preUpload);
                                    }
                                }
                            });
                    addQueue(allkeys);
                }
            } else {
                MyLog.e("不需要上传的开锁日志");
            }
        } else {
            MyLog.e("上传开锁日志时用户ID未找到");
        }
    }

    /**
     * On Android 8.0 and later the view registers its shortcut receiver before the model creates
     * the shortcut.
     */
    @Override
    public void createShortCut() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            //android8.0之后加入固定快捷方式，需调用此方法
            mView.createShortcutReceiver();
        }
        model.doCreateShortCut(mView.getContext());
    }

    @Override
    public void toApplyCard() {
        OpenDoorGuardUserAssist.getInstance().openApplyDoorGuard((Activity)mView.getContext());
    }

    /**
     * Returns whether unlocking may go ahead. Only versionType 2 checks time: it reads the range
     * cached for the selected key's community, falling back to 06:00:00 to 22:30:00, and requests
     * a fresh range that is stored when the request answers. Other versions always return true.
     */
    @Override
    public boolean preOpenLock() {
        //versionType 为 2 时校验开锁时间 (默认06:00-22:30)
        if (DoorGuardCustomConfig.versionType == 2) {
            // Requires pairdKeyList to hold an entry at the lock view's current index.
            String communityId = pairdKeyList.get(mView.getLockView().getCurrentLockIndex()).getCommunityId();
            //每次向服务端请求更新限制时间 为空则默认06:00-22:30
            getUserLimitTime(communityId);
            TNPDoorGuardUserLimitTimeOutput out = DoorGuardSharedPreferencesUtil.getInstance().getDoorguardLimitRange(communityId);
            if (out == null) {
                //为空情况下也用约定时间
                MyLog.e("未提取到服务端时间");
                out = new TNPDoorGuardUserLimitTimeOutput("06:00:00", "22:30:00");
            }
            return turnToDate(out);
        }
        //如果是所有校验通过了，开始开锁动作。
        return true;
    }

    /**
     * Opens the repair report screen with the key at the lock view's current index as the bean
     * extra; the extra is null when no keys are paired.
     */
    @Override
    public void doRepairReport(int position) {
        TNPDoorGuardKeyListOutput currentlyDevice = null;
        if (pairdKeyList != null && pairdKeyList.size() > 0) {
            currentlyDevice = pairdKeyList.get(mView.getLockView().getCurrentLockIndex());
        }
        Intent intent = new Intent(mView.getContext(), DgLockRepairReportActivity.class);
        intent.putExtra("bean", currentlyDevice);
        mView.getContext().startActivity(intent);
    }

    /**
     * Compares times of day only: both bounds and the current clock are parsed with HH:mm:ss onto
     * the same base day. The bounds are exclusive, so with 06:00:00 to 22:30:00 the time 22:30:00
     * itself is refused while 22:29:59 passes. A range whose end precedes its start, such as
     * 22:00:00 to 02:00:00, refuses every time. A parse failure allows unlocking.
     */
    private boolean turnToDate(TNPDoorGuardUserLimitTimeOutput out) {
        boolean enterEffectiveTimeFlag = true; // 时间解析失败时默认允许开锁
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
        try {
            Date start = sdf.parse(out.getStartTime());
            Date end = sdf.parse(out.getEndTime());
            // Formatting then parsing drops the date, so current shares the base day of start and
            // end.
            Date current = sdf.parse(sdf.format(new Date()));
            //当前时间在开始时间与结束时间之间才允许开锁
            if (((current.getTime() > start.getTime()) && (current.getTime() < end.getTime()))) {
                MyLog.e("在允许开锁的时间段...");
            } else {
                enterEffectiveTimeFlag = false;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return enterEffectiveTimeFlag;
    }

    /**
     * Makes onDestroyPresenter save the logs only once.
     */
    private boolean isSaved = false;

    /**
     * Returns records not flagged uploaded, or null when unLockLogs is empty; an empty list means
     * all of them were sent.
     */
    private List<TNPDoorGuardUploadHistoryInput> getUnUpLoadLogs() {
        List<TNPDoorGuardUploadHistoryInput> unUpLogs = null;
        if (unLockLogs != null && unLockLogs.size() != 0) {
            unUpLogs = new ArrayList<>();
            for (Map.Entry<String, TNPDoorGuardUploadHistoryInput> preUpload : unLockLogs.entrySet()) {
                if (!preUpload.getValue().isUploaded()) {
                    unUpLogs.add(preUpload.getValue());
                }
            }
        }
        return unUpLogs;
    }

    /**
     * Saves the unsent records the first time the presenter is destroyed.
     */
    @Override
    public void onDestroyPresenter() {
        super.onDestroyPresenter();
        MyLog.e("+++++++++++++++++++++++++++终止页面显示");
        if (!isSaved) {
            saveLogs();
            isSaved = true;
        }
    }

    /**
     * Hands only the unsent records to the model, which the constructor later reads back; null is
     * passed when there are no records at all.
     */
    private void saveLogs() {
        List<TNPDoorGuardUploadHistoryInput> unUpLogs = getUnUpLoadLogs();
        MyLog.e("+++++++++++++++++++++++++++保存未上传开锁日志" + (unUpLogs == null ? 0 : unUpLogs.size()) + " 条");
        model.setUnLockLogs(unUpLogs);
    }
}
