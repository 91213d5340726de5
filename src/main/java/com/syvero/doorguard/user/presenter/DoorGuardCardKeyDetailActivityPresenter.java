/*
 * Loads the key list for one customer and shows it through a DoorGuardCardKeyDetailAdapter. A
 * non-empty result is cached in shared preferences and displayed. On failure the cached list is
 * displayed instead when it is non-empty. The adapter is created on the first data and reused
 * afterwards with setData and notifyDataSetChanged. The context passed in is cast both to the view
 * contract and to Activity, so it must be both.
 */
package com.syvero.doorguard.user.presenter;

import android.app.Activity;
import android.content.Context;

import com.syvero.doorguard.added.DgErrorCodeUtil;
import com.welreren.doorguard.added.DgRxError;
import com.welreren.doorguard.bean.TNPDoorGuardCommonInput;
import com.syvero.doorguard.user.adapter.DoorGuardCardKeyDetailAdapter;
import com.welreren.doorguard.user.bean.TNPDoorGuardKeyListOutput;
import com.syvero.doorguard.user.contract.DoorGuardCardKeyDetailActivityContract;
import com.syvero.doorguard.user.model.DoorGuardUserModel;
import com.syvero.doorguard.user.utils.DoorGuardSharedPreferencesUtil;
import com.syvero.tutils.ui.ToastUtil;

import java.util.List;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class DoorGuardCardKeyDetailActivityPresenter implements DoorGuardCardKeyDetailActivityContract.Presenter{
    private CompositeSubscription mSubscription;
    Context mContext;
    DoorGuardCardKeyDetailActivityContract.View mView;
    /**
     * Created lazily by whichever path first has data, the fresh response or the cached fallback,
     * and shared by both after that.
     */
    private DoorGuardCardKeyDetailAdapter mAdapter;
    public DoorGuardCardKeyDetailActivityPresenter(Context context){
        mContext = context;
        // The context doubles as the view; setPresenter is called only after the subscription set
        // exists.
        mView = (DoorGuardCardKeyDetailActivityContract.View)mContext;
        mSubscription = new CompositeSubscription();
        mView.setPresenter(this);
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
    public void getSpecifiedKeyList(final String customerId) {
        mView.showLoadingDialog(true);
        TNPDoorGuardCommonInput input = new TNPDoorGuardCommonInput();
        // Customer id is the only field set on the request.
        input.setCustomerId(customerId);
        Subscription subscription = DoorGuardUserModel.getInstance().getSpecifiedKeyList(input)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<TNPDoorGuardKeyListOutput>>() {

                    @Override
                    public void onCompleted() {
                        if(mView==null)return;
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Only a DgRxError shows a toast, with the userMessage DgErrorCodeUtil
                        // gives for its code; other errors fall straight to the cache.
                        if(e instanceof DgRxError){
                            ToastUtil.showTextViewPrompt(DgErrorCodeUtil.getMessage(((DgRxError)e).errorCode).userMessage);
                        }
                        mView.dismissLoadingDialog();
                        // fall back to the cached key list
                        List<TNPDoorGuardKeyListOutput> cacheData =(List<TNPDoorGuardKeyListOutput>)DoorGuardSharedPreferencesUtil.getInstance().getBeaconKeyList();
                        // A null or empty cache leaves whatever is already on screen unchanged.
                        if (cacheData!=null&&cacheData.size()>0){
                            // The first load hands a new adapter to the view; later loads replace
                            // its data and refresh it in place.
                            if(mAdapter==null) {
                                mAdapter = new DoorGuardCardKeyDetailAdapter((Activity)mContext, cacheData);
                                mView.setAdapter(mAdapter);
                            }
                            else {
                                mAdapter.setData(cacheData);
                                mAdapter.notifyDataSetChanged();
                            }
                        }
                    }

                    @Override
                    public void onNext(List<TNPDoorGuardKeyListOutput> data) {
                        mView.dismissLoadingDialog();
                        // A null or empty response neither updates the cache nor touches the
                        // adapter, so earlier items stay visible.
                        if (data!=null&&data.size()>0){
                            // The cache is written before display so a later failed request can
                            // fall back to this list.
                            DoorGuardSharedPreferencesUtil.getInstance().putBeaconKeyList(data);
                            if(mAdapter==null) {
                                mAdapter = new DoorGuardCardKeyDetailAdapter((Activity)mContext, data);
                                mView.setAdapter(mAdapter);
                            }
                            else {
                                mAdapter.setData(data);
                                mAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                });
        mSubscription.add(subscription);
    }
}
