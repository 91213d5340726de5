/*
 * Drives a QR scanning screen. Decoded text comes either from a camera result or from a gallery
 * photo decoded off the UI thread, and goes to a ScanResultUtil together with a configuration list
 * loaded in the background. The presenter also toggles the flashlight only after a battery check,
 * and reports connectivity changes to the view. initData should run before results arrive so that
 * the specific URL and config list are in place. onDestroyPresenter unregisters the receivers,
 * cancels pending subscriptions and drops the view, which is why the callbacks recheck mView.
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

import com.google.zxing.Result;
import com.syvero.toon.imageloader.ToonDisplayImageConfig;
import com.syvero.toon.imageloader.ToonImageLoader;
import com.syvero.toon.imageloader.ToonImageLoaderListener;
import com.syvero.toon.scan.R;
import com.syvero.toon.scan.bean.ScanResultConfig;
import com.syvero.toon.scan.contract.ScannerContract;
import com.syvero.toon.scan.router.ScanRouter;
import com.syvero.toon.scan.utils.NetWorkUtils;
import com.syvero.toon.scan.utils.QRCodeShowUtils;
import com.syvero.toon.scan.utils.ScanResultUtil;
import com.syvero.toon.view.ToastUtils;
import com.syvero.tutils.ThreadPool;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class ScannerPresenter implements ScannerContract.Presenter {

    private static final String FILE_URL_PREFIX = "file://";
    // 打开相册  自定义requestcode
    private static final int SCAN_LOCAL_IMAGE = 100;
    /**
     * Static, so the value written by initData is shared by every presenter instance and is
     * readable without a reference to this one.
     */
    public static int handleResult = 1;
    private CompositeSubscription mSubscription;
    private ScannerContract.View mView;
    private ScanResultUtil mScanUtil;
    /**
     * Flipped only inside the battery receiver, so it tracks the state last pushed to the view
     * rather than the camera hardware.
     */
    private boolean isOpen = false;//当前闪光灯是否开启的标识

    private BroadcastReceiver mBatteryLevelReceiver;//监听电量的广播，电量过低，不支持闪光灯使用

    private BroadcastReceiver scanNetChangeReceiver;//监听网络变化的广播接受者
    /**
     * Null until the background load in initData delivers, so results handled earlier are passed
     * on with null.
     */
    private List<ScanResultConfig> mConfigList;//扫描返回的业务配置数据类

    /**
     * The composite and the result handler are created here so that initData can use mScanUtil and
     * mSubscription right away.
     */
    public ScannerPresenter(ScannerContract.View view) {
        mView = view;
        mSubscription = new CompositeSubscription();
        mScanUtil = new ScanResultUtil();
    }

    @Override
    public void dealResult(Result result) {
        if (mView == null) {
            return;
        }
        // A null result and one with empty text both count as a failed decode; they only show the
        // dialog and nothing reaches the result handler.
        if (result == null || TextUtils.isEmpty(result.getText())) {
            //二维码解析失败
            mView.showDialog(mView.getContext().getString(R.string.qrcode_scan_failed), mView.getContext().getString(R.string.scan_ok));
        } else {
            // 得到二维码的相关信息.
            String barcodeStr = result.getText();
            Activity activity = (Activity) mView.getContext();
            if (mScanUtil != null) {
                mScanUtil.dealScanResult(activity, barcodeStr, mConfigList);
            }
        }
    }

    @Override
    public void initData(int handleResult, String specificUrl) {
        // Writes the static field, so the latest initData call wins for all instances.
        ScannerPresenter.handleResult = handleResult;
        //设置特殊的url
        mScanUtil.setSpecificUrl(specificUrl);
        //获取本地业务开放配置数据
        Subscription configSubscription = Observable.just("")
                .map(new Func1<String, List<ScanResultConfig>>() {
                    @Override
                    public List<ScanResultConfig> call(String o) {
                        // The config read runs on a computation thread (subscribeOn) and the list
                        // is assigned on the main thread (observeOn), so mConfigList is written
                        // only from the UI thread.
                        return mScanUtil.getScanOpenConfig();
                    }
                })
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<ScanResultConfig>>() {
                    @Override
                    public void call(List<ScanResultConfig> list) {
                        mConfigList = list;
                    }
                }, new Action1<Throwable>() {
                    // Errors are swallowed and mConfigList stays null; scan results are still
                    // handled, just without a config list.
                    @Override
                    public void call(Throwable throwable) {
                    }
                });
        // Kept in the composite so that onDestroyPresenter can cancel a load that is still in
        // flight.
        mSubscription.add(configSubscription);

        //网络变化监听
        if (mView != null) {
            scanNetChangeReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    //判断当前是否有网络连接
                    if (mView != null && context != null) {
                        // On each connectivity broadcast this shows the no-network view when the
                        // check fails and hides it once a network is available.
                        mView.showNetView(!NetWorkUtils.isNetworkAvailable(mView.getContext()));
                    }
                }
            };
            IntentFilter intentFilter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
            // Registered on the view's context; onDestroyPresenter unregisters it through that
            // same context.
            mView.getContext().registerReceiver(scanNetChangeReceiver, intentFilter);
        }
    }

    @Override
    public void openMyFeedList() {
        if (mView != null) {
            new ScanRouter().openMyQrCodeList(mView.getContext());
        }
    }

    @Override
    public void openLocalImage() {
        if (mView != null) {
            // Opens a single pick with a limit of 1 and no MIME filter. It uses request code
            // SCAN_LOCAL_IMAGE, which dealBackData matches to recognise the returned photo.
            new ScanRouter().openGalleryActivity((Activity) mView.getContext(), true, 1, null, SCAN_LOCAL_IMAGE);
        }
    }

    @Override
    public synchronized void openLight() {
        if (null == mView) {
            return;
        }
        // A receiver left over from an earlier tap is unregistered first, so at most one battery
        // receiver is registered at a time.
        if (mBatteryLevelReceiver != null) {
            ((Activity) mView.getContext()).unregisterReceiver(mBatteryLevelReceiver);
            mBatteryLevelReceiver = null;
        }

        mBatteryLevelReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // A missing extra yields -1, which falls into the low-battery branch.
                int level = intent.getIntExtra("level", -1);
                // Example: at level 15 the toast is shown and the flash is left unchanged; at
                // level 16 isOpen is flipped and pushed to the view.
                if (level <= 15) {
                    ToastUtils.showTextToast(mView.getContext().getString(R.string.can_not_use_flash));
                    if (mBatteryLevelReceiver != null && mView != null) {
                        Activity activity = (Activity) mView.getContext();
                        activity.unregisterReceiver(mBatteryLevelReceiver);
                        mBatteryLevelReceiver = null;
                    }
                } else {
                    isOpen = !isOpen;
                    if (mView != null) {
                        mView.setOpenLight(isOpen);
                        if (mBatteryLevelReceiver != null) {
                            Activity activity = (Activity) mView.getContext();
                            // The receiver unregisters itself after one reading in both branches,
                            // so each tap reacts to a single battery reading.
                            activity.unregisterReceiver(mBatteryLevelReceiver);
                            mBatteryLevelReceiver = null;
                        }
                    }
                }
            }
        };

        IntentFilter batteryLevelFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        Activity activity = (Activity) mView.getContext();
        // ACTION_BATTERY_CHANGED is a sticky broadcast, so registering delivers the current
        // battery state at once and the toggle does not wait for a level change.
        activity.registerReceiver(mBatteryLevelReceiver, batteryLevelFilter);
    }

    @Override
    public void dealBackData(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK with request code SCAN_LOCAL_IMAGE is handled; any other code, or a
        // cancelled pick, falls through with no effect.
        switch (resultCode) {
            case Activity.RESULT_OK:
                switch (requestCode) {
                    //选择本地图片
                    case SCAN_LOCAL_IMAGE:
                        if (data != null && data.getSerializableExtra("PHOTOS") != null) {
                            ArrayList<String> photoLists = (ArrayList<String>) data.getSerializableExtra("PHOTOS");
                            // Only the first selected path is used, and an empty or missing path
                            // returns before the loading dialog appears.
                            String photoPath = photoLists == null ? null : photoLists.get(0);

                            if (TextUtils.isEmpty(photoPath)) {
                                return;
                            }

                            mView.showLoadingDialog(true);
                            //加载照片
                            ToonDisplayImageConfig config = new ToonDisplayImageConfig.Builder()
                                    .cacheInMemory(false)
                                    .cacheOnDisk(false).build();
                            // The path gets the file scheme prefix so the loader reads the local
                            // file, with both memory and disk caching turned off.
                            ToonImageLoader.getInstance().loadImage(FILE_URL_PREFIX + photoPath, config, new ToonImageLoaderListener() {
                                @Override
                                public void onLoadingStarted(String s, View view) {

                                }

                                @Override
                                public void onLoadingFailed(String s, View view) {
                                    // A failed load only closes the dialog; no message is shown
                                    // and nothing is decoded.
                                    mView.dismissLoadingDialog();
                                }

                                @Override
                                public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                                    // parsePhoto closes the loading dialog after decoding, so it
                                    // is not closed here.
                                    parsePhoto(bitmap);
                                }

                                @Override
                                public void onLoadingCancelled(String s, View view) {

                                }
                            });
                        }
                        break;
                }
                break;
        }
    }

    private void parsePhoto(final Bitmap bitmap) {
        ThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                // Decoding runs on the thread pool, which keeps the UI thread free while the
                // bitmap is scanned.
                final String result = new QRCodeShowUtils().decodeBitmap(bitmap);
                // The view is read once into a local, so the null check and the hop to the UI
                // thread use the same reference.
                final ScannerContract.View view = mView;
                if (view != null) {
                    ((Activity) view).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Checked again on the UI thread, because onDestroyPresenter may have
                            // cleared mView between decoding and this callback.
                            if (mView == null) {
                                return;
                            }
                            mView.dismissLoadingDialog();
                            if (mScanUtil != null) {
                                // The decoded text goes through the same handler as a camera scan,
                                // with whatever config list has loaded so far.
                                mScanUtil.dealScanResult((Activity) mView.getContext(), result, mConfigList);
                            }
                        }
                    });
                }
            }
        });
    }

    @Override
    public void onDestroyPresenter() {
        // Both receivers are unregistered while mView is still set, because its context is needed
        // to do so.
        if (mBatteryLevelReceiver != null && mView != null) {
            Activity activity = (Activity) mView.getContext();
            activity.unregisterReceiver(mBatteryLevelReceiver);
            mBatteryLevelReceiver = null;
        }

        if (mView != null && scanNetChangeReceiver != null) {
            mView.getContext().unregisterReceiver(scanNetChangeReceiver);
        }

        if (mSubscription != null) {
            // Cancels a config load that is still running, so its callback cannot write into a
            // destroyed presenter.
            mSubscription.unsubscribe();
            mSubscription = null;
        }
        // Cleared last, so every later callback sees null and returns early.
        mView = null;
    }
}
