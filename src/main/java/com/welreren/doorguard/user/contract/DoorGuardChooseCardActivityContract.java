/*
 * MVP contract for choosing an opening card, with View and Presenter each typed on the other. The
 * View supplies the current feed id and takes names and check states as two separate lists.
 */
package com.welreren.doorguard.user.contract;

import com.welreren.doorguard.added.DgBaseExtraView;
import com.welreren.doorguard.added.DgBasePresenter;

import java.util.List;

/**
 * desc:  用户选择开门卡
 */

public interface DoorGuardChooseCardActivityContract {

    public interface Presenter extends DgBasePresenter<View> {

        void initData(String currentFeedId);

        void onItemClick(int position, boolean checkState, String deviceKeyId, String name, int keyType);

    }

    public interface View extends DgBaseExtraView<Presenter> {

        String getCurrentFeedId();

        void updateData(List<String> names, List<Boolean> checkStates);

    }
}
