/*
 * Drives the admin screen that shows one card application and lets the admin send a card or reject
 * it. getNetData loads the application detail by customerId. On success it chains getCardTypeInfo
 * for the returned card type, and getTacticInfo when a tacticId was set, so setCommunityId,
 * setCustomerId and setTacticId must be called before getNetData. Each request goes through
 * DoorGuardModel, opens the view's loading dialog and is registered with addQueue.
 * sendAdminCardSend and sendAdminApplicationReject close the host Activity with RESULT_OK on
 * success, and onDestroyPresenter clears mView so the filter steps drop late results.
 */
package com.welreren.doorguard.manager.presenter;

import android.app.Activity;
import android.text.TextUtils;

import com.syvero.tutils.ui.ToastUtil;
import com.welreren.doorguard.R;
import com.welreren.doorguard.added.DgRxError;
import com.welreren.doorguard.bean.TNPDoorGuardCardholderOutput;
import com.welreren.doorguard.bean.TNPDoorGuardCommonInput;
import com.welreren.doorguard.bean.TNPDoorGuardTacticsOutput;
import com.welreren.doorguard.common.MyLog;
import com.welreren.doorguard.manager.bean.TNPBeaconAdminApplicationDetailInput;
import com.welreren.doorguard.manager.bean.TNPBeaconAdminApplicationDetailResult;
import com.welreren.doorguard.manager.bean.TNPBeaconAdminCardSendInput;
import com.welreren.doorguard.manager.contract.DoorGuardCardApplyDisposeActivityContract;
import com.welreren.doorguard.manager.model.DoorGuardModel;

import java.util.List;

import rx.Observer;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Extends the contract's Presenter base, which supplies setV, addQueue, showErrorOrNetError and
 * the base onDestroyPresenter used below.
 */
public class DoorGuardCardApplyDetailActivityPresenter extends DoorGuardCardApplyDisposeActivityContract.Presenter {

    /**
     * Cleared in onDestroyPresenter; the mView != null filters stop results that arrive after that
     * from reaching the view.
     */
    private DoorGuardCardApplyDisposeActivityContract.View mView;
    /**
     * Used by the card-type, tactic and card-send requests, so it must be set before any of them
     * run.
     */
    private String communityId;
    /**
     * Sent only by getNetData; sendAdminCardSend and sendAdminApplicationReject use their own
     * customerId parameter instead.
     */
    private String customerId;
    /**
     * Both gates the tactic lookup after getNetData and is the id matched inside getTacticInfo.
     */
    private String tacticId;

    public DoorGuardCardApplyDetailActivityPresenter(DoorGuardCardApplyDisposeActivityContract.View view) {
        this.mView = view;
        // The view is kept in this field and also handed to the base presenter through setV.
        setV(view);
    }

    @Override
    public void setCommunityId(String communityId) {
        this.communityId = communityId;
    }

    @Override
    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    @Override
    public void setTacticId(String tacticId) {
        this.tacticId = tacticId;
    }

