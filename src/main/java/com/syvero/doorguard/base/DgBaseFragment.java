/*
 * Builds a list screen on top of the base fragment. The content view is inflated from a shared
 * layout that holds an optional top tab bar, a middle divider area, a pull-to-refresh list, an
 * empty/error view and a bottom bar, and subclasses fill these through overridable hooks.
 * Subclasses supply the adapter through setAdapter, configure the list in setListView and load
 * data in initData. After each load they call onGetData or onNoData to choose whether the list or
 * the empty view is shown, then onComplete to end the animation. isLoadMoreState, set by
 * onRefreshing and onLoading, tells onComplete whether to end the refresh or the load-more
 * animation.
 */
package com.syvero.doorguard.base;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.syvero.doorguard.R;
import com.welreren.doorguard.common.CustomEmptyViewHolder;
import com.welreren.doorguard.common.MyOnSubscribe;
import com.syvero.toon.view.RefreshLoadLayout;
import com.syvero.toon.view.navigationBar.INavigationBarBackListener;
import com.syvero.toon.view.navigationBar.NavigationBar;
import com.syvero.toon.view.navigationBar.NavigationBuilder;

import rx.functions.Action1;
import com.welreren.doorguard.base.DgBaseAdapter;

/**
 * 封装刷新列表的BaseFragment，不需要刷新列表的请将该类更换为继承{@link com.syvero.doorguard.added.DgBaseFragment}
 * 如果Fragment需要显示顶部Tab切换，重写{@link #initTopView()}等方法即可
 */
