/*
 * Presenter for the card-issuing screen: each action reads its inputs from the view (community id,
 * customer id, card type, send input), calls an observable on DoorGuardSendCardModel and passes
 * the outcome back to the view, showing the loading dialog first and dismissing it in both onNext
 * and onError. Every request's Subscription goes into one CompositeSubscription, which
 * onDestroyPresenter cancels after clearing mView. The card type and the card reach the view
 * either from the default lookup or from screens the model opens, whose results come back through
 * onActivityResult under request codes 100 and 200 as a "bean" extra. sendCard ends the flow:
 * success closes the hosting activity with RESULT_OK, failure shows a toast.
 */
package com.syvero.doorguard.manager.presenter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.syvero.doorguard.R;
import com.welreren.doorguard.added.DgRxError;
import com.welreren.doorguard.bean.TNPDoorGuardCardholderOutput;
import com.welreren.doorguard.bean.TNPDoorGuardTacticsOutput;
import com.welreren.doorguard.manager.bean.TNPBeaconAdminApplicationDetailResult;
import com.syvero.doorguard.manager.contract.DoorGuardCardDistributeActivityContract;
import com.syvero.doorguard.manager.model.DoorGuardSendCardModel;
import com.syvero.tutils.ui.ToastUtil;

import java.util.List;

import rx.Observer;
import rx.Subscription;
import rx.functions.Func1;
import rx.subscriptions.CompositeSubscription;

/**
 * @Description: 发卡的开门卡的Presenter层
 */

public class DoorGuardCardDistributePresenter implements DoorGuardCardDistributeActivityContract.Presenter {

    private DoorGuardCardDistributeActivityContract.View mView;
    private DoorGuardCardDistributeActivityContract.Model model = null;
    private CompositeSubscription mSubscription;

    /**
     * The model is always a new DoorGuardSendCardModel, and the presenter registers itself with
     * the view so the view can call back into it.
     */
    public DoorGuardCardDistributePresenter(DoorGuardCardDistributeActivityContract.View view) {
        mView = view;
        model = new DoorGuardSendCardModel();
        mSubscription = new CompositeSubscription();
        view.setPresenter(this);
    }


    @Override
    public void onDestroyPresenter() {
        // Clearing mView first makes the filters below drop any result that arrives after
        // destruction, and unsubscribing the composite cancels requests still pending.
        mView = null;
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

    /**
     * Loads the community's default card types and forwards each entry whose code equals the
     * view's current card type. For example, with getCardType() 2 and codes [1, 2, 3], only the
     * second entry reaches onCardTypeSelected. With no match, nothing is forwarded. With two
     * matches, onCardTypeSelected runs twice and the later one is applied last.
     */
    @Override
    public void getCardTypeInfo() {

        mView.showLoadingDialog(true);
        Subscription subscription = model.doGetDefaultCardTypeInfo(mView.getCommunityId())
                .filter(new Func1<List<TNPDoorGuardCardholderOutput>, Boolean>() {
                    @Override
                    public Boolean call(List<TNPDoorGuardCardholderOutput> results) {
                        // Returning false once the view is gone stops onNext from running on a
                        // destroyed screen; this filter only sees items, not errors.
                        return mView == null ? Boolean.valueOf(false) : Boolean.valueOf(true);
                    }
                }).subscribe(new Observer<List<TNPDoorGuardCardholderOutput>>() {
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
                                if (mView.getCardType() == data.get(i).getCode()) {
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
        // The chosen card type comes back later through onActivityResult rather than as a return
        // value.
        model.doSelectCardType(mView.getActivity(), mView.getCommunityId(), mView.getRequestCode());

    }

    @Override
    public void getCardDetailInfo() {
        mView.showLoadingDialog(true);
        Subscription subscription = model.doGetCardDetailInfo(mView.getCustomerId())
                .filter(new Func1<TNPBeaconAdminApplicationDetailResult, Boolean>() {
                    @Override
                    public Boolean call(TNPBeaconAdminApplicationDetailResult results) {
                        return mView == null ? Boolean.valueOf(false) : Boolean.valueOf(true);
                    }
                }).subscribe(new Observer<TNPBeaconAdminApplicationDetailResult>() {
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
        // Like selectCardType, the selection is delivered later through onActivityResult using the
        // view's request code.
        model.doSelectCard(mView.getActivity(), mView.getCommunityId(), mView.getRequestCode());
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK results carrying a non-null "bean" extra are used. The request code
        // decides how the extra is cast: 100 means a card type, 200 means a card, and any other
        // code is ignored.
        if (resultCode == Activity.RESULT_OK) {
            if (data == null || data.getSerializableExtra("bean") == null) {
                return;
            }
            //选择卡种
            if (requestCode == 100) {
                TNPDoorGuardCardholderOutput selectCardType = (TNPDoorGuardCardholderOutput) data.getSerializableExtra("bean");
                mView.onCardTypeSelected(selectCardType);
            }
            //选择开门卡
            else if (requestCode == 200) {
                TNPDoorGuardTacticsOutput selectCard = (TNPDoorGuardTacticsOutput) data.getSerializableExtra("bean");
                mView.onCardSelected(selectCard);
            }
        }

    }

    @Override
    public void sendCard() {
        // Unlike the other requests, this one passes false to showLoadingDialog.
        mView.showLoadingDialog(false);
        Subscription subscription = model.doSendCard(mView.getSendInput())
                .filter(new Func1<Object, Boolean>() {
                    @Override
                    public Boolean call(Object results) {
                        return mView == null ? Boolean.valueOf(false) : Boolean.valueOf(true);
                    }
                }).subscribe(new Observer<Object>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.dismissLoadingDialog();
                        // A getPayed() value of 0 selects the online-send failure message, and any
                        // other value selects the general failure message; both go through
                        // showErrorOrNetError.
                        if (mView.getSendInput().getPayed() == 0) {
                            showErrorOrNetError(((DgRxError) e).errorCode, R.string.dg_toast_card_send_operate_online_failed);
                        } else {
                            showErrorOrNetError(((DgRxError) e).errorCode, R.string.dg_toast_card_send_operate_failed);
                        }
                    }

                    @Override
                    public void onNext(Object data) {
                        // The view's context is cast to Activity so the caller of this screen
                        // receives RESULT_OK; the success toast is shown after finish().
                        mView.dismissLoadingDialog();
                        ((Activity) mView.getContext()).setResult(Activity.RESULT_OK);
                        ((Activity) mView.getContext()).finish();
                        ToastUtil.showTextViewPrompt(R.string.dg_toast_card_send_operate_success);
                    }
                });

        mSubscription.add(subscription);
    }

    /**
     * An errorCode of -1 appends the check-network text after a comma, giving "<failure
     * text>,<check network text>". Any other code shows only the failure text given by errorId.
     */
    private void showErrorOrNetError(int errorCode, int errorId) {
        if (errorCode == -1) {
            String error = mView.getContext().getResources().getString(errorId) + "," + mView.getContext().getResources().getString(R.string.dg_toast_check_net);
            ToastUtil.showTextViewPrompt(error);
        } else {
            ToastUtil.showTextViewPrompt(errorId);
        }
    }

}
