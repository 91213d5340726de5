/*
 * Drives the app-management screen. It shows cached services first and then, if the network is up,
 * fetches the full service groups and redraws them. It also uploads the user's custom menu, opens
 * search, forwards item clicks and shows org apps by category. The constructor gets a model
 * through SpecialStartActivitiesUtil and starts listening for network events; when the connection
 * comes back, the listener runs onShow again. All subscriptions share one composite that
 * onDestroyPresenter cancels and then sets to null.
 */
package com.syvero.customhomepage.presenter;

import android.app.Activity;
import android.content.Intent;

import com.syvero.customhomepage.base.view.RxBus;
import com.syvero.customhomepage.base.view.mvp.XPresent;
import com.syvero.customhomepage.bean.AppGroupsBean;
import com.syvero.customhomepage.bean.BaseOutput;
import com.syvero.customhomepage.bean.FirstPageInfo;
import com.syvero.customhomepage.bean.GetStringResponse;
import com.syvero.customhomepage.bean.MoreServiceResponse;
import com.syvero.customhomepage.commonlib.log.LogFactory;
import com.syvero.customhomepage.commonlib.net.AbsApiSubscriber;
import com.syvero.customhomepage.commonlib.net.NetError;
import com.syvero.customhomepage.event.EventNetChange;
import com.syvero.customhomepage.models.CustomManagerModel;
import com.syvero.customhomepage.util.CommonUtils;
import com.syvero.customhomepage.util.HomeDataUtil;
import com.syvero.customhomepage.util.HomepageCacheUtil;
import com.syvero.customhomepage.util.SpecialStartActivitiesUtil;
import com.syvero.customhomepage.util.VersionTransitionUtils;
import com.syvero.customhomepage.view.CustomHomePageFragment;
import com.syvero.customhomepage.view.CustomManagerAppActivity;
import com.syvero.customhomepage.view.ServeSearchActivity;

