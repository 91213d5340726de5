/*
 * Base screen for door-guard list pages. It inflates one shared layout (top tab bar, middle
 * divider, pull-to-refresh list, empty view, bottom bar) and hands each part to a subclass hook in
 * a fixed order. The refresh layout's listeners record whether the pending fetch is a refresh or a
 * load-more, and onComplete reads that flag to close the right one. onNoData and onGetData swap
 * between the list and the empty view. T is the row type of the subclass's adapter.
 */
package com.syvero.doorguard.base;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.syvero.doorguard.R;
import com.syvero.doorguard.added.DgBaseTitleActivity;
import com.welreren.doorguard.common.CustomEmptyViewHolder;
import com.welreren.doorguard.common.MyOnSubscribe;
import com.syvero.toon.view.RefreshLoadLayout;
import com.syvero.toon.view.navigationBar.INavigationBarBackListener;
import com.syvero.toon.view.navigationBar.NavigationBar;
import com.syvero.toon.view.navigationBar.NavigationBuilder;

import rx.functions.Action1;
import com.welreren.doorguard.base.DgBaseAdapter;

public abstract class DgBaseActivity<T> extends DgBaseTitleActivity {

    private LinearLayout mTopBar = null;
    private LinearLayout mTabContainer = null;
    private View mTopDividerLine = null;
    private FrameLayout mFlMiddleDivider = null;
    /**
     * True while the pending fetch came from a pull-up load. The refresh layout's listeners set
     * it, and onComplete reads it.
     */
    private boolean isLoadMoreState = false;
    private RefreshLoadLayout pllRefreshLayout = null;
    private ListView lvDataList = null;
    private CustomEmptyViewHolder emptyViewHolder = null;
    private View emptyView = null;
    private LinearLayout mBottomBar = null;
    private DgBaseAdapter<T> mAdapter = null;

    /**
     * Builds the navigation bar with builder type 1 and forwards its back click to the abstract
     * onBackClick. setHeaderTitle runs before init, so the subclass's title is applied.
     */
    @Override
    public void onCreateHeader(NavigationBar navigationBar) {
        NavigationBuilder builder = new NavigationBuilder();
        builder.setType(1);
        builder.setNavigationBarListener(new INavigationBarBackListener() {

            @Override
            public void onBackClick() {
                DgBaseActivity.this.onBackClick();
            }
        });
        setHeaderTitle(builder);
        navigationBar.init(builder);
    }

    public abstract void setHeaderTitle(NavigationBuilder builder);

    public abstract void onBackClick();

    @Override
    public View onCreateContentView() {
        View v = LayoutInflater.from(this).inflate(R.layout
                .activity_dg_common_ptr_layout, null);
        mTopBar = (LinearLayout) v.findViewById(R.id.ll_dg_top_tab_bar);
        mTabContainer = (LinearLayout) v.findViewById(R.id.top_container);
        mTopDividerLine = v.findViewById(R.id.top_divider_line);
        mFlMiddleDivider = (FrameLayout) v.findViewById(R.id.fl_middle_divider);
        pllRefreshLayout = (RefreshLoadLayout) v.findViewById(R.id.pll_refresh_layout);
        lvDataList = (ListView) v.findViewById(R.id.id_content_view);
        mBottomBar = (LinearLayout) v.findViewById(R.id.ll_dg_common_ptr_bottom_bar);
        emptyViewHolder = new CustomEmptyViewHolder(v);

        // The order of these hooks matters. setTopBar can hide the top bar so that initTopView is
        // skipped. setListView runs before the adapter is handed to the refresh layout.
        // initEmptyView() must fetch the empty view before hideView touches it.
        setTopBar(mTopBar);
        if (mTopBar.getVisibility() == View.VISIBLE) {
            setTopView();
        }
        setMiddleLayout(mFlMiddleDivider);
        initPllLayout();
        initEmptyView(emptyViewHolder);
        initEmptyView();
        setBottomBar(mBottomBar);
        hideView();
        // The list and the empty view both start hidden. initData runs last, when every view field
        // is set, and a later onGetData or onNoData decides which one shows.
        initData();
        return v;
    }

    protected void initData() {
    }

    public void setTopBar(LinearLayout topBar) {
    }


    protected void setTopView() {
        View topView = initTopView();
        if (topView != null) {
            // Earlier content is cleared so the tab view sits alone in the container. Zero width
            // with weight 1 makes it fill the full width.
            mTabContainer.removeAllViews();
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
            lp.weight = 1;
            lp.gravity = Gravity.CENTER;
            mTabContainer.addView(topView, lp);
        }
    }

    protected abstract View initTopView();

    protected void setTopLine(int visibility) {
        mTopDividerLine.setVisibility(visibility);
    }

    protected void showMiddleDivider(int visibility) {
        mFlMiddleDivider.setVisibility(visibility);
    }

    protected void setMiddleLayout(FrameLayout mMiddleLayout) {
    }

