/*
 * MVP contract for address management: the presenter loads, deletes and opens add or edit screens,
 * the view shows the list, and the model queries and deletes.
 */
package com.syvero.preSetting.contract;

import com.syvero.preSetting.base.IBaseExtraView;
import com.syvero.preSetting.base.IBasePresenter;
import com.syvero.preSetting.bean.UserAddressInput;
import com.syvero.preSetting.bean.UserAddressOutput;

import java.util.List;

import rx.Observable;

/**
 * 地址管理模块
 */

public interface AddressManagerContract {

    interface View extends IBaseExtraView<Presenter> {

        void showCommonInformation(List<UserAddressInput> address);
    }

    interface Presenter extends IBasePresenter {

        void getListCommonInfo();

        void deleteAddress(UserAddressInput address);

        void openAddInformation();

        void openEditInformation(UserAddressInput address);
    }

    interface Model {

        /**
         * Takes no input; AddressManagerModel sends the query with no parameters.
         */
        Observable<UserAddressOutput> getListCommonAddress();

        /**
         * The whole address is posted as the delete body.
         */
        Observable<Object> deleteAddrInfo(UserAddressInput address);

    }
}
