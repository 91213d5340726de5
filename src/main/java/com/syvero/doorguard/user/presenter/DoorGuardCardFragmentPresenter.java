/*
 * Loads the user's door cards and routes actions on the selected card. getCardInfo fetches the
 * list on an io thread and delivers it on the main thread. Version type 1 receives the whole list
 * and other versions a filtered one; failures show a toast, log, and tell the view via onLoadFail.
 * toShowCardDetail and toDispatchOrAuthorityCard read the card selected in the view and open the
 * detail screen or the give-out/authorize screen through OpenDoorGuardUserAssist. Nothing happens
 * for a null view or no selected card.
 */
package com.syvero.doorguard.user.presenter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.syvero.doorguard.R;
import com.welreren.doorguard.added.DgRxError;
import com.welreren.doorguard.bean.TNPDoorGuardCommonInput;
import com.welreren.doorguard.common.MyLog;
import com.syvero.doorguard.user.bean.TNPDoorGuardCardListResult;
import com.syvero.doorguard.user.contract.DoorGuardCardFragmentContract;
import com.syvero.doorguard.user.model.DoorGuardUserModel;
import com.syvero.doorguard.user.mutual.OpenDoorGuardUserAssist;
import com.syvero.tutils.ui.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class DoorGuardCardFragmentPresenter implements DoorGuardCardFragmentContract.Presenter{
    DoorGuardCardFragmentContract.View mView;
    CompositeSubscription mSubscription;
    private String TAG = DoorGuardCardFragmentPresenter.class.getSimpleName();

    public DoorGuardCardFragmentPresenter(DoorGuardCardFragmentContract.View view){
        mView = view;
        mView.setPresenter(this);
        mSubscription = new CompositeSubscription();
    }

    @Override
    public void onDestroyPresenter() {
        if(mView!=null)
            mView = null;
        if(mSubscription!=null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
            mSubscription = null;
        }
    }

    @Override
    public void getCardInfo() {
        // The loading dialog is skipped for a null view, but the request is still built and sent.
        if(mView!=null)
            mView.showLoadingDialog(true);

        // The request carries a fresh common input with no fields set here.
        TNPDoorGuardCommonInput input = new TNPDoorGuardCommonInput();
        Subscription subscription = DoorGuardUserModel.getInstance().getCardList(input)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<TNPDoorGuardCardListResult>>() {
                    @Override
                    public void onCompleted() {
                        if(mView==null)return;
                    }

                    @Override
                    public void onError(Throwable e) {
                        if(mView == null) return;

                        // A DgRxError gets a toast. Every error, of any type, still dismisses the
                        // dialog, is logged and ends in onLoadFail.
                        if(e instanceof  DgRxError) {
                            int error_code = ((DgRxError) e).errorCode;
                            showErrorOrNetError(mView.getContext(), error_code, R.string.dg_load_card_list_error);
                        }
                        mView.dismissLoadingDialog();
                        // The logged "code" text is the exception message, not the numeric error
                        // code.
                        MyLog.e("obtainCardList failed, code = " +e.getMessage());
                        mView.onLoadFail();
                    }

                    @Override
                    public void onNext(List<TNPDoorGuardCardListResult> data) {
                        if(mView != null) {
                            mView.dismissLoadingDialog();
                            // Version type 1 gets the list exactly as received.
                            if(mView.getVersionType() == 1) {
                                mView.onLoadSuccess(data);
                            }else {
                                // only cards whose expired flag is non-zero are shown
                                List<TNPDoorGuardCardListResult> temp = new ArrayList<>();
                                // For example, three cards with expired values 0, 1 and 2 give a
                                // list of the last two.
                                for (TNPDoorGuardCardListResult result : data) {
                                    if (result.getExpired() != 0)
                                        temp.add(result);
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
        if(mView!=null) {
            TNPDoorGuardCardListResult card = mView.getSelectCardInfo();
            if(null != card){
                // Detail screen receives tactic name, card type name, customer id and community
                // name from the selected card.
                OpenDoorGuardUserAssist.getInstance().openDoorGuardCardKeyDetailActivity(mView.getContext(),card.getTacticName(),card.getCardTypeName(),card.getCustomerId(),card.getCommunityName());
            }
        }
    }

    /**
     * 分发或授权
     * @param restNum 持有的卡数量
     */
    @Override
    public void toDispatchOrAuthorityCard(int restNum) {
        if(mView!=null) {
            TNPDoorGuardCardListResult card = mView.getSelectCardInfo();
            if(null != card){
                String tacticName = card.getTacticName();
                // For tactic "A" and community "B" the title becomes "A - B"; an empty or null
                // community keeps "A".
                if (!TextUtils.isEmpty(card.getCommunityName()))
                    tacticName = tacticName + " - " + card.getCommunityName();
                // The view's context is cast to Activity here. restNum is forwarded unchanged with
                // the entrance type, user feed id and lock id.
                OpenDoorGuardUserAssist.getInstance().openGiveOutOrAuthorize((Activity) mView.getContext(), tacticName, card.getCardTypeName(), card.getCustomerId(), mView.getEntranceType(), card.getUserFeedId(), restNum, card.lockId);
            }
        }
    }

    /**
     * 服务器错误或网络错误处理
     * @param context
     * @param errorCode
     * @param errorId
     */
    protected void showErrorOrNetError(Context context, int errorCode, int errorId) {
        // Same rule as the form presenter: code -1 appends the check-network text after a comma;
        // other codes show the errorId text alone.
        if (errorCode == -1) {
            String error = context.getResources().getString(errorId) + "," + context.getResources().getString(R.string.dg_toast_check_net);
            ToastUtil.showTextViewPrompt(error);
        } else {
            ToastUtil.showTextViewPrompt(errorId);
        }
    }
}
