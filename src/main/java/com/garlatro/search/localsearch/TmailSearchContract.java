/*
 * Pairs the search screen's view and presenter. The presenter takes the fragment's arguments, runs
 * local or cloud searches and handles taps, while the view shows results, the empty state and the
 * more-results row.
 */
package com.garlatro.search.localsearch;

import android.os.Bundle;

import com.garlatro.search.TmailSearchBean;
import com.calsatec.common.base.IBasePresenter;
import com.calsatec.common.base.IBaseView;

import java.util.List;

public interface TmailSearchContract {

    interface View extends IBaseView<Presenter> {
        void refreshSearchResult(List<TmailSearchBean> mResultList , String keyword);
        void showEmpty();
        void dismissKeyBoard();
        void hideMoreResult(boolean isHide);
    }

    interface Presenter extends IBasePresenter<View> {

        /**
         * The fragment calls this only when it has arguments.
         */
        void initBundle(Bundle bundle);

        void gotoCloudsSearch(String currentSearchKey);

        void gotoSearch(String key);

        int getSessionFlag();

        String getSessionId();

        String getTalkerTemail();

        int getSearchType();

        void onItemClick(TmailSearchBean item);

        String getMyTemail();

    }
}
