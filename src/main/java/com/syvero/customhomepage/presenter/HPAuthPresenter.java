/*
 * Presents the user's authentication state and e-card data for a fragment. initData first shows
 * values cached in preferences, then refresh reads cert level and auth info through HomepageRouter
 * and passes them to the view. For any cert level other than empty or "L1", refresh also asks the
 * model for e-card detail. When a detail with a file number arrives, it is shown and a
 * RefreshDisabledEvent with disabled set to true is broadcast. Two RxBus listeners started in the
 * constructor forward later AuthStatusLevelEvent and AuthInfoEvent updates to the view. All
 * subscriptions share one composite that onDestroyPresenter cancels and then sets to null.
 */
package com.syvero.customhomepage.presenter;

import android.app.Activity;
import android.text.TextUtils;

import com.syvero.customhomepage.AppConfig;
import com.syvero.customhomepage.base.view.RxBus;
import com.syvero.customhomepage.base.view.mvp.XPresent;
import com.syvero.customhomepage.bean.BaseOutput;
import com.syvero.customhomepage.bean.HPAuthLoadDataBean;
import com.syvero.customhomepage.bean.RoleBean;
import com.syvero.customhomepage.bean.UserEcardDetailBean;
import com.syvero.customhomepage.commonlib.log.LogFactory;
import com.syvero.customhomepage.commonlib.net.AbsApiSubscriber;
import com.syvero.customhomepage.commonlib.net.NetError;
import com.syvero.customhomepage.configs.HomepageIPGroupMgr;
import com.syvero.customhomepage.event.AuthInfoEvent;
import com.syvero.customhomepage.event.AuthStatusLevelEvent;
import com.syvero.customhomepage.event.RefreshDisabledEvent;
import com.syvero.customhomepage.models.HPEcardModel;
import com.syvero.customhomepage.util.HomePreferencesUtil;
import com.syvero.customhomepage.util.HomepageCacheUtil;
import com.syvero.customhomepage.util.HomepageRouter;
import com.syvero.customhomepage.util.SpecialStartActivitiesUtil;
import com.syvero.customhomepage.view.HPAuthFragment;
import com.solbeto.router.AndroidRouter;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class HPAuthPresenter extends XPresent<HPAuthFragment> {
    private static final String TAG = "HPAuthPresenter";
    protected CompositeSubscription mSubscriptions;
    protected HPEcardModel mModel;

    public HPAuthPresenter() {
        LogFactory.getInstance().d(TAG, " HPAuthPresenter  初始化");
        mSubscriptions = new CompositeSubscription();
        // Whatever getCurrentVersionObj returns for this class is cast to HPEcardModel, so it has
        // to be that type or a subclass.
        mModel = (HPEcardModel) SpecialStartActivitiesUtil.getInstance().getCurrentVersionObj(HPEcardModel.class);

        // Both bus listeners skip auth events that arrive while no view is attached.
        authInfoChange();
        authStatusChange();
    }

    /**
     * Cached values are requested first so the view can show something before refresh; refresh
     * calls getV() without a null check, so a view has to be attached.
     */
    public void initData() {
        loadLocalData();
        refresh();
    }

    private void refresh() {
        // A null map leaves that part of the view unchanged; cert level and auth info are handled
        // separately.
        Map<String, String> certMap = HomepageRouter.getUserCertLevel();
        if (certMap != null) {
            getV().setUserAnthStatus(AuthStatusLevelEvent.getAuthStatusLevelEvent(certMap));
        }

        Map<String, String> authInfoMap = HomepageRouter.getUserAuthInfo();
        if (authInfoMap != null) {
            getV().setUserAnthInfo(AuthInfoEvent.getAuthInfoEvent(authInfoMap));
        }

        // Decides whether the detail request is made. For example, a certLevel of "L1", a missing
        // key or an empty value makes no request, while any other value, such as "L3", calls
        // postUserEcardDetail.
        if (certMap != null && !TextUtils.isEmpty(certMap.get("certLevel")) && !certMap.get("certLevel").equals("L1")) {
            postUserEcardDetail();
        }
    }

    /**
     * Same work as refresh, without reloading cached data.
     */
    public void onRefresh() {
        refresh();
    }

    protected void postUserEcardDetail() {
        // Uses the same role code "2005" that loadLocalData checks; the empty onFail means a
        // network failure leaves the view as it was.
        Subscription subscribe = mModel.postUserEcardDetail("2005").subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new AbsApiSubscriber<BaseOutput<UserEcardDetailBean>>() {
                    @Override
                    protected void onFail(NetError error) {

                    }

                    @Override
                    protected void onNext(BaseOutput<UserEcardDetailBean> userEcardDetailBeanBaseOutput) {
                        // The detail is shown and the event sent only when the file number is
                        // non-empty; a response with an empty file number changes nothing.
                        if (getV() != null && !TextUtils.isEmpty(userEcardDetailBeanBaseOutput.getData().getFileNum())) {
                            getV().setDPFInfo(userEcardDetailBeanBaseOutput.getData());

                            //设置添加气泡状态：禁用—disabled,true-不可用，false-可用
                            RefreshDisabledEvent disabledEvent = new RefreshDisabledEvent();
                            disabledEvent.setDisabled(true);
                            RxBus.getInstance().send(disabledEvent);
                        }
                    }
                });

        mSubscriptions.add(subscribe);
    }

    private void loadLocalData() {
        Observable.create(new Observable.OnSubscribe<HPAuthLoadDataBean>() {
            @Override
            public void call(Subscriber<? super HPAuthLoadDataBean> subscriber) {
                HPAuthLoadDataBean loadDataBean = new HPAuthLoadDataBean();

                try {
                    // Only selector type 2 is examined. For example, type 2 with role "2005" gives
                    // dpfStatus 1, type 2 with any other role gives 0, and any other type gives 0.
                    int regionOfRoleType = HomePreferencesUtil.getInstance().getSelectorType();
                    int dpfStatus = 0;
                    switch (regionOfRoleType) {
                        case 2:    // 角色档案
                            RoleBean selectorRole = HomePreferencesUtil.getInstance().getSelectorRole();
                            if (selectorRole != null && !TextUtils.isEmpty(selectorRole.getRole())) {
                                switch (selectorRole.getRole()) {
                                    case "2005":
                                        dpfStatus = 1;
                                        break;
                                    default:
                                        break;
                                }
                            }
                            break;
                        default:
                            break;
                    }

                    loadDataBean.setDpfStatus(dpfStatus);
                    // The cached detail may be null; the view only receives it when it is
                    // non-null.
                    loadDataBean.setEcardDetail(HomepageCacheUtil.getUserEcardDFDetail());
                } catch (Exception e) {
                    // If the preference reads throw, the bean keeps its default fields and is
                    // still emitted.
                    e.printStackTrace();
                }

                subscriber.onNext(loadDataBean);
                // Adding the subscriber lets onDestroyPresenter cancel it; no onCompleted is sent.
                mSubscriptions.add(subscriber);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<HPAuthLoadDataBean>() {
                    @Override
                    public void call(HPAuthLoadDataBean data) {
                        if (data == null) {
                            return;
                        }

                        if (getV() != null) {
                            if (data.getEcardDetail() != null) {
                                getV().setDPFInfo(data.getEcardDetail());
                            }

                            // The status is always set, while the detail is applied only when
                            // present.
                            getV().setDPFStatus(data.getDpfStatus());
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {

                    }
                });
    }

    public void openMyECardList() {
        // Requires the view's context to be an Activity, since it is cast.
        openMyECardList((Activity) getV().getContext());
    }

    /** The e-card list of the user (also toon://ecard/tryOpenECardList). */
    public static void openMyECardList(Activity activity) {
        String personToken = AppConfig.newInstance().getPersonToken();
        Map<String, Object> map = new HashMap<>();
        map.put("activity", activity);
        String enterUrl = HomepageIPGroupMgr.CARD_ENTER_URL;
        map.put("appUrl", enterUrl + "?personToken=" + personToken);
        AndroidRouter.open("toon", "tnwebappui", "/openapp", map).call();
    }


    protected void authStatusChange() {
        Subscription bubbleRefreshSub = RxBus.getInstance().toObservable(AuthStatusLevelEvent.class)
                .filter(new Func1<AuthStatusLevelEvent, Boolean>() {
                    @Override
                    public Boolean call(AuthStatusLevelEvent authStatusLevelEvent) {
                        return authStatusLevelEvent != null;
                    }
                }).observeOn(AndroidSchedulers.mainThread()).onBackpressureBuffer(100).subscribe(new Action1<AuthStatusLevelEvent>() {
                    @Override
                    public void call(AuthStatusLevelEvent authStatusLevelEvent) {
                        if (getV() != null) {
                            getV().setUserAnthStatus(authStatusLevelEvent);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {

                    }
                });

        mSubscriptions.add(bubbleRefreshSub);
    }

    protected void authInfoChange() {
        Subscription bubbleRefreshSub = RxBus.getInstance().toObservable(AuthInfoEvent.class)
                .filter(new Func1<AuthInfoEvent, Boolean>() {
                    @Override
                    public Boolean call(AuthInfoEvent authInfoEvent) {
                        return authInfoEvent != null;
                    }
                }).observeOn(AndroidSchedulers.mainThread()).onBackpressureBuffer(100).subscribe(new Action1<AuthInfoEvent>() {
                    @Override
                    public void call(AuthInfoEvent authInfoEvent) {
                        if (getV() != null) {
                            getV().setUserAnthInfo(authInfoEvent);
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
     * Cancels the bus listeners and any pending loads or requests, then drops the composite; the
     * null check makes a second call harmless.
     */
    public void onDestroyPresenter() {
        if (mSubscriptions != null) {
            mSubscriptions.unsubscribe();
        }
        mSubscriptions = null;
    }
}
