/*
 * Search screen that connects a search bar, a result list and error or empty views to
 * THeadLineSearchPresenter. The activity builds its views in getView. In initDataForActivity it
 * takes the presenter, creates the debounce subject and hands the launch intent to the presenter.
 * The presenter then drives the screen through the public methods, which show results, errors, the
 * empty state or the keyboard. Typed text reaches the presenter either directly or through a 350
 * ms debounce, depending on the presenter's search type and first-trigger state.
 */
package com.syvero.content.topline.search.ui;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.syvero.content.topline.R;
import com.syvero.content.topline.search.adapter.TSearchSearchDetailAdapter;
import com.syvero.content.topline.search.listener.OnSearchActionListener;
import com.syvero.content.topline.search.listener.OnSearchTextChangeListener;
import com.syvero.content.topline.search.presenter.THeadLineSearchPresenter;
import com.syvero.content.topline.search.ui.base.MvpBaseActivity;
import com.syvero.content.topline.search.utils.EmptyViewUtil;
import com.syvero.content.topline.search.utils.TSearchUtil;
import com.syvero.content.topline.search.widget.SearchBarView;
import com.syvero.toon.view.RefreshLoadLayout;

import java.util.concurrent.TimeUnit;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.subjects.PublishSubject;

/**
 * 搜索页面
 */
