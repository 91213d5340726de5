/*
 * Drives the card application form through three actions: picking the user's own card through the
 * door-guard jump helper, picking access tactics in a list activity, and submitting the
 * application through the shared user model. Both pickers take their request code from the caller.
 */
package com.syvero.doorguard.user.model;

import android.app.Activity;
import android.content.Intent;

import com.syvero.doorguard.R;
import com.welreren.doorguard.bean.TNPDoorGuardChooseCardInput;
import com.welreren.doorguard.bean.TNPDoorGuardTacticsOutput;
import com.syvero.doorguard.manager.view.DoorGuardTacticsListActivity;
import com.welreren.doorguard.user.bean.TNPDoorGuardCardApplyMultiInput;
import com.syvero.doorguard.user.contract.DoorGuardCardApplyFormActivityContract;
import com.syvero.doorguard.user.mutual.OpenDoorGuardUserAssist;
import com.syvero.doorguard.user.view.DoorGuardChooseCardActivity;
import com.syvero.tutils.JsonConversionUtil;

import java.util.HashMap;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class DoorGuardCardApplyModel implements DoorGuardCardApplyFormActivityContract.Model {

    @Override
    public void doChooseFeedCard(Activity activity, String myMasterFeedId, int requestCode) {
        TNPDoorGuardChooseCardInput inputForm = new TNPDoorGuardChooseCardInput();
        inputForm.setTitle(activity.getResources().getString(R.string.dg_feed_select_own_title));
        HashMap<String, String> mapParams = new HashMap<>();
        // Same payload as in the repair model: the feed id is wrapped as JSON under
        // current_feed_id.
        mapParams.put("current_feed_id", myMasterFeedId);
        inputForm.setData(JsonConversionUtil.toJson(mapParams));
        inputForm.setTargetClass(DoorGuardChooseCardActivity.class);
        inputForm.setRequestCode(requestCode);
        OpenDoorGuardUserAssist.getInstance().jumpActivity(activity, inputForm);
    }

    @Override
    public void doChooseCard(Activity activity, String communityId, List<TNPDoorGuardTacticsOutput> chooseList, int requestCode) {
        Intent intent = new Intent(activity, DoorGuardTacticsListActivity.class);
        intent.putExtra("community_id", communityId);
        // The already chosen list is sent as a JSON string under beanS, together with the
        // community id and result_mode 2, and the result returns to the activity under
        // requestCode.
        intent.putExtra("beanS", JsonConversionUtil.toJson(chooseList));
        intent.putExtra("result_mode", 2);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public Observable doSubmit(TNPDoorGuardCardApplyMultiInput input) {
        // Wraps the singleton's autoApplyCard stream with the IO and main-thread schedulers; the
        // raw Observable type leaves the emitted item type unchecked.
        return DoorGuardUserModel.getInstance().autoApplyCard(input)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
