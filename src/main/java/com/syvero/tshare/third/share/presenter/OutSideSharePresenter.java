/*
 * Handles an incoming intent that hands a file to this screen. For the toon scheme it closes at
 * once. Otherwise it resolves a Uri from the intent data or its ClipData, turns it into a file
 * path on an IO thread, and opens the new-tmail screen with that path and the intent's MIME type.
 * An error, an empty result or a path inside the app's own data directory ends in notSupport,
 * which shows a toast and closes the page. Subscriptions go into one CompositeSubscription that
 * destroy unsubscribes, so results arriving after destroy are not delivered to the view.
 */
package com.syvero.tshare.third.share.presenter;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.syvero.toon.view.ToastUtils;
import com.syvero.tshare.R;
import com.syvero.tshare.third.share.contract.OutSideShareContract;
import com.syvero.tshare.third.share.router.ShareModuleRouter;
import com.syvero.tshare.third.share.utils.ShareFileUtils;

import java.io.File;
import java.io.IOException;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class OutSideSharePresenter implements OutSideShareContract.Presenter {
    private OutSideShareContract.View mView;
    private CompositeSubscription mSubscription;
    private static final String SHARE_TOON_SCHEME = "toon";
    private static final String TAG = "OutSideSharePresenter";


    public OutSideSharePresenter(OutSideShareContract.View view) {
        mView = view;
        mSubscription = new CompositeSubscription();
    }


    @Override
    public void dealUri(Intent intent) {
        // A null Uri is allowed here: isToonProtocal compares it as an empty scheme, so it falls
        // through to obtainUri.
        Uri uri = intent.getData();

        // toon scheme, close current page
        if (isToonProtocal(uri)) {
            //this page will not intercept toon protocol,so close it
            mView.closePage(false);
        } else {
            uri = obtainUri(uri, intent);
            // A Uri whose string form is empty is treated the same as no Uri at all.
            if (uri == null || TextUtils.isEmpty(uri.toString())) {
                // Intent does not own an Uri,close page
                notSupport();
            } else {
                // get share file
                shareFileToTmail(uri, intent.getType());
            }
        }
    }

    private boolean isToonProtocal(Uri uri) {
        return TextUtils.equals(SHARE_TOON_SCHEME, uri == null ? "" : uri.getScheme());
    }

    /**
     * 获取Uri对象
     *
     * @param uri    上个intent获取的uri
     * @param intent 接收到的intent
     * @return uri，为空时取ClipData中第一项的uri
     */
    private Uri obtainUri(Uri uri, Intent intent) {
        // Falls back to the first ClipData item only when getData was null. Any exception while
        // reading the ClipData yields null, which dealUri reports as not supported.
        try {
            if (uri == null && intent.getClipData() != null) {
                ClipData clipData = intent.getClipData();
                if (clipData.getItemCount() > 0) {
                    uri = clipData.getItemAt(0).getUri();
                }
            }
        } catch (Exception e) {
            uri = null;
        }
        return uri;
    }

    private void shareFileToTmail(final Uri uri, final String type) {
        Subscription subscription = Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                Context context = mView.getContext();
                String path = ShareFileUtils.getPath(context, uri);
                // A path inside the app's data directory is replaced by null, so onNext treats it
                // like an unresolved path and closes with the not-supported toast.
                subscriber.onNext(isInAppDataDir(context, path) ? null : path);
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<String>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e(TAG, "onError: " + e.getMessage());
                        notSupport();
                    }

                    @Override
                    public void onNext(String relPath) {
                        Log.d(TAG, "dealUri: uri = " + uri.toString() + " ;\n relPath = " + relPath + ";\n type = " + type);
                        // if mView or relPath is null ,close current page

                        if (mView == null || TextUtils.isEmpty(relPath)) {
                            notSupport();
                        } else {
                            // start tmail, put params
                            new ShareModuleRouter().openNewTmail((Activity) mView.getContext(), relPath, type);
                            mView.closePage(false);
                        }
                    }
                });
        mSubscription.add(subscription);
    }

    private static boolean isInAppDataDir(Context context, String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        try {
            String dataDir = new File(context.getApplicationInfo().dataDir).getCanonicalPath();
            String target = new File(path).getCanonicalPath();
            // Canonical paths resolve symlinks and '..' first. The separator check keeps a sibling
            // such as /data/data/appX/file from matching a dataDir of /data/data/app.
            return target.equals(dataDir) || target.startsWith(dataDir + File.separator);
        } catch (IOException e) {
            // If either path cannot be made canonical, the file is counted as inside the data
            // directory and is rejected.
            return true;
        }
    }

    /**
     * close current page ,and show Toast 'not supported'
     */
    private void notSupport() {
        // With no view there is nothing to toast or close, so the call does nothing.
        if (mView != null) {
            Context context = mView.getContext();
            ToastUtils.showTextToast(context.getResources().getString(R.string.not_supported));
            mView.closePage(true);
        }
    }

    @Override
    public void destroy() {
        if (mSubscription != null) {
            mSubscription.unsubscribe();
        }
    }
}
