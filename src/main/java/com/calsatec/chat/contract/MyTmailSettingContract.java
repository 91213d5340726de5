/*
 * Pairs a view and a presenter for the settings of my tmail: the presenter loads its details, sets
 * avatar and nickname, shows the QR code, logs the tmail out and takes permission and activity
 * results, while the view shows avatar, nickname, account and a loading dialog.
 */
package com.calsatec.chat.contract;

import android.content.Intent;

import com.syvero.toon.scan.contract.IBasePresenter;
import com.syvero.toon.scan.contract.IBaseView;

import java.util.List;

public interface MyTmailSettingContract {

    interface View extends IBaseView<Presenter> {
        void showAvatarImage(String avatar);

        void showNickName(String nickName);

        void showTmailAccount(String tmail);

        void showLoadingDialog();

        void dismissLoadingDialog();
    }

    interface Presenter extends IBasePresenter<View> {
        void loadTmailDetail();

        void onPermissionGranted(List<String> permissions);

        void onPermissionDenied(List<String> permissions);

        void setAvatarImage();

        void setNickName();

        void showQRCode();

        void logoutCurrentTmai();

        void onActivityResult(int requestCode, int resultCode, Intent data);
    }
}
