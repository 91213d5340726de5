/*
 * Drives the admin screen for one card application: it loads the application, fills in its
 * card-type and tactic details, and either sends the card or rejects the request. setCommunityId,
 * setCustomerId and setTacticId must be called first. getNetData reads customerId.
 * getCardTypeInfo, getTacticInfo and sendAdminCardSend read communityId. tacticId both gates and
 * matches the tactic lookup. A successful getNetData chains into getCardTypeInfo and, when a
 * tactic id is set, getTacticInfo. Every request is queued through addQueue, and most guard late
 * results with a filter on mView, which onDestroyPresenter clears. A successful send or reject
 * returns RESULT_OK and closes the hosting activity.
 */
package com.syvero.doorguard.manager.presenter;

import android.app.Activity;
import android.text.TextUtils;

import com.syvero.doorguard.R;
import com.welreren.doorguard.added.DgRxError;
import com.welreren.doorguard.bean.TNPDoorGuardCardholderOutput;
import com.welreren.doorguard.bean.TNPDoorGuardCommonInput;
import com.welreren.doorguard.bean.TNPDoorGuardTacticsOutput;
import com.welreren.doorguard.common.MyLog;
import com.welreren.doorguard.manager.bean.TNPBeaconAdminApplicationDetailInput;
import com.welreren.doorguard.manager.bean.TNPBeaconAdminApplicationDetailResult;
import com.welreren.doorguard.manager.bean.TNPBeaconAdminCardSendInput;
import com.syvero.doorguard.manager.contract.DoorGuardCardApplyDisposeActivityContract;
import com.syvero.doorguard.manager.model.DoorGuardModel;
import com.syvero.tutils.ui.ToastUtil;

import java.util.List;

