/*
 * Loads the user's door cards for a fragment and opens the detail or give-out/authorize screen for
 * the card the view reports as selected. The card list request runs on the io scheduler and its
 * callbacks run on the Android main thread. For version type 1 the full list goes to the view; for
 * other versions, cards whose expired value is 0 are dropped first. The navigation methods pass
 * fields of the selected card to OpenDoorGuardUserAssist. The subscription is held in a
 * CompositeSubscription that onDestroyPresenter releases, together with the view.
 */
package com.welreren.doorguard.user.presenter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.syvero.tutils.ui.ToastUtil;
import com.welreren.doorguard.R;
import com.welreren.doorguard.added.DgCommonConfig;
import com.welreren.doorguard.added.DgRxError;
import com.welreren.doorguard.bean.TNPDoorGuardCommonInput;
import com.welreren.doorguard.common.MyLog;
import com.welreren.doorguard.user.bean.TNPDoorGuardCardListResult;
import com.welreren.doorguard.user.contract.DoorGuardCardFragmentContract;
import com.welreren.doorguard.user.model.DoorGuardUserModel;
import com.welreren.doorguard.user.mutual.OpenDoorGuardUserAssist;

import java.util.ArrayList;
import java.util.List;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class DoorGuardCardFragmentPresenter implements DoorGuardCardFragmentContract.Presenter {

    DoorGuardCardFragmentContract.View mView;
    CompositeSubscription mSubscription;
    private String TAG = DoorGuardCardFragmentPresenter.class.getSimpleName();

    public DoorGuardCardFragmentPresenter(DoorGuardCardFragmentContract.View view) {
        this.mView = view;
        this.mView.setPresenter(this);
        mSubscription = new CompositeSubscription();

    }

    @Override
    public void onDestroyPresenter() {
        if (mView != null) {
            mView = null;
        }
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
            mSubscription = null;
        }
    }

    @Override
    public void getCardInfo() {
        if (mView != null) {
            // The loading dialog is shown only when a view exists, but the request is sent either
            // way.
            mView.showLoadingDialog(true);
        }

        TNPDoorGuardCommonInput input = new TNPDoorGuardCommonInput();
        // The card list request is scoped to the user id from DgCommonConfig.
        input.setUserId(DgCommonConfig.getUserId());

        // subscribeOn io keeps the request off the main thread, and observeOn mainThread lets the
        // callbacks touch the view.
        Subscription subscription = DoorGuardUserModel.getInstance().getCardList(input)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<TNPDoorGuardCardListResult>>() {
                    @Override
                    public void onCompleted() {
                        if (mView == null) {
                            return;
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (mView != null) {

                            // A DgRxError gets a toast first. Then, for every error type, the
                            // dialog is dismissed, the message is logged and onLoadFail is called.
                            if (e instanceof DgRxError) {
                                showErrorOrNetError(mView.getContext(), ((DgRxError) e).errorCode,
                                        R.string.dg_load_card_list_error);
                            }
                            mView.dismissLoadingDialog();
                            MyLog.e("obtainCardList failed, code = " + e.getMessage());
                            mView.onLoadFail();
                        }
                    }

                    @Override
                    public void onNext(List<TNPDoorGuardCardListResult> data) {
                        if (mView != null) {
                            mView.dismissLoadingDialog();
                            // Other versions get a new filtered list, and the received list is
                            // left untouched. For example, expired values [0, 5, 0] leave only the
                            // card with 5.
                            if (mView.getVersionType() == 1) {
                                mView.onLoadSuccess(data);
                            } else {
                                ArrayList<TNPDoorGuardCardListResult> temp = new ArrayList<>();
                                for(TNPDoorGuardCardListResult result : data) {
                                    if(result.getExpired() != 0L){
                                        temp.add(result);
                                    }
                                }
                                mView.onLoadSuccess(temp);
                            }
                        }
                    }
                });
        mSubscription.add(subscription);
    }

    @Override
    public void toShowCardDetail() {
        if (mView != null) {
            TNPDoorGuardCardListResult selectVo = mView.getSelectCardInfo();
            if (selectVo != null) {
                // Opens the detail screen with the tactic name, card type name, customer id and
                // community name. Nothing happens when no card is selected.
                OpenDoorGuardUserAssist.getInstance().openDoorGuardCardKeyDetailActivity(mView.getContext(), selectVo.getTacticName(), selectVo.getCardTypeName(),
                        selectVo.getCustomerId(), selectVo.getCommunityName());
            }
        }
    }

    @Override
    public void toDispatchOrAuthorityCard(int restNum) {
        if (mView != null) {
            TNPDoorGuardCardListResult selectVo = mView.getSelectCardInfo();
            if (selectVo != null) {
                String lockName = selectVo.getTacticName();
                // The label is the tactic name alone, or the tactic name, a dash and the community
                // name when the community name is not empty. For example, "Gate A" and "North"
                // give "Gate A - North".
                if (!TextUtils.isEmpty(selectVo.getCommunityName())) {
                    lockName = selectVo.getTacticName() + " - " + selectVo.getCommunityName();
                }
                // The view's context is cast to Activity, so this throws ClassCastException if the
                // view is not hosted by an Activity.
                OpenDoorGuardUserAssist.getInstance().openGiveOutOrAuthorize((Activity) mView.getContext(), lockName, selectVo.getCardTypeName(),
                        selectVo.getCustomerId(), mView.getEntranceType(), selectVo.getUserFeedId(), restNum);
            }
        }
    }

    /**
     * Error code -1 shows the errorId text, a comma and the network hint. Other codes show the
     * errorId text alone.
     */
    protected void showErrorOrNetError(Context context, int errorCode, int errorId) {
        if (errorCode == -1) {
            String error = context.getResources().getString(errorId) + ","
                    + context.getResources().getString(R.string.dg_toast_check_net);
            ToastUtil.showTextViewPrompt(error);
        } else {
            ToastUtil.showTextViewPrompt(errorId);
        }
    }
}
