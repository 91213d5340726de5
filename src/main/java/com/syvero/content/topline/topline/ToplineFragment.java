/*
 * Headline list fragment built on the shared content-list base. It supplies the refresh layout,
 * RecyclerView, layout manager, divider decoration and a lazily made ToplinePresenter, and loads
 * data only once through swtichTo. Over the list it places a search box that opens the search
 * screen on tap. The box fades from transparent to opaque as the list scrolls through its first
 * dimen_67 pixels. Skin colors are reapplied in onResume only when ThemeConfigUtil reports a
 * change against mSkin, and setSearchRlBackground reuses that stored id to re-tint each background
 * swap.
 */
package com.syvero.content.topline.topline;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvero.content.topline.R;
import com.syvero.content.topline.common.util.ToplineViewUtils;
import com.syvero.content.topline.search.ui.THeadLineSearchActivity;
import com.syvero.toon.view.RefreshLoadLayout;
import com.syvero.tutils.ThemeConfigUtil;
import com.welreren.content.business.list.base.AContentListFragment;
import com.welreren.content.business.list.base.AContentListPresenter;
import com.welreren.content.business.list.base.core.FoucsLinearLayoutManager;
import com.welreren.content.business.util.ContentSkinUtil;
import com.welreren.content.business.util.ResourcesUtils;
import com.welreren.content.business.util.ScreenUtils;
import com.welreren.content.business.view.base.Header;

public class ToplineFragment extends AContentListFragment implements ToplineContract.View{
    /**
     * Argument key; when true, the content view gets 50dp of bottom padding.
     */
    public static final String MARGIN_KEY = "margin_buttom";

    private RefreshLoadLayout mRefreshLoadLayout;
    private RecyclerView mRecyclerView;
    private RecyclerView.LayoutManager mLayoutManager;

    private ToplinePresenter mPresenter;
    /**
     * Cleared once initData runs, so swtichTo triggers the first load at most once.
     */
    private boolean firstLoad = true;
    private View toplineSearch;
    private View searchBg;
    private View searchBarBg;
    private View searchRl;
    private View searchLine;
    private ImageView searchIv;
    private TextView searchTv;
    /**
     * Null until onResume's first skin pass stores the theme id. Once non-null,
     * setSearchRlBackground also tints every new background.
     */
    private String mSkin = null;

    @Override
    protected Header onCreateHeader(RelativeLayout parent) {
        Header.Builder builder = new Header.Builder(getContext(), parent);
        Header header = builder.build();
        header.hideHeader();
        return header;
    }

