package com.welreren.content.business.list.base;

import android.content.Context;

/**
 * Contract of a paged content list: the view shows a state, the presenter loads pages, the model
 * fetches them.
 */
public interface IContentList {

    /** States of the list screen. */
    int STATE_CONTENT = 1;
    int STATE_LOADING = 2;
    int STATE_NET_ERROR = 3;
    int STATE_EMPTY = 4;

    interface View {
        Context getContext();

        /** One of the STATE_ values. */
        void showContentView(int stateCode);

        /** The load of a page ended; hasMore tells whether another page can be loaded. */
        void onLoadFinished(boolean hasMore);
    }

    interface Presenter {
        void pullDownToGetNew();

        void pullUpToGetMore();

        void onDestroy();
    }

    interface Model {
    }
}
