/*
 * Sets an image from gallery or camera: the presenter handles back presses, a settings bean and
 * activity results, and the view shows the chosen path.
 */
package com.calsatec.chat.contract;

import android.content.Intent;

import com.garlatro.bean.SettingImageBean;
import com.calsatec.common.base.IBaseExtraView;
import com.calsatec.common.base.IBasePresenter;

public interface SettingImageContract {

    interface Presenter extends IBasePresenter {

        void openGallery();

        void openCamera();

        void dealBackButton();

        void dealData(SettingImageBean bean);

        void dealBackData(int requestCode, int resultCode, Intent data);
    }

    interface View extends IBaseExtraView {

        void showUrl(String path);
    }

}
