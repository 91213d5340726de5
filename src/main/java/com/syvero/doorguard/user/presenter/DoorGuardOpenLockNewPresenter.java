/*
 * Drives a Bluetooth door-lock unlock screen: it scans nearby locks, matches them against the
 * user's cached key list, opens the chosen lock, and records each successful unlock. The view
 * starts a scan, scan callbacks fill aroundDeviceMap, and the scan end calls pairDeviceAndKey,
 * which keeps only the cached keys whose device id was seen and hands them to the lock view.
 * startOpenLock and the open-result callbacks share currentUnLockDeviceInfo, which tracks the lock
 * being opened. Unlock logs that fail to upload are kept in unLockLogs, persisted through the
 * model, and retried in one batch by uploadBatchUnLockHistory.
 */
package com.syvero.doorguard.user.presenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.dh.bluelock.object.LEDevice;
import com.syvero.doorguard.R;
import com.syvero.doorguard.added.DgCommonConfig;
import com.syvero.doorguard.added.DgErrorCodeUtil;
import com.welreren.doorguard.added.DgRxError;
import com.syvero.doorguard.common.DGConstants;
import com.welreren.doorguard.common.MyLog;
import com.syvero.doorguard.interfaces.DgOneKeyListener;
import com.welreren.doorguard.manager.bean.SelectedDeviceInfo;
import com.welreren.doorguard.user.bean.DgUploadBatchHistoryInput;
import com.welreren.doorguard.user.bean.TNPDoorGuardKeyListOutput;
import com.welreren.doorguard.user.bean.TNPDoorGuardUploadHistoryInput;
import com.welreren.doorguard.user.bean.TNPDoorGuardUserLimitTimeOutput;
import com.welreren.doorguard.user.configs.DoorGuardCustomConfig;
import com.syvero.doorguard.user.contract.DoorGuardOpenLockNewFragmentContractor;
import com.syvero.doorguard.user.model.DoorGuardOpenLockModel;
import com.syvero.doorguard.user.mutual.OpenDoorGuardUserAssist;
import com.syvero.doorguard.user.utils.DoorGuardSharedPreferencesUtil;
import com.syvero.doorguard.user.view.DgLockRepairReportActivity;
import com.syvero.toon.view.navigationBar.INavigationBarRightListener;
import com.syvero.toon.view.navigationBar.NavigationBar;
import com.syvero.toon.view.navigationBar.NavigationBuilder;
import com.syvero.tutils.ui.ToastUtil;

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
 * Every network call here is subscribed and the Subscription passed to addQueue; results are
 * written to DoorGuardSharedPreferencesUtil and read back later rather than used directly.
 */
public class DoorGuardOpenLockNewPresenter extends DoorGuardOpenLockNewFragmentContractor.Presenter {


    private DoorGuardOpenLockNewFragmentContractor.Model model = null;
    private DoorGuardOpenLockNewFragmentContractor.View mView = null;


    public static String OPEN_LOCK_ACTION = "com.syvero.toon.doorGuard.openLock";
    /**
     * Filled from shared preferences on each pairDeviceAndKey call, so it reflects the last key
     * list that getAllKeyList stored.
     */
    private List<TNPDoorGuardKeyListOutput> cachedkeyList;
    /**
     * Index order matters: positions passed to startOpenLock, and the lock view's current index,
     * are indexes into this list.
     */
    private List<TNPDoorGuardKeyListOutput> pairdKeyList = new ArrayList<>();
    /**
     * Keyed by the decimal form of the scanned device id, so lookups with a key's getDeviceId only
     * match if that id is decimal too.
     */
    private Map<String, LEDevice> aroundDeviceMap = new HashMap<>();

    /**
     * Null until an unlock is attempted; pairDeviceAndKey resets it to null when a new set of
     * paired locks is shown.
     */
    private SelectedDeviceInfo currentUnLockDeviceInfo = null;
    /**
     * Keyed by unlock time in milliseconds as a string, so putting the same log again replaces its
     * entry instead of adding one; entries stay after a successful batch upload, only marked as
     * uploaded.
     */
    private Map<String,TNPDoorGuardUploadHistoryInput> unLockLogs= new HashMap<>();


