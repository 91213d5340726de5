/*
 * Presenter for the headline search screen, between THeadLineSearchActivity and THeadLineModel.
 * initData sets up the search type, hint and start keyword, and must run before any search call
 * because it assigns mView, mModel and tSearchHelp. Text changes, keyboard actions, voice input
 * and load-more all pass through doSearch into doNetSearch. That subscribes to the model's request
 * and sends the reply, an error or the offline case to doNetSearchResult. Successful lists are
 * tagged and given line statuses in setSearchNetData, then shown by showResult. mPageNumber is the
 * page state they share: it resets to 1 for a new search and goes up after each shown page.
 */
package com.syvero.content.topline.search.presenter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.syvero.content.topline.R;
import com.syvero.content.topline.search.adapter.TSearchSearchDetailAdapter;
import com.syvero.content.topline.search.bean.SearchTypeVo;
import com.syvero.content.topline.search.bean.TNetSearchVo;
import com.syvero.content.topline.search.bean.TSearchBaseVo;
import com.syvero.content.topline.search.bean.TTopLinePostVo;
import com.syvero.content.topline.search.model.THeadLineModel;
import com.syvero.content.topline.search.presenter.base.BasePresenter;
import com.syvero.content.topline.search.ui.THeadLineSearchActivity;
import com.syvero.content.topline.search.utils.TSearchHelp;
import com.syvero.tutils.NetworkUtils;
import com.syvero.tutils.ui.ToastUtil;

