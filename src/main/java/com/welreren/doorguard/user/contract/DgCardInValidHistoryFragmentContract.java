/*
 * Deprecated MVP contract for the list of invalid-card history records. The Model returns the
 * records as an RxJava Observable of a list, built from a feed id, a womiId and a shared common
 * input object. The View supplies what a presenter reads (reload flag, position, entrance type,
 * customer id), receives success or failure, and takes the adapter that shows the list.
 */
package com.welreren.doorguard.user.contract;

import android.widget.BaseAdapter;

import com.welreren.doorguard.added.DgBaseExtraView;
import com.welreren.doorguard.added.DgBasePresenter;
import com.welreren.doorguard.bean.TNPDoorGuardCommonInput;
import com.welreren.doorguard.user.bean.TNPDoorGuardGiveOutAndAuthorizeHistoryResult;

import java.util.List;

import rx.Observable;

/**
 * desc:   已失效用户卡片/授权卡片列表
 */

@Deprecated
public interface DgCardInValidHistoryFragmentContract {

    public interface View extends DgBaseExtraView {

        boolean isReLoad();

        void onGetHistorySuccess();

        void onGetHistoryFailed();

        int getCurrentPosition();

        int getEntranceType();

        String getCustomerId();

        void setAdapter(BaseAdapter adapter);

        void initUI(android.view.View rootView);
    }

    public interface Model {

        Observable<List<TNPDoorGuardGiveOutAndAuthorizeHistoryResult>> getHistoryData(String currentFeedId, String womiId, TNPDoorGuardCommonInput tnpDoorGuardCommonInput);

    }

    public interface Presenter extends DgBasePresenter<View> {

        void obtainHistoryData();

    }
}
