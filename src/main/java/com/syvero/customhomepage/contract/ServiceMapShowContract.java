/*
 * Defines the presenter and view pair for a screen whose presenter reports whether GPS is on and
 * receives the results of runtime permission requests. The view adds nothing to IBaseView.
 */
package com.syvero.customhomepage.contract;

import android.support.annotation.NonNull;

import com.syvero.tcontactcommon.base.IBasePresenter;
import com.syvero.tcontactcommon.base.IBaseView;

public interface ServiceMapShowContract {

    interface Presenter extends IBasePresenter{
        boolean isGpsOpen();

        /**
         * 确认授权结果
         * @param requestCode 请求码
         * @param permissions 权限
         * @param grantResults 权限结果
         */
        void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                        @NonNull int[] grantResults);
    }
    interface View extends IBaseView<Presenter>{

    }
}
