/*
 * Drives a home page view, which it reaches through `getV()`, and turns taps reported by that view
 * into navigation. `onShow` first shows the cached sections if asked to. It then stops with the
 * offline state when there is no network, or else starts four independent requests: global
 * settings, service info, life info and the user's e-card links. Each request runs on the io
 * scheduler and reports on the main thread. Every request is held in one `CompositeSubscription`
 * until `onDestroyPresenter` clears it. Every callback first checks `getV()`, so a view that has
 * gone away is never touched.
 */
package com.syvero.customhomepage.presenter;

import android.app.Activity;
import android.content.Intent;

import com.syvero.customhomepage.base.view.mvp.XPresent;
import com.syvero.customhomepage.bean.BaseOutput;
import com.syvero.customhomepage.bean.FirstPageInfo;
import com.syvero.customhomepage.bean.GlobalSettingsBean;
import com.syvero.customhomepage.bean.HomePageResponse;
import com.syvero.customhomepage.bean.LifeBean;
import com.syvero.customhomepage.bean.NoticeItem;
import com.syvero.customhomepage.bean.ScrollContentBean;
import com.syvero.customhomepage.bean.ToplineBean;
import com.syvero.customhomepage.bean.UserEcardBean;
import com.syvero.customhomepage.commonlib.net.AbsApiSubscriber;
import com.syvero.customhomepage.commonlib.net.NetError;
import com.syvero.customhomepage.listener.OnItemClickAPP;
import com.syvero.customhomepage.models.CustomHomePageModel;
import com.syvero.customhomepage.util.CommonUtils;
import com.syvero.customhomepage.util.HomepageCacheUtil;
import com.syvero.customhomepage.util.HomepageRouter;
import com.syvero.customhomepage.util.VersionTransitionUtils;
import com.syvero.customhomepage.view.CustomHomePageBannerFragment;
import com.syvero.customhomepage.view.CustomManagerAppActivity;

import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * Presenter of the banner variant of the home page: cached sections first, then global settings,
 * the sections, weather and e-cards from the servers; taps open services as the home page does.
 */
public class CustomHomePageBannerPresenter extends XPresent<CustomHomePageBannerFragment> {

    /**
     * The source of all four requests started in `onShow`.
     */
    private final CustomHomePageModel mModel = new CustomHomePageModel();
    /**
     * Holds every running request, so that `onDestroyPresenter` can drop them all in one call.
     */
    private final CompositeSubscription mSubscriptions = new CompositeSubscription();

    /**
     * A single listener instance that the view gets from `getOnItemClickAPPListener`. Each tap is
     * ignored while no view is attached.
     */
    private final OnItemClickAPP mOnItemClickAPP = new OnItemClickAPP() {
        @Override
        public void onItemClickAll(int isOrg, String orgAppCategory) {
            openManager(0, isOrg, orgAppCategory);
        }

        @Override
        public void onitemClick(FirstPageInfo fpi) {
            if (getV() != null) {
                VersionTransitionUtils.getInstance().appItemClick(getV().getActivity(), fpi);
            }
        }

        @Override
        public void onitemLongClick() {
            openManager(0, 0, null);
        }

        @Override
        public void OnClickMyCard(UserEcardBean bean) {
            if (getV() != null) {
                HomepageRouter.openECardList(getV().getActivity());
            }
        }

        @Override
        public void scrollContentClick(ScrollContentBean item) {
            if (getV() != null && item != null) {
                HomepageRouter.openAppDisplay(getV().getActivity(), item.getUrl());
            }
        }

        @Override
        public void onItemMore(int groupId, int isOrg) {
            openManager(groupId, isOrg, null);
        }

        @Override
        public void onToplineClick(ToplineBean bean) {
            if (getV() != null) {
                HomepageRouter.jumpToplineClick(getV().getActivity(), bean);
            }
        }

        @Override
        public void onNoticeClick(NoticeItem bean) {
            if (getV() != null) {
                VersionTransitionUtils.getInstance().noticeClick(getV().getActivity(), bean);
            }
        }
    };

    public OnItemClickAPP getOnItemClickAPPListener() {
        return mOnItemClickAPP;
    }

