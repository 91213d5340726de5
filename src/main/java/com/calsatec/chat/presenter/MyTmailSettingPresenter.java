/*
 * Presenter for the settings page of one account, which is fixed at construction. loadTmailDetail
 * fetches the account details through TmailModel and fills in the avatar, nickname and account on
 * the view. Avatar changes go through a ChoosePictureView that is created lazily. setAvatarImage
 * shows it, onActivityResult forwards activity results to it, and its success callback hands the
 * chosen file path to uploadImgToCloud. Granting the camera permission re-enters setAvatarImage,
 * and onDestroyPresenter releases the picture view.
 */
package com.calsatec.chat.presenter;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.email.t.message.R;
import com.syvero.tutils.ui.ToastUtil;
import com.calsatec.chat.contract.MyTmailSettingContract;
import com.calsatec.chat.customviews.ChoosePictureView;
import com.calsatec.chat.resetname.ChatTmailResetNameFragment;
import com.calsatec.chat.view.ChatGroupQrCodeFragment;
import com.calsatec.common.base.callback.ModelListener;
import com.calsatec.common.util.log.IMLog;
import com.calsatec.module.MessageModel;
import com.calsatec.module.TmailModel;
import com.calsatec.sdk.message.TmailDetail;

import java.io.File;
import java.util.List;

public class MyTmailSettingPresenter implements MyTmailSettingContract.Presenter {
    private final String TAG = MyTmailSettingPresenter.class.getSimpleName();

    private ChoosePictureView mChoosePictureView;

    private MyTmailSettingContract.View mView;
    /**
     * This account is used for the detail lookup and is passed to the name and QR code screens.
     */
    private String mMyTmail;

    public MyTmailSettingPresenter(String mMyTmail, MyTmailSettingContract.View v) {
        this.mMyTmail = mMyTmail;
        this.mView = v;
    }

    @Override
    public void loadTmailDetail() {
        TmailModel.getInstance().queryTmailDetail(mMyTmail, new ModelListener<TmailDetail>() {
            @Override
            public void onSuccess(TmailDetail tmailDetail) {
                // The result is ignored when it is null or the view is already gone.
                if (tmailDetail != null && mView != null) {
                    mView.showAvatarImage(tmailDetail.getAvatar());
                    mView.showNickName(tmailDetail.getNickname());
                    mView.showTmailAccount(tmailDetail.getTmail());
                }
            }

            @Override
            public void onFail(int errorCode, String errorMsg) {
                // Failures are only logged, so the view keeps whatever it was showing.
                IMLog.log_i(TAG, "MyTmailSettingPresenter:get tmailDetail error: " + errorMsg);
            }
        });
    }

    @Override
    public void onPermissionGranted(List<String> permissions) {
        if (permissions != null && permissions.size() > 0) {
            for (int i = 0, size = permissions.size(); i < size; i++) {
                // Only a granted CAMERA permission reacts, by opening the picture chooser straight
                // away. Other grants are ignored.
                switch (permissions.get(i)) {
                    //相机
                    case Manifest.permission.CAMERA:
                        setAvatarImage();
                        break;
                    default:
                        break;
                }
            }
        }
    }

    @Override
    public void onPermissionDenied(List<String> permissions) {
        if (permissions != null && permissions.size() > 0) {
            for (int i = 0, size = permissions.size(); i < size; i++) {
                // Each denied entry shows its own toast. Denying both storage permissions shows
                // the storage message twice.
                switch (permissions.get(i)) {
                    case Manifest.permission.CAMERA:
                        ToastUtil.showTextViewPrompt(mView.getContext().getString(R.string.camera_fail_check_permission));
                        break;

                    case Manifest.permission.READ_EXTERNAL_STORAGE:
                    case Manifest.permission.WRITE_EXTERNAL_STORAGE:
                        ToastUtil.showTextViewPrompt(mView.getContext().getString(R.string.chat_phone_storage_permission));
                        break;
                    default:
                        break;
                }
            }
        }
    }

    @Override
    public void setAvatarImage() {
        // The chooser is built once and reused. onDestroyPresenter nulls it, so the next call
        // builds a new one.
        if (mChoosePictureView == null) {
            mChoosePictureView = new ChoosePictureView((Activity) mView.getContext(), new ChoosePictureView.OnChoosePictureViewListener() {
                @Override
                public void doBeforeClickItem() {
                    // The loading dialog goes up before any pick, and onFail takes it down again.
                    mView.showLoadingDialog();
                }

                @Override
                public void onSuccess(String filePath) {
                    uploadImgToCloud(filePath);
                }

                @Override
                public void onFail(String message) {
                    if (mView != null) {
                        mView.dismissLoadingDialog();
                        IMLog.log_i(TAG, "choose picture error!");
                    }
                }
            });
        }
        mChoosePictureView.showChooseView(true);
    }


    @Override
    public void setNickName() {
        Bundle bundle = new Bundle();
        bundle.putString("myTmail", mMyTmail);
        // The account is passed under the key "myTmail" to the rename fragment.
        MessageModel.getInstance().openSingleFragment(mView.getContext(), "", "RESET_NICK_NAME_ACTION", bundle, ChatTmailResetNameFragment.class);
    }

    @Override
    public void showQRCode() {
        if (TextUtils.isEmpty(mMyTmail)) {
            IMLog.log_i(TAG, "go tmail QrCode is failed,param is illegal");
        } else {
            Bundle bundle = new Bundle();
            bundle.putString("myTmail", mMyTmail);
            // The single-type flag tells the group QR code fragment to show this one account
            // rather than a group.
            bundle.putString("qr_code_type", "qr_code_type_single");
            MessageModel.getInstance().openSingleFragment(mView.getContext(), "", bundle, ChatGroupQrCodeFragment.class);
        }
    }

    @Override
    public void logoutCurrentTmai() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results that arrive before setAvatarImage has ever run are dropped, because no chooser
        // exists yet.
        if (mChoosePictureView != null) {
            mChoosePictureView.onActivityResult(requestCode, resultCode, data);
        }
    }

    private void uploadImgToCloud(String filePath) {
        if (TextUtils.isEmpty(filePath)) {//parameter is empty
            IMLog.log_i(TAG, "filePath is empty,return!");
        } else {
            // canRead is false when the picked file is missing or unreadable.
            File uploadFile = new File(filePath);
            if (!uploadFile.canRead()) {//choosedPicture maybe deleted!
            }
        }
    }

    @Override
    public void onDestroyPresenter() {
        if (mChoosePictureView != null) {
            // The chooser's own cleanup runs before the reference is dropped.
            mChoosePictureView.onDestroy();
        }
        mChoosePictureView = null;
    }
}