    /**
     * One listener serves both scanning and unlocking; startScan and startOpenLock each install it
     * on the model before acting.
     */
    private DgOneKeyListener oneKeyListener = new DgOneKeyListener() {
        @Override
        public void onScanDevice(LEDevice leDevice, int result) {
            // Only devices whose type is "05" are kept; other scan results are dropped.
            if (leDevice.getDeviceType().equals("05")) {
                // The scanned id is read as hexadecimal and stored in decimal, e.g. "1A" becomes
                // "26"; an id that is not valid hex throws NumberFormatException here.
                String deviceId = Long.toString(Long.parseLong(leDevice.getDeviceId(), 16));
                aroundDeviceMap.put(deviceId, leDevice);
            }
        }

        @Override
        public void onScanEnd(int result) {
            MyLog.e("扫描设备结束");
            // Scanning is stopped before pairing so the device map is not changed while
            // pairDeviceAndKey walks it.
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
        public void onReadVerInfo(int result, String HWVersion, String SWVersion, int configFlag) {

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
        public void onOpenCloseDeviceSuccess(String deviceId) {
            if(currentUnLockDeviceInfo==null){
               return;
            }
            // Results for any device other than the current target are ignored, so a late callback
            // from a previously opened lock cannot change this state.
            if(currentUnLockDeviceInfo.getDestDevice().getDeviceId().equals(deviceId)){
                currentUnLockDeviceInfo.setOpened(true);
                uploadUnLockHistory(currentUnLockDeviceInfo.getLockId());
                mView.getLockView().onUnLockSuccess();
                // The broadcast carries the community of the key at the stored position, and only
                // if that position is still inside the paired list.
                if(pairdKeyList !=null && pairdKeyList.size() > 0 && pairdKeyList.size() > currentUnLockDeviceInfo.getPostion()){
                    if(currentUnLockDeviceInfo!=null){
                        sendBroadCoastData(pairdKeyList.get(currentUnLockDeviceInfo.getPostion()).getCommunityId());
                    }
                }

            }
        }

        @Override
        public void onOpenCloseDeviceFailed(String deviceId, int result) {
            if(currentUnLockDeviceInfo==null){
               return;
            }
            if(currentUnLockDeviceInfo.getDestDevice().getDeviceId().equals(deviceId)){
                currentUnLockDeviceInfo.setOpened(false);
                mView.getLockView().onUnLockFail();
                // Result code 4 gets the dedicated no-permission message; every other code is
                // turned into text by DGConstants.parseBlueLockResult.
                if (result==4){
                    ToastUtil.showTextViewPrompt(R.string.dg_open_lock_no_permission);
                }else {
                    ToastUtil.showTextViewPrompt(DGConstants.parseBlueLockResult(result));
                }


            }
        }
    };
    /**
     * Reused buffer holding the logs sent in the current batch; onNext of the batch call reads it
     * to mark them uploaded.
     */
    private List<TNPDoorGuardUploadHistoryInput> preUploads=null;
    /**
     * Makes onDestroyPresenter persist the logs only once per presenter.
     */
    private boolean isSaved=false;

    /**
     * Loads previously persisted unsent logs from the model so they can be retried by
     * uploadBatchUnLockHistory.
     */
    public DoorGuardOpenLockNewPresenter(DoorGuardOpenLockNewFragmentContractor.View mView) {
        this.mView = mView;
        this.model = new DoorGuardOpenLockModel(mView);
         unLockLogs.putAll(model.getUnLockLogs());
    }
    /**
     * Leaves model and view null, so any method that uses them needs the other constructor.
     */
    public DoorGuardOpenLockNewPresenter() {
    }


    @Override
    public void onCreateHeader(NavigationBar navigationBar) {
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
                ((Activity) mView.getContext()).finish();
            }

            @Override
            public void onTitleClick(String title) {
            }
        });
        navigationBar.init(builder);
    }

    /**
     * Clears both the paired keys and the scanned devices; pairDeviceAndKey only appends, so this
     * is what empties the list before a new scan.
     */
    public void reset() {
        pairdKeyList.clear();
        aroundDeviceMap.clear();
    }

    @Override
    public void getAllKeyList() {
        MyLog.e("获取所有钥匙列表");
        String userId = DgCommonConfig.getUserId();
        if(!TextUtils.isEmpty(userId)){
            Subscription subscription = model.doGetAllKeys(userId)
                    .subscribe(new Observer<List<TNPDoorGuardKeyListOutput>>(){
                        @Override
                        public void onCompleted() {
                            if (mView == null) {
                                return;
                            }
                        }
                        @Override
                        public void onError(Throwable e) {
                            if (e instanceof DgRxError) {
                                // Errors carrying code -1 are dropped without a message; other
                                // DgRxError codes show their user message, and non-DgRxError
                                // errors show nothing.
                                if (((DgRxError) e).errorCode != -1) {
                                    ToastUtil.showTextViewPrompt(DgErrorCodeUtil.getMessage(((DgRxError) e).errorCode).userMessage);
                                }
                            }
                        }

                        @Override
                        public void onNext(List<TNPDoorGuardKeyListOutput> tnpBeaconKeyListResults) {
                            MyLog.e("获取到所有的key");
                            MyLog.e(tnpBeaconKeyListResults);
                            DoorGuardSharedPreferencesUtil.getInstance().putBeaconKeyList(tnpBeaconKeyListResults);
                        }
                    });
            addQueue(subscription);
        }
    }

    @Override
    public void getUserLimitTime(final String communityId) {

        if(DoorGuardCustomConfig.versionType==2){
            String userId = DgCommonConfig.getUserId();
            if(!TextUtils.isEmpty(userId) && !TextUtils.isEmpty(communityId)){
                Subscription subscription = model.doGetLimitTime(userId,communityId).subscribe(
                        new Observer<TNPDoorGuardUserLimitTimeOutput>(){

                            @Override
                            public void onCompleted() {
                                if (mView == null) {
                                    return;
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                if (e instanceof DgRxError) {
                                    ToastUtil.showTextViewPrompt(DgErrorCodeUtil.getMessage(((DgRxError) e).errorCode).userMessage);
                                }
                            }

                            @Override
                            public void onNext(TNPDoorGuardUserLimitTimeOutput result) {
                                MyLog.e("=====================获取到限制使用时间为：");
                                MyLog.e(result);
                                DoorGuardSharedPreferencesUtil.getInstance().putDoorguardLimitRange(communityId,result);
                            }
                        });
                addQueue(subscription);
            }
        }
    }


    /**
     * Sent through LocalBroadcastManager, so only receivers in this app process registered for
     * OPEN_LOCK_ACTION get it, with the community id in the "communityId" extra.
     */
    private void sendBroadCoastData(String communityId) {
        //获取本地广播的实例
        LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(mView.getContext());
        //创建一个广播事件的类的对象
        Intent intent = new Intent();
        intent.setAction(OPEN_LOCK_ACTION);//发送一个唯一的码
        intent.putExtra("communityId",communityId);
        lbm.sendBroadcast(intent);
    }


    public void pairDeviceAndKey() {
        MyLog.e("扫描门锁完成");
        // Without a cached key list no lock can pair, so the scan is reported as failed.
        if(DoorGuardSharedPreferencesUtil.getInstance().getBeaconKeyList()==null){
            mView.getLockView().onBleScanFail();
            return;
        }
        // The cached list is read a second time after the null check; each key whose device id was
        // seen in the scan is appended to the paired list.
        cachedkeyList = (List<TNPDoorGuardKeyListOutput>) DoorGuardSharedPreferencesUtil.getInstance().getBeaconKeyList();
        if(cachedkeyList !=null){
            for (TNPDoorGuardKeyListOutput key : cachedkeyList) {
                String tBeaconID = key.getDeviceId();
                if (aroundDeviceMap.containsKey(tBeaconID)) {
                    pairdKeyList.add(key);
                }
            }
        }

        MyLog.e("扫描到周边门锁");
        MyLog.e(pairdKeyList);

        // Success needs at least one match; with a cached list but no nearby matching lock, the
        // view gets onBleScanFail.
        if (pairdKeyList != null && pairdKeyList.size() > 0) {
            currentUnLockDeviceInfo = null;
            mView.getLockView().onBleScanSuccess(pairdKeyList);

        } else {
            mView.getLockView().onBleScanFail();
        }

    }

    @Override
    public void startScan() {
        MyLog.e("扫描周围设备");
        this.model.setCallback(oneKeyListener);
        // The scan length comes from the lock view's DEVICE_SCAN_TIME; onScanEnd in the listener
        // continues the flow.
        model.doScanBleDevice(mView.getLockView().DEVICE_SCAN_TIME);
    }
    @Override
    public void startOpenLock(int position) {
        model.setCallback(oneKeyListener);

        //判断上次是否已经占用了一个锁

        if (currentUnLockDeviceInfo != null && currentUnLockDeviceInfo.getPostion() != position && currentUnLockDeviceInfo.isOpened()) {
            MyLog.e("需要断开设备连接");
            model.doDisconnectDevice(currentUnLockDeviceInfo.getDestDevice());
        }
            //重新判定开锁的对象
        if (pairdKeyList != null && pairdKeyList.size() > 0 && pairdKeyList.size() > position) {
            currentUnLockDeviceInfo = model.doUnLockDevice(position, (pairdKeyList.get(position)), aroundDeviceMap);
        }

    }
    @Override
    public void uploadUnLockHistory(String lockId){
        MyLog.e("++++++++++++++++++开锁成功，开始上传开锁日志");
        String userId = DgCommonConfig.getUserId();
        if(!TextUtils.isEmpty(userId)){

            final TNPDoorGuardUploadHistoryInput input = new TNPDoorGuardUploadHistoryInput();
            input.setUserId(userId);
            input.setLockId(lockId);
            // The unlock time is the phone's clock at upload time, in milliseconds, and also
            // becomes the log's key in unLockLogs.
            input.setUnlockTime(String.valueOf(System.currentTimeMillis()));

            final Subscription subscription = model.doUploadUnLockHistory(input)
                    .subscribe(new Observer<Object>() {
                        @Override
                        public void onCompleted() {
                            if (mView == null) {
                                return;
                            }

                         }

                        @Override
                        public void onError(Throwable e) {
                            // Only a failed upload is kept: it is marked not uploaded, added to
                            // unLockLogs and persisted at once; a successful upload stores
                            // nothing.
                            input.setUploaded(false);
                            unLockLogs.put(input.getUnlockTime(),input);
                            saveLogs();
                        }

                        @Override
                        public void onNext(Object result) {
                         }
                    });
            addQueue(subscription);
        }else{
            MyLog.e("上传开锁日志时用户ID未找到");
        }

    }


    @Override
    public void uploadBatchUnLockHistory() {
        MyLog.e("batch unlock history------------");
        String userId = DgCommonConfig.getUserId();
        if(!TextUtils.isEmpty(userId)) {
            // Returns early when there is no log at all, which also keeps getUnUpLoadLogs from
            // returning null in the loop below.
            if(unLockLogs==null || unLockLogs.size()==0){
                MyLog.e("不需要上传的开锁日志");
                return;
            }

            if(preUploads==null){
                preUploads=new ArrayList<>();
            }
            if(preUploads.size()>0){
                preUploads.clear();
            }

            // getUnUpLoadLogs already filters out uploaded logs, so every log it returns passes
            // the isUploaded check here.
            for(TNPDoorGuardUploadHistoryInput log:getUnUpLoadLogs()){
                if (!log.isUploaded()){
                    preUploads.add(log);
                }
            }

            if(preUploads.size()==0){
                MyLog.e("不需要上传的开锁日志");
                return;
            }

            MyLog.e("需要上传的开锁日志 "+preUploads.size()+" 条");

            DgUploadBatchHistoryInput input=new DgUploadBatchHistoryInput();
            input.setUnlockList(preUploads);
            input.setUserId(userId);


            Subscription subscription = model.doUploadBatchUnLockHistory(input).subscribe(new Observer<Object>() {
                @Override
                public void onCompleted() {
                    if (mView == null) {
                        return;
                    }

                }

                @Override
                public void onError(Throwable e) {
                }

                @Override
                public void onNext(Object objectTNPDoorGuardBaseResult) {
                    // Each sent log is marked uploaded and put back under its own time key, so it
                    // stays in the map but is skipped by later batches and saves.
                    MyLog.e("批量上传开锁日志完成，清理开锁记录全部");
                    for(TNPDoorGuardUploadHistoryInput log:preUploads){
                        log.setUploaded(true);
                        unLockLogs.put(log.getUnlockTime(),log);
                    }

                }
            });
            addQueue(subscription);

        }else{
            MyLog.e("上传开锁日志时用户ID未找到");
        }


    }



    @Override
    public void createShortCut() {
        //判断系统
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            //8.0做法
            mView.createShortcutReceiver();
        }
        model.doCreateShortCut(mView.getContext());
    }

    @Override
    public void toApplyCard() {
        OpenDoorGuardUserAssist.getInstance().openApplyDoorGuard((Activity) mView.getContext());
    }

    /**
     * Returns true unless versionType is 2 and the current time falls outside the community's
     * allowed window.
     */
    @Override
    public boolean preOpenLock() {
        //判断该用户对当前门锁的开锁权限
        boolean isAllowed=true;
        if(DoorGuardCustomConfig.versionType==2){
            // The lock view's current index must be a valid position in the paired list when
            // versionType is 2.
            String communityId = pairdKeyList.get(mView.getLockView().getCurrentLockIndex()).getCommunityId();
            // The window fetch is asynchronous, so the check just below uses whatever window was
            // cached earlier and a fresh one applies only to later calls.
            getUserLimitTime(communityId);
            //判断开锁时间
            TNPDoorGuardUserLimitTimeOutput limitTimeOutput = DoorGuardSharedPreferencesUtil.getInstance().getDoorguardLimitRange(communityId);
          if(limitTimeOutput==null){//说明没有从服务端拿到限制开锁时间
              MyLog.e("未提取到服务端时间");
              // With no cached window the fallback allows unlocking only strictly between 06:00:00
              // and 22:30:00.
              limitTimeOutput=new TNPDoorGuardUserLimitTimeOutput("06:00:00","22:30:00");
          }
            isAllowed= turnToDate(limitTimeOutput);
        }
        return isAllowed;
    }

    @Override
    public void doRepairReport(int position) {

        TNPDoorGuardKeyListOutput repairDevice=null;
        if (pairdKeyList != null && pairdKeyList.size() > 0 ) {
            // Uses the lock view's current index, not the position argument; with no paired keys
            // the activity is started with a null "bean" extra.
            repairDevice = pairdKeyList.get(mView.getLockView().getCurrentLockIndex());
        }
        Intent intent = new Intent(mView.getContext(), DgLockRepairReportActivity.class);
        intent.putExtra("bean",repairDevice);
        mView.getContext().startActivity(intent);
    }

    /**
     * All three times are parsed with only hours, minutes and seconds, so they compare on the same
     * day; the bounds are exclusive, e.g. 22:30:00 with end 22:30:00 is refused, and a parse
     * failure leaves the result true.
     */
    private boolean turnToDate(TNPDoorGuardUserLimitTimeOutput limitTimeOutput) {
        boolean inTime=true;
        SimpleDateFormat sdf   =   new SimpleDateFormat("HH:mm:ss");

        try{
            Date startDate = sdf.parse(limitTimeOutput.getStartTime());
            Date endDate = sdf.parse(limitTimeOutput.getEndTime());
            // Formatting then parsing the current time strips the date, so it lines up with the
            // parsed start and end.
            Date currentDate = sdf.parse(sdf.format(new Date()));
            if(currentDate.getTime()> startDate.getTime() && currentDate.getTime()< endDate.getTime()){
                MyLog.e("在允许开锁的时间段...");
            }else{

                inTime=false;
            }
        }catch (ParseException e){
            e.printStackTrace();
        }
        return inTime;

    }


    /**
     * Returns null, not an empty list, when unLockLogs is empty; otherwise a new list of the
     * entries not yet marked uploaded.
     */
    private List<TNPDoorGuardUploadHistoryInput> getUnUpLoadLogs(){
        List<TNPDoorGuardUploadHistoryInput> logs=null;
        if(unLockLogs!=null && unLockLogs.size()!=0 ){
            logs=new ArrayList<>();
            for( Map.Entry<String,TNPDoorGuardUploadHistoryInput> entry:unLockLogs.entrySet()){
                if(!entry.getValue().isUploaded()){
                    logs.add(entry.getValue());
                }
            }
        }
        return logs;
    }

    @Override
    public void onDestroyPresenter() {
        // Persists unsent logs when the presenter is torn down so the next instance's constructor
        // can reload them.
        super.onDestroyPresenter();
        MyLog.e("+++++++++++++++++++++++++++终止页面显示");
        if(!isSaved){
            saveLogs();
            isSaved=true;
        }

    }
    private void saveLogs(){
        // The list passed to the model is null when there are no logs, and only holds logs not yet
        // uploaded.
        List<TNPDoorGuardUploadHistoryInput> list= getUnUpLoadLogs();
        MyLog.e("+++++++++++++++++++++++++++保存未上传开锁日志"+(list==null?0:list.size())+" 条");
        model.setUnLockLogs(list);
    }
}
