/*
 * Shows the door-unlock history as a paged list on top of the shared list base fragment, with an
 * apply action in the title bar. The presenter is created in initDataFromFront, and every refresh,
 * load-more, empty-view tap and tab tap goes through initData to ask it for history. The presenter
 * answers through onLoadSuccess, onLoadFail or onEmptyData, which turn its result into the base
 * class's no-data or completion calls.
 */
package com.welreren.doorguard.user.view;

import android.widget.ListView;

import com.welreren.doorguard.R;
import com.welreren.doorguard.base.DgBaseFragment;
import com.welreren.doorguard.common.CustomEmptyViewHolder;
import com.welreren.doorguard.user.bean.TNPDoorGuardDownloadHistoryResult;
import com.welreren.doorguard.user.contract.DoorGuardUnlockHistoryFragmentContract;
import com.welreren.doorguard.user.mutual.OpenDoorGuardUserAssist;
import com.welreren.doorguard.user.presenter.DoorGuardUnlockHistoryFragmentPresenter;
import com.welreren.toon.view.RefreshLoadLayout;
import com.welreren.toon.view.navigationBar.INavigationBarRightListener;
import com.welreren.toon.view.navigationBar.NavigationBuilder;

public class DoorGuardUnlockHistoryFragment extends DgBaseFragment<TNPDoorGuardDownloadHistoryResult> implements DoorGuardUnlockHistoryFragmentContract.View {

    private boolean hasMore = false;
    private DoorGuardUnlockHistoryFragmentContract.Presenter mPresenter;

    @Override
    public void initDataFromFront() {
        mPresenter = new DoorGuardUnlockHistoryFragmentPresenter(this);
    }

    @Override
    public boolean showTitle() {
        return true;
    }

    @Override
    public void setHeaderTitle(NavigationBuilder builder) {
        //标题text需要在中间显示
        builder.setType(3);
        builder.setTitle(requireContext().getString(R.string.dg_history));
        builder.setRight(requireContext().getString(R.string.dg_apply));
        builder.setNavigationBarListener(new INavigationBarRightListener() {
            @Override
            public void onRightClick() {
                // The right-hand button opens the apply screen through the assist singleton, using
                // the host activity.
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

    private void applyDoorGuard(){
        OpenDoorGuardUserAssist.getInstance().openApplyDoorGuard(getActivity());
    }

    @Override
    protected void setListView(ListView lvDataList) {
    }


    @Override
    protected void setPtrListener(RefreshLoadLayout pllRefreshLayout) {
        // The mode flags are set before the base class wires its listener onto the refresh layout.
        setPtrMode(true, true);
        super.setPtrListener(pllRefreshLayout);
    }

    @Override
    protected void onEmptyViewClick() {
        onRefreshing();
    }

    @Override
    protected void initData() {
        mPresenter.getHistory();
    }

    @Override
    public void onTabClick() {
        onRefreshing();
    }

    @Override
    protected void onRefreshing() {
        super.onRefreshing();
        // initData runs after the base handler, so when the presenter calls isLoadMore() it sees
        // the state that handler has just left.
        initData();
    }

    @Override
    protected void onLoading() {
        super.onLoading();
        initData();
    }

    @Override
    protected void initEmptyView(CustomEmptyViewHolder emptyViewHolder) {
        emptyViewHolder.setEmptyIcon(R.drawable.dg_unlock_history_empty);
        emptyViewHolder.setEmptyInfo(R.string.dg_unlock_history_empty_hint);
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
        // The flag is kept so that a later failure can report the same more-pages value to
        // onComplete.
        this.hasMore = hasMore;
        onGetData();
        onComplete(true, hasMore);
    }

    @Override
    public void onLoadFail() {
        // The first argument is true only when the failed request was not a load-more; for
        // example, a failed pull-to-refresh passes true. hasMore comes from the last success and
        // stays false until one arrives.
        onComplete(!isLoadMoreState(), hasMore);
    }
}
