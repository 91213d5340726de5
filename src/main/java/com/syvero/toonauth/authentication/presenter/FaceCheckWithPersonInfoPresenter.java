/*
 * Drives the face-check screen through its view. Each request shows a loading dialog, runs on the
 * IO scheduler and delivers on the main thread, where the dialog is dismissed before the result is
 * passed on. Every subscription goes into one CompositeSubscription so onDestroyPresenter can
 * cancel them, and callbacks that still arrive see a null view and stop. h5OnCallBack makes no
 * server call; it packs a finished check into the JS bridge reply.
 */
package com.syvero.toonauth.authentication.presenter;

import com.google.gson.Gson;
import com.syvero.toonauth.authentication.bean.AutoFaceCheckInput;
import com.syvero.toonauth.authentication.bean.FaceCheckOutput;
import com.syvero.toonauth.authentication.contract.FaceCheckWithPersonInfoContract;
import com.syvero.toonauth.authentication.facecheck.AbstractLivingCheck;
import com.syvero.toonauth.authentication.facecheck.CheckFaceFactor;
import com.syvero.toonauth.network.Api;
import com.syvero.toonauth.network.output.BaseOutput;
import com.syvero.toongine.aewebview.bean.CallbackObj;
import com.syvero.toongine.aewebview.jsbridge.ICallBackFunction;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * Face check: asks the auth server which liveness SDKs are allowed (falling back to a random one),
 * compares a face with the user's identity, and hands an H5 page its result.
 */
public class FaceCheckWithPersonInfoPresenter implements FaceCheckWithPersonInfoContract.Presenter {
    private FaceCheckWithPersonInfoContract.View mView;
    /**
     * Once unsubscribed, an RxJava CompositeSubscription unsubscribes anything added later at
     * once, so the presenter can't be reused after onDestroyPresenter.
     */
    private final CompositeSubscription mSubscription = new CompositeSubscription();

    public FaceCheckWithPersonInfoPresenter(FaceCheckWithPersonInfoContract.View view) {
        mView = view;
    }

    @Override
    public void getSdkList() {
        // Dereferences mView without a check, so this method and faceCheck must be called before
        // onDestroyPresenter.
        mView.showLoadingDialog(false);
        mSubscription.add(Api.getCSTAuthService().getSdkList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseOutput<List<String>>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed request is not shown as an error; the check still runs with a
                        // randomly chosen SDK.
                        if (mView != null) {
                            mView.dismissLoadingDialog();
                            mView.invokeCheckFaceSdkWithRandom();
                        }
                    }

                    @Override
                    public void onNext(BaseOutput<List<String>> output) {
                        if (mView == null) {
                            return;
                        }
                        mView.dismissLoadingDialog();
                        // Example: data ["other", "CloudWalk"] picks the CloudWalk check, because
                        // codes match ignoring case. A non-"0" reply, null data or no known code
                        // gives null and the random path.
                        AbstractLivingCheck check = CertificationPresenter.ok(output)
                                ? CheckFaceFactor.createLivingCheck(output.getData()) : null;
                        if (check == null) {
                            mView.invokeCheckFaceSdkWithRandom();
                        } else {
                            mView.invokeCheckFaceSdkWithLivingCheck(check);
                        }
                    }
                }));
    }

    @Override
    public void faceCheck(String userId, String token, String newToken, String photoStr, String photoType, int compareType) {
        mView.showLoadingDialog(false);
        mSubscription.add(Api.getCSTAuthService()
                .faceCheck(new AutoFaceCheckInput(userId, token, newToken, photoStr, photoType, compareType))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseOutput<FaceCheckOutput>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (mView != null) {
                            mView.dismissLoadingDialog();
                            mView.compareFail(-1);
                        }
                    }

                    @Override
                    public void onNext(BaseOutput<FaceCheckOutput> output) {
                        if (mView == null) {
                            return;
                        }
                        mView.dismissLoadingDialog();
                        if (CertificationPresenter.ok(output)) {
                            // Passes "" when the body is missing; a body without isSavePwd passes
                            // null.
                            mView.faceCheckPersonInfoCompareSucc(output.getData() == null ? "" : output.getData().getIsSavePwd());
                        } else {
                            // Stays -1, the same value a network error reports, when the reply or
                            // its meta is null or the code isn't a number: "1203" gives 1203,
                            // "E01" gives -1.
                            int code = -1;
                            try {
                                code = Integer.parseInt(output.getMeta().getCode());
                            } catch (Exception ignored) {
                            }
                            mView.compareFail(code);
                        }
                    }
                }));
    }

    /**
     * Answers the H5 page: code 0 with status "true" and the face picture, code -1 otherwise
     * ("false" or "cancel").
     */
    public void h5OnCallBack(String status, String str1, String base64Face, ICallBackFunction function, String sdkCode) {
        if (function == null) {
            return;
        }
        Map<String, String> data = new HashMap<>();
        data.put("status", status);
        data.put("str1", str1);
        data.put("faceImg", base64Face);
        data.put("sdkCode", sdkCode);
        // The bridge message is the status itself and the payload is a JSON object of the four
        // values; for example, status "cancel" gives code -1 and message "cancel".
        function.onCallBack(new CallbackObj("true".equals(status) ? 0 : -1, status, new Gson().toJson(data)));
    }

    @Override
    public void onDestroyPresenter() {
        // Unsubscribing stops results not yet delivered; clearing mView also drops the presenter's
        // hold on the view.
        mSubscription.unsubscribe();
        mView = null;
    }
}
