/*
 * Declares empty View and Presenter roles for the main screen. They give the screen its own types
 * without adding methods to the base interfaces.
 */
package com.syvero.doorguard.user.contract;

import com.syvero.doorguard.added.DgBaseExtraView;
import com.syvero.doorguard.added.DgBasePresenter;

public interface DoorGuardMainActivityContract {

    interface View extends DgBaseExtraView {             //无需实现的接口可以不写

    }

    interface Presenter extends DgBasePresenter {

    }

}