    @Override
    public void getCardTypeInfo(final int cardType) {
        // Opened here and closed in both onNext and onError, so every outcome of the request hides
        // it again.
        mView.showLoadingDialog(true);
        TNPDoorGuardCommonInput input = new TNPDoorGuardCommonInput();
        input.setCommunityId(communityId);
        // Loads the whole cardholder-type list for the community on an io thread and delivers it
        // on the main thread, where the filter drops it if the view is gone.
        Subscription subscription = DoorGuardModel.getInstance().getAdminCardholderList(input)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .filter(new Func1<List<TNPDoorGuardCardholderOutput>, Boolean>() {
                    @Override
                    public Boolean call(List<TNPDoorGuardCardholderOutput> results) {
                        return mView != null;
                    }
                })
                .subscribe(new Observer<List<TNPDoorGuardCardholderOutput>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.dismissLoadingDialog();
                    }

                    @Override
                    public void onNext(List<TNPDoorGuardCardholderOutput> data) {
                        mView.dismissLoadingDialog();
                        if (data != null) {
                            int size = data.size();
                            // Every entry whose code equals cardType is shown, not only the first;
                            // e.g. cardType 2 against codes 1, 2, 3 shows only the second entry,
                            // while two entries with code 2 call showCardTypeInfoUI twice.
                            for (int i = 0; i < size; i++) {
                                if (cardType == data.get(i).getCode()) {
                                    TNPDoorGuardCardholderOutput itemResult = data.get(i);
                                    mView.showCardTypeInfoUI(itemResult);
                                }
                            }
                        }

                    }
                });
        addQueue(subscription);
    }

    @Override
    public void getTacticInfo() {

        mView.showLoadingDialog(true);
        TNPDoorGuardCommonInput input = new TNPDoorGuardCommonInput();
        input.setCommunityId(communityId);


        // Logs communityId together with whatever userId the input carries, since this method sets
        // only the community.
        MyLog.e("communityId=" + communityId + ",userId=" + input.getUserId());
        // Fetches the community's tactic list; only the entry whose tacticId equals the stored
        // tacticId reaches the view.
        Subscription subscription = DoorGuardModel.getInstance().getAdminTacticList(input)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<TNPDoorGuardTacticsOutput>>() {

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.dismissLoadingDialog();
                    }

                    @Override
                    public void onNext(List<TNPDoorGuardTacticsOutput> data) {
                        mView.dismissLoadingDialog();
                        if (data != null && data.size() > 0) {
                            for (TNPDoorGuardTacticsOutput bean : data) {
                                // The break stops at the first match; e.g. ids A, B, B with
                                // tacticId B shows the second element only. Null elements are
                                // skipped.
                                if (bean != null && bean.getTacticId().equals(tacticId)) {
                                    mView.showTacticsInfoUI(bean);
                                    break;
                                }

                            }
                        }


                    }
                });
        addQueue(subscription);
    }

    @Override
    public void getNetData() {
        mView.showLoadingDialog(true);
        TNPBeaconAdminApplicationDetailInput input = new TNPBeaconAdminApplicationDetailInput();
        input.setCustomerId(customerId);
        // Loads the application detail for the stored customerId; its card type and the stored
        // tacticId drive the follow-up requests.
        Subscription subscription = DoorGuardModel.getInstance().getAdminApplicationDetail(input)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .filter(new Func1<TNPBeaconAdminApplicationDetailResult, Boolean>() {
                    @Override
                    public Boolean call(TNPBeaconAdminApplicationDetailResult results) {
                        return mView != null;
                    }
                })
                .subscribe(new Observer<TNPBeaconAdminApplicationDetailResult>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // The error is read as a DgRxError so its errorCode can choose how
                        // showErrorOrNetError presents the apply-failed text.
                        showErrorOrNetError(mView.getContext(), ((DgRxError) e).errorCode, R.string.dg_toast_card_apply_failed);
                        mView.dismissLoadingDialog();
                    }

                    @Override
                    public void onNext(TNPBeaconAdminApplicationDetailResult data) {
                        // The dialog is dismissed before the chained requests reopen it; each of
                        // those later dismisses it in its own callbacks.
                        mView.dismissLoadingDialog();
                        mView.setUIData(data);
                        getCardTypeInfo(data.getCardType());

                        // The tactic lookup runs only when tacticId is non-null and non-empty;
                        // otherwise only the card type is fetched.
                        if (!TextUtils.isEmpty(tacticId)) {
                            getTacticInfo();
                        }

                    }
                });

        addQueue(subscription);
    }

    @Override
    public void obtainFeedInfo(TNPBeaconAdminApplicationDetailResult data) {
    }

    /**
     * Builds one card-send request from the form values plus the stored communityId and posts it.
     * cardholderListItemResult must be non-null because its unit is copied. pay 0 selects the
     * operate texts, and any other value selects the send texts.
     */
    @Override
    public void sendAdminCardSend(String feedId, final String customerId, int cardType, String tacticId,
                                  int cardCount, TNPDoorGuardCardholderOutput cardholderListItemResult,
                                  int period, String name, String phone, final String targetFeedId, String targetUserId,
                                  String address1, String address2, String address3, String attendNo, final int pay) {
        // Passes false here, while the load and reject methods pass true.
        mView.showLoadingDialog(false);
        TNPBeaconAdminCardSendInput input = new TNPBeaconAdminCardSendInput();
        input.setFeedId(feedId);
        // customerId is copied only when it is non-empty, so a null or empty id leaves the input's
        // own value.
        if (!TextUtils.isEmpty(customerId)) {
            input.setCustomerId(customerId);
        }
        input.setCardType(cardType);
        input.setTacticId(tacticId);
        input.setCommunityId(communityId);
        input.setCardCount(cardCount);
        input.setPeriod(period);
        input.setUnit(cardholderListItemResult.getUnit());
        input.setName(name);
        input.setPhone(phone);
        input.setTargetFeedId(targetFeedId);
        input.setTargetUserId(targetUserId);
        input.setAddress1(address1);
        input.setAddress2(address2);
        input.setAddress3(address3);
        input.setAttendNo(attendNo);
        // pay is sent as the payed flag and is also captured by the callbacks below to pick their
        // messages.
        input.setPayed(pay);
        // No schedulers are applied in this chain, so callbacks run on whatever thread the model's
        // Observable emits on.
        Subscription subscription = DoorGuardModel.getInstance().sendAdminCardSend(input)
                .filter(new Func1<Object, Boolean>() {
                    @Override
                    public Boolean call(Object results) {
                        return mView != null;
                    }
                })
                .subscribe(new Observer<Object>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.dismissLoadingDialog();
                        // Re-enables the view's controls after a failure so the admin can try
                        // again.
                        mView.setViewClickable();
                        if (pay == 0) {
                            showErrorOrNetError(mView.getContext(), ((DgRxError) e).errorCode, R.string.dg_toast_card_operate_failed);
                        } else {
                            showErrorOrNetError(mView.getContext(), ((DgRxError) e).errorCode, R.string.dg_toast_card_send_failed);
                        }

                    }

                    @Override
                    public void onNext(Object data) {
                        // On success the host is finished with RESULT_OK; mView.getContext() must
                        // be an Activity for the casts that follow.
                        mView.dismissLoadingDialog();
                        ((Activity) mView.getContext()).setResult(Activity.RESULT_OK);
                        ((Activity) mView.getContext()).finish();

                        if (pay == 0) {
                            ToastUtil.showTextViewPrompt(R.string.dg_toast_card_operate_success);
                        } else {
                            ToastUtil.showTextViewPrompt(R.string.dg_toast_card_send_success);
                        }

                    }
                });
        addQueue(subscription);
    }

    /**
     * Rejects using the customerId argument rather than the stored field, and closes the screen
     * with RESULT_OK on success.
     */
    @Override
    public void sendAdminApplicationReject(String customerId) {
        mView.showLoadingDialog(true);
        TNPBeaconAdminApplicationDetailInput input = new TNPBeaconAdminApplicationDetailInput();
        input.setCustomerId(customerId);
        Subscription subscription = DoorGuardModel.getInstance().sendAdminApplicationReject(input)
                .filter(new Func1<Object, Boolean>() {
                    @Override
                    public Boolean call(Object results) {
                        return mView != null;
                    }
                })
                .subscribe(new Observer<Object>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // The errorCode from the DgRxError chooses how the refuse-failed text is
                        // shown; the controls are then made clickable again.
                        showErrorOrNetError(mView.getContext(), ((DgRxError) e).errorCode, R.string.dg_toast_card_refuse_failed);
                        mView.dismissLoadingDialog();
                        mView.setViewClickable();
                    }

                    @Override
                    public void onNext(Object data) {
                        mView.dismissLoadingDialog();
                        ((Activity) mView.getContext()).setResult(Activity.RESULT_OK);
                        ((Activity) mView.getContext()).finish();
                        ToastUtil.showTextViewPrompt(R.string.dg_toast_card_refuse_success);

                    }
                });
        addQueue(subscription);
    }

    @Override
    public void onDestroyPresenter() {
        // Cleared before the base teardown, so callbacks still in flight fail the view filters.
        mView = null;
        super.onDestroyPresenter();
    }
}
