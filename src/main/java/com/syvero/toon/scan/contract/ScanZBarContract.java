/*
 * Declares the view and presenter for the scan screen that gets decoded text as a plain String.
 * The presenter turns scan text, a picked image or an activity result into view calls: a dialog, a
 * network banner, toggles for the image areas, and the flash state.
 */
package com.syvero.toon.scan.contract;

import android.content.Intent;

public interface ScanZBarContract {

    interface Presenter extends IBasePresenter{
        void dealResult(String result);
        void initData(int handleResult);
        void openMyFeedList();
        void openLocalImage();
        void openAppQRCode();
        void openLight();
        void dealBackData(int requestCode, int resultCode,Intent data);
    }

    interface View extends IBaseView {
        void showDialog(String title, String message);
        void showNetView(boolean visible);
        void showImage(boolean showDefaultMyQR, boolean showAppQR, boolean showLocalImage);
        void setOpenLight(boolean isOpen);

    }
}
