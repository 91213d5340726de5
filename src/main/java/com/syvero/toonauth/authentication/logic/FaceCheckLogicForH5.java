/*
 * Runs face liveness detection for an H5 page and reports the result through a JS bridge callback.
 * The constructor parses the page's JSON request and creates the progress HUD and the presenter.
 * startLivingCheck then either starts a random SDK at once or asks the presenter for the allowed
 * SDK list, and the answer arrives through the invoke methods. Before starting, the chosen SDK's
 * shared static callback is pointed at this object's mCallBack. Success sends the Base64 face
 * image, the request's str1 and the SDK code to h5OnCallBack, while failure offers a retry dialog.
 */
package com.syvero.toonauth.authentication.logic;

import android.app.Activity;
import android.content.Context;

import cn.cloudwalk.libproject.progressHUD.CwProgressHUD;
import cn.cloudwalk.libproject.util.Base64Util;

import com.google.gson.Gson;
import com.syvero.toonauth.R;
import com.syvero.toonauth.authentication.bean.JiaZhengH5RequestBean;
import com.syvero.toonauth.authentication.contract.FaceCheckWithPersonInfoContract;
import com.syvero.toonauth.authentication.facecheck.AbstractLivingCheck;
import com.syvero.toonauth.authentication.facecheck.CheckFaceCallBack;
import com.syvero.toonauth.authentication.facecheck.CheckFaceFactor;
import com.syvero.toonauth.authentication.facecheck.CheckFaceTypeUtils;
import com.syvero.toonauth.authentication.presenter.FaceCheckWithPersonInfoPresenter;
import com.syvero.toonauth.authentication.utils.CheckNetUtil;
import com.syvero.toonauth.authentication.view.dialog.AuthenticationResponseDialog;
import com.syvero.toongine.aewebview.jsbridge.ICallBackFunction;

public class FaceCheckLogicForH5 implements FaceCheckWithPersonInfoContract.View {
    /**
     * Holds the SDK most recently started; a retry does not reuse it, because startLivingCheck()
     * chooses again.
     */
    private AbstractLivingCheck mLiveingCheck;

    private FaceCheckWithPersonInfoPresenter mPresenter;

    private Activity mActivity;

    private CwProgressHUD mProcessDialog;
    /**
     * Derived from mLiveingCheck when a check starts and sent back with every h5OnCallBack, so the
     * page can tell which SDK produced the result.
     */
    private String mCheckFaceSdkCode;

    /**
     * Parsed once in the constructor; its getStr1 value is echoed in every result sent to the
     * page.
     */
    private JiaZhengH5RequestBean requestBean;
    private ICallBackFunction function;

    public FaceCheckLogicForH5(Activity ac, String request, ICallBackFunction function) {
        mActivity = ac;
        requestBean = new Gson().fromJson(request, JiaZhengH5RequestBean.class);
        this.function = function;
        init();
    }

    private void init() {
        // The HUD cannot be cancelled by the user, so only dismissLoadingDialog hides it.
        mProcessDialog = CwProgressHUD.create(mActivity)
                .setStyle(CwProgressHUD.Style.SPIN_INDETERMINATE)
                .setCancellable(false)
                .setAnimationSpeed(2)
                .setDimAmount(0.5f);
        // The presenter gets this object as its view, so its responses come back through the
        // contract methods below.
        mPresenter = new FaceCheckWithPersonInfoPresenter(this);
    }

    public void startLivingCheck() {
        // When the network check reports false, the server list is skipped and a random SDK starts
        // locally; otherwise only getSdkList is called, and nothing starts until one of the invoke
        // methods runs.
        if (!CheckNetUtil.getNetStatus(mActivity)) {
            mLiveingCheck = CheckFaceFactor.randomCreateLivingCheck();
            startLivingCheck(mLiveingCheck);
        } else {
            mPresenter.getSdkList();
        }
    }