    /**
     * Opens the app manager screen with the extras "GroupType", "IsOrg" and "orgAppCategory". The
     * "see all" tap passes group 0, and a long press passes 0, 0 and null. The call is dropped
     * when there is no view or the view has no activity.
     */
    private void openManager(int groupType, int isOrg, String orgAppCategory) {
        Activity activity = getV() == null ? null : getV().getActivity();
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, CustomManagerAppActivity.class);
        intent.putExtra("GroupType", groupType);
        intent.putExtra("IsOrg", isOrg);
        intent.putExtra("orgAppCategory", orgAppCategory);
        activity.startActivity(intent);
    }

    /**
     * `isLoadingDialog` shows a progress dialog for the network round, and `isLocalData` first
     * fills the page from the preferences cache.
     */
    public void onShow(boolean isLoadingDialog, boolean isLocalData) {
        if (getV() == null) {
            return;
        }
        // The cached sections and "my services" are shown before any network check, so that they
        // appear even when the device is offline.
        if (isLocalData) {
            HomePageResponse cached = HomepageCacheUtil.getHomeApps();
            if (cached != null) {
                getV().setFirstPageInfo(cached);
            }
            List<FirstPageInfo> mine = HomepageCacheUtil.getMyCustomServices();
            if (mine != null) {
                getV().setCustomServices(mine);
            }
        }
        // With no network, the dialog and the pull-to-refresh indicator are finished here and no
        // request is made.
        if (!CommonUtils.isNetworkAvailable(getV().getActivity())) {
            getV().dismissLoadingDialogs();
            getV().refreshComplete();
            getV().ShownetStatus();
            return;
        }
        if (isLoadingDialog) {
            getV().showLoadingDialogs(true);
        }
        // A settings reply with data updates the header settings. Only a settings failure finishes
        // the loading state, through `done`.
        add(mModel.getGlobalSettings().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new AbsApiSubscriber<BaseOutput<GlobalSettingsBean>>() {
                    @Override
                    protected void onNext(BaseOutput<GlobalSettingsBean> output) {
                        if (getV() != null && output.getData() != null) {
                            getV().setHeadViewSetting(output.getData());
                        }
                    }

                    @Override
                    protected void onFail(NetError error) {
                        done();
                    }
                }));
        // The service info callback calls `done` whether it succeeds or fails, so this request
        // ends the spinner and the refresh indicator in the normal case.
        add(mModel.getServiceInfo().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new AbsApiSubscriber<BaseOutput<HomePageResponse>>() {
                    @Override
                    protected void onNext(BaseOutput<HomePageResponse> output) {
                        if (getV() != null && output.getData() != null) {
                            getV().setFirstPageInfo(output.getData());
                        }
                        done();
                    }

                    @Override
                    protected void onFail(NetError error) {
                        done();
                    }
                }));
        // Weather and life data go to the view when present. A failure is ignored and leaves the
        // current display as it is.
        add(mModel.getLiftInfo().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new AbsApiSubscriber<BaseOutput<LifeBean>>() {
                    @Override
                    protected void onNext(BaseOutput<LifeBean> output) {
                        if (getV() != null && output.getData() != null) {
                            getV().setWeatherInfo(output.getData());
                        }
                    }

                    @Override
                    protected void onFail(NetError error) {
                    }
                }));
        // The e-card list is passed to the view under the key "1016" as is. A failure is ignored.
        add(mModel.postQueryUserEcardLinkList().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new AbsApiSubscriber<BaseOutput<List<UserEcardBean>>>() {
                    @Override
                    protected void onNext(BaseOutput<List<UserEcardBean>> output) {
                        if (getV() != null && output.getData() != null) {
                            getV().setItemData("1016", output.getData());
                        }
                    }

                    @Override
                    protected void onFail(NetError error) {
                    }
                }));
    }

    private void add(Subscription s) {
        mSubscriptions.add(s);
    }

    /**
     * Dismisses the loading dialog and ends the pull-to-refresh state, if a view is still
     * attached.
     */
    private void done() {
        if (getV() != null) {
            getV().dismissLoadingDialogs();
            getV().refreshComplete();
        }
    }

    @Override
    public void onDestroyPresenter() {
        // `clear` unsubscribes the pending requests before the base presenter releases the view.
        // The composite itself stays usable after this.
        mSubscriptions.clear();
        super.onDestroyPresenter();
    }
}
