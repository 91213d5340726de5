/*
 * Drives the skin picker screen. initData loads the model's data and then shows the list.
 * changeSkin routes a chosen skin to one of four paths: apply it directly, delete and re-download
 * it, drop a missing skin in favour of the default, or download it first. Steps are chained
 * through Handler messages, and every handler step and async callback checks mView, so work
 * arriving after onDestroyPresenter is ignored. A successful change publishes the new Resources
 * globally, persists the choice, and closes the screen. All Rx streams share one
 * CompositeSubscription that is cancelled on destroy.
 */
package com.syvero.tskin.presenter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.util.Pair;
import android.text.TextUtils;
import android.util.Log;

import com.syvero.toon.view.ToastUtils;
import com.syvero.tskin.R;
import com.syvero.tskin.bean.TSkinCheckedBean;
import com.syvero.tskin.contract.SkinShowContract;
import com.syvero.tskin.db.entity.TSkinResource;
import com.syvero.tskin.model.SkinDBMgr;
import com.syvero.tskin.model.SkinModel;
import com.syvero.tskin.network.DownloadService;
import com.syvero.tskin.network.response.MetaBean;
import com.syvero.tskin.utils.TSkinConfigUtils;
import com.syvero.tutils.SPUtils;
import com.syvero.tutils.TAppManager;
import com.syvero.tutils.ThemeConfigUtil;
import com.syvero.tutils.skin.SkinResourcesManager;
import com.syvero.tutils.skin.SkinResouresLoad;

