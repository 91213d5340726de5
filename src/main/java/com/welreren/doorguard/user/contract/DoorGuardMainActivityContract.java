/*
 * Empty marker contract that ties a main-screen View and Presenter to their base types only.
 */
package com.welreren.doorguard.user.contract;

import com.welreren.doorguard.added.DgBaseExtraView;
import com.welreren.doorguard.added.DgBasePresenter;

public interface DoorGuardMainActivityContract {

    public interface View extends DgBaseExtraView {

    }

    public interface Presenter extends DgBasePresenter {

    }
}
