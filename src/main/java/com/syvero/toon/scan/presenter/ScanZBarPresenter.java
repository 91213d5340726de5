/*
 * Drives the scan screen for ZBar string results. It dispatches decoded text through
 * ScanResultUtil, loads the scan config list in the background, reflects network changes, toggles
 * the flash after a battery check, and decodes QR codes from a gallery image. dealResult and the
 * image path both pass mConfigList, which stays null until the load started in initData delivers.
 * Rx subscriptions are gathered in one CompositeSubscription and the battery receiver sits in a
 * field; onDestroyPresenter releases both and clears mView, after which the guarded methods do
 * nothing.
 */
package com.syvero.toon.scan.presenter;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;

import com.syvero.toon.imageloader.ToonDisplayImageConfig;
import com.syvero.toon.imageloader.ToonImageLoader;
import com.syvero.toon.imageloader.ToonImageLoaderListener;
import com.syvero.toon.scan.R;
import com.syvero.toon.scan.bean.EventNetChange;
import com.syvero.toon.scan.bean.ScanResultConfig;
import com.syvero.toon.scan.config.ScanConfigs;
import com.syvero.toon.scan.contract.ScanZBarContract;
import com.syvero.toon.scan.router.ScanRouter;
import com.syvero.toon.scan.utils.QRCodeShowUtils;
import com.syvero.toon.scan.utils.RxBus;
import com.syvero.toon.scan.utils.ScanResultUtil;
import com.syvero.toon.view.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * 扫码界面的视图操作
 */
public class ScanZBarPresenter implements ScanZBarContract.Presenter{
    private ScanZBarContract.View mView;
    private CompositeSubscription mSubscription;
    /**
     * Static, so every instance and every screen sees the last value written by initData; it
     * starts as SCAN_HANDLE_RESULT_TRUE.
     */
    public static int handleResult = ScanConfigs.SCAN_HANDLE_RESULT_TRUE;
    /**
     * Flipped once for each battery broadcast that passes the level check, and then sent to the
     * view; it starts off.
     */
    private boolean isOpen = false;
    private BroadcastReceiver mBatteryLevelReceiver;
    /**
     * Request code for the gallery pick; dealBackData matches it to recognise the returned photos.
     */
    private static final int SCAN_LOCAL_IMAGE = 100;
    private final String FILE_URL_PREFIX = "file://";
    private ScanResultUtil mScanUtil;
    /**
     * Null until the background load in initData finishes, or for good if that load fails.
     */
    private List<ScanResultConfig> mConfigList;

    public ScanZBarPresenter(ScanZBarContract.View view) {
        mView = view;
        mSubscription = new CompositeSubscription();
        mScanUtil = new ScanResultUtil();
    }

    /**
     * 扫码结果
     * @param result 结果
     */
    @Override
    public void dealResult(String result) {
        if (mView != null) {
            // Null or empty text shows a failure dialog, with the OK string passed as the message,
            // and is never dispatched.
            if (result == null || TextUtils.isEmpty(result)) {
                mView.showDialog(mView.getContext().getString(R.string.qrcode_scan_failed), mView.getContext().getString(R.string.ok));
            } else {
                if (mScanUtil != null) {
                    // The view's Context must be an Activity; the config list may still be null if
                    // the load has not finished.
                    mScanUtil.dealScanResult((Activity) mView.getContext(), result, mConfigList);
                }
            }
        }
    }

