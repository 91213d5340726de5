/*
 * Builds a list page for a fragment: a top tab bar, a middle slot, a pull-to-refresh list, an
 * empty view and a bottom bar, each filled through hooks that subclasses override.
 * onCreateContentView inflates the layout and runs those hooks. It then hides both the list and
 * the empty view and calls initData last. Subclasses report results through onGetData or onNoData
 * and end each refresh or load with onComplete. The isLoadMoreState flag is set by onRefreshing
 * and onLoading and decides whether onComplete finishes a load or a refresh, so one of those two
 * must run before onComplete.
 */
package com.welreren.doorguard.base;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.welreren.doorguard.R;
import com.welreren.doorguard.common.CustomEmptyViewHolder;
import com.welreren.doorguard.common.MyOnSubscribe;
import com.welreren.toon.view.RefreshLoadLayout;
import com.welreren.toon.view.navigationBar.INavigationBarBackListener;
import com.welreren.toon.view.navigationBar.NavigationBar;
import com.welreren.toon.view.navigationBar.NavigationBuilder;

import rx.functions.Action1;

public abstract class DgBaseFragment<T> extends com.welreren.doorguard.added.DgBaseFragment {
    private LinearLayout mTopBar = null;
    private LinearLayout mTabContainer = null;
    private View mTopDividerLine = null;   //上下设置分割线
    private FrameLayout mFlMiddleDivider = null;   //中间分割线
    /**
     * True after a pull-up load and false after a pull-down refresh; onComplete reads it to choose
     * which finish call to make.
     */
    private boolean isLoadMoreState = false;  //是否刷新或加载更多状态
    private RefreshLoadLayout pllRefreshLayout = null;
    private ListView lvDataList = null;
    private CustomEmptyViewHolder emptyViewHolder = null;
    private View emptyView = null;

