/*
 * Backs the lock repair report screen. Two methods open pickers through the door-guard jump
 * helper, one for the user's own card and one for a device. Two others post JSON to fixed paths
 * under DGNetInterface.DOMAIN, one to load fault types and one to submit a repair request. Both
 * network calls subscribe on the IO scheduler and deliver on the main thread, so subscribers can
 * update views directly.
 */
package com.syvero.doorguard.user.model;

import android.app.Activity;

import com.google.gson.reflect.TypeToken;
import com.syvero.doorguard.R;
import com.syvero.doorguard.added.DgApi;
import com.syvero.doorguard.common.DGConstants;
import com.welreren.doorguard.base.DgBaseInput;
import com.welreren.doorguard.bean.DgRequestHoldStateOutput;
import com.welreren.doorguard.bean.TNPDoorGuardChooseCardInput;
import com.welreren.doorguard.bean.TNPDoorGuardCommonInput;
import com.syvero.doorguard.common.DGNetInterface;
import com.welreren.doorguard.user.bean.DgLockRepairFaultOutput;
import com.welreren.doorguard.user.bean.DgLockRepairReportInput;
import com.welreren.doorguard.user.bean.TNPDoorGuardKeyListOutput;
import com.syvero.doorguard.user.contract.DgLockRepairReportActivityContract;
import com.syvero.doorguard.user.mutual.OpenDoorGuardUserAssist;
import com.syvero.doorguard.user.view.DgDeviceListActivity;
import com.syvero.doorguard.user.view.DoorGuardChooseCardActivity;
import com.syvero.tutils.JsonConversionUtil;

import java.util.HashMap;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class DgLockRepairReportActivityModel implements DgLockRepairReportActivityContract.Model {

    @Override
    public void doChooseFeedCard(Activity activity, String myMasterFeedId) {
        TNPDoorGuardChooseCardInput inputForm = new TNPDoorGuardChooseCardInput();
        inputForm.setTitle(activity.getResources().getString(R.string.dg_feed_select_own_title));
        // The current feed id travels as a JSON object under the key current_feed_id inside the
        // input's data string, for example {"current_feed_id":"42"}.
        HashMap<String, String> mapParams = new HashMap<>();
        mapParams.put("current_feed_id", myMasterFeedId);
        inputForm.setData(JsonConversionUtil.toJson(mapParams));
        // This request code is fixed, unlike in the card-apply model, which takes it from the
        // caller.
        inputForm.setRequestCode(DGConstants.REQUEST_DOOR_FEED);
        inputForm.setTargetClass(DoorGuardChooseCardActivity.class);
        OpenDoorGuardUserAssist.getInstance().jumpActivity(activity, inputForm);
    }

    @Override
    public void doChooseDevice(Activity activity, TNPDoorGuardKeyListOutput commonLockKey) {
        // Only the target screen and the request code are set; no lock data is attached to the
        // input.
        DgBaseInput input = new DgBaseInput();
        input.setTargetClass(DgDeviceListActivity.class);
        input.setRequestCode(DGConstants.REQUEST_SELECT_LOCK_INFO);
        OpenDoorGuardUserAssist.getInstance().jumpActivity(activity, input);
    }

    @Override
    public Observable<List<DgLockRepairFaultOutput>> doGetFaultData(TNPDoorGuardCommonInput reqInput) {
        String HOST = DGNetInterface.DOMAIN;
        String urlPath = "/app/user/device/deviceFault";
        // A TypeToken is needed because the result is a generic list; doSubmit can pass a plain
        // class instead.
        return DgApi.Api.
                addPostJsonRequest(HOST,
                        urlPath,
                        reqInput,
                        new TypeToken<List<DgLockRepairFaultOutput>>() {
                        }.getType())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<DgRequestHoldStateOutput> doSubmit(DgLockRepairReportInput reqInput) {
        String HOST = DGNetInterface.DOMAIN;
        String urlPath = "/app/user/device/applyRepair";
        return DgApi.Api.
                addPostJsonRequest(
                        HOST,
                        urlPath,
                        reqInput,
                        DgRequestHoldStateOutput.class)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

}
