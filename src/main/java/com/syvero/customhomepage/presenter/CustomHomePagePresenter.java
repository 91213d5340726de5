/*
 * Drives the custom home page fragment: it loads cached content first, then refreshes it from the
 * network, and routes every click on the page to the matching screen or web page. The network
 * refresh is a chain: global settings, then background, then, only when the background's data
 * version differs from the saved one, service info and the user's custom apps. Responses that
 * carry a district and role are applied only when they match the current filter held in mRegion
 * and mRole. RxBus listeners for organisation, role, network and unread-message events are
 * registered in the constructor, and every subscription goes into mSubscriptions so that
 * onDestroyPresenter can cancel them together.
 */
package com.syvero.customhomepage.presenter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.syvero.customhomepage.base.view.RxBus;
import com.syvero.customhomepage.base.view.mvp.XPresent;
import com.syvero.customhomepage.bean.BackgroundBean;
import com.syvero.customhomepage.bean.BaseOutput;
import com.syvero.customhomepage.bean.ContrastCustomResponse;
import com.syvero.customhomepage.bean.FirstPageInfo;
import com.syvero.customhomepage.bean.GlobalSettingsBean;
import com.syvero.customhomepage.bean.HomePageResponse;
import com.syvero.customhomepage.bean.LifeBean;
import com.syvero.customhomepage.bean.LocalDataBean;
import com.syvero.customhomepage.bean.MyAllRoleBean;
import com.syvero.customhomepage.bean.NoticeItem;
import com.syvero.customhomepage.bean.OrginazationListResponseBean;
import com.syvero.customhomepage.bean.OrginazationTaipTargetPath;
import com.syvero.customhomepage.bean.OrginazationTaipTorg;
import com.syvero.customhomepage.bean.RegionBean;
import com.syvero.customhomepage.bean.RegionResponse;
import com.syvero.customhomepage.bean.RoleBean;
import com.syvero.customhomepage.bean.ScrollContentBean;
import com.syvero.customhomepage.bean.ToplineBean;
import com.syvero.customhomepage.bean.UserEcardBean;
import com.syvero.customhomepage.commonlib.log.LogFactory;
import com.syvero.customhomepage.commonlib.net.AbsApiSubscriber;
import com.syvero.customhomepage.commonlib.net.NetError;
import com.syvero.customhomepage.event.ChangeRoleEvent;
import com.syvero.customhomepage.event.EventNetChange;
import com.syvero.customhomepage.event.HasUnreadMsg;
import com.syvero.customhomepage.event.NoneUnReadMsg;
import com.syvero.customhomepage.event.RefreshDisabledEvent;
import com.syvero.customhomepage.listener.OnItemClickAPP;
import com.syvero.customhomepage.models.CustomHomePageModel;
import com.syvero.customhomepage.util.CommonUtils;
import com.syvero.customhomepage.util.HSensorsUtils;
import com.syvero.customhomepage.util.HomeDataUtil;
import com.syvero.customhomepage.util.HomePreferencesUtil;
import com.syvero.customhomepage.util.HomepageCacheUtil;
import com.syvero.customhomepage.util.HomepageRouter;
import com.syvero.customhomepage.util.SpecialStartActivitiesUtil;
import com.syvero.customhomepage.util.VersionTransitionUtils;
import com.syvero.customhomepage.view.CustomHomePageFragment;
import com.syvero.customhomepage.view.CustomManagerAppActivity;
import com.syvero.customhomepage.view.ServeSearchActivity;
import com.solbeto.router.AndroidRouter;
import com.solbeto.router.Resolve;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * Most asynchronous callbacks check getV() for null before touching the fragment, because a
 * response can arrive after the view has detached.
 */
public class CustomHomePagePresenter extends XPresent<CustomHomePageFragment> {

    /**
     * Log tag, used in getServiceInfo's failure log.
     */
    private static final String TAG = "CustomHomePagePresenter";
    /**
     * Obtained from SpecialStartActivitiesUtil for CustomHomePageModel.class rather than
     * constructed here; all network requests go through it.
     */
    protected CustomHomePageModel mModel;
    /**
     * Holds every request and event subscription; onDestroyPresenter unsubscribes it and then sets
     * it to null.
     */
    protected CompositeSubscription mSubscriptions;
    /**
     * Last known network state, written by getNetworkStatus and by the network-change listener; a
     * change from false to true makes that listener reload the page.
     */
    protected boolean netisOK;
    /**
     * Region half of the current response filter; null or empty means responses must carry no
     * district to match in isRegionAndRole.
     */
    protected String mRegion;
    /**
     * Role half of the current response filter, compared the same way as mRegion.
     */
    protected String mRole;

    /**
     * The order matters: the org listener is registered before the first org fetch, and the filter
     * is set from the stored selector type before any response can be checked against it. When no
     * target path is cached, getOrginazationList(null) blocks in getOrgIds until the router lookup
     * answers.
     */
    public CustomHomePagePresenter() {
        LogFactory.getInstance().d("HomePageRoundPresenter", " HomePageRoundPresenter  初始化");
        mModel = (CustomHomePageModel) SpecialStartActivitiesUtil.getInstance().getCurrentVersionObj(CustomHomePageModel.class);
        mSubscriptions = new CompositeSubscription();
        //监听组织应用列表修改
        registOrgEventListener();
        //获取组织端身份信息
        getOrginazationList(null);
        //角色切换监听
        registerRoleChangeReceiver();
        // Stored dimension code, read with the same meaning that initRegionAndRole applies to it.
        int regionOrRoleType = HomePreferencesUtil.getInstance().getSelectorType();
        //初始化Region和Role
        initRegionAndRole(regionOrRoleType);
        //监听角色禁用状态刷新
        synchronousRoleStatus();
        //监听网络状态切换
        netStatusChange();
        //监听消息状态切换
        unReadMsgChange();
    }