    private LinearLayout mBottomBar = null;
    /**
     * Must be given through setAdapter before onCreateContentView, because initPllLayout passes
     * getAdapter() to the refresh layout and onComplete calls notifyDataSetChanged on it.
     */
    private DgBaseAdapter<T> mAdapter = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs in onCreate, before any view field is set, so overrides must not touch the view
        // fields.
        initDataFromFront();    //初始化页面跳转传过来的值,留供override
    }

    //onCreate()
    public void initDataFromFront() {
    }

    @Override
    public void onCreateHeader(NavigationBar navigationBar) {
        // A false return from showTitle hides the title view, but the navigation bar below is
        // still built and initialised.
        if (!showTitle()) {
            hideTitleView();
        }

        NavigationBuilder builder = new NavigationBuilder();
        builder.setType(1);
        builder.setNavigationBarListener(new INavigationBarBackListener() {
            @Override
            public void onBackClick() {
                // Routes the bar's back button to this fragment's overridable onBackClick; the
                // default finishes the host activity.
                DgBaseFragment.this.onBackClick();
            }
        });

        // Runs before navigationBar.init, so titles or buttons a subclass puts on the builder here
        // are applied.
        setHeaderTitle(builder);

        navigationBar.init(builder);
    }

    /**
     * Fragment实现
     *
     * @param builder
     */
    public void setHeaderTitle(NavigationBuilder builder) {


    }

    public void onBackClick() {
        getActivity().finish();
    }

    @Override
    public View onCreateContentView() {
        //inflate RefreshLayout layout
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_dg_common_ptr_layout, null);

        mTopBar = (LinearLayout) view.findViewById(R.id.ll_dg_top_tab_bar);
        mTabContainer = (LinearLayout) view.findViewById(R.id.top_container);
        mTopDividerLine = view.findViewById(R.id.top_divider_line);

        mFlMiddleDivider = (FrameLayout) view.findViewById(R.id.fl_middle_divider);
        pllRefreshLayout = (RefreshLoadLayout) view.findViewById(R.id.pll_refresh_layout);
        lvDataList = (ListView) view.findViewById(R.id.id_content_view);
        mBottomBar = (LinearLayout) view.findViewById(R.id.ll_dg_common_ptr_bottom_bar);

        // Built from the inflated root, so the holder finds its views inside this layout.
        emptyViewHolder = new CustomEmptyViewHolder(view);

        setTopBar(mTopBar);
        // setTopView runs only if the top bar is visible once setTopBar returns, so a subclass
        // that wants a custom top view must make the bar visible in setTopBar.
        if (mTopBar.getVisibility() == View.VISIBLE) {
            setTopView();
        }
        setMiddleLayout(mFlMiddleDivider);
        // Needs pllRefreshLayout and lvDataList found above, and reads the adapter set before this
        // point.
        initPllLayout();
        initEmptyView(emptyViewHolder);
        // Fetched after initEmptyView so a subclass can set the empty view up first; hideView and
        // onNoData depend on this field being set.
        emptyView = emptyViewHolder.getEmptyView();
        emptyView.setVisibility(View.GONE);
        // Clicks on the empty view are pushed into MyOnSubscribe's subscriber, and
        // clickByRangeTime with 2000 passes them on to onEmptyViewClick.
        new MyOnSubscribe(emptyView) {
            @Override
            public void addEventListener(View view) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mSubscriber.onNext(v);
                    }
                });
            }
        }.clickByRangeTime(2000, new Action1<View>() {
            @Override
            public void call(View view) {
                onEmptyViewClick();
            }
        });
        setBottomBar(mBottomBar);

        // Both the list and the empty view start hidden, so nothing shows until onGetData or
        // onNoData picks one.
        hideView();     //隐藏所有view,初始化
        // Runs after every view field is set, so overrides may start loading and call onGetData or
        // onNoData.
        initData();
        return view;
    }

    abstract protected void initEmptyView(CustomEmptyViewHolder emptyViewHolder);

    //onCreateContentView()
    protected void initData() {    //初始化列表和列表数据
    }

    abstract protected void setListView(ListView lvDataList);

    /**
     * 需要使用时,才重写
     *
     * @param topBar
     */
    public void setTopBar(LinearLayout topBar) {

    }

    /**
     * 自定义顶部view,供子类重写
     */
    protected View initTopView() {
        return null;
    }

    /**
     * 在顶部bar中显示自定义的View
     */
    protected void setTopView() {
        View view = initTopView();
        if (view != null) {
            // Any children already in the tab container are removed before the custom view is
            // added.
            mTabContainer.removeAllViews();
            // Zero width with weight 1 lets the custom view take all the container's width.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    0,
                    LinearLayout.LayoutParams.MATCH_PARENT);
            lp.weight = 1.0F;
            lp.gravity = Gravity.CENTER;
            mTabContainer.addView(view, lp);
        }
    }

    //top bar 的分割线，控制其显示或隐藏
    protected void setTopLine(int visibility) {
        mTopDividerLine.setVisibility(visibility);
    }

    protected void showMiddleDivider(int visibility) {
        mFlMiddleDivider.setVisibility(visibility);
    }

    protected void setMiddleLayout(FrameLayout flMiddleDivider) {

    }

    protected void setBottomBar(LinearLayout bottomBar) {
    }

    private void initPllLayout() {
        // The layout's enable flags are read at this moment, so enabling a mode later through
        // setPtrMode does not attach a listener that was skipped here.
        setPtrListener(pllRefreshLayout);
        setListView(lvDataList);
        pllRefreshLayout.setAdapter(getAdapter());
    }

    /**
     * 隐藏pllRefreshLayout和emptyViewHolder
     */
    protected void hideView() {
        pllRefreshLayout.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
    }

    protected void onNoData() {
        // Turns off both pull-down refresh and pull-up loading while the empty view is shown.
        setPtrMode(false, false);
        pllRefreshLayout.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
    }

    protected void onGetData() {
        pllRefreshLayout.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
    }

    protected void setPtrMode(boolean isEnablePtr, boolean isEnablePtlOrPtll) {
        pllRefreshLayout.setIsEnablePtr(isEnablePtr);
        pllRefreshLayout.setIsEnablePtlOrPtll(isEnablePtlOrPtll);

    }

    protected void setPtrListener(RefreshLoadLayout pllRefreshLayout) { //供子类重写
        // Listeners are attached only for the modes the layout already has enabled.
        if (pllRefreshLayout.isEnablePtr()) {
            pllRefreshLayout.setRefreshListener(new RefreshLoadLayout.RefreshListener() {
                @Override
                public boolean updateRefreshView(View view, int state) {
                    return false;
                }

                @Override
                public void onStateChanged(RefreshLoadLayout v, int state, int rate) {
                }

                @Override
                public void onRefresh(RefreshLoadLayout view) {
                    onRefreshing();
                }
            });
        }
        if (pllRefreshLayout.isEnablePtlOrPtll()) {
            pllRefreshLayout.setLoadListener(new RefreshLoadLayout.LoadListener() {
                @Override
                public boolean updateLoadView(View view, int state) {
                    return false;
                }

                @Override
                public void onStateChanged(RefreshLoadLayout v, int state, int rate) {
                }

                @Override
                public void onLoad(RefreshLoadLayout view) {
                    onLoading();
                }
            });
        }
    }

    //empty viewholder点击事件
    protected void onEmptyViewClick() {
    }

    /**
     * The default clears isLoadMoreState; an override that skips super leaves the previous value
     * for onComplete.
     */
    protected void onRefreshing() {     //供子类重写
        setLoadMoreState(false);
    }

    //供子类重写
    protected void onLoading() {
        setLoadMoreState(true);
    }

    /**
     * @param isNotifyDataSetChanged 是否刷新数据
     * @param hasMore                是否更多
     */
    protected void onComplete(boolean isNotifyDataSetChanged, boolean hasMore) {
        // Example: after a pull-up, isLoadMoreState is true, so onComplete(true, false) calls
        // finishLoad(false) and then notifies the adapter; after a pull-down the same call sets
        // hasMore to false, then finishes the refresh.
        if (isLoadMoreState) {
            pllRefreshLayout.finishLoad(hasMore);
        } else {
            pllRefreshLayout.setHasMore(hasMore);//上拉加载用
            pllRefreshLayout.finishRefresh(); //下拉刷新用

        }
        if (isNotifyDataSetChanged) {
            // The adapter must be set whenever this is called with isNotifyDataSetChanged true.
            mAdapter.notifyDataSetChanged();
        }
    }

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

    public CustomEmptyViewHolder getEmptyViewHolder() {
        return emptyViewHolder;
    }

    public void setEmptyViewHolder(CustomEmptyViewHolder emptyViewHolder) {
        this.emptyViewHolder = emptyViewHolder;
    }

    @Override
    public Context getContext() {
        // Returns the host activity, which is null while the fragment is not attached.
        return getActivity();
    }

    /**
     * 设置是否显示头部
     *
     * @return
     */
    public abstract boolean showTitle();
}