import java.util.List;
import java.util.Map;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class THeadLineSearchPresenter extends BasePresenter<THeadLineSearchActivity, THeadLineModel> {

    private THeadLineModel mModel;
    private THeadLineSearchActivity mView;
    /**
     * This is the next page to request. It is set back to 1 by onEditorActionSearch and increased
     * by setSearchNetData after every handled reply.
     */
    private int mPageNumber = 1;
    /**
     * When true, the next doRealTimeSearch runs one full search for a keyword passed in the
     * intent, and then clears the flag.
     */
    private boolean isFirstTrigger;//搜索框是否首次触发
    private TSearchHelp tSearchHelp;
    /**
     * The latest request's subscription, so that a newer search can cancel a reply that is still
     * pending.
     */
    private Subscription searchSubscribe;
    private SearchTypeVo currentSearchTypeVo;//当前的搜索模式
    private TSearchSearchDetailAdapter adapter;
    private boolean isJump=false;
    private String searchKey;
    /**
     * This is set from whether the type code contains "local". With the "headline" code set in
     * initData, it is false.
     */
    private boolean isLocalSearchType;
    private Context mContext;

    public THeadLineSearchPresenter(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    public THeadLineModel bindModel() {
        return new THeadLineModel(getContext());
    }

    public void initData(Intent data) {
        mView = getView();
        mModel = getModel();
        tSearchHelp = mModel.getTSearchHelp();
        // The search type is always headline post with code "headline". Local search is therefore
        // off for this screen.
        setCurrentSearchType(new SearchTypeVo(mContext.getResources().getString(R.string.s_search_type_topline_post), "headline", 1, null));
        //搜索hint
        setSearchHint(currentSearchTypeVo.getCode());
        //获取参数
        String keyword = data.getStringExtra("searchKey");
        // When isJump is true, a submitted keyword opens a new search activity and this one
        // finishes, instead of searching in place.
        isJump = data.getBooleanExtra("isJump",false);
        //显示软键盘，有关键词时开启首次触发开关
        if (TextUtils.isEmpty(keyword)) {
            // With no keyword the keyboard is shown. With one, the keyword is put in the box and
            // the first text change runs the search.
            isFirstTrigger = false;
            mView.delayShowSoftInput(true);
        } else {
            isFirstTrigger = true;
            mView.delayShowSoftInput(false);
            mView.setEdtContent(keyword);
        }
    }

    private void setSearchHint(String searchTypeCode)
    {
        Map<String, String> searchHintMap = tSearchHelp.getSearchHintMap();
        String hintSpecial = searchHintMap.get(searchTypeCode);
        // A missing hint for the code falls back to "", so the hint becomes just the
        // R.string.search text.
        hintSpecial = TextUtils.isEmpty(hintSpecial) ? "" : hintSpecial;
        String hint = mContext.getString(R.string.search) + hintSpecial;
        mView.setEdtHint(hint);
    }

    private void setCurrentSearchType(SearchTypeVo searchTypeVo) {
        currentSearchTypeVo = searchTypeVo;
        isLocalSearchType = currentSearchTypeVo.getCode().contains("local");
    }

    /**
     * 搜索关键词 key 的回调 (TextChange)
     * @param key
     */
    public void doRealTimeSearch(String key) {
        // Clearing the box shows the no-keyword view. In network mode, later typing does not
        // search until the user submits.
        if (TextUtils.isEmpty(key)) {
            mView.showViewWithNoKeyWord();
        } else if (!isLocalSearchType) {
            if (isFirstTrigger) {
                isFirstTrigger = false;
                onEditorActionSearch(key);
            }
        } else {
            if (isFirstTrigger) {
                isFirstTrigger = false;
            }
            doSearch(key);
        }

    }

    public void voiceSearch(String strContent)
    {
        mView.setEdtContent(strContent);
        onEditorActionSearch(strContent);
    }

    /**
     * 点击键盘上搜索按钮的回调
     * @param keyWord 点击键盘搜索按钮获取的关键词
     */
    public void onEditorActionSearch(String keyWord) {
        if (!isLocalSearchType) {
            if (!TextUtils.isEmpty(keyWord)) {
                mPageNumber = 1;
                // When isJump is set, no loading dialog is shown, because this screen finishes
                // right after starting the new one.
                if (isJump) {
                    jumpToSearchDetail(keyWord);
                } else {
                    mView.showLoadingDialog(true);
                    doSearch(keyWord);
                }
            }
        }
    }


    /**
     * 刷新或搜索更多数据
     */
    public void loadMore(String searchKey) {
        // Load-more uses the current mPageNumber, which the last shown page already advanced, so
        // it fetches the following page.
        if(!isLocalSearchType) {
            doSearch(searchKey);
        }
    }

    /**
     * 实现搜索，网络模式下请求网络数据，本地模式下只重置页码
     */
    private void doSearch(String searchKey) {
        //取消上一次搜索任务
        if (searchSubscribe != null && !searchSubscribe.isUnsubscribed()) {
            // Cancelling stops a slow earlier reply from arriving after, and overwriting, a newer
            // search's results.
            searchSubscribe.unsubscribe();
        }
        currentSearchTypeVo.getCode();
        // In local mode only the page resets; no request is made.
        if (isLocalSearchType) {
            mPageNumber = 1;
        } else {
            doNetSearch(searchKey);
        }
    }

    private void jumpToSearchDetail(String keyWord) {
        THeadLineSearchActivity.startActivity(mView, keyWord, false);
        mView.finish();
    }

    /**
     * 显示数据更新
     * @param isLoadEnable 数据不少于设定的 pageSize 则加载开关开启
     */
    private <T extends TSearchBaseVo> void showResult(List<T> searchResult,
                                                     boolean isLoadEnable) {
        // The first result creates the adapter. After that, page 1 replaces the data and scrolls,
        // and later pages are appended.
        if (adapter == null) {
            adapter = new TSearchSearchDetailAdapter<T>(getContext(),
                    tSearchHelp,searchResult);
            mView.setAdapter(adapter);
        } else {
            if (mPageNumber == 1) {
                adapter.updateData(searchResult);
                mView.scrollToPosition();
            } else {
                List<T> dataList = adapter.getDataList();
                // The previous page's last row had status "2" (no line). It gets a margin line
                // only when the new page is full, with 20 or more items.
                if (isLoadEnable && dataList != null && !dataList.isEmpty()) {
                    int endPosition = dataList.size() - 1;
                    T lastData = dataList.get(endPosition);
                    lastData.setLineStatus("1");
                }
                adapter.addData(searchResult);
            }
        }
        // The empty check uses the adapter's whole list, so an empty later page still shows
        // results when earlier pages had some.
        List dataList = adapter.getDataList();
        if (dataList.isEmpty()) {
            mView.showEmptyView();
        } else {
            mView.showResultView(isLocalSearchType, isLoadEnable);
        }
    }

    /**
     * 请求网络数据
     * @param keyWord 请求网络的关键词
     */
    @SuppressLint("MissingPermission")
    private void doNetSearch(final String keyWord) {
        if (!isLocalSearchType && !TextUtils.isEmpty(keyWord)) {
            mView.showOrHideSoftInput(false);
            // When offline, no request is sent. The offline branch of doNetSearchResult shows an
            // error view or a toast.
            boolean networkAvailable = NetworkUtils.isNetworkAvailable(mContext);
            if (!networkAvailable) {
                doNetSearchResult(false, null, keyWord);
            } else {
                // Page size 20 here has to match the threshold of 20 in isLoadEnabled.
                Subscription subscription=mModel.doNetSearch(currentSearchTypeVo.getCode(),
                        keyWord, mPageNumber, 20, null)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Action1<TNetSearchVo>() {
                            @Override
                            public void call(TNetSearchVo tNetSearchVo) {
                                doNetSearchResult(true, tNetSearchVo, keyWord);
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                // A request error is reported as isNetOk true with a null
                                // response, so it shows as empty results, not as the offline
                                // error.
                                doNetSearchResult(true, null, keyWord);
                            }
                        });
                // The subscription is also given to addObserver, which is part of BasePresenter.
                searchSubscribe = subscription;
                addObserver(subscription);
            }
        }
    }


    private void doNetSearchResult(boolean isNetOk, TNetSearchVo tNetSearchVo, String keyword) {
        mView.dismissLoadingDialog();
        searchKey = keyword;
        // On page 1 a failure replaces the content with the empty or error view. On later pages it
        // only ends the loading indicator.
        if (isNetOk) {
            if (tNetSearchVo != null) {
                String code = currentSearchTypeVo.getCode();
                // Responses for other type codes are dropped after the dialog is dismissed, so
                // nothing updates on screen.
                if (TextUtils.equals(code, "headline")) {
                    List<TTopLinePostVo> tGroupVoList = mModel.convertTHeadLineResult(tNetSearchVo);
                    setSearchNetData(tGroupVoList, null, false, keyword);
                }
            } else {
                if (mPageNumber == 1) {
                    mView.showEmptyView();
                } else {
                    mView.refreshComplete();
                }
            }
        } else {
            if (mPageNumber == 1) {
                mView.showErrorView();
            } else {
                ToastUtil.showErrorToast(mContext.getString(R.string.s_hint_toast_no_net));
                mView.refreshComplete();
            }
        }
    }

    private <T extends TSearchBaseVo> void setSearchNetData(List<T> result, T category,
                                                            boolean categoryShow, String keyword) {
        // This must be computed before tagging; it depends only on the list's size.
        boolean isLoad = isLoadEnabled(result);
        if (result != null && !result.isEmpty()) {
            int size = result.size();
            for (int i = 0; i < size; i++) {
                T t = result.get(i);
                t.setSearchTypeName(currentSearchTypeVo.getName());
                t.setSearchTypeCode(currentSearchTypeVo.getCode());
                t.setSearchKey(keyword);
                // Every row gets a margin line except the last, which gets none. For example,
                // three results get "1", "1", "2".
                String lineStatus = "1";
                if (i == size - 1) {
                    lineStatus = "2";
                }
                t.setLineStatus(lineStatus);
            }
        }
        showResult(result, isLoad);

        // The page advances even when the result is null or empty.
        mPageNumber++;
    }


    /**
     * Returns true only for 20 or more items, the requested page size. A shorter page means there
     * is nothing more to load.
     */
    private boolean isLoadEnabled(List data) {
        if (data != null && data.size() >= 20) {
            return true;
        } else {
            return false;
        }
    }

    public boolean isLocalSearchType() {
        return isLocalSearchType;
    }

    public boolean isFirstTrigger() {
        return isFirstTrigger;
    }

    public String getSearchKey() {
        return searchKey;
    }

}
