/*
 * Declares the model, view and presenter roles for the session list, with one SessionItem per app.
 * The model returns rx Observables of BaseOutput for fetching sessions, binding a token and
 * binding a user from a key/value map. The presenter loads from the server and marks or deletes
 * sessions, while the view shows the SessionItem list plus snack bar, empty, error and loading
 * states.
 */
package com.syvero.tnoticebox.contact;

import android.content.Context;

import com.syvero.tnoticebox.db.SessionItem;
import com.syvero.tnoticebox.io.custom.BaseOutput;

import java.util.List;
import java.util.Map;

import rx.Observable;

public interface SessionContract {
    interface Model {
        Observable<BaseOutput<List<SessionItem>>> getSessionList(String lastNoticeTitle, int lastSendTime);

        Observable<BaseOutput<Boolean>> bind(String id, String token, int msgState);

        Observable<BaseOutput<Boolean>> userBind(Map<String, Object> map);
    }

    interface View {
        Context getContext();

        void hideSnackBar();
        void showSnackBar();

        void showErrorView(String msg, int state);
        void showEmptyView();
        void hideEmptyView();
        void onRefreshCompleted();

        void showLoadDialog();
        void dismissLoadDialog();

        void updateList(List<SessionItem> items);
    }

    interface Presenter {
        void init();
        void loadFromServer();

        void markSessionItemRead(SessionItem item);

        void markSessionItemsRead(List<SessionItem> items);

        void deleteSessionItemMessage(SessionItem item);

        void markRead(SessionItem item);

        void onDestroyPresenter();
    }
}