    /**
     * 初始化
     * @param handleResult 结果
     */
    @Override
    public void initData(int handleResult) {
        // Writes the static field shared by all instances, and the one ScanResultUtil reads.
        ScanZBarPresenter.handleResult = ScannerPresenter.handleResult = handleResult;
        // The empty string only starts the chain; the config is read on a computation thread and
        // then assigned on the main thread.
        Subscription subscription = Observable.just("")
                .map(new Func1<String, List<ScanResultConfig>>() {
                    @Override
                    public List<ScanResultConfig> call(String s) {
                        return mScanUtil.getScanOpenConfig();
                    }
                })
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<ScanResultConfig>>() {
                    @Override
                    public void call(List<ScanResultConfig> configs) {
                        mConfigList = configs;
                    }
                }, new Action1<Throwable>() {
                    // Load errors are swallowed, so mConfigList stays null.
                    @Override
                    public void call(Throwable throwable) {

                    }
                });
        // Added to the composite so that onDestroyPresenter can cancel a load still in progress.
        mSubscription.add(subscription);
        // Listens on the app-wide RxBus for network events; the banner shows when isConnect is
        // false.
        Subscription netChangeSubscription = RxBus.getInstance().toObservable(EventNetChange.class)
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<EventNetChange>() {
                    @Override
                    public void call(EventNetChange eventNetChange) {
                        if (mView != null)
                            mView.showNetView(!eventNetChange.isConnect);
                    }
                }, new Action1<Throwable>() {
                    // Bus errors are swallowed, which ends this subscription without telling the
                    // view.
                    @Override
                    public void call(Throwable throwable) {

                    }
                });
        mSubscription.add(netChangeSubscription);
    }

    /**
     * 打开我的Feed列表
     */
    @Override
    public void openMyFeedList() {
        if (mView != null)
            mView.showImage(true, false, false);
    }

    @Override
    public void openLocalImage() {
        // Unlike openMyFeedList, this has no null check, so it must not run after
        // onDestroyPresenter.
        mView.showImage(false, false, true);
        // The request code brings the picked photos back through dealBackData.
        new ScanRouter().openGalleryActivity((Activity) mView.getContext(),true, 1, null,
                SCAN_LOCAL_IMAGE);
    }

    @Override
    public void openAppQRCode() {
        mView.showImage(false, true, false);
    }
    @Override
    public synchronized void openLight() {
        if (mView == null)
            return;
        // A receiver still waiting from an earlier tap is removed first, so at most one stays
        // registered.
        if (mBatteryLevelReceiver != null) {
            ((Activity) mView.getContext()).unregisterReceiver(mBatteryLevelReceiver);
            mBatteryLevelReceiver = null;
        }
        /**
         * 监听电池的状态
         */
        mBatteryLevelReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The battery-changed broadcast is sticky, so registering delivers the current
                // state at once, which turns each registration into a single check.
                int level = intent.getIntExtra(ScanConfigs.EXTRA_NAME_LEVEL, ScanConfigs.BATTERY_LEVEL_DEFAULT);
                // With level 15 the toast shows and the receiver is removed while the flash stays
                // as it was; with 16 the flash toggles.
                if (level <= ScanConfigs.BATTERY_LEVEL_LOW) {
                    ToastUtils.showTextToast(mView.getContext().getString(R.string.can_not_use_flash));
                    if (mBatteryLevelReceiver == null || mView == null)
                        return;
                    Activity activity = (Activity) mView.getContext();
                    activity.unregisterReceiver(mBatteryLevelReceiver);
                    mBatteryLevelReceiver = null;
                    return;
                }
                isOpen = !isOpen;
                if (mView != null) {
                    mView.setOpenLight(isOpen);
                    // Removed after one use so that later battery updates do not toggle the flash
                    // again.
                    if (mBatteryLevelReceiver != null) {
                        Activity activity = (Activity) mView.getContext();
                        activity.unregisterReceiver(mBatteryLevelReceiver);
                        mBatteryLevelReceiver = null;
                    }
                }
            }
        };
        IntentFilter batteryLevelFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        Activity activity = (Activity) mView.getContext();
        // Registered on the view's Activity, which must be the same Activity that later
        // unregisters it.
        activity.registerReceiver(mBatteryLevelReceiver, batteryLevelFilter);
    }

    @Override
    public void dealBackData(int requestCode, int resultCode,Intent data) {
        // Only successful results are handled; a cancelled pick does nothing.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case SCAN_LOCAL_IMAGE:
                    if (data != null && data.getSerializableExtra(ScanConfigs.EXTRA_NAME_PHOTOS) != null) {
                        ArrayList<String> photos = (ArrayList<String>) data.getSerializableExtra(ScanConfigs.EXTRA_NAME_PHOTOS);
                        // Only the first picked path is decoded.
                        String localImagePath = photos == null ? null : photos.get(0);
                        if (TextUtils.isEmpty(localImagePath)) {
                            return;
                        }
                        // Caching is off, so the picked file is read fresh and its bitmap is not
                        // kept.
                        ToonDisplayImageConfig displayImageConfig = new ToonDisplayImageConfig.Builder().cacheInMemory(false).cacheOnDisk(false).build();

                        ToonImageLoader.getInstance().loadImage(FILE_URL_PREFIX + localImagePath, displayImageConfig, new ToonImageLoaderListener() {
                            @Override
                            public void onLoadingStarted(String imageUri, View view) {

                            }

                            @Override
                            public void onLoadingFailed(String imageUri, View view) {
                            }

                            @Override
                            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                QRCodeShowUtils qrCodeShowUtils = new QRCodeShowUtils();
                                // The decoded text goes straight to dealScanResult without the
                                // empty check that dealResult makes.
                                String result = qrCodeShowUtils.decodeBitmap(loadedImage);
                                if (mScanUtil != null && mView != null) {
                                    mScanUtil.dealScanResult((Activity) mView.getContext(), result, mConfigList);
                                }
                            }

                            @Override
                            public void onLoadingCancelled(String imageUri, View view) {
                            }
                        });
                    }
                    break;
            }
        }
    }

    /**
     * 在界面销毁时,进行的操作
     */
    @Override
    public void onDestroyPresenter() {
        // Unregistering needs the Activity from the view, so the receiver is released only while
        // the view is still set.
        if (mBatteryLevelReceiver != null && mView != null) {
            Activity activity = (Activity) mView.getContext();
            activity.unregisterReceiver(mBatteryLevelReceiver);
            mBatteryLevelReceiver = null;
        }
        if (mSubscription != null) {
            // Cancels a pending config load and the network listener; the composite is dropped, so
            // initData cannot be called again afterwards.
            mSubscription.unsubscribe();
            mSubscription = null;
        }
        // Clearing the view turns the null-guarded callbacks that arrive later into no-ops.
        mView = null;
    }

}