import java.io.File;
import java.util.List;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class SkinShowPresenter implements SkinShowContract.Presenter {
    /**
     * Message codes for mHandler. REFRESH_RESOURCE is where the DOWNLOAD_FINISH_SKIN and
     * UNFOUND_RESOURCE paths end up.
     */
    private static final int SHOW_DATA = 1;
    private static final int REFRESH_RESOURCE = 2;
    private static final int DOWNLOAD_FINISH_SKIN = 3;
    private static final int UNFOUND_RESOURCE = 4;

    private SkinShowContract.View mView;
    private CompositeSubscription mSubscription;
    private SkinShowContract.Model mModel;
    private Context mContext;

    /**
     * Built with the no-argument constructor, so it posts to the looper of the thread that
     * constructs the presenter. Messages do nothing once mView has been cleared.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (mView != null) {
                switch (msg.what) {
                    case SHOW_DATA:
                        showData();
                        break;
                    case REFRESH_RESOURCE:
                        TSkinResource resource = (TSkinResource) msg.obj;
                        refreshResource(resource);
                        break;
                    case DOWNLOAD_FINISH_SKIN:
                        TSkinResource downloadedResource = (TSkinResource) msg.obj;
                        downloadFinishSkin(downloadedResource);
                        break;
                    case UNFOUND_RESOURCE:
                        TSkinResource unfoundResource = (TSkinResource) msg.obj;
                        unFoundResource(unfoundResource);
                        break;
                    default:
                        break;
                }
            }
        }
    };

    /**
     * The view must be non-null, since its context is read here and the model is created
     * immediately.
     */
    public SkinShowPresenter(SkinShowContract.View view) {
        mView = view;
        mSubscription = new CompositeSubscription();
        mContext = mView.getContext();
        mModel = new SkinModel();
    }

    @Override
    public void initData() {
        mView.showDialog(true, mView.getContext().getString(R.string.skin_loading));
        Subscription subscription =
                mModel.initData().subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<Object>() {
                            @Override
                            public void onCompleted() {
                                // Both completion and error continue to showData, so the list is
                                // still queried even when initialisation fails. The loading dialog
                                // shown above is dismissed there.
                                mHandler.sendEmptyMessage(SHOW_DATA);
                            }

                            @Override
                            public void onError(Throwable e) {
                                mHandler.sendEmptyMessage(SHOW_DATA);
                            }

                            @Override
                            public void onNext(Object obj) {
                            }
                        });
        mSubscription.add(subscription);
    }

    private void showData() {
        Subscription subscription = mModel.getShowDataList()
                .filter(new Func1<List<TSkinCheckedBean>, Boolean>() {
                    @Override
                    public Boolean call(List<TSkinCheckedBean> bean) {
                        // An empty or null list is filtered out, so onNext never runs and the view
                        // keeps its previous list. onCompleted still dismisses the dialog.
                        return bean != null && bean.size() > 0;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<TSkinCheckedBean>>() {
                    @Override
                    public void onCompleted() {
                        if (mView != null) {
                            mView.dismissDialog();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (mView != null) {
                            mView.dismissDialog();
                        }
                    }

                    @Override
                    public void onNext(List<TSkinCheckedBean> checkedBean) {
                        if (mView != null) {
                            mView.setShowDataList(checkedBean);
                        }
                    }
                });
        mSubscription.add(subscription);
    }

    @Override
    public void changeSkin(TSkinResource bean) {
        loadSkin(bean);
    }

    /**
     * The checks run in this order. The resId "defColor" applies the default skin. Next, an
     * existing local file is reused, unless getIsUpdate forces a delete and re-download. Then
     * status "2" goes to unFoundResource, and status "3" gets a computed local path saved to the
     * database and is applied without downloading. Anything else is downloaded.
     */
    private void loadSkin(TSkinResource bean) {
        mView.showDialog(false, mView.getContext().getString(R.string.skin_changing));
        Message msg = mHandler.obtainMessage();
        if ("defColor".equals(bean.getResId())) {
            msg.obj = bean;
            msg.what = REFRESH_RESOURCE;
            mHandler.sendMessage(msg);
        } else if (!TextUtils.isEmpty(bean.getLocalPath()) && new File(bean.getLocalPath()).exists()) {
            if (bean.getIsUpdate()) {
                if (!new File(bean.getLocalPath()).delete()) {
                    Log.e("tskin SkinShowPresenter", "loadSkin: delete file error");
                }
                downLoadResource(bean);
            } else {
                msg.obj = bean;
                msg.what = REFRESH_RESOURCE;
                mHandler.sendMessage(msg);
            }
        } else if (TextUtils.equals("2", bean.getStatus())) {
            msg.obj = bean;
            msg.what = UNFOUND_RESOURCE;
            mHandler.sendMessage(msg);
        } else if (TextUtils.equals("3", bean.getStatus())) {
            // This path trusts that a file already exists at the computed local path, and it goes
            // straight to loading it.
            bean.setLocalPath(TSkinConfigUtils.getInstance().getLocalSkinPath(TAppManager.getContext(), bean));
            SkinDBMgr.getInstance().addOrUpdateRes(bean);
            msg.obj = bean;
            msg.what = REFRESH_RESOURCE;
            mHandler.sendMessage(msg);
        } else {
            downLoadResource(bean);
        }
    }

    private void downLoadResource(final TSkinResource bean) {
        // Without storage the change fails and the screen is closed.
        if (mContext == null || mContext.getExternalCacheDir() == null) {
            Log.e(SkinShowPresenter.class.getSimpleName(), "downLoadResource: shared storage is not currently available");
            if (mView != null) {
                ToastUtils.showTextToast(mView.getContext().getResources().getString(R.string.skin_change_false));
                mView.finishActivity();
            }
            return;
        }
        // The file is downloaded into the external Downloads/tskin directory from getDirPath, not
        // into the cache directory checked above. If getDirPath returns "", the request gets an
        // empty target path.
        final String downLoadPath = getDirPath();
        Subscription subscription = DownloadService.getInstance()
                .addGetDownloadFileRequest("", bean.getContextURL(), downLoadPath)
                .flatMap(new Func1<Pair<MetaBean, Object>, Observable<String>>() {
                    @Override
                    public Observable<String> call(Pair<MetaBean, Object> metaBeanObjectPair) {
                        // A null second value becomes "", which onNext treats as a failed
                        // download.
                        return Observable.just(metaBeanObjectPair.second == null ? "" : metaBeanObjectPair.second
                                .toString());
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (mView != null) {
                            ToastUtils.showTextToast(mView.getContext().getResources().getString(R.string.skin_change_false));
                            mView.finishActivity();
                        }
                    }

                    @Override
                    public void onNext(String localUrl) {
                        if (mView != null) {
                            if (TextUtils.isEmpty(localUrl)) {
                                ToastUtils.showTextToast(mView.getContext().getResources().getString(R.string.skin_change_false));
                                mView.finishActivity();
                                return;
                            }
                            String localPath = getLocalPath(bean.getName());
                            // Moves the downloaded file to its fixed per-skin name, e.g. name
                            // "blue" gives ".../Download/tskin/PhoenixSkin_blue.apm". If the
                            // rename fails, the downloaded file is removed and the change fails.
                            boolean renameFlag = new File(localUrl).renameTo(new File(localPath));
                            if (!renameFlag) {
                                Log.e("tskin", "SkinShowPresenter: rename file fail");
                                if (!new File(localUrl).delete()) {
                                    Log.e("tskin", "SkinShowPresenter: delete file fail");
                                }
                                ToastUtils.showTextToast(mView.getContext().getResources().getString(R.string.skin_change_false));
                                mView.finishActivity();
                            } else {
                                //更新皮肤数据，并刷新
                                bean.setLocalPath(localPath);
                                // The flag is cleared before the model saves the bean, so the next
                                // selection of this skin reuses the file instead of downloading it
                                // again.
                                bean.setIsUpdate(false);
                                mModel.updateSkinResource(bean);
                                Message msg = mHandler.obtainMessage();
                                msg.obj = bean;
                                msg.what = DOWNLOAD_FINISH_SKIN;
                                mHandler.sendMessage(msg);
                            }
                        }
                    }
                });
        mSubscription.add(subscription);
    }

    /**
     * Adds only a second handler hop before the skin is applied through REFRESH_RESOURCE.
     */
    private void downloadFinishSkin(TSkinResource bean) {
        Message msg = mHandler.obtainMessage();
        msg.obj = bean;
        msg.what = REFRESH_RESOURCE;
        mHandler.sendMessage(msg);
    }

    /**
     * Removes the skin's stored record and then rewrites the same bean as "defColor". The refresh
     * that follows therefore applies the default skin and records the default as the user's skin.
     */
    private void unFoundResource(TSkinResource bean) {
        mModel.deleteSingleSkinResource(bean);
        ToastUtils.showTextToast(mContext.getResources().getString(R.string.skin_remove), mContext);
        bean.setResId("defColor");
        bean.setName("defColor");
        Message msg = mHandler.obtainMessage();
        msg.obj = bean;
        msg.what = REFRESH_RESOURCE;
        mHandler.sendMessage(msg);
    }

    /**
     * For "defColor", the app's own Resources and package name are used and the screen closes
     * right away. Any other skin is loaded asynchronously from its local path.
     */
    private void refreshResource(final TSkinResource resource) {
        if (TextUtils.equals(resource.getResId(), "defColor")) {
            setSkinResource(TAppManager.getContext().getResources(), TAppManager.getPackageName(), resource);
            mView.finishActivity();
        } else {
            SkinResouresLoad.getInstance(mContext).loadSkinAsync(resource.getLocalPath(), new SkinResouresLoad
                    .LoadSkinCallBack() {
                @Override
                public void startLoadSkin() {

                }

                @Override
                public void loadSkinSuccess(final Resources result) {
                    // The global resources are switched from inside the load callback, before the
                    // screen is closed.
                    setSkinResource(result, SkinResouresLoad.getInstance(mContext).mPackageName, resource);
                    if (mView != null) {
                        // The callback may run off the main thread, so finishing is posted with
                        // runOnUiThread. The cast requires the view's context to be an Activity.
                        Context context = mView.getContext();
                        if (context != null) {
                            ((Activity) context).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (mView != null) {
                                        mView.finishActivity();
                                    }
                                }
                            });
                        }
                    }
                }

                @Override
                public void loadSkinFail() {
                    // On failure setSkinResource is not called, so the previously applied skin
                    // stays active.
                    if (mView != null) {
                        Context context = mView.getContext();
                        if (context != null) {
                            ((Activity) context).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (mView != null) {
                                        ToastUtils.showTextToast(mView.getContext().getResources().getString(R
                                                .string.skin_change_false));
                                        mView.finishActivity();
                                    }
                                }
                            });
                        }
                    }
                }
            });
        }
    }

    /**
     * The shared SkinResourcesManager is updated first, so screens that read it pick up the new
     * resources. Then the resId and local path are persisted, and the model records the user's
     * choice.
     */
    private void setSkinResource(Resources resource, String packageName, TSkinResource skinResource) {
        //更新皮肤资源文件，保证所有界面使用最新ResourcesManager
        SkinResourcesManager.getInstance().setmResources(resource);
        SkinResourcesManager.getInstance().setmPackageName(packageName);
        ThemeConfigUtil.setSkinCurrentResId(skinResource.getResId());
        // For the default skin an empty path is stored, because it needs no file.
        SPUtils.getInstance().put("current_skin_local_path", TextUtils.equals(skinResource.getResId(),
                "defColor") ? "" : skinResource.getLocalPath());
        //设置用户选择的皮肤
        mModel.updateUserSkin(skinResource);
    }

    /**
     * Returns "" for "defColor" and also when no download directory is available. Otherwise the
     * result is getDirPath plus the fixed file name.
     */
    private String getLocalPath(String skinName) {
        String result = "";
        if (!TextUtils.equals("defColor", skinName)) {
            String dirPath = getDirPath();
            result = TextUtils.isEmpty(dirPath) ? "" : dirPath + "PhoenixSkin_" + skinName +
                    ".apm";
        }
        return result;
    }

    private String getDirPath() {
        String downLoadPath = "";
        if (mContext == null || mContext.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) == null) {
            Log.e(SkinShowPresenter.class.getSimpleName(), "getExternalFilesDir=null");
        } else {
            // The path ends with "/", which lets getLocalPath append the file name directly.
            downLoadPath = mContext.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).getPath() + "/tskin/";
        }
        return downLoadPath;
    }

    /**
     * The model is released and the view and context references are cleared. Pending handler
     * messages and load callbacks then see a null mView and do nothing, and getDirPath returns "".
     */
    @Override
    public void onDestroyPresenter() {
        mModel.onDestroyModel();
        mView = null;
        mContext = null;
        if (mSubscription != null) {
            // Cancels the initData, showData and download streams.
            mSubscription.unsubscribe();
        }
    }
}
