/*
 * Drives the notice-box session list screen: it shows sessions cached in the local database, then
 * refreshes them from the server and writes the server result back to the database. The
 * constructor subscribes to network-change events, so a reconnect triggers loadFromServer. init
 * must run first, because it fills userId and toonType, which the server requests use. Long-lived
 * subscriptions share one CompositeSubscription, which onDestroyPresenter cancels before dropping
 * the view and model. Mark-read and delete write straight to the DAO, and markRead also tells the
 * server.
 */
package com.syvero.tnoticebox.presenter;

import android.text.TextUtils;

import com.syvero.base.utils.DLog;
import com.syvero.customhomepage.bean.OrginazationUserBindBean;
import com.syvero.tnoticebox.contact.SessionContract;
import com.syvero.tnoticebox.db.BoxDbService;
import com.syvero.tnoticebox.db.SessionItem;
import com.syvero.tnoticebox.db.SessionItemDao;
import com.syvero.tnoticebox.io.Api;
import com.syvero.tnoticebox.io.custom.AbsApiSubscriber;
import com.syvero.tnoticebox.model.SessionModel;
import com.syvero.tnoticebox.util.BoxSpUtils;
import com.syvero.toon.scan.bean.EventNetChange;
import com.syvero.toon.scan.utils.RxBus;
import com.syvero.toongine.common.utils.NetWorkUtils;
import com.syvero.tutils.NetworkUtils;
import com.syvero.tutils.TAppManager;
import com.syvero.tutils.ThreadPool;
import com.syvero.tutils.ui.ToastUtil;
import com.solbeto.router.AndroidRouter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class SessionPresenter implements SessionContract.Presenter {

    private SessionContract.Model mModel;
    private SessionContract.View mView;
    /**
     * userId, pushId and toonType are filled by init or register from BoxSpUtils and manifest
     * meta-data; before that they are null, null and 0.
     */
    private String userId;
    private String pushId;
    private int toonType;
    /**
     * Holds the network listener, the bind call and server list calls so all can be cancelled
     * together; it is null after onDestroyPresenter.
     */
    private CompositeSubscription mSubscription;

    public SessionPresenter(SessionContract.View view) {
        this.mView = view;
        mModel = new SessionModel();
        mSubscription = new CompositeSubscription();
        // Subscribing here means network events start arriving as soon as the presenter exists,
        // before init has set userId.
        registerNetEvent();
    }

    private void registerNetEvent() {
        // Null events are filtered out, up to 100 events are buffered while the main thread is
        // busy, and errors reach an empty handler.
        Subscription bubbleRefreshSub = RxBus.getInstance()
                .toObservable(EventNetChange.class)
                .filter(new Func1<EventNetChange, Boolean>() {
                    @Override
                    public Boolean call(EventNetChange intent) {
                        return intent != null;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .onBackpressureBuffer(100L)
                .subscribe(new Action1<EventNetChange>() {
                    @Override
                    public void call(EventNetChange intent) {
                        // A reload starts only when the event reports a connection and the local
                        // availability check also returns true. This reads mView, so the view
                        // must still be set.
                        boolean isNetworkConnected = NetWorkUtils.isNetworkAvailable(mView.getContext());
                        if (isNetworkConnected && intent.isConnect) {
                            loadFromServer();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                    }
                });
        mSubscription.add(bubbleRefreshSub);
    }

    /**
     * Sends the same binding payload as RegisterPushPresenter.regist, minus the address list;
     * success marks registration and refreshes from the server.
     */
    private void register() {
        userId = BoxSpUtils.getInstance().getUserId();
        pushId = BoxSpUtils.getInstance().getPushId();
        toonType = TAppManager.getIntMetaData("toon_app_type");
        if (TextUtils.isEmpty(pushId)) {
            DLog.e("register notice box failed , pushId is null");
            return;
        }
        if (TextUtils.isEmpty(userId)) {
            DLog.e("register notice box failed , userId is null");
            return;
        }
        Map<String, Object> map = new HashMap<>();
        String cellPhone = BoxSpUtils.getInstance().getMobile();
        map.put("cellPhone", cellPhone);
        map.put("orgUserInfos", getOrgIds());
        map.put("pushId", pushId);
        map.put("toonType", toonType);
        map.put("userId", userId);
        map.put("platform", "android");
        if (!TextUtils.isEmpty(pushId)) {
            // Results are observed on the main thread because onSuccess goes on to loadFromServer,
            // which touches the view.
            Subscription subscribe = mModel.userBind(map)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new AbsApiSubscriber<Boolean>() {
                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        protected void onSuccess(Boolean aBoolean) {
                            DLog.d("完成绑定");
                            BoxSpUtils.getInstance().setRegStatus(true);
                            loadFromServer();
                        }

                        @Override
                        protected void onError(String msg, int errorCode) {
                            DLog.e(msg);
                        }
                    });
            mSubscription.add(subscribe);
        }
    }

    /**
     * This performs the same router lookup and unchecked cast as RegisterPushPresenter.getOrgIds.
     */
    public List<OrginazationUserBindBean> getOrgIds() {
        return (List<OrginazationUserBindBean>) AndroidRouter
                .open("toon", "OrginazationProvider", "/getOrgIds").getValue();
    }

    @Override
    public void init() {
        userId = BoxSpUtils.getInstance().getUserId();
        pushId = BoxSpUtils.getInstance().getPushId();
        toonType = TAppManager.getIntMetaData("toon_app_type");
        BoxSpUtils.getInstance().getRegStatus();
        load();
    }

    /**
     * Emits a single value, so the database query runs once on the io thread; results arrive on
     * the main thread in order onNext, then onCompleted.
     */
    private void load() {
        Observable
                .just(0)
                .map(new Func1<Integer, List<SessionItem>>() {
                    @Override
                    public List<SessionItem> call(Integer integer) {
                        // Sessions are sorted newest first by LastSendTime, so the cached list
                        // matches the order the server list is shown in.
                        return BoxDbService.getInstance().getSessionItemDao().queryBuilder().orderDesc(SessionItemDao.Properties.LastSendTime).list();
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<SessionItem>>() {
                    @Override
                    public void onCompleted() {
                        if (mView != null) {
                            mView.dismissLoadDialog();
                            mView.onRefreshCompleted();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(List<SessionItem> sessionItems) {
                        if (mView != null) {
                            mView.updateList(sessionItems);
                            // The server refresh starts from onNext, so onCompleted dismisses the
                            // loading dialog before the server reply arrives.
                            loadFromServer();
                        }
                    }
                });
    }

    @Override
    public void loadFromServer() {
        BoxSpUtils.getInstance().getRegStatus();
        // mView.getContext() is called without a null check, so this path needs a live view,
        // including when triggered by a network event.
        if (NetworkUtils.isNetworkAvailable(mView.getContext())) {
            Subscription subscribe = mModel.getSessionList(userId, toonType)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new AbsApiSubscriber<List<SessionItem>>() {
                        @Override
                        public void onCompleted() {
                            if (mView != null) {
                                mView.dismissLoadDialog();
                                mView.onRefreshCompleted();
                            }
                        }

                        @Override
                        protected void onSuccess(final List<SessionItem> sessionItems) {
                            if (mView != null) {
                                mView.onRefreshCompleted();
                                mView.updateList(sessionItems);
                                ThreadPool.execute(new Runnable() {

                                    @Override
                                    public void run() {
                                        try {
                                            BoxDbService.getInstance().getSessionItemDao().insertOrReplaceInTx(sessionItems);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                });
                            }
                        }

                        @Override
                        protected void onError(String msg, int errorCode) {
                            if (mView != null) {
                                // The view gets the message and code from AbsApiSubscriber to
                                // choose its error display.
                                mView.showErrorView(msg, errorCode);
                            }
                        }


                    });
            mSubscription.add(subscribe);
        } else {
            // Offline path: show the no-network toast, stop the refresh spinner, hide the empty
            // view and close the dialog, so the screen keeps whatever list it already shows.
            ToastUtil.showTextViewPrompt(mView.getContext().getString(com.syvero.tnoticebox.R.string.no_net_work));
            mView.onRefreshCompleted();
            mView.hideEmptyView();
            mView.dismissLoadDialog();
        }

    }

    @Override
    public void markRead(final SessionItem item) {
        // Sends the item's appId and lastIndexNo, meaning read up to that index. The call is not
        // added to mSubscription, so it still completes after destroy, and its callbacks only log,
        // on the io thread.
        Api.getNoticeService().markRead(userId, item.getAppId(), toonType, item.getLastIndexNo())
                .subscribeOn(Schedulers.io())
                .subscribe(new AbsApiSubscriber<Boolean>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    protected void onSuccess(Boolean aBoolean) {
                        DLog.d("标记已读[success]：" + item.getLastIndexNo());
                    }

                    @Override
                    protected void onError(String msg, int errorCode) {
                        DLog.e("标记已读[error]：" + item.getLastIndexNo() + ",msg:" + msg);
                    }
                });

    }

    @Override
    public void deleteSessionItemMessage(SessionItem item) {
        // With no scheduler, just(...) runs the delete synchronously on the calling thread.
        Observable.just(item).subscribe(new Action1<SessionItem>() {
            @Override
            public void call(SessionItem item) {
                BoxDbService.getInstance().getSessionItemDao().delete(item);
            }
        });
    }

    @Override
    public void markSessionItemRead(SessionItem item) {
        // The item is saved as passed in; the caller is expected to have changed its read state
        // already.
        Observable.just(item).subscribe(new Action1<SessionItem>() {
            @Override
            public void call(SessionItem sessionItem) {
                BoxDbService.getInstance().getSessionItemDao().update(sessionItem);
            }
        });
    }

    @Override
    public void markSessionItemsRead(List<SessionItem> sessionItemList) {
        // Each item's unread count is reset to 0 before its update, one update per item; an empty
        // list does nothing.
        Observable.from(sessionItemList).subscribe(new Action1<SessionItem>() {
            @Override
            public void call(SessionItem sessionItem) {
                sessionItem.setUnReadCount(0);
                BoxDbService.getInstance().getSessionItemDao().update(sessionItem);
            }
        });
    }

    @Override
    public void onDestroyPresenter() {
        if (mSubscription != null) {
            // Cancelling stops the network listener and any pending bind or list calls. Nulling
            // mView makes callbacks that are already queued skip their view work.
            mSubscription.unsubscribe();
            mSubscription = null;
        }
        mView = null;
        mModel = null;
        mSubscription = null;
    }
}
