/*
 * Drives the message screen of one app through MessageContract.View. load records appId, userId
 * and toonType, shows the stored page, then asks the server for anything newer than the newest
 * stored indexNo. Server pages are sorted newest first, written with insert-or-replace, shown, and
 * their newest index is sent as read. History paging reads older stored rows and asks the server
 * only once the store has none. Requests are tracked in mSubscription until onDestroyPresenter.
 */
package com.syvero.tnoticebox.presenter;

import com.syvero.base.utils.DLog;
import com.syvero.tnoticebox.contact.MessageContract;
import com.syvero.tnoticebox.db.BoxDbService;
import com.syvero.tnoticebox.db.MsgItem;
import com.syvero.tnoticebox.db.MsgItemDao;
import com.syvero.tnoticebox.io.Api;
import com.syvero.tnoticebox.io.custom.AbsApiSubscriber;
import com.syvero.tnoticebox.items.BodyItem;
import com.syvero.tnoticebox.items.ItemWrapper;
import com.syvero.tnoticebox.util.BoxSpUtils;
import com.syvero.tutils.JsonConversionUtil;
import com.syvero.tutils.NetworkUtils;
import com.syvero.tutils.TAppManager;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * Messages of one app: the stored ones first (newest first), then the newer ones from the notice
 * server, which are stored and marked read; pulling down pages back through older messages, from
 * the store and then from the server.
 */
public class MessagePresenter implements MessageContract.Presenter {
    /**
     * Page size of local queries only. The server decides how many messages a pull or loadMore
     * returns.
     */
    private static final int PAGE_SIZE = 20;

    /**
     * Set to null by onDestroyPresenter, and server callbacks check it before touching the screen.
     */
    private MessageContract.View mView;
    private final CompositeSubscription mSubscription = new CompositeSubscription();
    /**
     * appId, userId and toonType are filled by load and used by every later query, so load must
     * run first.
     */
    private long appId;
    private String userId;
    private int toonType;

    public MessagePresenter(MessageContract.View view) {
        mView = view;
    }

    @Override
    public void load(long appId) {
        this.appId = appId;
        userId = BoxSpUtils.getInstance().getUserId();
        toonType = TAppManager.getIntMetaData("toon_app_type");
        mView.showLoadDialog();
        // Local rows reach the screen first, so stored messages show while the server request is
        // in flight.
        loadFromLocal();
        loadFromServer();
    }

    @Override
    public void loadFromLocal() {
        List<MsgItem> msgItems = dao().queryBuilder()
                .where(MsgItemDao.Properties.AppId.eq(appId))
                .orderDesc(MsgItemDao.Properties.IndexNo)
                .limit(PAGE_SIZE)
                .list();
        List<ItemWrapper> items = wrap(msgItems);
        mView.updateList(items);
        // Decided after wrap, so a page whose cards all fail to parse still shows the empty view.
        if (items.isEmpty()) {
            mView.showEmptyView();
        } else {
            mView.hideEmptyView();
        }
    }

