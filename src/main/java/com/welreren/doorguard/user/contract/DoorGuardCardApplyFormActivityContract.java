/*
 * MVP contract for a card application form. The Model's choose methods take an Activity and a
 * request code, which the View exposes through getActivity and getRequestCode. doSubmit takes a
 * TNPDoorGuardCardApplyMultiInput, the type that getViewFormInfo returns.
 */
package com.welreren.doorguard.user.contract;

import android.app.Activity;

import com.welreren.doorguard.added.DgBaseExtraView;
import com.welreren.doorguard.added.DgBasePresenter;
import com.welreren.doorguard.bean.TNPDoorGuardTacticsOutput;
import com.welreren.doorguard.user.bean.TNPDoorGuardCardApplyMultiInput;

import java.util.List;

import rx.Observable;

/**
 * desc:  用户申请卡片表单
 */

public interface DoorGuardCardApplyFormActivityContract {

    public interface View extends DgBaseExtraView {

        void initView(android.view.View rootView);

        List<TNPDoorGuardTacticsOutput> getChoosedData();

        String getFeedId();

        TNPDoorGuardCardApplyMultiInput getViewFormInfo();

        int getRequestCode();

        String getCommunityId();

        Activity getActivity();

    }

    public interface Model {

        void doChooseFeedCard(Activity activity, String currentFeedId, int requestCode);

        void doChooseCard(Activity activity, String womiId, List<TNPDoorGuardTacticsOutput> list, int requestCode);

        /**
         * Returns a raw Observable, so this contract does not fix the emitted type.
         */
        Observable doSubmit(TNPDoorGuardCardApplyMultiInput input);

    }

    public interface Presenter extends DgBasePresenter {

        void chooseFeedCard();

        void chooseCard();

        void submit();

    }
}
