/*
 * Runs the service search for a ServeSearchActivity and keeps the row list the view renders.
 * attachV must run first: it creates the list, the subscription container and two placeholder
 * rows, one for no network and one for no results. refresh either shows the no-network row or
 * sends a search built from the title plus the stored region and role. The async handler merges
 * the server apps with local organisation matches, then replaces or appends the rows and tells the
 * view to redraw. onDestroyPresenter cancels pending requests and empties the list.
 */
package com.syvero.customhomepage.presenter;

import android.app.Activity;
import android.content.Intent;

import com.syvero.customhomepage.R;
import com.syvero.customhomepage.base.view.mvp.XPresent;
import com.syvero.customhomepage.bean.BaseOutput;
import com.syvero.customhomepage.bean.RegionBean;
import com.syvero.customhomepage.bean.RoleBean;
import com.syvero.customhomepage.bean.SearchServiceResponse;
import com.syvero.customhomepage.commonlib.net.AbsApiSubscriber;
import com.syvero.customhomepage.commonlib.net.NetError;
import com.syvero.customhomepage.models.Api;
import com.syvero.customhomepage.util.CommonUtils;
import com.syvero.customhomepage.util.HSensorsUtils;
import com.syvero.customhomepage.util.HomeDataUtil;
import com.syvero.customhomepage.util.HomePreferencesUtil;
import com.syvero.customhomepage.util.VersionTransitionUtils;
import com.syvero.customhomepage.view.ServeSearchActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class ServeSearchPresenter extends XPresent<ServeSearchActivity> {
    /**
     * The view reads this same list through getRoundData, so any change here shows up after
     * updateRoundListView.
     */
    protected List<SearchServiceResponse.DocsBean> roundData;
    /**
     * Placeholder rows whose address field carries a localized message; they are put into
     * roundData in place of real results.
     */
    protected SearchServiceResponse.DocsBean openNet, emptyData;
    protected String query = "";
    /**
     * Written by getOpenSearch and read when the response arrives, so the handler uses the mode of
     * the most recent call; true appends a page and false replaces the list.
     */
    protected boolean isGoOn;
    /**
     * Holds every in-flight search so onDestroyPresenter can cancel them; it is null after that
     * call.
     */
    protected CompositeSubscription mSubscriptions;

    @Override
    public void attachV(ServeSearchActivity fragment) {
        super.attachV(fragment);
        mSubscriptions = new CompositeSubscription();
        roundData = new ArrayList<>();

        openNet = new SearchServiceResponse.DocsBean();
        // Both placeholders get viewType 1, which marks them apart from ordinary result rows.
        openNet.setViewType(1);
        openNet.setName("openNet");
        openNet.setAddress(getV().getContext().getString(R.string.hp_empty_open_net));
        emptyData = new SearchServiceResponse.DocsBean();
        emptyData.setViewType(1);
        emptyData.setName("emptyData");
        emptyData.setAddress(getV().getContext().getString(R.string.hp_empty_no_data));
    }

    public void init(Intent intent) {

    }

    /********************* view层代码 ********************/
    /**
     * 获取圆桌列表
     */
    public List<SearchServiceResponse.DocsBean> getRoundData() {
        return roundData;
    }

    /**
     * 刷新数据
     */
    public void refresh(String title, String startPos, String num, boolean isgoon) {
        // Records the latest search term.
        query = title;
        // Offline: the list becomes the single openNet row, the header is hidden, the refresh
        // indicator stops and no request is sent.
        if (!CommonUtils.isNetworkAvailable(getV().getContext())) {
            roundData.clear();
            roundData.add(openNet);
            getV().showOrHideHeader(false);
            getV().onRefreshComplete();
            getV().updateRoundListView();
        } else {
            getOpenSearch(title, startPos, num, isgoon);
            // The analytics event goes out as soon as the request starts, without waiting for its
            // result.
            HSensorsUtils.sendHomepageSearchSensorsData(title);
        }
    }


    /**
     * 点击应用进入列表
     */
    public void roundListViewItemClick(int position, SearchServiceResponse.DocsBean docsBean) {
        if (docsBean != null) {
            jumpHtml(docsBean);
        }
    }

    protected void getOpenSearch(String title, String startPOS, String num, boolean isgoon) {
        // Request keys are title, region (the district of the selected region) and role; region
        // and role are left out when nothing is selected.
        Map<String, String> map = new HashMap<>();
        map.put("title", title);
        isGoOn = isgoon;
        RegionBean regionBean = HomePreferencesUtil.getInstance().getSelectorRegion();
        if (regionBean != null) {
            map.put("region", regionBean.getDistrict());
        }
        RoleBean roleBean = HomePreferencesUtil.getInstance().getSelectorRole();
        if (roleBean != null) {
            String role = roleBean.getRole();
            map.put("role", role);
        }
        // The request runs on the io scheduler and results come back on the main thread, so the
        // view can be touched in the handlers; the filter drops null outputs before they reach
        // onNext.
        Subscription subscription = Api.getHomepageService()
                .openSearch(map)
                .filter(new Func1<BaseOutput<SearchServiceResponse>, Boolean>() {
                    @Override
                    public Boolean call(BaseOutput<SearchServiceResponse> baseOutput) {
                        return baseOutput != null;
                    }
                }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new AbsApiSubscriber<BaseOutput<SearchServiceResponse>>() {

                    @Override
                    protected void onFail(NetError error) {
                        // The view may already be detached when the response arrives, so every UI
                        // call checks getV first.
                        if (getV() != null) {
                            getV().NetworkAnomaly();
                            getV().showOrHideHeader(false);
                            getV().onRefreshComplete();
                            // clear unsubscribes every pending search in the container but leaves
                            // it usable for later adds.
                            mSubscriptions.clear();
                        }
                    }

                    @Override
                    protected void onNext(BaseOutput<SearchServiceResponse> data) {
                        if (getV() != null && data != null && data.getData() != null) {
                            // Local organisation services matching the same title, merged with the
                            // server results.
                            List<SearchServiceResponse.DocsBean> searchOrgServiceList = HomeDataUtil.getSearchOrgServiceList(title);
                            // Taken when apps is non-null and either list has entries; for example
                            // 0 server apps and 2 local matches on a first page gives a list of
                            // just those 2 rows with the header shown.
                            if (data != null && data.getData() != null && data.getData().getApps() != null && (data.getData().getApps().size() > 0 || searchOrgServiceList.size() > 0)) {
                                if (isGoOn) {
                                    roundData.addAll(data.getData().getApps());
                                } else {
                                    roundData.clear();
                                    roundData.addAll(data.getData().getApps());
                                }
                                // Local matches go after the server apps on each successful
                                // response.
                                if (searchOrgServiceList != null && searchOrgServiceList.size() > 0) {
                                    roundData.addAll(searchOrgServiceList);
                                }

                                getV().showOrHideHeader(true);
                            } else if (data != null && data.getData().getApps() != null && data.getData().getApps().size() == 0) {
                                if (!isGoOn) {
                                    roundData.clear();
                                    roundData.add(emptyData);
                                    getV().showOrHideHeader(false);
                                } else {
                                    getV().showOrHideHeader(true);
                                }
                            }
                            // Runs whenever data is present, even when apps is null and neither
                            // branch changed the list.
                            getV().updateRoundListView();
                            getV().onRefreshComplete();
                        } else if (getV() != null) {
                            getV().onRefreshComplete();
                        }
                    }
                });
        // Registered so a later clear or unsubscribe can cancel this request.
        mSubscriptions.add(subscription);
    }


    /********** 跳转应用 **********/
    protected void jumpHtml(SearchServiceResponse.DocsBean docsBean) {
        if (VersionTransitionUtils.getInstance() != null) {
            // The cast requires the view's context to be an Activity.
            VersionTransitionUtils.getInstance().appItemClick((Activity) (getV().getContext()), docsBean);
        }
    }


    /**
     * Returns whether the network is available and asks the view to show its network-status
     * message when it is not.
     */
    protected boolean getnewStatus() {
        boolean netisOK = CommonUtils.isNetworkAvailable(getV().getContext());
        if (!netisOK) {
            getV().ShownetStatus();
        }
        return netisOK;
    }

    public void onDestroyPresenter() {
        if (mSubscriptions != null) {
            // Cancels in-flight searches so no handler runs against a destroyed view; a later
            // search needs attachV again to recreate the container.
            mSubscriptions.unsubscribe();
            mSubscriptions = null;
        }
        query = null;
        openNet = null;
        emptyData = null;
        if (roundData != null) {
            roundData.clear();
        }
    }

}
