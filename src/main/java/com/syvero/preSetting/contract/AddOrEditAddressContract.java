/*
 * MVP contract for the add-or-edit address screen: the view toggles its right button and shows a
 * picked position, the presenter saves or launches the map, and the model posts the address.
 */
package com.syvero.preSetting.contract;

import android.app.Activity;
import android.content.Intent;

import com.syvero.preSetting.base.IBaseExtraView;
import com.syvero.preSetting.base.IBasePresenter;
import com.syvero.preSetting.bean.UserAddressInput;

import rx.Observable;

/**
 * 新增or编辑地址界面
 */

public interface AddOrEditAddressContract {

    interface View extends IBaseExtraView<Presenter> {

        void setRightBtnIsClick(boolean isClick);

        void updatePositionContent(String address);
    }

    interface Presenter extends IBasePresenter {

        void addAddress(Activity activity, String flag);

        void editAddress(Activity activity, UserAddressInput oldAddress, String flag);

        /**
         * Activity results reach the presenter only through this call, so the host must forward
         * them.
         */
        void onActivityResult(int requestCode, int resultCode, Intent data);

        void enterLocationMapActivity();

    }

    interface Model {

        Observable<Object> addAddress(UserAddressInput address);

        Observable<Object> editAddress(UserAddressInput newCommonInformation);
    }
}
