/*
 * Model for the door card application form. It opens the feed card chooser and the tactics list
 * for a result, both under a request code the caller supplies, and forwards the submit to the
 * shared user model. The results of both pickers return to the calling activity's result handler
 * under that request code.
 */
package com.welreren.doorguard.user.model;

import android.app.Activity;
import android.content.Intent;

import com.syvero.tutils.JsonConversionUtil;
import com.welreren.doorguard.R;
import com.welreren.doorguard.bean.TNPDoorGuardChooseCardInput;
import com.welreren.doorguard.bean.TNPDoorGuardTacticsOutput;
import com.welreren.doorguard.manager.view.DoorGuardTacticsListActivity;
import com.welreren.doorguard.user.bean.TNPDoorGuardCardApplyMultiInput;
import com.welreren.doorguard.user.contract.DoorGuardCardApplyFormActivityContract;
import com.welreren.doorguard.user.mutual.OpenDoorGuardUserAssist;
import com.welreren.doorguard.user.view.DoorGuardChooseCardActivity;

import java.util.HashMap;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/***
 * @description 门卡申请
 */
public class DoorGuardCardApplyModel implements DoorGuardCardApplyFormActivityContract.Model {
    @Override
    public void doChooseFeedCard(Activity activity, String feedId, int requestCode) {
        TNPDoorGuardChooseCardInput inputForm = new TNPDoorGuardChooseCardInput();
        inputForm.setTitle(activity.getResources().getString(R.string.dg_feed_select_own_title));//选择自己的物业所在卡片
        // The current feed id is sent as a one-entry map serialized to JSON so the chooser can
        // highlight that card.
        HashMap<String, String> data = new HashMap<>();
        data.put("current_feed_id", feedId);
        inputForm.setData(JsonConversionUtil.toJson(data));
        inputForm.setTargetClass(DoorGuardChooseCardActivity.class);
        inputForm.setRequestCode(requestCode);
        OpenDoorGuardUserAssist.getInstance().jumpActivity(activity, inputForm);
    }

    @Override
    public void doChooseCard(Activity activity, String communityId, List<TNPDoorGuardTacticsOutput> chooseData, int requestCode) {
        Intent intent = new Intent(activity, DoorGuardTacticsListActivity.class);
        intent.putExtra("community_id", communityId);
        // The current choices are sent as one JSON string, not as parcelable extras.
        intent.putExtra("beanS", JsonConversionUtil.toJson(chooseData));
        intent.putExtra("result_mode", 2);
        // Because startActivityForResult is used, the tactics list's result arrives in this
        // activity's onActivityResult under requestCode.
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public Observable doSubmit(TNPDoorGuardCardApplyMultiInput input) {
        // The submit is handed to the shared DoorGuardUserModel singleton; this method adds only
        // the thread switching.
        return DoorGuardUserModel.getInstance().autoApplyCard(input)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
