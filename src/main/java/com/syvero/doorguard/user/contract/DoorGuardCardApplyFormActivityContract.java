/*
 * Defines the roles for the card application form. The View exposes the chosen tactics, the filled
 * form, a request code, its Activity, the community id and the feed id. The Presenter's choose
 * actions go to Model methods that take the host Activity and a request code. submit passes the
 * form's TNPDoorGuardCardApplyMultiInput to doSubmit.
 */
package com.syvero.doorguard.user.contract;

import android.app.Activity;

import com.syvero.doorguard.added.DgBaseExtraView;
import com.syvero.doorguard.added.DgBasePresenter;
import com.welreren.doorguard.bean.TNPDoorGuardTacticsOutput;
import com.welreren.doorguard.user.bean.TNPDoorGuardCardApplyMultiInput;

import java.util.List;

import rx.Observable;

public interface DoorGuardCardApplyFormActivityContract {

    interface View extends DgBaseExtraView {
        void initView(android.view.View rootView);

        List<TNPDoorGuardTacticsOutput> getChoosedData();

        TNPDoorGuardCardApplyMultiInput getViewFormInfo();

        int getRequestCode();

        Activity getActivity();

        String getCommunityId();

        String getFeedId();
    }

    interface Presenter extends DgBasePresenter {

        void chooseCard();

        void submit();

        void chooseFeedCard();
    }

    interface Model {
        void doChooseCard(Activity host, String communityId, List<TNPDoorGuardTacticsOutput> outputs, int requestCode);

        /**
         * Returns a raw Observable, so the item type is unchecked and subscribers must cast what
         * they receive.
         */
        Observable doSubmit(TNPDoorGuardCardApplyMultiInput multiInput);

        void doChooseFeedCard(Activity host, String city_name, int requestCode);
    }
}