import java.util.Arrays;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class CustomManagerAppPresenter extends XPresent<CustomManagerAppActivity> {
    protected CustomManagerModel mModel;

    protected CompositeSubscription mSubscriptions;
    /**
     * Last connection state seen on the bus; it starts false, so the first connected event always
     * triggers onShow.
     */
    protected boolean mNetIsOK;

    public CustomManagerAppPresenter() {
        // Whatever object getCurrentVersionObj returns for this class is cast to
        // CustomManagerModel, so it has to be that type or a subclass.
        mModel = (CustomManagerModel) SpecialStartActivitiesUtil.getInstance().getCurrentVersionObj(CustomManagerModel.class);
        mSubscriptions = new CompositeSubscription();
        // Starts the network listener during construction, before any view method is called.
        netStatusChange();
    }

    /**
     * getNewStatus reads getV().getContext() without a null check, so this needs an attached view
     * even though the callbacks below check for null.
     */
    public void onShow() {
        // Loading local data is asynchronous, and both it and the remote result end in
        // showAllServe on the main thread, so whichever arrives last is what stays on screen.
        loadLocalData();
        if (getNewStatus()) {
            Subscription getMoreServiceSubs = mModel.getMoreService().subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new AbsApiSubscriber<BaseOutput<MoreServiceResponse>>() {

                        @Override
                        protected void onFail(NetError error) {
                            // A failure only closes the loading dialog; the cached list drawn by
                            // loadLocalData stays visible.
                            if (getV() != null) {
                                getV().dismissLoadingDialogs();
                            }
                        }

                        @Override
                        protected void onNext(BaseOutput<MoreServiceResponse> responseBaseOutput) {
                            if (getV() != null) {
                                getV().dismissLoadingDialogs();
                                getV().showNativeApp();
                                // Only a non-empty group list replaces the display; an empty or
                                // missing one keeps the cached groups.
                                if (responseBaseOutput != null && responseBaseOutput.getData() != null &&
                                responseBaseOutput.getData().getAppGroups() != null && responseBaseOutput.getData().getAppGroups().size() > 0) {
                                    getV().showAllServe(responseBaseOutput.getData().getAppGroups());
                                }
                            }
                        }
                    });

            mSubscriptions.add(getMoreServiceSubs);
        }
    }

    /**
     * 按分类获取组织的应用并展示
     * @param appType 分类类别
     */
    public void onShowOrgApps(String appType) {
        // Reads the groups for the category from HomeDataUtil and hands them to the view with no
        // network call; getV() is used without a null check.
        List<AppGroupsBean> groupList = HomeDataUtil.getOrginazationAppServiceByCategory(appType);
        getV().showAllServe(groupList);
    }

    /**
     * 列表item点击事件
     *
     * @param beanList 当前选项对象
     */
    public void ListViewItemClick(FirstPageInfo beanList) {
        if (VersionTransitionUtils.getInstance() != null) {
            // Requires the view's context to be an Activity, since it is cast before being passed
            // on.
            VersionTransitionUtils.getInstance().appItemClick((Activity) getV().getContext(), beanList);
        }
    }

    /**
     * 跳转服务搜索页
     */
    public void JumpSearch() {
        Intent intent = new Intent(getV().getContext(), ServeSearchActivity.class);
        getV().getContext().startActivity(intent);
    }

    public void uploadSelfMenu(List<FirstPageInfo> myCustomServices) {
        if (getNewStatus()) {
            // Runs only when the network is available; a successful response is ignored, and a
            // failure shows the description of the error's type as a toast.
            Subscription postUserSelfMenuSubs = mModel.postUserSelfMenu(myCustomServices).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new AbsApiSubscriber<BaseOutput<GetStringResponse>>() {

                        @Override
                        protected void onFail(NetError error) {
                            getV().showToast(error.getType().getDesc());
                        }

                        @Override
                        protected void onNext(BaseOutput<GetStringResponse> getStringResponseBaseOutput) {

                        }
                    });

            mSubscriptions.add(postUserSelfMenuSubs);
        }
    }

    public void loadLocalData() {
        Observable.create(new Observable.OnSubscribe<MoreServiceResponse>() {
            @Override
            public void call(Subscriber<? super MoreServiceResponse> subscriber) {
                List<FirstPageInfo> nativeApplist = HomepageCacheUtil.getMyCustomServices();
                MoreServiceResponse moreServiceResponse = HomepageCacheUtil.getManagerApps();

                // The cached custom list is compared with the cached manager apps only when the
                // list is non-empty; moreServiceResponse may be null and is emitted anyway.
                if (nativeApplist != null && nativeApplist.size() > 0) {
                    HomeDataUtil.contrastToonAppsData(moreServiceResponse, nativeApplist, true);
                }

                subscriber.onNext(moreServiceResponse);
                // Adding the subscriber lets onDestroyPresenter cancel it; no onCompleted is ever
                // sent.
                mSubscriptions.add(subscriber);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<MoreServiceResponse>() {
                    @Override
                    public void call(MoreServiceResponse moreServiceResponse) {
                        if (getV() != null) {
                            getV().showNativeApp();
                            // A null cached response becomes showAllServe(null), so the view gets
                            // null rather than an empty list.
                            getV().showAllServe(moreServiceResponse != null ? moreServiceResponse.getAppGroups() : null);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (getV() != null) {
                            // Even when loading from the cache fails, the native app section is
                            // still shown.
                            getV().showNativeApp();
                        }
                    }
                });
    }

    public void netStatusChange() {
        Subscription bubbleRefreshSub = RxBus.getInstance().toObservable(EventNetChange.class)
                .filter(new Func1<EventNetChange, Boolean>() {
                    @Override
                    public Boolean call(EventNetChange eventNetChange) {
                        return eventNetChange != null;
                    }
                }).observeOn(AndroidSchedulers.mainThread()).onBackpressureBuffer(100).subscribe(new Action1<EventNetChange>() {
                    @Override
                    public void call(EventNetChange eventNetChange) {
                        // Only a change from disconnected to connected reloads. For example,
                        // events false then true trigger onShow once, true then true do nothing,
                        // and true then false only record false.
                        if (!mNetIsOK && eventNetChange.isConnect) {
                            mNetIsOK = eventNetChange.isConnect;
                            onShow();
                        } else {
                            mNetIsOK = eventNetChange.isConnect;
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Logs under the fragment's simple class name; an error here ends this
                        // subscription, so later network events are no longer heard.
                        LogFactory.getInstance().e(CustomHomePageFragment.class.getSimpleName(), Arrays.toString(throwable.getStackTrace()));
                    }
                });

        mSubscriptions.add(bubbleRefreshSub);
    }

    /**
     * Returns whether the network is available; when it is not, it also asks the view to show the
     * network status.
     */
    public boolean getNewStatus() {
        boolean isNetStatus = CommonUtils.isNetworkAvailable(getV().getContext());
        if (!isNetStatus) {
            getV().showNetStatus();
        }
        return isNetStatus;
    }

    /**
     * Cancels every collected subscription and drops the composite; the null check makes a second
     * call harmless.
     */
    public void onDestroyPresenter() {
        if (mSubscriptions != null) {
            mSubscriptions.unsubscribe();
        }
        mSubscriptions = null;
    }
}
