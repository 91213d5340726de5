/*
 * MVP contract for listing the keys behind one card: the Presenter fetches the key list for a
 * customer id, and the View receives the adapter that shows it.
 */
package com.welreren.doorguard.user.contract;

import com.welreren.doorguard.added.DgBaseExtraView;
import com.welreren.doorguard.added.DgBasePresenter;
import com.welreren.doorguard.user.adapter.DoorGuardCardKeyDetailAdapter;

/**
 * desc:   用户自用卡/授权他人卡 对应钥匙列表
 */

public interface DoorGuardCardKeyDetailActivityContract {

    public interface View extends DgBaseExtraView {


        void setAdapter(DoorGuardCardKeyDetailAdapter keyAdapter);

    }

    public interface Presenter extends DgBasePresenter {

        void getSpecifiedKeyList(String customerId);

    }
}