public abstract class DgBaseFragment<T> extends com.syvero.doorguard.added.DgBaseFragment {
    private LinearLayout mTopBar = null; //顶部Tab
    private LinearLayout mTabContainer = null;
    private View mTopDividerLine = null; //顶部Bar下面的分隔线
    private FrameLayout mFlMiddleDivider = null;
    //是否当前是加载更多状态(上拉加载), false为刷新(即下拉刷新)
    private boolean isLoadMoreState = false;
    private RefreshLoadLayout pllRefreshLayout = null;
    private ListView lvDataList = null;
    private CustomEmptyViewHolder emptyViewHolder = null;
    private View emptyView = null;
    private LinearLayout mBottomBar = null; //底部Bar
    private DgBaseAdapter<T> mAdapter = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //注意有数据需要从前面传入的，在此方法重写即可, 这样initData方法里就可以直接拿到要展示的数据了
        initDataFromFront();
    }

    /**
     * 在执行initData前需要传入数据，重写此方法
     * 注意有数据需要从前面传入的，在此方法重写即可, 这样initData方法里就可以直接拿到要展示的数据了
     */
    public void initDataFromFront() {
        //keep blank
        //如果该页面不只一个入口进入，可以传递不同的值进来做不同的展示
    }

    @Override
    public void onCreateHeader(NavigationBar navigationBar) {
        // The header below is still built when the title is hidden, so the back listener stays
        // registered.
        if (!showTitle()) {
            hideTitleView();
        }

        NavigationBuilder builder = new NavigationBuilder();
        builder.setType(1);
        builder.setNavigationBarListener(new INavigationBarBackListener() {
            @Override
            public void onBackClick() {
                // The qualified call runs the fragment's overridable onBackClick, not the
                // anonymous listener's own method.
                DgBaseFragment.this.onBackClick();
            }
        });
        setHeaderTitle(builder);
        navigationBar.init(builder);
    }

    /**
     * 是否显示标题, 默认为显示标题栏
     *
     * @return true显示和初始化标题, false则隐藏标题栏
     */
    public abstract boolean showTitle();

    /**
     * 刷新列表时候初始化一些ListView的属性，
     * <p/>
     * 注意：以下功能均不需要设定
     * 下拉刷新：{@link #setPtrMode(boolean, boolean)}
     * {@link #setPtrListener(RefreshLoadLayout)}
     * 空视图与错误页：见{@link #initEmptyView(CustomEmptyViewHolder emptyViewHolder)}
     *
     * @param listView
     */
    protected abstract void setListView(ListView listView);

    /**
     * 显示了标题栏，启用该方法
     *
     * @param builder
     */
    public void setHeaderTitle(NavigationBuilder builder) {
        //keep blank
    }

    /**
     * 点击标题栏左边返回按钮
     */
    public void onBackClick() {
        // The default back action ends the whole host activity, not just this fragment.
        getActivity().finish();
    }

    /**
     * 根布局为此时，只要导入类即可，所有布局都会自动填充进来
     */
    @Override
    public View onCreateContentView() {
        // The view is inflated with a null parent, so the root's own layout params are not applied
        // at inflation.
        View view = LayoutInflater.from(getActivity())
                .inflate(R.layout.fragment_dg_common_ptr_layout, null);
        mTopBar = (LinearLayout) view.findViewById(R.id.ll_dg_top_tab_bar);
        mTabContainer = (LinearLayout) view.findViewById(R.id.top_container);
        mTopDividerLine = view.findViewById(R.id.top_divider_line);
        mFlMiddleDivider = (FrameLayout) view.findViewById(R.id.fl_middle_divider);
        pllRefreshLayout = (RefreshLoadLayout) view.findViewById(R.id.pll_refresh_layout);
        lvDataList = (ListView) view.findViewById(R.id.id_content_view);
        mBottomBar = (LinearLayout) view.findViewById(R.id.ll_dg_common_ptr_bottom_bar);
        emptyViewHolder = new CustomEmptyViewHolder(view);

        // setTopBar runs first so an override can make the bar visible. The tab content is only
        // added when the bar ends up VISIBLE.
        setTopBar(mTopBar);
        if (mTopBar.getVisibility() == View.VISIBLE) {
            setTopView();
        }
        setMiddleLayout(mFlMiddleDivider);
        // The adapter must already be set by setAdapter, for example in initDataFromFront, or the
        // layout receives null. The same adapter is also used by onComplete.
        initPllLayout();
        // initEmptyView must run before getEmptyView is read, so the subclass can set up the
        // empty/error page first.
        initEmptyView(emptyViewHolder);
        emptyView = emptyViewHolder.getEmptyView();
        emptyView.setVisibility(View.GONE);
        //emptyView的点击在2000ms内只响应一次
        new MyOnSubscribe(emptyView) {
            @Override
            public void addEventListener(final View emptyView) { //注册事件监听
                emptyView.setOnClickListener(new View.OnClickListener() {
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

        // The list and the empty view both start hidden, so neither shows until a result from
        // initData leads to onGetData or onNoData.
        hideView();
        initData(); //数据一般需要在这里初始化
        return view;
    }

    protected void initData() {
    }

    /**
     * 如果该Fragment需要顶部切换Tab，重写此方法，默认不显示顶部Tab
     */
    public void setTopBar(LinearLayout mTopBar) {
        //keep blank
    }

    protected View initTopView() {
        return null; //给子类重写
    }

    /**
     * Replaces any earlier top view. A width of 0 with weight 1 makes the single child fill the
     * container's width.
     */
    protected void setTopView() {
        View topView = initTopView();
        if (topView != null) {
            mTabContainer.removeAllViews();
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams( //Tab容器的参数
                    0, ViewGroup.LayoutParams.MATCH_PARENT);
            lp.weight = 1;
            lp.gravity = Gravity.CENTER;
            mTabContainer.addView(topView, lp);
        }
    }

    /**
     * 隐藏或显示顶部顶部Tab下面一根线
     */
    protected void setTopLine(int visible) {
        mTopDividerLine.setVisibility(visible);
    }

    /**
     * 控制标题栏和内容区域中间的分割条
     *
     * @param visible {@link android.view.View#GONE}, {@link android.view.View#VISIBLE}，不建议使用INVISIBLE
     */
    protected void showMiddleDivider(int visible) {
        mFlMiddleDivider.setVisibility(visible);
    }

    /**
     * 如果该Fragment头部有布局，重写此方法，默认不显示头部
     */
    protected void setMiddleLayout(FrameLayout middleLayout) {
        //keep blank
    }

    /**
     * 如果该Fragment有底部布局，重写此方法，默认不显示底部Bar
     *
     * @param mBottomBar 底部布局的容器
     */
    protected void setBottomBar(LinearLayout mBottomBar) {
        //keep blank
    }

    /**
     * Order matters: setPtrListener attaches listeners for the modes enabled at that moment,
     * setListView then lets the subclass adjust the list, and finally the adapter from getAdapter
     * is handed to the layout.
     */
    private void initPllLayout() {
        setPtrListener(pllRefreshLayout);
        setListView(lvDataList);
        pllRefreshLayout.setAdapter(getAdapter());
    }

    /**
     * 隐藏列表以及空错误页
     */
    protected void hideView() {
        pllRefreshLayout.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
    }

    /**
     * 隐藏下拉刷新，显示空或错误页，隐藏listView
     * 在数据成功返回且为空的时候调用，通常在{@code onComplete()}该方法之后，此时一定要用hasMore为false
     */
    protected void onNoData() {
        // Both modes are switched off here, and onGetData does not switch them back on, so a later
        // successful load needs its own setPtrMode call.
        setPtrMode(false, false);
        pllRefreshLayout.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
    }

    /**
     * 显示下拉刷新，显示listView，隐藏空或错误页
     * 在数据成功返回且不为空的时候调用，通常在onComplete(notify， hasMore)方法执行之前调用
     */
    protected void onGetData() {
        pllRefreshLayout.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
    }

    /**
     * 修改下拉刷新上拉加载的模式，true表示支持，false表示不支持
     *
     * @param enablePtr 是否支持下拉刷新
     * @param enablePtl 是否支持上拉加载更多
     */
    protected void setPtrMode(boolean enablePtr, boolean enablePtl) {
        pllRefreshLayout.setIsEnablePtr(enablePtr);
        pllRefreshLayout.setIsEnablePtlOrPtll(enablePtl);
    }

    /**
     * 设置下拉刷新上拉加载的监听器，如有需要，请重写当前方法
     * 请注意判断状态，当前的下拉刷新支持是否？上拉加载支持是否？
     *
     * @param pllRefreshLayout
     */
    protected void setPtrListener(RefreshLoadLayout pllRefreshLayout) {
        // Listeners are attached only for modes that are already enabled when this runs inside
        // onCreateContentView. Enabling a mode later with setPtrMode does not register its
        // listener here.
        if (pllRefreshLayout.isEnablePtr()) {
            pllRefreshLayout.setRefreshListener(new RefreshLoadLayout.RefreshListener() {
                @Override
                public boolean updateRefreshView(View view, int state) {
                    return false; //如果重写了，返回true
                }

                @Override
                public void onStateChanged(RefreshLoadLayout layout, int newState, int oldState) {

                }

                @Override
                public void onRefresh(RefreshLoadLayout layout) { //进入刷新事件
                    onRefreshing();
                }
            });
        }
        if (pllRefreshLayout.isEnablePtlOrPtll()) {
            pllRefreshLayout.setLoadListener(new RefreshLoadLayout.LoadListener() {
                @Override
                public boolean updateLoadView(View view, int state) {
                    return false; //如果重写了，返回true
                }

                @Override
                public void onStateChanged(RefreshLoadLayout layout, int newState, int oldState) {

                }

                @Override
                public void onLoad(RefreshLoadLayout layout) { //进入加载事件
                    onLoading();
                }
            });
        }
    }

    /**
     * 点击空或错误页的事件
     */
    protected void onEmptyViewClick() {
        //keep blank
    }

    /**
     * 下拉刷新时调用
     */
    protected void onRefreshing() {
        // Marks the pending request as a refresh so onComplete ends the refresh animation.
        // Overrides should call super to keep this flag correct.
        setLoadMoreState(false);
    }

    /**
     * 上拉加载时调用
     */
    protected void onLoading() {
        // Overrides should call super; otherwise onComplete treats the load as a refresh.
        setLoadMoreState(true);
    }

    protected abstract void initEmptyView(final CustomEmptyViewHolder emptyViewHolder);

    /**
     * 通知UI数据改变
     * 在要隐藏加载动画及显示的View执行前
     *
     * @param notify 是否列表有改变，true数据刷新，false则不刷新
     * @param hasMore 反馈是否还有更多数据
     */
    protected void onComplete(boolean notify, boolean hasMore) {
        // Chooses which animation to end. After a pull-up load, finishLoad(hasMore) is called;
        // after a pull-down refresh, hasMore is stored first and then finishRefresh runs. Example:
        // onLoading followed by onComplete(true, false) calls finishLoad(false) and then notifies
        // the adapter.
        if (isLoadMoreState) {
            pllRefreshLayout.finishLoad(hasMore);
        } else {
            pllRefreshLayout.setHasMore(hasMore);
            pllRefreshLayout.finishRefresh();
        }

        if (notify) {
            // Needs an adapter set through setAdapter whenever notify is true.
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
        mAdapter = adapter;
    }

    public CustomEmptyViewHolder getEmptyViewHolder() {
        return emptyViewHolder;
    }

    public void setEmptyViewHolder(CustomEmptyViewHolder emptyViewHolder) {
        this.emptyViewHolder = emptyViewHolder;
    }

    @Override
    public Context getContext() {
        // Returns the host activity as the context, so it is null whenever the fragment is not
        // attached.
        return getActivity();
    }

}