public class THeadLineSearchActivity extends MvpBaseActivity<THeadLineSearchPresenter>
        implements OnSearchTextChangeListener, OnSearchActionListener, EmptyViewUtil.OnRetryListener {
    private SearchBarView searchBarView;
    private RecyclerView searchRv;
    private LinearLayout searchLl;
    private THeadLineSearchPresenter mPresenter;
    private EmptyViewUtil emptyViewUtil;
    private RefreshLoadLayout refreshLoadLayout;
    private PublishSubject<String> mSearchSubject;

    /**
     * Does nothing when TSearchUtil reports a fast repeat click. Otherwise it passes the keyword
     * trimmed, or null when it is null or empty, under "searchKey", together with the isJump flag.
     */
    public static void startActivity(Activity context, String from, boolean isJump) {
        if (TSearchUtil.isFastClick(context)) {
            //发现多次点击
            return;
        }
        Intent intent = new Intent(context, THeadLineSearchActivity.class);
        intent.putExtra("searchKey", TextUtils.isEmpty(from) ? null : from.trim());
        intent.putExtra("isJump", isJump);
        context.startActivity(intent);
    }

    @Override
    public View getView() {
        View mContentView = View.inflate(this, R.layout.top_line_activity_tsearch_detail, null);
        searchBarView = (SearchBarView) mContentView.findViewById(R.id.view_search_bar);
        searchBarView.showOrHideBack(false);
        searchBarView.setOnSearchTextChangeListener(this);
        searchBarView.setEnableVoice(false);
        searchBarView.setOnSearchActionListener(this);
        searchLl = (LinearLayout) mContentView.findViewById(R.id.ll_search);
        refreshLoadLayout = (RefreshLoadLayout) mContentView.findViewById(R.id.refresh_load);
        searchRv = (RecyclerView) mContentView.findViewById(R.id.id_content_view);
        //设置异常提示界面
        emptyViewUtil = new EmptyViewUtil(mContentView, this);
        // Loading more asks the presenter for its stored keyword and passes it to loadMore, so
        // this listener depends on mPresenter having been set in initDataForActivity.
        refreshLoadLayout.setLoadListener(new RefreshLoadLayout.EmptyLoadListener() {
            @Override
            public void onLoad(RefreshLoadLayout refreshLoadLayout) {
                super.onLoad(refreshLoadLayout);
                String keyword = mPresenter.getSearchKey();
                mPresenter.loadMore(keyword);
            }
        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        searchRv.setLayoutManager(layoutManager);
        // The scroll listener hides the keyboard whenever the list starts moving.
        searchRv.addOnScrollListener(onScrollListener);
        return mContentView;
    }

    @Override
    public void initDataForActivity() {
        super.initDataForActivity();
        // onTextChanged uses both mPresenter and mSearchSubject, so both are set before the
        // presenter receives the intent.
        mPresenter = getPresenter();
        initDelaySearch();
        mPresenter.initData(getIntent());
    }

    @Override
    public void onEditorAction(String keyword) {
        mPresenter.onEditorActionSearch(keyword);
    }

    @Override
    public void onRetry() {
        // Retry reruns the search with the text currently in the box, through the same presenter
        // call as the keyboard search action.
        String keyword = getEdtContent();
        mPresenter.onEditorActionSearch(keyword);
    }

    @Override
    public void onTextChanged(String text) {
        boolean isLoacationSearch = mPresenter.isLocalSearchType();
        boolean isFirstTrigger = mPresenter.isFirstTrigger();
        // Only local searches after the first trigger go through the debounced subject; the first
        // change, or any non-local search, calls doRealTimeSearch immediately. Example: in a local
        // search, typing three letters within 350 ms produces a single search for the final text.
        if (!isFirstTrigger && isLoacationSearch) {
            mSearchSubject.onNext(text);
        } else {
            mPresenter.doRealTimeSearch(text);
        }
    }

    /**
     * 滚动到第一个item
     */

    public void scrollToPosition() {
        TSearchUtil.scrollToPosition(searchRv, 0);
    }

    /**
     * 隐藏显示键盘
     */
    public void showOrHideSoftInput(boolean isShow) {
        View view = searchBarView.getSearchEt();
        if (isShow) {
            TSearchUtil.showSoftInput(THeadLineSearchActivity.this, view);
        } else {
            TSearchUtil.hideSoftInput(THeadLineSearchActivity.this, view.getWindowToken());
        }
    }

    /**
     * 延迟显示键盘
     */
    public void delayShowSoftInput(final boolean isShow) {
        // Waits 100 ms before toggling the keyboard, and skips the toggle if the activity is
        // finishing by then.
        getWindow().getDecorView().postDelayed(new Runnable() {

            @Override
            public void run() {
                if (!THeadLineSearchActivity.this.isFinishing()) {
                    showOrHideSoftInput(isShow);
                }
            }
        }, 100);
    }

    public String getEdtContent() {
        return searchBarView.getEdtContent();
    }

    public void setEdtContent(String keyWord) {
        searchBarView.setEdtContent(keyWord);
    }

    /**
     * 当无搜索关键字的时候
     */
    public void showViewWithNoKeyWord() {
        showOrHideSoftInput(true);
    }

    private void initDelaySearch() {
        mSearchSubject = PublishSubject.create();
        // debounce drops each value that is followed by another within 350 ms and emits the last
        // one once input pauses; observeOn delivers it to the main thread, where doRealTimeSearch
        // runs.
        mSearchSubject.debounce(350, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Action1<String>() {
                    @Override
                    public void call(String s) {
                        mPresenter.doRealTimeSearch(s);
                    }
                })
                .subscribe();
    }


    /**
     * 设置适配器
     */
    public void setAdapter(TSearchSearchDetailAdapter adapter) {
        searchRv.setAdapter(adapter);
    }

    @Override
    public THeadLineSearchPresenter bindPresenter() {
        return new THeadLineSearchPresenter(this);
    }

    /**
     * 设置分类条件
     */

    public void setCategory(String categoryName) {

    }

    /**
     * 显示错误提示界面
     */
    public void showErrorView() {
        // Hides the result container so that only the error view shows.
        searchLl.setVisibility(View.GONE);
        emptyViewUtil.showErrorView();
    }

    /**
     * 显示搜索结果界面
     */
    public void showResultView(boolean isLocalSearch, final boolean isLoadEnabled) {

        // Remote results enable pull-to-load and set whether more pages can load from
        // isLoadEnabled; local results turn pull-to-load off.
        if (!isLocalSearch) {
            refreshLoadLayout.setIsEnablePtlOrPtll(true);
            refreshLoadLayout.setHasMore(isLoadEnabled);
            refreshLoadLayout.finishLoad(isLoadEnabled);
        } else {
            refreshLoadLayout.setIsEnablePtlOrPtll(false);
        }
        searchLl.setVisibility(View.VISIBLE);
        emptyViewUtil.hideErrorView();
    }

    /**
     * 加载完成
     */
    public void refreshComplete() {
        refreshLoadLayout.finishLoad(true);
    }

    /**
     * 显示空界面
     */
    public void showEmptyView() {
        // Hides the result container so that only the empty view shows.
        searchLl.setVisibility(View.GONE);
        emptyViewUtil.showEmptyView();
    }

    public void setEdtHint(String string) {
        searchBarView.setEdtHint(string);
    }


    private RecyclerView.OnScrollListener onScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // Any drag or settling scroll hides the keyboard; returning to idle leaves it as it
            // is.
            if (newState != RecyclerView.SCROLL_STATE_IDLE) {
                //隐藏软件盘
                showOrHideSoftInput(false);
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Completing the subject ends the debounce chain built in initDelaySearch.
        mSearchSubject.onCompleted();
        mSearchSubject = null;
    }
}