    /**
     * 页面显示时加载数据
     */
    public void onShow(boolean isLoadingDialog, boolean isLocalData) {
        // The cache is loaded only on demand, for example on first display; the network branch
        // runs either way, so cached content is shown first and later replaced.
        if (isLocalData) {
            //首次加载先从本地缓存加载
            loadLocalData();
        }
        // 请求网络数据
        if (getNetworkStatus()) {
            // 这里的使用loadingDialog状态来控制不要显示LoadingDialog
            if (isLoadingDialog) {
                // isLoadingDialog only controls whether the dialog appears; the requests below are
                // sent either way.
                getV().showLoadingDialogs(true);
            }
            //获取全局设置
            getGlobalSettings();
            //获取天气信息
            getLeftInfo();
            //卡片彩蛋
            postQueryUserEcardLinkList();
        } else {
            // getNetworkStatus has already shown the offline state, so the loading dialog and
            // pull-to-refresh are just closed here.
            getV().dismissLoadingDialogs();
            getV().refreshComplete();
        }
    }

    /**
     * 本地加载首页数据
     */
    protected void loadLocalData() {
        // Reads the cached settings, background, weather and home apps on the io thread and
        // applies them on the main thread. The try block fills the bean step by step, so a failing
        // cache read leaves the later parts unset, and the bean is still emitted.
        Observable observable = Observable.create(new Observable.OnSubscribe<LocalDataBean>() {
            @Override
            public void call(Subscriber<? super LocalDataBean> subscriber) {
                LocalDataBean data = null;
                try {
                    data = new LocalDataBean();
                    //全局设置
                    GlobalSettingsBean bean = HomepageCacheUtil.getGlobalSettings();
                    data.setGlobalSettings(bean);
                    //背景信息
                    BackgroundBean backgroundBean = HomepageCacheUtil.getBackgroundInfo();
                    data.setBackgroundBean(backgroundBean);
                    //天气信息
                    LifeBean lifeBean = HomepageCacheUtil.getLifeInfo();
                    data.setLifeBean(lifeBean);
                    //特殊设置逻辑【主页的首页推荐位】
                    HomePageResponse homePageResponse = HomeDataUtil.contrastHomepageAppsData(HomepageCacheUtil.getHomeApps());
                    data.setHomePageResponse(homePageResponse);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // data is null only if the bean could not be created. The subscriber is added to
                // mSubscriptions so onDestroyPresenter can cancel it; no onCompleted is sent.
                subscriber.onNext(data);
                mSubscriptions.add(subscriber);
            }
        });
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<LocalDataBean>() {
                    @Override
                    public void call(LocalDataBean data) {
                        // Each cached part is applied only when present, so a cache miss leaves
                        // that part of the view as it was, while the dialog and refresh are still
                        // closed.
                        if (data != null && getV() != null) {
                            if (data.getGlobalSettings() != null) {
                                getV().setHeadViewSetting(data.getGlobalSettings());
                            }
                            if (data.getBackgroundBean() != null) {
                                getV().setHeadViewBack(data.getBackgroundBean());
                            }
                            if (data.getLifeBean() != null) {
                                getV().setWeatherInfo(data.getLifeBean());
                            }
                            if (data.getHomePageResponse() != null) {
                                getV().setFirstPageInfo(data.getHomePageResponse());
                            }
                            getV().dismissLoadingDialogs();
                            getV().refreshComplete();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {

                    }
                });
    }


    /**
     * 获取全局配置信息
     */
    protected void getGlobalSettings() {
        // On success, applies the settings, resets the filter from the returned dimension and then
        // fetches the background. On failure it fetches the background anyway, so the rest of the
        // refresh chain still runs without new settings.
        Subscription subscribe = mModel.getGlobalSettings()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new AbsApiSubscriber<BaseOutput<GlobalSettingsBean>>() {
                    @Override
                    protected void onFail(NetError error) {
                        getBackgroundImg();

                    }

                    @Override
                    protected void onNext(BaseOutput<GlobalSettingsBean> output) {
                        if (getV() != null) {
                            getV().setHeadViewSetting(output.getData());
                            // This must come before getBackgroundImg: the background and
                            // service-info responses are filtered against mRegion and mRole. For
                            // example, dimension 3 sets both fields from the stored selectors, so
                            // the background must then match both.
                            initRegionAndRole(output.getData().getDimension());
                            getBackgroundImg();
                        }
                    }
                });
        mSubscriptions.add(subscribe);

    }

    /**
     * 获取背景信息
     */
    protected void getBackgroundImg() {
        // Both outcomes close the refresh unless a newer data version forces getServiceInfo, which
        // then closes it itself.
        Subscription subscribe = mModel.getBackgroundImg()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new AbsApiSubscriber<BaseOutput<BackgroundBean>>() {
                    @Override
                    protected void onFail(NetError error) {
                        if (getV() != null) {
                            getV().dismissLoadingDialogs();
                            getV().refreshComplete();
                        }
                    }

                    @Override
                    protected void onNext(BaseOutput<BackgroundBean> output) {
                        if (getV() != null) {
                            BackgroundBean s = output.getData();
                            // A background for another district or role is not shown, but its data
                            // version is still checked below.
                            if (isRegionAndRole(s.getDistrict(), s.getRole())) {
                                getV().setHeadViewBack(s);
                            }
                            // Example: saved version 5 and server version 6 lead to
                            // getServiceInfo, which saves 6 once a matching response arrives; the
                            // next refresh then sees 6 == 6 and skips the request.
                            if (s.getDataVersion() != HomePreferencesUtil.getInstance().getHomepageDataVersion()) {
                                getServiceInfo();
                            } else {
                                getV().dismissLoadingDialogs();
                                getV().refreshComplete();
                            }

                        }
                    }
                });
        mSubscriptions.add(subscribe);
    }