    private void startLivingCheck(AbstractLivingCheck sdk) {
        // A null sdk is ignored and leaves the previous SDK and code in place.
        if (sdk != null) {
            // mCallBack is stored in a static field of AbstractLivingCheck before start, so the
            // instance that last started a check receives the SDK's results.
            mLiveingCheck = sdk;
            // 得到 SDK 映射值
            mCheckFaceSdkCode = CheckFaceTypeUtils.getCheckFaceSdkCode(mLiveingCheck);
            // 启动人脸识别
            AbstractLivingCheck.mCallBack = mCallBack;
            sdk.startLivingCheck(mActivity);
        }
    }

    /**
     * The compare and status methods are empty, so in this flow the page hears about results only
     * through h5OnCallBack.
     */
    @Override
    public void promptIdCardHighAuthed() {

    }

    @Override
    public void compareSucc(String isSavePwd, String realName, String idNumber, String imgUrl, String idCardNumber) {
    }

    @Override
    public void faceCheckPersonInfoCompareSucc(String isSavePwd) {

    }

    @Override
    public void compareFail(int errorCode) {
    }

    @Override
    public void compareFail(int errorCode, String realName) {
    }

    @Override
    public void showDisableMsg() {
    }

    @Override
    public void showErrorMsg(String erroMsg) {
    }

    @Override
    public void invokeCheckFaceSdkWithRandom() {
        startLivingCheck(CheckFaceFactor.randomCreateLivingCheck());
    }

    @Override
    public void invokeCheckFaceSdkWithLivingCheck(AbstractLivingCheck sdk) {
        startLivingCheck(sdk);
    }

    /**
     * isCancelable is ignored; the HUD's cancellability was fixed in init.
     */
    @Override
    public void showLoadingDialog(boolean isCancelable) {
        mProcessDialog.show();
    }

    @Override
    public void dismissLoadingDialog() {
        mProcessDialog.dismiss();
    }

    @Override
    public void showNoDataView(int resultType, String message, int drawableResId, int resrouceId) {

    }

    @Override
    public void dismissNoDataView() {

    }

    /**
     * Ignored, because the presenter is created in init and bound to this view there.
     */
    @Override
    public void setPresenter(FaceCheckWithPersonInfoContract.Presenter presenter) {

    }

    @Override
    public Context getContext() {
        return mActivity;
    }

    /**
     * 人脸识别回調
     */
    CheckFaceCallBack mCallBack = new CheckFaceCallBack() {

        @Override
        public void onSuccess(byte[] bytes) {
            // A null or empty image counts as failure: the page gets "false" with an empty face
            // string, while non-empty bytes are Base64 encoded and sent with "true".
            if (bytes != null && bytes.length > 0) {

                String mBase64Face = Base64Util.encode(bytes);
                mPresenter.h5OnCallBack("true", requestBean.getStr1(), mBase64Face, function, mCheckFaceSdkCode);

            } else {
                mPresenter.h5OnCallBack("false", requestBean.getStr1(), "", function, mCheckFaceSdkCode);
            }
        }

        /**
         * 识别失败
         */
        @Override
        public void onFail() {

            // The dialog offers a choice: retry hides the HUD and runs startLivingCheck again,
            // network check included, while cancel hides it and reports "cancel" to the page.
            AuthenticationResponseDialog dialog = new AuthenticationResponseDialog(mActivity, false,
                    mActivity.getResources().getString(R.string.facecheck_scanfail_title),
                    mActivity.getResources().getString(R.string.facecheck_scanfail_content),
                    mActivity.getResources().getString(R.string.facecheck_retry), new AuthenticationResponseDialog.OnDialogClickListener() {

                @Override
                public void doOk() {
                    dismissLoadingDialog();
                    startLivingCheck();
                }

                @Override
                public void doCancle() {
                    dismissLoadingDialog();
                    mPresenter.h5OnCallBack("cancel", requestBean.getStr1(), "", function, mCheckFaceSdkCode);
                }

            });

            // Not cancelable, so closing it takes one of the two buttons, and the page always gets
            // either a new attempt or a "cancel" result.
            dialog.setCancelable(false);
            dialog.show();
        }
    };

}
