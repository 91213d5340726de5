/*
 * Defines the roles for a card picker. View and Presenter are typed against each other, so each
 * can call the other without casting. The view reports the current feed id and redraws from the
 * name and check lists it is given.
 */
package com.syvero.doorguard.user.contract;

import com.syvero.doorguard.added.DgBaseExtraView;
import com.syvero.doorguard.added.DgBasePresenter;

import java.util.List;

public interface DoorGuardChooseCardActivityContract {

    interface View extends DgBaseExtraView<Presenter> {             //无需实现的接口可以不写

        String getCurrentFeedId();

        /**
         * The two lists are parallel, so checks.get(i) belongs to names.get(i) and both must have
         * the same length.
         */
        void updateData(List<String> names, List<Boolean> checks);
    }

    interface Presenter extends DgBasePresenter<View> {

        void initData(String feedId);

        void onItemClick(int position, boolean checked, final String name, final String feedId, final int cardCount);
    }

}
