/*
 * Contract for initialising door types from a list of feed ids. The View learns only success or
 * failure.
 */
package com.syvero.doorguard.manager.contract;

import com.syvero.doorguard.added.DgBaseExtraView;
import com.syvero.doorguard.added.DgBasePresenter;

import java.util.List;

public interface DoorGuardDoorTypeContract {
    interface View extends DgBaseExtraView<Presenter>{
        void onInitSuccess();
        void onInitFail();
    }

    /**
     * Raw DgBasePresenter, so the typed View is attached through setView.
     */
    interface Presenter extends DgBasePresenter{
        void setView(View view);
        void init(List<String> feedIdList);
    }
}
