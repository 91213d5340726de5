/*
 * Wires a paged list screen. After the base fragment builds its view, the subclass's recycler view
 * gets its layout manager, decoration and the presenter's adapter. The refresh layout's pull-down
 * and pull-up go to the presenter, and a tap on the no-data view goes to onNetErrorRetryClick. The
 * presenter reports back through showContentView, which switches between the list and the no-data
 * view, and through onLoadFinished, which ends the pull gestures.
 */
package com.welreren.content.business.list.base;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syvero.toon.view.RefreshLoadLayout;
import com.welreren.common.R;
import com.welreren.content.business.view.base.BaseFragment;

/**
 * Fragment showing a paged content list: the subclass gives the refresh layout, recycler view,
 * layout manager, decoration and presenter; pulling down reloads, pulling up loads more, and the
 * no-data view shows the empty and network-error states (a tap on the latter retries).
 */
public abstract class AContentListFragment extends BaseFragment implements IContentList.View {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The subclass getters run after the base view exists, so they may return views from that
        // layout; a null return skips that part of the wiring.
        View root = super.onCreateView(inflater, container, savedInstanceState);
        RecyclerView recyclerView = getRecyclerView();
        if (recyclerView != null) {
            recyclerView.setLayoutManager(getLayoutManager());
            RecyclerView.ItemDecoration decoration = getItemDecoration();
            if (decoration != null) {
                recyclerView.addItemDecoration(decoration);
            }
            // getPresenter must already return non-null here, because its adapter is attached.
            recyclerView.setAdapter(getPresenter().getAdapter());
        }
        RefreshLoadLayout refreshLoadLayout = getRefreshLoadLayout();
        if (refreshLoadLayout != null) {
            refreshLoadLayout.setRefreshListener(new RefreshLoadLayout.EmptyRefreshListener() {
                @Override
                public void onRefresh(RefreshLoadLayout layout) {
                    getPresenter().pullDownToGetNew();
                }
            });
            refreshLoadLayout.setLoadListener(new RefreshLoadLayout.EmptyLoadListener() {
                @Override
                public void onLoad(RefreshLoadLayout layout) {
                    getPresenter().pullUpToGetMore();
                }
            });
        }
        if (mNoDataView != null) {
            mNoDataView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onNetErrorRetryClick(v);
                }
            });
        }
        return root;
    }

    public abstract RecyclerView.ItemDecoration getItemDecoration();

    public abstract RefreshLoadLayout getRefreshLoadLayout();

    public abstract RecyclerView getRecyclerView();

    public abstract RecyclerView.LayoutManager getLayoutManager();

    public abstract AContentListPresenter getPresenter();

    /** Layout shown while the first page loads (0: none). */
    protected int getPlaceHolderLayoutId() {
        return 0;
    }

    @Override
    public void showContentView(int stateCode) {
        // Only network error and empty show the no-data view; loading and content both show the
        // list. The same view serves both cases, with the error text for STATE_NET_ERROR and the
        // no-result text for STATE_EMPTY.
        boolean noData = stateCode == IContentList.STATE_NET_ERROR || stateCode == IContentList.STATE_EMPTY;
        if (mNoDataView != null) {
            mNoDataView.setVisibility(noData ? View.VISIBLE : View.GONE);
            TextView text = (TextView) mNoDataView.findViewById(R.id.tv_base_empty_bg);
            if (text != null) {
                text.setText(stateCode == IContentList.STATE_NET_ERROR
                        ? com.welreren.content.business.R.string.content_net_error_text
                        : com.welreren.toon.view.R.string.empty_no_result);
            }
        }
        if (mContentView != null) {
            mContentView.setVisibility(noData ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public void onLoadFinished(boolean hasMore) {
        RefreshLoadLayout layout = getRefreshLoadLayout();
        if (layout != null) {
            layout.setHasMore(hasMore);
            // Both the refresh and the load animations are finished, whichever one started the
            // page load.
            layout.finishRefresh();
            layout.finishLoad(true);
        }
    }

    /** The user tapped the network-error view. */
    protected void onNetErrorRetryClick(View v) {
        // The default retry only shows the loading state and requests nothing; a subclass
        // overrides it to reload.
        showContentView(IContentList.STATE_LOADING);
    }
}