    /**
     * 更新Foot数据
     */
    public void updateMoreServiceData() {
        // Reloads all of the cache, not only the footer, through the same path as first display.
        loadLocalData();
    }

    /**
     * 首页所有点击事件统一管理
     */
    OnItemClickAPP onItemClickAPP = new OnItemClickAPP() {

        // 0 as the group makes JumpmoreApp leave out the GroupType extra, so the app list opens
        // without a preset group.
        @Override
        public void onItemClickAll(int isOrg, String orgAppCategory) {
            JumpmoreApp(0, isOrg, orgAppCategory);//点击全部应用
            getV().setAllServerClick(true);
        }

        @Override
        public void onitemClick(FirstPageInfo fpi) {
            // A null item is ignored and does not set the normal-click flag.
            if (fpi != null) {
                ListViewItemClick(fpi);
                getV().setNormalClick(true);
            }
        }

        @Override
        public void onitemLongClick() {

        }

        @Override
        public void OnClickMyCard(UserEcardBean bean) {

        }

        @Override
        public void scrollContentClick(ScrollContentBean item) {
            // The id is turned into a string only when present, otherwise null is passed; 0 is the
            // isAuthentication value for scroll content, while city points and the card use 1.
            jumpHtml("" + item.getUrl(), item.getId() == null ? null : "" + item.getId(), 0, item.getTitle());
        }

        @Override
        public void onItemMore(int groupId, int isOrg) {
            // The "more" button of an organisation group (isOrg == 1) does nothing here.
            if (1 != isOrg) {
                JumpmoreApp(groupId, isOrg, "");
            }
        }

        @Override
        public void onToplineClick(ToplineBean bean) {
            // The click flag is set before navigating, as in the other item handlers.
            getV().setNormalClick(true);
            HomepageRouter.jumpToplineClick(getV().getContext(), bean);
        }

        @Override
        public void onNoticeClick(NoticeItem bean) {
            // Sets the same click flag as toplines before handing the notice to jumpNoticeClick.
            getV().setNormalClick(true);
            jumpNoticeClick(bean);
        }
    };

    /**
     * 首页所有点击事件统一管理
     */
    public OnItemClickAPP getOnItemClickAPPListener() {
        return onItemClickAPP;
    }

    /**
     * 获取顶部更换的地区或角色
     */
    public void getHandover(String region, String role, int i) {
        // i selects which of the given values become the filter: 0 clears both, 1 region only, 2
        // and 4 role only, 3 both; any other value leaves the fields unchanged. The cache lookup
        // below always gets both raw arguments, for example i = 1 with role "B" still reads the
        // cache entry for that region and "B".
        switch (i) {
            case 0:
                //默认
                mRegion = null;
                mRole = null;
                break;
            case 1:
                //地区
                mRegion = region;
                mRole = null;
                break;
            case 2:
                //身份
                mRegion = null;
                mRole = role;
                break;
            case 3:
                //地区+身份
                mRegion = region;
                mRole = role;
                break;
            case 4:
                //地区+身份 --身份为全局身份
                mRegion = null;
                mRole = role;
                break;
        }
        //加载本地数据
        loadHandoverLocalData(region, role);
        //获取背景信息
        getBackgroundImg();
    }

