/*
 * Declares the view and presenter for initialising a door type from a list of strings. The View is
 * told only whether initialisation succeeded or failed.
 */
package com.welreren.doorguard.manager.contract;

import com.welreren.doorguard.added.DgBaseExtraView;
import com.welreren.doorguard.added.DgBasePresenter;

import java.util.List;

public interface DoorGuardDoorTypeContract {

    interface View extends DgBaseExtraView<Presenter> {

        void onInitSuccess();

        void onInitFail();
    }

    interface Presenter extends DgBasePresenter {

        void setView(View view);

        void init(List<String> list);
    }
}