    @Override
    public void loadFromServer() {
        // Without a network no request is made, so the load dialog is closed here because no
        // callback would close it.
        if (!NetworkUtils.isNetworkAvailable(mView.getContext())) {
            mView.dismissLoadDialog();
            mView.showNetErrorView();
            return;
        }
        List<MsgItem> newest = dao().queryBuilder()
                .where(MsgItemDao.Properties.AppId.eq(appId))
                .orderDesc(MsgItemDao.Properties.IndexNo)
                .limit(1)
                .list();
        // An empty store or a null index gives 0, which asks for all messages. With a newest
        // stored index of 57, only messages after 57 come back.
        final long lastIndexNo = newest.isEmpty() || newest.get(0).getIndexNo() == null ? 0 : newest.get(0).getIndexNo();
        Subscription subscription = Api.getNoticeService().pullMessage(userId, appId, toonType, lastIndexNo)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new AbsApiSubscriber<List<MsgItem>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    protected void onSuccess(List<MsgItem> data) {
                        if (mView == null) {
                            return;
                        }
                        // The dialog and refresh state close before the empty check, so an empty
                        // reply still ends the loading UI.
                        mView.dismissLoadDialog();
                        mView.onRefreshComplete();
                        List<MsgItem> messages = sortNewestFirst(data);
                        if (messages.isEmpty()) {
                            return;
                        }
                        dao().insertOrReplaceInTx(messages);
                        mView.onNewMessage(wrap(messages));
                        // After sorting, element 0 holds the highest index. A reply 58, 60, 59 is
                        // stored and shown as 60, 59, 58, and markRead(60) covers all three.
                        markRead(messages.get(0).getIndexNo());
                    }

                    @Override
                    protected void onError(String msg, int errorCode) {
                        DLog.e("pull notice messages failed: " + msg);
                        if (mView != null) {
                            mView.dismissLoadDialog();
                            mView.onRefreshComplete();
                        }
                    }
                });
        mSubscription.add(subscription);
    }

    private void markRead(Long lastIndexNo) {
        // Not added to mSubscription and not observed on the main thread, since its callbacks only
        // log. A null index is sent as 0.
        Api.getNoticeService().markRead(userId, appId, toonType, lastIndexNo == null ? 0 : lastIndexNo)
                .subscribeOn(Schedulers.io())
                .subscribe(new AbsApiSubscriber<Boolean>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    protected void onSuccess(Boolean data) {
                    }

                    @Override
                    protected void onError(String msg, int errorCode) {
                        DLog.e("mark notices read failed: " + msg);
                    }
                });
    }

    @Override
    public void loadHistoryFromLocal(MsgItem item) {
        List<MsgItem> older = dao().queryBuilder()
                .where(MsgItemDao.Properties.AppId.eq(appId), MsgItemDao.Properties.IndexNo.lt(item.getIndexNo()))
                .orderDesc(MsgItemDao.Properties.IndexNo)
                .limit(PAGE_SIZE)
                .list();
        // The server is asked only when the store has nothing older than item, so pages already
        // stored cost no request.
        if (older.isEmpty()) {
            loadHistoryFromServer(item);
        } else {
            mView.onShowHistory(wrap(older));
            mView.onHistoryComplete();
        }
    }

    @Override
    public void loadHistoryFromServer(MsgItem item) {
        Subscription subscription = Api.getNoticeService().loadMoreMessage(userId, appId, toonType, item.getIndexNo())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new AbsApiSubscriber<List<MsgItem>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    protected void onSuccess(List<MsgItem> data) {
                        if (mView == null) {
                            return;
                        }
                        List<MsgItem> messages = sortNewestFirst(data);
                        if (!messages.isEmpty()) {
                            dao().insertOrReplaceInTx(messages);
                            mView.onShowHistory(wrap(messages));
                        }
                        // Called whether or not the reply had messages, so the pull-down state
                        // ends after every reply.
                        mView.onHistoryComplete();
                    }

                    @Override
                    protected void onError(String msg, int errorCode) {
                        if (mView != null) {
                            mView.onHistoryComplete();
                        }
                    }
                });
        mSubscription.add(subscription);
    }

    @Override
    public void doRefresh(List<ItemWrapper> items) {
        mView.updateList(items);
    }

    @Override
    public void onDestroyPresenter() {
        // An unsubscribed CompositeSubscription unsubscribes anything added later, so this
        // presenter's requests are cancelled at once after this.
        mSubscription.unsubscribe();
        mView = null;
    }

    private MsgItemDao dao() {
        return BoxDbService.getInstance().getMessageDao();
    }

    private static List<MsgItem> sortNewestFirst(List<MsgItem> data) {
        // Copies the reply, so the caller's list keeps its order. null becomes an empty list.
        List<MsgItem> messages = data == null ? new ArrayList<MsgItem>() : new ArrayList<>(data);
        java.util.Collections.sort(messages, new java.util.Comparator<MsgItem>() {
            @Override
            public int compare(MsgItem a, MsgItem b) {
                long left = a.getIndexNo() == null ? 0 : a.getIndexNo();
                long right = b.getIndexNo() == null ? 0 : b.getIndexNo();
                // Orders descending by comparing rather than subtracting, so large long indexes
                // cannot overflow into a wrong sign. A null index counts as 0 and sorts after
                // positive ones.
                return left < right ? 1 : (left == right ? 0 : -1);
            }
        });
        return messages;
    }

    /** Parses each message's card; messages whose card cannot be read are left out. */
    private static List<ItemWrapper> wrap(List<MsgItem> msgItems) {
        List<ItemWrapper> items = new ArrayList<>();
        for (MsgItem msgItem : msgItems) {
            BodyItem body = null;
            try {
                body = JsonConversionUtil.fromJson(msgItem.getNoticeInfo(), BodyItem.class);
            } catch (Exception e) {
                DLog.e("bad notice card: " + msgItem.getMsgId());
            }
            if (body != null) {
                items.add(new ItemWrapper(msgItem, body));
            }
        }
        return items;
    }
}