    /**
     * 切换地区和角色
     *
     * @param region 地区title
     * @param role   角色title
     */
    protected void loadHandoverLocalData(String region, String role) {
        // Same pattern as loadLocalData, but only the home apps for the chosen region and role are
        // read and applied.
        Observable observable = Observable.create(new Observable.OnSubscribe<LocalDataBean>() {
            @Override
            public void call(Subscriber<? super LocalDataBean> subscriber) {
                LocalDataBean data = null;
                try {
                    data = new LocalDataBean();
                    //特殊设置逻辑【主页的首页推荐位】
                    HomePageResponse homePageResponse = HomeDataUtil.contrastHomepageAppsData(HomepageCacheUtil.getHomeApps(region, role));
                    data.setHomePageResponse(homePageResponse);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Emitted even if the cache read threw, with the response left unset; the view
                // part is then skipped while the dialog and refresh still close.
                subscriber.onNext(data);
                mSubscriptions.add(subscriber);
            }
        });
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<LocalDataBean>() {
                    @Override
                    public void call(LocalDataBean data) {
                        if (data != null && getV() != null) {
                            if (data.getHomePageResponse() != null) {
                                getV().setFirstPageInfo(data.getHomePageResponse());
                            }
                            getV().dismissLoadingDialogs();
                            getV().refreshComplete();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {

                    }
                });
    }


    /**
     * 获取地区列表
     */
    public void getRegionList() {
        // Results go straight to the fragment; a failure is ignored and the fragment's region list
        // stays as it was.
        Subscription subscribeHomePage = mModel.getRegionList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new AbsApiSubscriber<BaseOutput<RegionResponse>>() {
                    @Override
                    protected void onFail(NetError error) {

                    }

                    @Override
                    protected void onNext(BaseOutput<RegionResponse> regionResponseBaseOutput) {
                        if (getV() != null) {
                            getV().setRegionList(regionResponseBaseOutput.getData());
                        }

                    }
                });
        mSubscriptions.add(subscribeHomePage);
    }

    /**
     * 获取天气信息
     */
    protected void getLeftInfo() {
        // A failure only closes the loading dialog; pull-to-refresh is closed by the background or
        // service-info step.
        Subscription subscribeHomePage = mModel.getLiftInfo()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new AbsApiSubscriber<BaseOutput<LifeBean>>() {
                    @Override
                    protected void onFail(NetError error) {
                        if (getV() != null) {
                            getV().dismissLoadingDialogs();
                        }
                    }

                    @Override
                    protected void onNext(BaseOutput<LifeBean> output) {
                        if (getV() != null) {
                            getV().dismissLoadingDialogs();
                            getV().setWeatherInfo(output.getData());
                        }
                    }
                });
        mSubscriptions.add(subscribeHomePage);
    }