    @Override
    protected View onCreateContentView() {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_topline, null);
        mDivideLine.setVisibility(View.GONE);
        mRefreshLoadLayout = (RefreshLoadLayout) view.findViewById(R.id.topline_list_refresh_layout);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.id_content_view);
        // getLayoutManager returns this instance, so it is valid only after onCreateContentView
        // has run.
        mLayoutManager = new FoucsLinearLayoutManager(getContext());
        showContentView(2);

        Bundle bundle = getArguments();
        if(bundle != null){
            boolean needSetMargin = bundle.getBoolean(MARGIN_KEY, false);
            if(needSetMargin){
                //底部padding
                view.setPadding(0,0,0, ScreenUtils.dp2px(50));
            }
        }

        // When false the search fields stay null; setTopLineSearchVisible null-checks them, and
        // onResume checks this flag again.
        if (isShowSearch()){
            initSearch(view);
        }
        return view;
    }

    /**
     * Subclasses may return false to build the list without the search box.
     */
    protected boolean isShowSearch() {
        return true;
    }

    @Override
    public RecyclerView.ItemDecoration getItemDecoration() {
        int dividerHeight = ScreenUtils.dp2px(1);
        //分割线颜色
        int lineBackColor = ResourcesUtils.getColor(getContext(), R.color.c20);
        int lineColor = ResourcesUtils.getColor(getContext(), R.color.color_f2f2f4);

        return new ToplineItemDecoration(dividerHeight, lineBackColor, lineColor, false);
    }

    @Override
    public RefreshLoadLayout getRefreshLoadLayout() {
        return mRefreshLoadLayout;
    }

    @Override
    public RecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    @Override
    public RecyclerView.LayoutManager getLayoutManager() {
        return mLayoutManager;
    }

    /**
     * Created on the first call, which also passes the arguments and the title layout. swtichTo
     * does nothing until this has run once.
     */
    @Override
    public AContentListPresenter getPresenter() {
        if(mPresenter == null){
            mPresenter = new ToplinePresenter(getContext(), this);
            mPresenter.initPresenter(getArguments());
            mPresenter.setContentTitle(R.layout.topline_content_title);
        }
        return mPresenter;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isShowSearch()){
            // The stored id (null before the first pass) is checked with
            // ThemeConfigUtil.isSkinChange. Only when that returns true are the colors reapplied
            // and the new id recorded, so later resumes skip this unless the theme changes again.
            boolean enable = ThemeConfigUtil.isSkinChange(mSkin);
            if (enable) {
                mSkin = ThemeConfigUtil.getCurrentResId();
                int hintColor = ContentSkinUtil.getColor("navBar_searchTitleColor");
                // Stored in a static field of ToplineViewUtils, so the value is shared beyond this
                // fragment.
                ToplineViewUtils.blackColorNow = hintColor;

                //输入框背景
                if (searchRl != null){
                    int color = getResources().getColor(R.color.color_33ffffff);
                    Drawable drawable = searchRl.getBackground();
                    drawable.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
                }

                //背景色
                if (searchBg != null){
                    int color = ContentSkinUtil.getColor("navBar_backgroundColor");
                    searchBg.setBackgroundColor(color);
                    if (searchBarBg != null) {
                        searchBarBg.setBackgroundColor(color);
                    }
                }
            }
        }
    }

    @Override
    public void setTopLineSearchVisible(boolean visible) {
        // Null when isShowSearch is false, because initSearch never ran.
        if (toplineSearch != null){
            if (visible){
                toplineSearch.setVisibility(View.VISIBLE);
            } else {
                toplineSearch.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void showContentView(final int stateCode) {
        super.showContentView(stateCode);
    }

    @Override
    public void setRefreshLoadLayout(boolean isEnable) {
        if(mRefreshLoadLayout != null){
            mRefreshLoadLayout.setIsEnablePtlOrPtll(isEnable);
        }
    }

    @Override
    public void scrollToTop(){
        if(mRecyclerView != null){
            mRecyclerView.scrollToPosition(0);
        }
    }

    /**
     * Mirrors Fragment.isVisible.
     */
    @Override
    public boolean visiable() {
        return isVisible();
    }

    private void initSearch(View view) {
        toplineSearch = view.findViewById(R.id.topline_search);
        searchBg = view.findViewById(R.id.search_bg);
        searchBarBg = view.findViewById(R.id.search_bar_bg);
        searchRl  = view.findViewById(R.id.search_rl);
        searchLine = view.findViewById(R.id.search_line);
        searchIv = (ImageView)view.findViewById(R.id.search_icon);
        searchTv = (TextView)view.findViewById(R.id.search_text);

        // Starts in the same transparent state the scroll listener uses for offsets below 5.
        searchBg.setAlpha(0.0f);
        toplineSearch.setVisibility(View.VISIBLE);


        // Sizes the top strip to the status bar height, so the colored strip covers only the
        // status bar area.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) searchBarBg.getLayoutParams();
        lp.height = ScreenUtils.getStatusBarHeight();
        searchBarBg.setLayoutParams(lp);
        // The list starts below the bar (status bar area, 52dp box, 1px line), so no row lies under it.
        mRecyclerView.setPadding(0, lp.height + ScreenUtils.dp2px(52) + 1, 0, 0);
        searchBarBg.setAlpha(0.0f);
        searchLine.setAlpha(0.0f);


        // A tap anywhere on the search container opens the search screen with an empty string.
        toplineSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                THeadLineSearchActivity.startActivity(getActivity(), "", true);
            }
        });

        // Fade distance in pixels; the bar is fully opaque once the list has scrolled this far.
        final int oldY = getResources().getDimensionPixelOffset(R.dimen.dimen_67);
        // setOnScrollListener keeps a single listener, so setting another one later replaces this
        // one.
        mRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Uses the total scroll offset rather than dy, so the bar's look depends only on
                // position, not on scroll direction.
                int locY = recyclerView.computeVerticalScrollOffset();
                if (locY < 0){
                    setSearchRlBackground(R.drawable.topline_search_bg);
                    searchBg.setAlpha(0.0f);
                    searchBarBg.setAlpha(0.0f);
                    searchLine.setAlpha(0.0f);
                    ToplineViewUtils.turnWhiteToBlaceColor(searchTv, searchIv, 0.0f);
                } else if (locY < 5){
                    setSearchRlBackground(R.drawable.topline_search_bg);
                    searchBg.setAlpha(0.0f);
                    searchBarBg.setAlpha(0.0f);
                    searchLine.setAlpha(0.0f);
                    ToplineViewUtils.turnWhiteToBlaceColor(searchTv, searchIv, 0.0f);
                } else if (locY < oldY){
                    // Alpha rises linearly. For example, if oldY were 200, locY 100 gives 0.5, and
                    // the darker box background appears past locY 120, where the ratio exceeds
                    // 0.6.
                    float number = (float)locY / (float)(oldY);
                    searchBg.setAlpha(number);
                    searchBarBg.setAlpha(number);
                    searchLine.setAlpha(number);
                    ToplineViewUtils.turnWhiteToBlaceColor(searchTv, searchIv, number);
                    if (number > 0.6f){
                        setSearchRlBackground(R.drawable.topline_search_move_bg);
                    } else {
                        setSearchRlBackground(R.drawable.topline_search_bg);
                    }
                } else {
                    // At or beyond oldY everything is fully opaque, whatever the scroll speed.
                    searchBg.setAlpha(1.0f);
                    searchBarBg.setAlpha(1.0f);
                    searchLine.setAlpha(1.0f);
                    ToplineViewUtils.turnWhiteToBlaceColor(searchTv, searchIv, 1.0f);
                    setSearchRlBackground(R.drawable.topline_search_move_bg);
                }
            }
        });

    }

    /**
     * setBackgroundResource loads a fresh drawable without the skin tint, so the tint is reapplied
     * whenever a skin has been recorded.
     */
    private void setSearchRlBackground(int resId) {
        searchRl.setBackgroundResource(resId);
        if (mSkin != null) {
            int color = getResources().getColor(R.color.color_33ffffff);
            searchRl.getBackground().setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        }
    }

    /**
     * Does nothing before getPresenter has created the presenter. After that, initData runs on the
     * first call only.
     */
    public void swtichTo(){
        if(firstLoad && mPresenter != null){
            mPresenter.initData();
            firstLoad = false;
        }
    }

    @Override
    protected void onNetErrorRetryClick(View v) {
        super.onNetErrorRetryClick(v);
        // getPresenter creates the presenter when absent. A retry then triggers a pull-down
        // refresh after the base handling.
        if(getPresenter() != null){
            getPresenter().pullDownToGetNew();
        }
    }

    @Override
    protected int getPlaceHolderLayoutId() {
        return R.layout.topline_main_place_holder;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The presenter is released only if it was ever created.
        if(mPresenter != null){
            mPresenter.onDestroy();
        }
    }
}