    private void initPllLayout() {
        setPtrListener(pllRefreshLayout);
        setListView(lvDataList);
        // mAdapter must already be set at this point, through setAdapter before
        // onCreateContentView or inside setPtrListener or setListView. The refresh layout receives
        // whatever value it holds now.
        pllRefreshLayout.setAdapter(getAdapter());
    }


    protected abstract void setListView(ListView lvDataList);

    protected void hideView() {
        pllRefreshLayout.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
    }


    /**
     * For a fetch that returned nothing: both pulls are switched off, the list is hidden and the
     * empty view is shown. Visibility changes only when it differs.
     */
    protected void onNoData() {
        setPtrMode(false, false);
        if (pllRefreshLayout.getVisibility() != View.GONE) {
            pllRefreshLayout.setVisibility(View.GONE);
        }
        if (emptyView.getVisibility() != View.VISIBLE) {
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    protected void onGetData(boolean isEnablePtr, boolean isEnablePtl) {
        setPtrMode(isEnablePtr, isEnablePtl);
        if (pllRefreshLayout.getVisibility() != View.VISIBLE) {
            pllRefreshLayout.setVisibility(View.VISIBLE);
        }
        if (emptyView.getVisibility() != View.GONE) {
            emptyView.setVisibility(View.GONE);
        }
    }


    protected void setPtrMode(boolean isRefresh, boolean isload) {
        pllRefreshLayout.setIsEnablePtr(isRefresh);
        pllRefreshLayout.setIsEnablePtlOrPtll(isload);
    }

    protected void setPtrListener(RefreshLoadLayout pllRefreshLayout) {
        // A listener is attached only if its pull is already enabled when onCreateContentView
        // runs. Enabling a pull later through setPtrMode does not add the listener.
        if (pllRefreshLayout.isEnablePtr()) {
            pllRefreshLayout.setRefreshListener(new RefreshLoadLayout.RefreshListener() {

                @Override
                public void onStateChanged(RefreshLoadLayout layout, int state, int oldState) {
                }

                @Override
                public boolean updateRefreshView(View child, int state) {
                    return false;
                }

                @Override
                public void onRefresh(RefreshLoadLayout layout) {
                    // Refresh clears the flag so that onComplete finishes a refresh. The load
                    // listener below sets it so that onComplete finishes a load.
                    isLoadMoreState = false;
                    onRefreshing();
                }
            });
        }
        if (pllRefreshLayout.isEnablePtlOrPtll()) {
            pllRefreshLayout.setLoadListener(new RefreshLoadLayout.LoadListener() {

                @Override
                public void onStateChanged(RefreshLoadLayout layout, int state, int oldState) {
                }

                @Override
                public boolean updateLoadView(View child, int state) {
                    return false;
                }

                @Override
                public void onLoad(RefreshLoadLayout layout) {
                    isLoadMoreState = true;
                    onLoading();
                }
            });
        }
    }

    protected void onEmptyViewClick() {
    }

    protected void onRefreshing() {
    }

    protected void onLoading() {
    }

    /**
     * Takes the holder's empty view and hides it. Its clicks go through
     * MyOnSubscribe.clickByRangeTime with a 2000 ms range before onEmptyViewClick runs.
     */
    private void initEmptyView() {
        emptyView = emptyViewHolder.getEmptyView();
        emptyView.setVisibility(View.GONE);
        MyOnSubscribe<View> subscribe = new MyOnSubscribe<View>(emptyView) {
            @Override
            public void addEventListener(View view) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mSubscriber.onNext(v);
                    }
                });
            }
        };
        subscribe.clickByRangeTime(2000, new Action1<View>() {
            @Override
            public void call(View view) {
                onEmptyViewClick();
            }
        });
    }

    /**
     * Closes whichever pull is pending: a load calls finishLoad(hasMore), and a refresh sets
     * hasMore first and then calls finishRefresh. When isSetAdapter is true, mAdapter must be
     * non-null here.
     */
    protected void onComplete(boolean isSetAdapter, boolean isHasMore) {
        if (isLoadMoreState) {
            pllRefreshLayout.finishLoad(isHasMore);
        } else {
            pllRefreshLayout.setHasMore(isHasMore);
            pllRefreshLayout.finishRefresh();
        }
        if (isSetAdapter) {
            mAdapter.notifyDataSetChanged();
        }
    }

    protected abstract void initEmptyView(CustomEmptyViewHolder emptyViewHolder);

    public boolean isLoadMoreState() {
        return isLoadMoreState;
    }

    public void setLoadMoreState(boolean loadMoreState) {
        isLoadMoreState = loadMoreState;
    }

    public DgBaseAdapter<T> getAdapter() {
        return mAdapter;
    }

    public void setAdapter(DgBaseAdapter<T> adapter) {
        this.mAdapter = adapter;
    }

    protected abstract void setBottomBar(LinearLayout mBottomBar);

    public CustomEmptyViewHolder getEmptyViewHolder() {
        return emptyViewHolder;
    }

    public void setEmptyViewHolder(CustomEmptyViewHolder emptyViewHolder) {
        this.emptyViewHolder = emptyViewHolder;
    }
}
