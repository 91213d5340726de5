/*
 * Pairs the cloud-search presenter, which handles item clicks and starts a search for a key, with
 * a view that can show an empty state.
 */
package com.garlatro.search.cloudsearch;

import com.garlatro.search.TmailSearchBean;
import com.calsatec.common.base.IBasePresenter;
import com.calsatec.common.base.IBaseView;

public interface TmailCloudsSearchContract {
	interface Presenter extends IBasePresenter<View> { 
		void onItemClick(TmailSearchBean item);
		void gotoSearch(String key, int press_payload);
	}
 
    interface View extends IBaseView<Presenter> {
		void showEmpty();
	}
 
}
