/*
 * Runs the card distribution screen. It reads its inputs from the view's getters, fetches data
 * through a DoorGuardSendCardModel created in the constructor, and pushes results back through
 * view callbacks. Card-type and card choices are read in onActivityResult, where request code 100
 * carries a cardholder type and 200 a tactic. Requests share one CompositeSubscription that
 * onDestroyPresenter unsubscribes, clearing mView at the same time so the filter steps drop late
 * results. sendCard posts the view's prepared input and finishes the Activity with RESULT_OK on
 * success.
 */
package com.welreren.doorguard.manager.presenter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.syvero.tutils.ui.ToastUtil;
import com.welreren.doorguard.R;
import com.welreren.doorguard.added.DgRxError;
import com.welreren.doorguard.bean.TNPDoorGuardCardholderOutput;
import com.welreren.doorguard.bean.TNPDoorGuardTacticsOutput;
import com.welreren.doorguard.manager.bean.TNPBeaconAdminApplicationDetailResult;
import com.welreren.doorguard.manager.contract.DoorGuardCardDistributeActivityContract;
import com.welreren.doorguard.manager.model.DoorGuardSendCardModel;

import java.util.List;

import rx.Observer;
import rx.Subscription;
import rx.functions.Func1;
import rx.subscriptions.CompositeSubscription;

public class DoorGuardCardDistributePresenter implements DoorGuardCardDistributeActivityContract.Presenter {
    private DoorGuardCardDistributeActivityContract.Model model = null;
    private DoorGuardCardDistributeActivityContract.View mView;
    /**
     * Holds every request subscription; it is nulled in onDestroyPresenter, so no request may
     * start after that.
     */
    private CompositeSubscription mSubscription;

    public DoorGuardCardDistributePresenter(DoorGuardCardDistributeActivityContract.View view) {
        this.mView = view;
        this.model = new DoorGuardSendCardModel();
        mSubscription = new CompositeSubscription();
        // Registers this presenter with the view as soon as it is built.
        view.setPresenter(this);

    }

    @Override
    public void onDestroyPresenter() {
        mView = null;
        // Unsubscribes and nulls the composite only while it is still active; an already
        // unsubscribed composite stays referenced.
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
            mSubscription = null;
        }
    }

    @Override
    public void getFeedInfo() {
        if (!TextUtils.isEmpty(mView.getFeedId())) {
        }

    }

    @Override
    public void getCardTypeInfo() {
        mView.showLoadingDialog(true);
        // Loads the community's card types and selects each one whose code equals the view's
        // current card type.
        Subscription subscription = model.doGetDefaultCardTypeInfo(mView.getCommunityId())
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
                            for (int i = 0; i < size; i++) {
                                // Checked per entry, so two entries sharing the code call
                                // onCardTypeSelected twice, in list order.
                                if (mView.getCardType()==(data.get(i).getCode())) {
                                    TNPDoorGuardCardholderOutput itemResult = data.get(i);
                                    mView.onCardTypeSelected(itemResult);
                                }
                            }
                        }

                    }
                });
        mSubscription.add(subscription);
    }

    @Override
    public void selectCardType() {
        // Passes the Activity, community and the view's request code to the model, which performs
        // the card-type selection.
        model.doSelectCardType(mView.getActivity(), mView.getCommunityId(), mView.getRequestCode());
    }

    @Override
    public void getCardDetailInfo() {
        mView.showLoadingDialog(true);
        // Fetches the application detail by the view's customerId and passes it unchanged to
        // updateCardInfo.
        Subscription subscription = model.doGetCardDetailInfo(mView.getCustomerId())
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
                        mView.dismissLoadingDialog();
                    }

                    @Override
                    public void onNext(TNPBeaconAdminApplicationDetailResult data) {
                        mView.dismissLoadingDialog();
                        mView.updateCardInfo(data);
                    }
                });
        mSubscription.add(subscription);
    }

    @Override
    public void selectCard() {
        model.doSelectCard(mView.getActivity(), mView.getCommunityId(), mView.getRequestCode());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A result other than RESULT_OK, a null intent or a missing "bean" extra is ignored before
        // the request code is examined.
        if (resultCode != Activity.RESULT_OK || data == null || data.getSerializableExtra("bean") == null) {
            return;
        }
        // Both codes read the same "bean" extra but cast it to different types; any code other
        // than 100 or 200 is ignored.
        if (requestCode == 100) {
            TNPDoorGuardCardholderOutput bean = (TNPDoorGuardCardholderOutput) data.getSerializableExtra("bean");
            mView.onCardTypeSelected(bean);
        } else if (requestCode == 200) {
            TNPDoorGuardTacticsOutput cardInfo = (TNPDoorGuardTacticsOutput) data.getSerializableExtra("bean");
            mView.onCardSelected(cardInfo);
        }
    }

    @Override
    public void sendCard() {
        mView.showLoadingDialog(false);
        // The send input comes from the view, and its payed value is read again on failure to pick
        // the message.
        Subscription subscription = model.doSendCard(mView.getSendInput())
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
                        // payed 0 shows the online-failed text; any other value shows the
                        // operate-failed text.
                        if (mView.getSendInput().getPayed()==0) {
                            showErrorOrNetError(((DgRxError) e).errorCode, R.string.dg_toast_card_send_operate_online_failed);
                        }else {
                            showErrorOrNetError(((DgRxError) e).errorCode, R.string.dg_toast_card_send_operate_failed);
                        }
                    }

                    @Override
                    public void onNext(Object data) {
                        mView.dismissLoadingDialog();
                        ((Activity) mView.getContext()).setResult(Activity.RESULT_OK);
                        ((Activity) mView.getContext()).finish();
                        ToastUtil.showTextViewPrompt( R.string.dg_toast_card_send_operate_success);
                    }
                });
        mSubscription.add(subscription);
    }

    /**
     * When errorCode is -1, the check-network string is appended after a comma, giving "failure
     * text,check-network text"; any other code shows the failure text alone.
     */
    private void showErrorOrNetError(int errorCode, int errorMsgId) {
        if (errorCode == -1) {
            String msg = mView.getContext().getResources().getString(errorMsgId) + ","
                    + mView.getContext().getResources().getString(R.string.dg_toast_check_net);
            ToastUtil.showTextViewPrompt(msg);
        } else {
            ToastUtil.showTextViewPrompt(errorMsgId);
        }
    }
}
