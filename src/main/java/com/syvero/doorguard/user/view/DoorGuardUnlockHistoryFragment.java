/*
 * Lists unlock history with pull-to-refresh and load-more from the base list fragment, fetching
 * pages through DoorGuardUnlockHistoryFragmentPresenter. A refresh, a load-more, a tab click and a
 * tap on the empty view all end in the presenter's getHistory. The presenter reports back through
 * onEmptyData, onLoadSuccess or onLoadFail, and reads isLoadMore to tell a refresh from a
 * load-more. The header's right button opens the door guard application screen.
 */
package com.syvero.doorguard.user.view;

import android.widget.ListView;

import com.syvero.doorguard.R;
import com.syvero.doorguard.base.DgBaseFragment;
import com.welreren.doorguard.common.CustomEmptyViewHolder;
import com.welreren.doorguard.user.bean.TNPDoorGuardDownloadHistoryResult;
import com.syvero.doorguard.user.contract.DoorGuardUnlockHistoryFragmentContract;
import com.syvero.doorguard.user.mutual.OpenDoorGuardUserAssist;
import com.syvero.doorguard.user.presenter.DoorGuardUnlockHistoryFragmentPresenter;
import com.syvero.toon.view.RefreshLoadLayout;
import com.syvero.toon.view.navigationBar.INavigationBarRightListener;
import com.syvero.toon.view.navigationBar.NavigationBuilder;

public class DoorGuardUnlockHistoryFragment extends DgBaseFragment<TNPDoorGuardDownloadHistoryResult> implements
        DoorGuardUnlockHistoryFragmentContract.View {
    private DoorGuardUnlockHistoryFragmentContract.Presenter mPresenter;
    /**
     * Holds the hasMore value from the last successful load, reused when a later load fails so the
     * load-more footer keeps its state.
     */
    private boolean hasMore = false;

    @Override
    public void initDataFromFront() {
        // Created here; onDestroyView null-checks it before tearing it down.
        mPresenter = new DoorGuardUnlockHistoryFragmentPresenter(this);
    }

    @Override
    public boolean showTitle() {
        return true;
    }

    @Override
    public void setHeaderTitle(NavigationBuilder builder) {
        builder.setType(3);
        builder.setTitle(requireContext().getString(R.string.dg_history));
        builder.setRight(requireContext().getString(R.string.dg_apply));
        builder.setNavigationBarListener(new INavigationBarRightListener() {
            @Override
            public void onRightClick() {
                applyDoorGuard();
            }

            @Override
            public void onBackClick() {
                DoorGuardUnlockHistoryFragment.this.onBackClick();
            }

            @Override
            public void onTitleClick(String title) {
            }
        });
    }

    private void applyDoorGuard() {
        OpenDoorGuardUserAssist.getInstance().openApplyDoorGuard(getActivity());
    }

    @Override
    protected void setPtrListener(RefreshLoadLayout pllRefreshLayout) {
        // Turns on both pull-to-refresh and load-more before the base class installs its listener.
        setPtrMode(true, true);
        super.setPtrListener(pllRefreshLayout);
    }

    @Override
    protected void setListView(ListView lvDataList) {
    }

    @Override
    protected void onEmptyViewClick() {
        onRefreshing();
    }

    @Override
    protected void initData() {
    }

    @Override
    public void onTabClick(){
        onRefreshing();
    }

    @Override
    protected void onRefreshing() {
        // The base class is called first, then the presenter requests data; onLoading follows the
        // same order, and the presenter can tell the two apart through isLoadMore.
        super.onRefreshing();
        mPresenter.getHistory();
    }

    @Override
    protected void onLoading() {
        super.onLoading();
        mPresenter.getHistory();
    }

    /**
     * 初始化空view holder
     *
     * @param holder
     */
    @Override
    protected void initEmptyView(CustomEmptyViewHolder holder) {
        holder.setEmptyIcon(R.drawable.dg_unlock_history_empty);
        holder.setEmptyInfo(R.string.dg_unlock_history_empty_hint);
    }

    @Override
    public void setPresenter(Object o) {

    }

    @Override
    public boolean isLoadMore() {
        return isLoadMoreState();
    }

    @Override
    public void onEmptyData() {
        onNoData();
    }

    @Override
    public void onLoadSuccess(boolean hasMore) {

        // Saved so that a later failed load reports the same value.
        this.hasMore = hasMore;
        onGetData();
        onComplete(true, hasMore);
    }

    @Override
    public void onLoadFail() {
        // onComplete's first argument is true after any success; on failure it is true only when
        // the failed request was a refresh rather than a load-more.
        onComplete(!isLoadMoreState(), hasMore);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mPresenter != null) {
            mPresenter.onDestroyPresenter();
        }
    }
}
