/*
 * Defines the roles for a key detail screen. The presenter's getSpecifiedKeyList takes its request
 * url from the caller, and the View receives the list only as a DoorGuardCardKeyDetailAdapter
 * through setAdapter.
 */
package com.syvero.doorguard.user.contract;

import com.syvero.doorguard.added.DgBaseExtraView;
import com.syvero.doorguard.added.DgBasePresenter;
import com.syvero.doorguard.user.adapter.DoorGuardCardKeyDetailAdapter;

public interface DoorGuardCardKeyDetailActivityContract {

    interface View extends DgBaseExtraView {             //无需实现的接口可以不写

        void setAdapter(DoorGuardCardKeyDetailAdapter adapter);

    }

    interface Presenter extends DgBasePresenter {

        void getSpecifiedKeyList(String url);
    }

}