    /**
     * 获取自定义首页信息
     */
    protected void getServiceInfo() {
        // The dialog and refresh are closed for any response, even one that the filter then drops.
        Subscription subscribeHomePage = mModel.getServiceInfo()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new AbsApiSubscriber<BaseOutput<HomePageResponse>>() {
                    @Override
                    protected void onFail(NetError error) {
                        LogFactory.getInstance().d(TAG, "error--->" + error.getType().getDesc());
                        if (getV() != null) {
                            getV().dismissLoadingDialogs();
                            getV().refreshComplete();
                        }

                    }

                    @Override
                    protected void onNext(BaseOutput<HomePageResponse> output) {
                        if (getV() != null) {
                            getV().dismissLoadingDialogs();
                            getV().refreshComplete();
                            if (isRegionAndRole(output.getData().getDistrict(), output.getData().getRole())) {
                                //保存自定义首页配置数据版本
                                HomePreferencesUtil.getInstance().setHomepageDataVersion(output.getData().getVersion());
                                getV().setFirstPageInfo(output.getData());
                                //获取我的自定义应用
                                contrastCustomServices(output.getData());
                            }
                        }
                    }
                });
        mSubscriptions.add(subscribeHomePage);
    }

    /**
     * 我的自定义应用
     */
    protected void contrastCustomServices(HomePageResponse data) {
        // Builds the request on the io thread from the stored region, the stored role and the ids
        // of the cached custom apps, then posts it through flatMap. The data argument is not read.
        Subscription subscriber = Observable.create(new Observable.OnSubscribe<Map<String, Object>>() {
            @Override
            public void call(Subscriber<? super Map<String, Object>> subscriber) {
                Map<String, Object> request = new HashMap();
                //添加地区信息
                RegionBean region = HomePreferencesUtil.getInstance().getSelectorRegion();
                if (region != null) {
                    request.put("region", region.getDistrict());
                }
                //添加角色信息
                RoleBean roleBean = HomePreferencesUtil.getInstance().getSelectorRole();
                if (roleBean != null) {
                    request.put("role", roleBean.getRole());
                }
                //添加应用id     我的自定义应用集合
                List<FirstPageInfo> nativeApp = HomepageCacheUtil.getMyCustomServices();
                if (nativeApp != null) {
                    // Ids keep the order of the cached custom apps list.
                    List<Long> idList = new ArrayList<>();
                    for (FirstPageInfo app : nativeApp) {
                        idList.add(app.getId());
                    }
                    request.put("ids", idList);
                }
                subscriber.onNext(request);
            }
        })
                .filter(new Func1<Map<String, Object>, Boolean>() {
                    @Override
                    public Boolean call(Map<String, Object> ids) {
                        // The map is empty only when no region, no role and no cached app list
                        // exist. For example, a stored region alone gives one entry and the
                        // request is sent.
                        return ids != null && ids.size() > 0;
                    }
                })
                .flatMap(new Func1<Map<String, Object>, Observable<BaseOutput<ContrastCustomResponse>>>() {
                    @Override
                    public Observable<BaseOutput<ContrastCustomResponse>> call(Map<String, Object> data) {
                        // The request is sent on the io thread chosen by subscribeOn, since the
                        // map is built inside the same chain.
                        return mModel.getContrastCustomServices(data);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new AbsApiSubscriber<BaseOutput<ContrastCustomResponse>>() {
                    @Override
                    protected void onFail(NetError error) {

                    }

                    @Override
                    protected void onNext(BaseOutput<ContrastCustomResponse> output) {
                        // An empty or missing app list keeps the custom services already shown.
                        if (getV() != null && output != null && output.getData() != null && output.getData().getApps() != null && output.getData().getApps().size() != 0) {
                            getV().setCustomServices(output.getData().getApps());
                        }
                    }

                });
        mSubscriptions.add(subscriber);
    }

    /**
     * 服务-卡片彩蛋数据
     */
    public void postQueryUserEcardLinkList() {
        // The result goes to the fragment under the item key "1016"; a failure leaves that item
        // unchanged.
        Subscription subscribeHomePage = mModel.postQueryUserEcardLinkList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new AbsApiSubscriber<BaseOutput<List<UserEcardBean>>>() {
                    @Override
                    protected void onFail(NetError error) {

                    }

                    @Override
                    protected void onNext(BaseOutput<List<UserEcardBean>> baseOutput) {
                        if (getV() != null) {
                            getV().setItemData("1016", baseOutput.getData());
                        }
                    }
                });
        mSubscriptions.add(subscribeHomePage);
    }

    /**
     * 跳转搜索
     */
    public void JumpSearch() {
        // Casts the fragment's context to Activity, so the fragment must be attached to an
        // Activity.
        Intent intent = new Intent(getV().getContext(), ServeSearchActivity.class);
        ((Activity) getV().getContext()).startActivity(intent);
    }

    /**
     * 跳转应用导航
     */
    public void ListViewItemClick(FirstPageInfo item) {
        // Does nothing when VersionTransitionUtils has no instance.
        if (VersionTransitionUtils.getInstance() != null) {
            VersionTransitionUtils.getInstance().appItemClick((Activity) getV().getContext(), item);
        }
    }

    /**
     * 跳转告示
     */
    public void jumpNoticeClick(NoticeItem bean) {
        // Same guard as ListViewItemClick; the notice is opened with the plain context, without an
        // Activity cast.
        if (VersionTransitionUtils.getInstance() != null) {
            VersionTransitionUtils.getInstance().noticeClick(getV().getContext(), bean);
        }
    }

    /**
     * 跳转城市积分
     */
    public void jumpCityPointsUrl(String cityPointsAppId, String cityPointsUrl, String userName) {
        // Adds the user name as the certifieName query parameter, using & when the URL already has
        // a query. For example "p?a=1" becomes "p?a=1&certifieName=<encoded name>", and "p"
        // becomes "p?certifieName=<encoded name>".
        if (!TextUtils.isEmpty(cityPointsUrl)) {
            HSensorsUtils.sendMyCardCityScoreSensorsData();
            if (cityPointsUrl.contains("?")) {
                cityPointsUrl += "&certifieName=" + URLEncoder.encode(userName);
            } else {
                cityPointsUrl += "?certifieName=" + URLEncoder.encode(userName);
            }
            // An empty app id is passed as null; 1 is the isAuthentication value.
            jumpHtml(cityPointsUrl, TextUtils.isEmpty(cityPointsAppId) ? null : cityPointsAppId, 1, null);
        }
    }

    /**
     * 跳转更多应用
     *
     * @param GroupType 从哪个按钮跳转的
     */
    public void JumpmoreApp(int GroupType, int isOrg, String orgAppCategory) {
        // GroupType is put only when non-zero, while IsOrg and orgAppCategory are always put.
        HSensorsUtils.sendServiceMoreSensorsData();
        Intent intent = new Intent((Activity) getV().getContext(), CustomManagerAppActivity.class);
        if (GroupType != 0) {
            intent.putExtra("GroupType", GroupType);
        }
        intent.putExtra("IsOrg", isOrg);//组织应用
        intent.putExtra("orgAppCategory", orgAppCategory);
        getV().getContext().startActivity(intent);
    }

    /**
     * 跳转AllinOne 名片
     */
    public void jumpCardAllinOne(String appid, String url) {
        // The sensor call runs before the URL check, so it happens even when nothing is opened.
        HSensorsUtils.sendMyCardMoreSensorsData();
        if (!TextUtils.isEmpty(url)) {
            jumpHtml(url, TextUtils.isEmpty(appid) ? null : appid, 1, null);
        }
    }


    /**
     * 在这里请求网络判断
     */
    public void jumpHtml(String url, String appId, int isAuthentication, String title) {
        // getNetworkStatus is evaluated first, so an offline click shows the network state and
        // opens nothing.
        if (getNetworkStatus() && VersionTransitionUtils.getInstance() != null) {
            VersionTransitionUtils.getInstance().jumpHtml((Activity) getV().getContext(), url, appId, isAuthentication, title);
        }
    }

    /**
     * 监听刷新禁用状态
     */
    protected void synchronousRoleStatus() {
        // The map step, placed before observeOn, runs on the thread that posts the event. When
        // disabled, it stores a single fixed role "2005" as the user's only role and marks role
        // status on. It selects that role only when first role status is false, then returns it.
        // When not disabled, it turns role status off and returns null, which the subscriber
        // ignores.
        Subscription dpfRefreshSub = RxBus.getInstance().toObservable(RefreshDisabledEvent.class).filter(new Func1<RefreshDisabledEvent, Boolean>() {
            @Override
            public Boolean call(RefreshDisabledEvent intent) {
                return intent != null;
            }
        }).map(new Func1<RefreshDisabledEvent, RoleBean>() {
            @Override
            public RoleBean call(RefreshDisabledEvent intent) {
                RoleBean roleBean = null;
                if (intent.isDisabled()) {
                    roleBean = new RoleBean();
                    roleBean.setTitle(getV().getContext().getResources().getString(com.syvero.customhomepage.R.string.hp_disabled_persons_federation));
                    roleBean.setRole("2005");
                    List<RoleBean> list = new ArrayList<>();
                    list.add(roleBean);
                    MyAllRoleBean myAllRoleBean = new MyAllRoleBean();
                    myAllRoleBean.setRoleList(list);
                    HomePreferencesUtil.getInstance().setMyAllRole(myAllRoleBean);
                    //是否第一次设置自定义服务
                    //不是第一次设置服务
                    if (!HomePreferencesUtil.getInstance().getFirstRoleStatus()) {
                        //标记角色为禁用的省残联
                        HomePreferencesUtil.getInstance().setSelectorRole(roleBean);
                    }
                    HomePreferencesUtil.getInstance().setRoleStatus(true);
                } else {
                    HomePreferencesUtil.getInstance().setRoleStatus(false);
                }
                return roleBean;
            }
        }).observeOn(AndroidSchedulers.mainThread()).onBackpressureBuffer(100).subscribe(new Action1<RoleBean>() {
            @Override
            public void call(RoleBean roleBean) {
                // The UI reacts only when the stored selector type is 2.
                if (roleBean != null && getV() != null && HomePreferencesUtil.getInstance().getSelectorType() == 2) {
                    //不是第一次设置自定义服务
                    if (!HomePreferencesUtil.getInstance().getFirstRoleStatus()) {
                        // firstRoleStatus receives the fixed role; org-list loading passes null at
                        // the matching step.
                        getV().showLoadingDialogs(true);
                        //设置自定义服务
                        getV().firstRoleStatus(roleBean);
                    } else {
                        getV().initRoleDialogStatus();
                    }
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                LogFactory.getInstance().e(CustomHomePageFragment.class.getSimpleName(), Arrays.toString(throwable.getStackTrace()));
            }
        });
        mSubscriptions.add(dpfRefreshSub);
    }

    /**
     * 网络状态变化监听
     */
    protected void netStatusChange() {
        // Reloads only on a change from disconnected to connected: netisOK false plus an event
        // with isConnect true runs onShow(true, false), without the cache. netisOK true plus
        // isConnect true only stores the state, and any disconnect just sets it to false.
        Subscription bubbleRefreshSub = RxBus.getInstance().toObservable(EventNetChange.class).filter(new Func1<EventNetChange, Boolean>() {
            @Override
            public Boolean call(EventNetChange intent) {
                return intent != null;
            }
        }).observeOn(AndroidSchedulers.mainThread()).onBackpressureBuffer(100).subscribe(new Action1<EventNetChange>() {
            @Override
            public void call(EventNetChange intent) {
                if (!netisOK && intent.isConnect) {
                    netisOK = intent.isConnect;
                    onShow(true, false);
                } else {
                    netisOK = intent.isConnect;
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {

            }
        });
        mSubscriptions.add(bubbleRefreshSub);
    }

    /**
     * 红点监听
     */

    protected void unReadMsgChange() {
        // Two separate bus streams, one that shows and one that hides the red dot; the last event
        // posted decides what is shown.
        Subscription showRedDotSubscription = RxBus.getInstance().toObservable(HasUnreadMsg.class).filter(new Func1<HasUnreadMsg, Boolean>() {
            @Override
            public Boolean call(HasUnreadMsg hasUnreadMsg) {
                return hasUnreadMsg != null;
            }
        }).observeOn(AndroidSchedulers.mainThread()).onBackpressureBuffer(100).subscribe(new Action1<HasUnreadMsg>() {
            @Override
            public void call(HasUnreadMsg hasUnreadMsg) {
                if (getV() != null) {
                    getV().showRedDot();
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {

            }
        });
        Subscription hideRedDotSubscription = RxBus.getInstance().toObservable(NoneUnReadMsg.class).filter(new Func1<NoneUnReadMsg, Boolean>() {
            @Override
            public Boolean call(NoneUnReadMsg noneUnReadMsg) {
                return noneUnReadMsg != null;
            }
        }).observeOn(AndroidSchedulers.mainThread()).onBackpressureBuffer(100).subscribe(new Action1<NoneUnReadMsg>() {
            @Override
            public void call(NoneUnReadMsg noneUnReadMsg) {
                if (getV() != null) {
                    getV().hideRedDot();
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {

            }

        });

        // Both are added so onDestroyPresenter cancels them with the rest.
        mSubscriptions.add(showRedDotSubscription);
        mSubscriptions.add(hideRedDotSubscription);
    }

    /**
     * Also refreshes netisOK and shows the offline state on the fragment, so callers get these
     * side effects with the result.
     */
    protected boolean getNetworkStatus() {
        netisOK = CommonUtils.isNetworkAvailable(getV().getContext());
        if (!netisOK) {
            getV().ShownetStatus();
        }
        return netisOK;
    }


    /**
     * Null and empty count as equal, so mRegion null with region "" matches, and so does mRegion
     * "A" with region "A". mRegion "A" with region "B", or with region empty, does not match. Both
     * region and role must match.
     */
    protected boolean isRegionAndRole(String region, String role) {
        boolean isRegion = false;
        if (TextUtils.isEmpty(region) && TextUtils.isEmpty(mRegion)) {
            isRegion = true;
        } else if (TextUtils.equals(mRegion, region)) {
            isRegion = true;
        }
        boolean isRole = false;
        if (TextUtils.isEmpty(role) && TextUtils.isEmpty(mRole)) {
            isRole = true;
        } else if (TextUtils.equals(mRole, role)) {
            isRole = true;
        }
        return isRole && isRegion;
    }

    /**
     * Sets the filter fields from a dimension code: 0 clears both, 1 uses the stored region, 2
     * and 4 both use the stored role, and 3 uses both, each null when not stored, as the requests
     * send them. For 1, 2 and 4 a missing stored selector leaves the fields unchanged, and so does
     * any other code.
     */
    protected void initRegionAndRole(int dim) {
        switch (dim) {
            case 0:
                mRegion = null;
                mRole = null;
                break;
            case 1: {
                RegionBean regionBean = HomePreferencesUtil.getInstance().getSelectorRegion();
                if (regionBean != null) {
                    mRegion = regionBean.getDistrict();
                    mRole = null;
                }
                break;
            }
            case 2: {
                RoleBean roleBean = HomePreferencesUtil.getInstance().getSelectorRole();
                if (roleBean != null) {
                    mRegion = null;
                    mRole = roleBean.getRole();
                }
                break;
            }
            case 3: {
                RegionBean regionBean = HomePreferencesUtil.getInstance().getSelectorRegion();
                RoleBean roleBean = HomePreferencesUtil.getInstance().getSelectorRole();
                mRegion = regionBean == null ? null : regionBean.getDistrict();
                mRole = roleBean == null ? null : roleBean.getRole();
                break;
            }
            case 4: {
                RoleBean roleBean = HomePreferencesUtil.getInstance().getSelectorRole();
                if (roleBean != null) {
                    mRegion = null;
                    mRole = roleBean.getRole();
                }
                break;
            }

        }
    }

    /**
     * 组织端监听修改
     */
    public void registOrgEventListener() {
        // Each org target-path event on the bus reloads the org roles from the path it carries.
        Subscription subscription = RxBus.getInstance().toObservable(OrginazationTaipTargetPath.class)
                .filter(new Func1<OrginazationTaipTargetPath, Boolean>() {
                    @Override
                    public Boolean call(OrginazationTaipTargetPath targetPathBean) {
                        return targetPathBean != null;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread()).onBackpressureBuffer(100).subscribe(new Action1<OrginazationTaipTargetPath>() {
                    @Override
                    public void call(OrginazationTaipTargetPath targetPathBean) {
                        getOrginazationList(targetPathBean);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {

                    }
                });
        mSubscriptions.add(subscription);
    }

    /**
     * 获取我的组织端角色
     */
    public void getOrginazationList(OrginazationTaipTargetPath icpBean) {
        // Both branches pass the event's value on; getOrgIds falls back to the stored path and
        // then to the router when it is null. No request is sent when no org id is found, and the
        // observer ignores errors.
        List<String> orgIds;
        if (icpBean != null) {//监听加入/保存
            orgIds = getOrgIds(icpBean);
        } else {//初始化
            orgIds = getOrgIds(null);
        }
        if (orgIds != null && orgIds.size() > 0) {
            mModel.getRoleList(orgIds)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<BaseOutput<OrginazationListResponseBean>>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onNext(BaseOutput<OrginazationListResponseBean> output) {
                            // A non-empty role list replaces the stored list of all roles.
                            if (output != null && output.getData() != null && output.getData().getRoles() != null && output.getData().getRoles().size() != 0) {
                                List<RoleBean> list = output.getData().getRoles();
                                MyAllRoleBean myAllRoleBean = new MyAllRoleBean();
                                myAllRoleBean.setRoleList(list);
                                HomePreferencesUtil.getInstance().setMyAllRole(myAllRoleBean);
                                //不是第一次设置服务
                                if (!HomePreferencesUtil.getInstance().getFirstRoleStatus()) {
                                    //设置选择的角色为空
                                    HomePreferencesUtil.getInstance().setSelectorRole(null);
                                } else {
                                    // Once first role status is set, the stored selection is
                                    // checked against the fresh list by role code. For example, a
                                    // stored "R1" found in the list takes that entry's title and
                                    // updates the shown text, while a code absent from the list
                                    // clears both.
                                    RoleBean roleBean = HomePreferencesUtil.getInstance().getSelectorRole();
                                    // A stored role with an empty title, or no stored role, skips
                                    // the check and is kept as it is.
                                    if (roleBean != null && !TextUtils.isEmpty(roleBean.getTitle()) && list != null && list.size() > 0) {
                                        //存在保存标记
                                        boolean hasCurrentRole = false;
                                        for (RoleBean role : list) {
                                            //有存储的角色
                                            if (roleBean.getRole().equals(role.getRole())) {
                                                //设置选择的角色的名字
                                                roleBean.setTitle(role.getTitle());
                                                HomePreferencesUtil.getInstance().setSelectorRole(roleBean);
                                                getV().setChooseCityText(role.getTitle());
                                                hasCurrentRole = true;
                                                break;
                                            }
                                        }
                                        if (!hasCurrentRole) {
                                            HomePreferencesUtil.getInstance().setSelectorRole(null);
                                            getV().setChooseCityText("");
                                        }
                                    }
                                }
                                //有角色
                                HomePreferencesUtil.getInstance().setRoleStatus(true);
                                // The view callbacks here are guarded, although the matching
                                // branch above calls the view directly.
                                if (getV() != null) {

                                    //是不是第一次设置过自定义服务
                                    if (!HomePreferencesUtil.getInstance().getFirstRoleStatus()) {
                                        getV().showLoadingDialogs(true);
                                        //设置自定义服务
                                        getV().firstRoleStatus(null);
                                    } else {
                                        getV().initRoleDialogStatus();
                                    }

                                }
                            } else {
                                // An empty or missing answer clears all stored roles and the
                                // selection, and turns role status off.
                                HomePreferencesUtil.getInstance().setMyAllRole(null);
                                HomePreferencesUtil.getInstance().setSelectorRole(null);
                                //没有角色
                                HomePreferencesUtil.getInstance().setRoleStatus(false);
                            }

                        }
                    });
        }
    }

    /**
     * 返回组织端orgIds
     */
    private List<String> getOrgIds(OrginazationTaipTargetPath icpBean) {
        // Org ids come from the argument, else the stored target path, else the router query in
        // the last branch. The router branch blocks the calling thread until its callback counts
        // the latch down; each callback path counts it down, either on a null response or in
        // finally.
        OrginazationTaipTargetPath targetPathBean = null;
        List<String> orgIds = new ArrayList<>();
        if (icpBean != null) {
            targetPathBean = icpBean;
        } else if (HomePreferencesUtil.getInstance().getOrginazationTaipTargetPath() != null) {
            targetPathBean = HomePreferencesUtil.getInstance().getOrginazationTaipTargetPath();
        }
        if (targetPathBean != null) {//初始化/监听修改
            List<OrginazationTaipTorg> torgList = targetPathBean.getTorg();
            if (torgList != null && torgList.size() > 0) {
                for (OrginazationTaipTorg torgBean :
                        torgList) {
                    orgIds.add(torgBean.getOrgId());
                }
            }
        } else {//没找到
            // A count of 1 means a single countDown from the callback releases await.
            final CountDownLatch latch = new CountDownLatch(1);
            Map<String, Object> map = new HashMap<>();
            map.put("keyword", "torg");
            AndroidRouter.open("toon", "accountService", "/getIcp", map).call(new Resolve<HashMap>() {
                @Override
                public void call(HashMap responseData) {
                    if (responseData == null) {
                        latch.countDown();
                        return;
                    }
                    try {
                        String torg = (String) responseData.get("");
                        if (!TextUtils.isEmpty(torg)) {
                            // The TypeToken keeps the list's element type, so Gson builds
                            // OrginazationTaipTorg items.
                            List<OrginazationTaipTorg> torgList = new Gson().fromJson(torg, new TypeToken<List<OrginazationTaipTorg>>() {
                            }.getType());
                            if (torgList != null && torgList.size() > 0) {
                                for (OrginazationTaipTorg torgBean :
                                        torgList) {
                                    orgIds.add(torgBean.getOrgId());
                                }
                            }
                        }
                    } catch (Exception e) {

                    } finally {
                        latch.countDown();
                    }

                }
            });
            try {
                // An interrupt ends the wait and is ignored, returning whatever was collected.
                latch.await();
            } catch (Exception ignored) {

            }
        }
        return orgIds;
    }

    /**
     * 切换角色事件监听
     */
    public void registerRoleChangeReceiver() {
        // Each event reads the current role as JSON through the router. Empty text or the role
        // "base" (any case) clears the selection. Otherwise the role is selected only if its code
        // matches one in the stored list of all roles, case-insensitive. When nothing matches,
        // neither the stored selection nor the view changes.
        Subscription mSubscr = RxBus.getInstance().toObservable(ChangeRoleEvent.class).filter(new Func1<ChangeRoleEvent, Boolean>() {
            @Override
            public Boolean call(ChangeRoleEvent intent) {
                return intent != null;
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<ChangeRoleEvent>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(ChangeRoleEvent intent) {
                String strRole = (String) AndroidRouter.open("toon", "toplineProvider", "/getCurroundRole").getValue();
                if (TextUtils.isEmpty(strRole)) {
                    HomePreferencesUtil.getInstance().setSelectorRole(null);
                    getV().changeRole(null);
                } else {
                    RoleBean roleBean = new Gson().fromJson(strRole, RoleBean.class);
                    if ("base".equalsIgnoreCase(roleBean.getRole())) {
                        HomePreferencesUtil.getInstance().setSelectorRole(null);
                        getV().changeRole(null);
                    } else {
                        List<RoleBean> myAllRole = HomePreferencesUtil.getInstance().getMyAllRole();
                        if (myAllRole != null && myAllRole.size() > 0) {
                            for (RoleBean bean : myAllRole) {
                                if (bean.getRole().equalsIgnoreCase(roleBean.getRole())) {
                                    HomePreferencesUtil.getInstance().setSelectorRole(roleBean);
                                    getV().changeRole(roleBean);
                                    break;
                                }
                            }
                        }
                    }

                }
            }
        });
        mSubscriptions.add(mSubscr);
    }

    /**
     * After this, mSubscriptions is null, so any later request that adds a subscription would find
     * no set.
     */
    public void onDestroyPresenter() {
        if (mSubscriptions != null) {
            mSubscriptions.unsubscribe();
        }
        mSubscriptions = null;
    }

}
