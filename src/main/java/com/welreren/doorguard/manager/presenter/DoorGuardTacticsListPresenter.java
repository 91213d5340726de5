/*
 * Fetches two lists for one community, its access tactics and its admin locks, and reports each
 * outcome to the tactics list view. Both requests run on the io scheduler and deliver on the
 * Android main thread. Their subscriptions are collected in one CompositeSubscription, and
 * onDestroyPresenter unsubscribes it so requests still in flight stop calling back. setView must
 * be called before either fetch, since both use mView straight away.
 */
package com.welreren.doorguard.manager.presenter;

import com.welreren.doorguard.added.DgRxError;
import com.welreren.doorguard.bean.TNPDoorGuardCommonInput;
import com.welreren.doorguard.bean.TNPDoorGuardTacticsOutput;
import com.welreren.doorguard.common.MyLog;
import com.welreren.doorguard.manager.bean.TNPBeaconAdminLockListResult;
import com.welreren.doorguard.manager.contract.DoorGuardTacticsListContract;
import com.welreren.doorguard.manager.model.DoorGuardModel;

import java.util.List;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * 策略列表
 */
public class DoorGuardTacticsListPresenter implements DoorGuardTacticsListContract.Presenter {

    private DoorGuardTacticsListContract.View mView;
    private CompositeSubscription mSubscription = new CompositeSubscription();

    @Override
    public void onDestroyPresenter() {
        mView = null;
        if (mSubscription != null) {
            mSubscription.unsubscribe();
            // The field is left null, so neither fetch may be called after the presenter is
            // destroyed.
            mSubscription = null;
        }
    }

    @Override
    public void setView(DoorGuardTacticsListContract.View view) {
        mView = view;
    }

    @Override
    public void getNetData(String communityId) {

        mView.showLoadingDialog(true);

        TNPDoorGuardCommonInput input = new TNPDoorGuardCommonInput();
        // Only the community id is set on the request here. The user id logged below is whatever
        // the input object holds on its own.
        input.setCommunityId(communityId);
        MyLog.e("communityId="+communityId+",userId="+input.getUserId());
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

                        // The error is read as a DgRxError, and only its errorCode reaches the
                        // view.
                        DgRxError error = (DgRxError) e;
                        mView.onGetNetDataFail(error.errorCode);
                    }

                    @Override
                    public void onNext(List<TNPDoorGuardTacticsOutput> data) {
                        mView.dismissLoadingDialog();

                        // Null and zero-size lists both go to onGetNetDataSuccessWithoutData, so
                        // the view gets a separate callback for the empty state. For example, a
                        // community with no tactics takes the no-data path instead of receiving an
                        // empty list.
                        if (data != null && data.size() > 0) {
                            mView.onGetNetDataSuccessWithData(data);
                        } else {
                            mView.onGetNetDataSuccessWithoutData();
                        }
                    }
                });
        mSubscription.add(subscription);
    }

    @Override
    public void getNetDataLockList(String communityId) {
        mView.showLoadingDialog(true);

        Subscription subscription = DoorGuardModel.getInstance().getAdminLockList(communityId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<TNPBeaconAdminLockListResult>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.dismissLoadingDialog();
                        DgRxError error = (DgRxError) e;
                        mView.onGetNetDataLockListFail(error.errorCode);
                    }

                    @Override
                    public void onNext(TNPBeaconAdminLockListResult data) {
                        mView.dismissLoadingDialog();
                        // Unlike the tactics list, the lock result is passed on with no null or
                        // empty check.
                        mView.onGetNetDataLockListSuccess(data);
                    }
                });
        mSubscription.add(subscription);
    }

}