import rx.Observer;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class DoorGuardCardApplyDetailActivityPresenter extends DoorGuardCardApplyDisposeActivityContract.Presenter {

    private String communityId;
    private String customerId;
    private String tacticId;
    /**
     * This is its own reference to the view, next to the one given to setV. The filter steps test
     * it for null, and onDestroyPresenter clears it.
     */
    private DoorGuardCardApplyDisposeActivityContract.View mView;

    public DoorGuardCardApplyDetailActivityPresenter(DoorGuardCardApplyDisposeActivityContract.View mView) {
        this.mView = mView;
        setV(mView);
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
        // The cardholder list is fetched for the community, and each entry's code is compared with
        // the requested cardType.
        mView.showLoadingDialog(true);
        TNPDoorGuardCommonInput input = new TNPDoorGuardCommonInput();
        input.setCommunityId(communityId);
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
                    public void onError(Throwable throwable) {
                        mView.dismissLoadingDialog();
                    }

                    @Override
                    public void onNext(List<TNPDoorGuardCardholderOutput> results) {
                        mView.dismissLoadingDialog();
                        if (results != null) {
                            int len = results.size();
                            TNPDoorGuardCardholderOutput itemResult;
                            // The loop does not break, so every entry whose code equals cardType
                            // is pushed to the view in turn, and with duplicate codes the last one
                            // stays on screen.
                            for (int i = 0; i < len; i++) {
                                if (cardType == results.get(i).getCode()) {
                                    itemResult = results.get(i);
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
        // The input's user id is never set here, so the log shows whatever the input holds by
        // default.
        MyLog.e("communityId=" + communityId + ",userId=" + input.getUserId());
        Subscription subscription = DoorGuardModel.getInstance().getAdminTacticList(input)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<TNPDoorGuardTacticsOutput>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        mView.dismissLoadingDialog();
                    }

                    @Override
                    public void onNext(List<TNPDoorGuardTacticsOutput> result) {
                        mView.dismissLoadingDialog();
                        // Only the first non-null tactic whose id equals tacticId is shown. If
                        // none matches, the view is left unchanged.
                        if (result != null && result.size() > 0) {
                            for (TNPDoorGuardTacticsOutput bean : result) {
                                if (bean != null && (bean.getTacticId().equals(tacticId))) {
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
                    public void onError(Throwable throwable) {
                        // A DgRxError's code goes to showErrorOrNetError with the apply-failed
                        // string as its fallback. Any other exception shows that string directly
                        // as a toast.
                        if (throwable instanceof DgRxError) {
                            showErrorOrNetError(mView.getContext(), ((DgRxError) throwable).errorCode, R.string.dg_toast_card_apply_failed);
                        } else {
                            ToastUtil.showTextViewPrompt(R.string.dg_toast_card_apply_failed);
                        }
                        mView.dismissLoadingDialog();
                    }

                    @Override
                    public void onNext(TNPBeaconAdminApplicationDetailResult results) {
                        // The detail is shown first. The follow-up lookups then use the
                        // application's own card type, and the tactic lookup uses the tacticId set
                        // earlier through setTacticId, not a value from this result.
                        mView.dismissLoadingDialog();
                        mView.setUIData(results);
                        getCardTypeInfo(results.getCardType());
                        if (!TextUtils.isEmpty(tacticId)) {
                            getTacticInfo();
                        }
                    }
                });
        addQueue(subscription);
    }

    @Override
    public void sendAdminCardSend(String feedId, String customerId, int cardType, String tacticId, int cardCount, TNPDoorGuardCardholderOutput itemResult, int period, String name, String phone, String targetFeedId, String targetUserId, String address1, String address2, String address3, String attendNo, final int pay) {
        mView.showLoadingDialog(false);
        TNPBeaconAdminCardSendInput input = new TNPBeaconAdminCardSendInput();
        input.setFeedId(feedId);
        // The customer id is added only when it is non-empty. Every other field is copied as
        // given, and itemResult must be non-null because its unit is read below.
        if (!TextUtils.isEmpty(customerId)) {
            input.setCustomerId(customerId);
        }
        input.setCardType(cardType);
        input.setTacticId(tacticId);
        input.setCommunityId(communityId);
        input.setCardCount(cardCount);
        input.setPeriod(period);
        input.setUnit(itemResult.getUnit());
        input.setName(name);
        input.setPhone(phone);
        input.setTargetFeedId(targetFeedId);
        input.setTargetUserId(targetUserId);
        input.setAddress1(address1);
        input.setAddress2(address2);
        input.setAddress3(address3);
        input.setAttendNo(attendNo);
        // pay also selects the messages: 0 uses the "operate" success and failure strings, any
        // other value the "send" ones.
        input.setPayed(pay);
        Subscription subscription = DoorGuardModel.getInstance().sendAdminCardSend(input)
                .filter(new Func1<Object, Boolean>() {
                    @Override
                    public Boolean call(Object result) {
                        return mView != null;
                    }
                })
                .subscribe(new Observer<Object>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable throwable) {
                        mView.dismissLoadingDialog();
                        // On failure the screen stays open and its views are made clickable again.
                        // On success the activity finishes instead.
                        mView.setViewClickable();
                        // A DgRxError shows its code through showErrorOrNetError with the
                        // pay-specific fallback string, and any other exception shows that string
                        // alone. For example, pay 1 with a network exception toasts the
                        // send-failed string.
                        if (!(throwable instanceof DgRxError)) {
                            ToastUtil.showTextViewPrompt(pay == 0 ? R.string.dg_toast_card_operate_failed : R.string.dg_toast_card_send_failed);
                        } else if (pay == 0) {
                            showErrorOrNetError(mView.getContext(), ((DgRxError) throwable).errorCode, R.string.dg_toast_card_operate_failed);
                        } else {
                            showErrorOrNetError(mView.getContext(), ((DgRxError) throwable).errorCode, R.string.dg_toast_card_send_failed);
                        }
                    }

                    @Override
                    public void onNext(Object result) {
                        // The context must be an Activity. RESULT_OK is set before finish so the
                        // calling screen receives it.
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

    @Override
    public void sendAdminApplicationReject(String customerId) {
        // The reject request carries only the customer id passed in, not the stored field.
        mView.showLoadingDialog(true);
        TNPBeaconAdminApplicationDetailInput input = new TNPBeaconAdminApplicationDetailInput();
        input.setCustomerId(customerId);
        Subscription subscription = DoorGuardModel.getInstance().sendAdminApplicationReject(input)
                .filter(new Func1<Object, Boolean>() {
                    @Override
                    public Boolean call(Object result) {
                        return mView != null;
                    }
                })
                .subscribe(new Observer<Object>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // Error messages follow the same split as getNetData but use the
                        // refuse-failed string, and the views are made clickable again.
                        if (throwable instanceof DgRxError) {
                            showErrorOrNetError(mView.getContext(), ((DgRxError) throwable).errorCode, R.string.dg_toast_card_refuse_failed);
                        } else {
                            ToastUtil.showTextViewPrompt(R.string.dg_toast_card_refuse_failed);
                        }
                        mView.dismissLoadingDialog();
                        mView.setViewClickable();
                    }

                    @Override
                    public void onNext(Object result) {
                        // As with a card send, a successful reject returns RESULT_OK and finishes
                        // the hosting activity before the success toast.
                        mView.dismissLoadingDialog();
                        ((Activity) mView.getContext()).setResult(Activity.RESULT_OK);
                        ((Activity) mView.getContext()).finish();
                        ToastUtil.showTextViewPrompt(R.string.dg_toast_card_refuse_success);
                    }
                });
        addQueue(subscription);
    }

    @Override
    public void obtainFeedInfo(TNPBeaconAdminApplicationDetailResult result) {

    }

    @Override
    public void onDestroyPresenter() {
        // mView is cleared before the base cleanup, so any result still in flight is dropped by
        // the null-view filters.
        mView = null;
        super.onDestroyPresenter();
    }
}
