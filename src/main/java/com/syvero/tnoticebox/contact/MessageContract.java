/*
 * Declares the model, view and presenter roles for the message list of one app. The model returns
 * rx Observables of BaseOutput, wrapping a MsgItem list for pulling and paging messages or a
 * Boolean for marking them read. A presenter implementation drives loads from local storage or the
 * server and pushes ItemWrapper lists to the view. The view also receives loading, empty, error
 * and completion signals.
 */
package com.syvero.tnoticebox.contact;

import android.content.Context;

import com.syvero.tnoticebox.db.MsgItem;
import com.syvero.tnoticebox.io.custom.BaseOutput;
import com.syvero.tnoticebox.items.ItemWrapper;

import java.util.List;

import rx.Observable;

public interface MessageContract {
    interface Model {
        Observable<BaseOutput<List<MsgItem>>> pullMessage(String id, long appId, int right, long lastIndexNo);

        Observable<BaseOutput<List<MsgItem>>> loadMoreMessage(String id, long appId, int right, long lastIndexNo);

        Observable<BaseOutput<Boolean>> markRead(String id, long appId, int left, long lastIndexNo);
    }

    interface View {
        Context getContext();

        void showNetErrorView();
        void showLoadDialog();
        void onRefreshComplete();
        void onHistoryComplete();
        void onShowHistory(List<ItemWrapper> items);

        void showEmptyView();
        void hideEmptyView();

        void dismissLoadDialog();

        void onNewMessage(List<ItemWrapper> items);
        void updateList(List<ItemWrapper> items);
    }

    interface Presenter {
        void load(long appId);
        void loadFromLocal();
        void loadFromServer();

        void loadHistoryFromLocal(MsgItem item);
        void loadHistoryFromServer(MsgItem item);
        void doRefresh(List<ItemWrapper> items);
        void onDestroyPresenter();
    }
}
