/*
 * Declares the same kind of view and presenter pair for a scanner that gets a ZXing Result object.
 * Here initData also takes a specific URL, there is no app-QR-code action, and the view extends
 * IBaseExtraView.
 */
package com.syvero.toon.scan.contract;

import android.content.Intent;

import com.google.zxing.Result;

public interface ScannerContract {

    interface Presenter extends IBasePresenter{
        void dealResult(Result result);
        void initData(int handleResult, String specificUrl);
        void openMyFeedList();
        void openLocalImage();
        void openLight();
        void dealBackData(int requestCode, int resultCode,Intent data);
    }

    interface View extends IBaseExtraView{
        void showDialog(String title, String message);
        void showNetView(boolean visible);
        void setOpenLight(boolean isOpen);
    }
}
