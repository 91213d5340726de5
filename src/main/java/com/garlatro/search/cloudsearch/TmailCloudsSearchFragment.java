/*
 * Shows a paged keyword search over one group chat's messages. The arguments give the key, the
 * user's own address and the group id. onCreateContentView builds the presenter from them, binds
 * this fragment to the dispatcher with the search action and view state, and starts a search at
 * once if a key was passed. A search goes from the presenter through the dispatcher to the view
 * state, and the result comes back into onSearchGroupChatResult, which fills or extends the
 * adapter. pageNum and total are shared by the triggers (keyboard search, cancel-view click, pull
 * down, pull up) and by the result handler, which uses pageNum to choose between replacing and
 * appending rows.
 */
package com.garlatro.search.cloudsearch;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.email.t.message.R;
import com.garlatro.search.TmailSearchBean;
import com.syvero.toon.view.navigationBar.INavigationBarBackListener;
import com.syvero.toon.view.navigationBar.NavigationBuilder;
import com.syvero.tutils.TSystemUtil;
import com.syvero.tutils.ThemeConfigUtil;
import com.syvero.tutils.ui.KeyBoardUtil;
import com.calsatec.chat.customviews.ClearEditText;
import com.calsatec.chat.utils.IMSkinUtils;
import com.calsatec.common.BaseTitleFragment;
import com.calsatec.common.archframework.annotations.ActionResolve;
import com.calsatec.common.archframework.avs.ActionDispatcher;
import com.calsatec.common.archframework.avs.LightBundle;
import com.calsatec.common.archframework.avs.Promise;
import com.calsatec.customView.pulltorefresh.PullToRefreshBase;
import com.calsatec.customView.pulltorefresh.PullToRefreshListView;
import com.calsatec.notification.utils.IMThemeUtil;
import com.calsatec.sdk.entitys.CdtpGroupSearchResult;

import java.util.ArrayList;
import java.util.List;

public class TmailCloudsSearchFragment extends BaseTitleFragment implements TmailCloudsSearchContract.View, Promise, AdapterView.OnItemClickListener, View.OnClickListener {

    /**
     * Built in onCreateContentView; setPresenter only fills it while it is still null.
     */
    private TmailCloudsSearchContract.Presenter mPresenter;

    private String temail;

    private String groupId;
    private TextView tv_tmail_search_cancel;
    private ClearEditText cet_tmail_search_input;
    private PullToRefreshListView mListView;
    private LinearLayout mLlEmpty;
    private TextView tv_tmail_search_emtpy;
    private TextView more_search_result;


    /**
     * Current query, reused by paging: set from the arguments, from a keyboard search, or from a
     * changed input on click.
     */
    private String searchkey;

    /**
     * 1-based page of the next request. It resets to 1 for any new query or a pull down, and pull
     * up raises it.
     */
    private int pageNum = 1;
    private TmailChatGroupCloudsSearchAdapter adapter;
    /**
     * Hit count reported by the last result, compared with the adapter rows to decide whether pull
     * up can load more; it stays 0 until a result arrives.
     */
    private int total;
    private RelativeLayout search_view;

    /**
     * Static, so the click debounce is shared by every instance of this fragment; onResume resets
     * it.
     */
    private static long lastClickTime = 0;
    private static int spaceTime = 2000;

    @Override
    protected NavigationBuilder onCreateNavigationBarByBuilder(NavigationBuilder navigationBuilder) {
        // These fields must be set before onCreateContentView, which passes temail and groupId to
        // the presenter and pre-fills the input with searchkey.
        Bundle bundle = getArguments();
        if (bundle != null) {
            searchkey = bundle.getString("key");
            temail = bundle.getString("a_my_temail");
            groupId = bundle.getString("a_talker_temail");
        }
        if (navigationBuilder == null)
            navigationBuilder = new NavigationBuilder();
        navigationBuilder.setTitle(getString(R.string.group_chat_search_title));
        navigationBuilder.setNavigationBarListener(new INavigationBarBackListener() {
            @Override
            public void onBackClick() {
                showOrHideSoft(false);
                if (getActivity() != null) {
                    getActivity().onBackPressed();
                }
            }
        });
        navigationBuilder.setType(1);
        return navigationBuilder;
    }

    @Override
    public View onCreateContentView() {
        mPresenter = new TmailCloudsSearchPresenter(this, temail, groupId);
        adapter = new TmailChatGroupCloudsSearchAdapter(getContext());
        View view = View.inflate(getActivity(), R.layout.tmail_clouds_search_fragment, null);
        search_view = (RelativeLayout) view.findViewById(R.id.search_view);
        tv_tmail_search_cancel = (TextView) view.findViewById(R.id.tv_tmail_search_cancel);
        cet_tmail_search_input = (ClearEditText) view.findViewById(R.id.cet_tmail_search_input);
        // The cursor is placed at the end of the pre-filled key.
        if (!TextUtils.isEmpty(searchkey)) {
            cet_tmail_search_input.setText(searchkey);
            cet_tmail_search_input.setSelection(searchkey.length());
        }

        IMSkinUtils.setViewBgColor(search_view, "backgroundColor");
        IMSkinUtils.setTextColor(tv_tmail_search_cancel, "text_main_color");
        IMSkinUtils.setEditTextCursor(cet_tmail_search_input);
        IMSkinUtils.setEditTextColor(cet_tmail_search_input,"navBar_searchTitleColor","navBar_searchPlaceholderColor");
        // Only a GradientDrawable background is recolored to the theme search color; any other
        // background is left as it is.
        if (cet_tmail_search_input.getBackground() instanceof GradientDrawable) {
            GradientDrawable drawable = (GradientDrawable) cet_tmail_search_input.getBackground();
            int color = ThemeConfigUtil.getColor("navBar_searchBackgroundColor");
            drawable.setColor(color);
        }
        mLlEmpty = (LinearLayout) view.findViewById(R.id.ll_tmail_search_empty);
        tv_tmail_search_emtpy = (TextView) view.findViewById(R.id.tv_tmail_search_emtpy);
        IMSkinUtils.setViewBgColor(mLlEmpty, "backgroundColor");
        IMSkinUtils.setTextColor(tv_tmail_search_emtpy, "text_subtitle_color");

        tv_tmail_search_emtpy.setCompoundDrawablesWithIntrinsicBounds(null, IMThemeUtil.getDrawableWithThemeColor(getResources().getDrawable(R.drawable.icon_search_empty)), null, null);
        more_search_result = (TextView) view.findViewById(R.id.more_search_result);
        IMSkinUtils.setTextColor(more_search_result, "text_main_color");
        more_search_result.setVisibility(View.GONE);
        mListView = (PullToRefreshListView) view.findViewById(R.id.listview);
        // BOTH enables pull down, which restarts at page 1, and pull up, which asks for the next
        // page.
        mListView.setMode(PullToRefreshBase.Mode.BOTH);
        ListView listVies = mListView.getRefreshableView();
        listVies.setDivider(null);
        listVies.setCacheColorHint(0);
        listVies.setSelector(new ColorDrawable(0));
        listVies.setAdapter(adapter);
        mListView.setOnItemClickListener(this);
        cet_tmail_search_input.setOnEditorActionListener(editListentr);
        showSoftInput();
        initViewListener();
        // The bind happens before the initial search is dispatched, so the result of that search
        // has a bound receiver.
        ActionDispatcher.getInstance().bind(TmailCloudsSearchAction.class, TmailCloudsSearchViewState.class, this);
        // A search runs here only if a key came in the arguments, because gotoSearch skips empty
        // keys.
        gotoSearch();
        return view;
    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            dismissLoadingDialog();
            mListView.onRefreshComplete();
        }
    };

    private TextView.OnEditorActionListener editListentr = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

            // The keyboard search action always restarts from page 1 with total cleared, even for
            // the same text. Other actions return false so that default handling goes on.
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                searchkey = cet_tmail_search_input.getText().toString();
                pageNum = 1;
                total = 0;
                gotoSearch();
                return true;
            }
            return false;
        }
    };

    private void showSoftInput() {
        cet_tmail_search_input.requestFocus();
        cet_tmail_search_input.setFocusable(true);
        showOrHideSoft(true);
    }

    public void showOrHideSoft(final boolean show) {
        if (show) {
            TSystemUtil.showKeyBoard(getActivity());
        } else {
            TSystemUtil.dismissKeyBoard(getActivity());
        }
    }

    /**
     * Hides the keyboard on every call but dispatches only when a presenter exists and the key is
     * non-empty, so an empty query shows no change.
     */
    private void gotoSearch() {
        if (getActivity() != null)
            KeyBoardUtil.hideSoftInput(getActivity());
        if (mPresenter != null && !TextUtils.isEmpty(searchkey))
            mPresenter.gotoSearch(searchkey, pageNum);
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initViewListener() {
        tv_tmail_search_cancel.setOnClickListener(this);
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull down reloads page 1 of the current key without checking the key or the
                // presenter.
                pageNum = 1;
                showLoadingDialog(true);
                mPresenter.gotoSearch(searchkey, pageNum);
                // The message is queued right after dispatch, so the spinner and dialog end on the
                // next main-loop pass, not when the result arrives; the result handler ends them
                // again later.
                handler.sendEmptyMessage(0);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // More pages exist only while the reported total exceeds the rows shown. With
                // total 40 and 15 rows, page 2 is loaded; with total 15 and 15 rows, the handler
                // just ends the refresh.
                if (total > adapter.getCount()) {
                    if (mPresenter != null) {
                        pageNum++;
                        showLoadingDialog(true);
                        mPresenter.gotoSearch(searchkey, pageNum);
                    }
                } else {
                    handler.sendEmptyMessage(0);
                }
            }
        });
    }


    @Override
    public void showEmpty() {
        mListView.setVisibility(View.GONE);
        mLlEmpty.setVisibility(View.VISIBLE);
    }


    @ActionResolve("single_chat_search_actions")
    public void onSearchSingleChatResult(LightBundle payload) {
    }

    @ActionResolve("tmail_search_actions")
    public void onSearchResult(LightBundle payload) {
    }

    @ActionResolve("group_chat_search_actions")
    public void onSearchGroupChatResult(LightBundle payload) {
        // Reads the raw result, the converted list and the key from the payload that the view
        // state resolved.
        CdtpGroupSearchResult searchBeans = (CdtpGroupSearchResult) payload.getValue("s_search_result");
        List<TmailSearchBean> lists = (List<TmailSearchBean>) payload.getValue("s_search_result_list");
        String searchKey = (String) payload.getValue("key");
        if (searchBeans != null) {
            // total and the hit-count text are updated even when this page brought no rows.
            total = searchBeans.getTotal();
            more_search_result.setText(getResources().getString(R.string.total_result, "" + total));
            adapter.setmKeyword(searchKey);
            if (lists != null && !lists.isEmpty()) {
                // Page 1 replaces the adapter rows; later pages go through setLists to extend
                // them.
                if (pageNum == 1) {
                    adapter.setList((ArrayList<TmailSearchBean>) lists);
                } else {
                    adapter.setLists((ArrayList<TmailSearchBean>) lists);
                }
                mListView.setVisibility(View.VISIBLE);
                mLlEmpty.setVisibility(View.GONE);
            } else {
                // An empty later page keeps the rows already shown. The empty view appears only
                // for page 1 or an empty adapter.
                if (pageNum == 1 || adapter.getCount() == 0) {
                    showEmpty();
                }
            }

        } else {
            // The view state resolves the payload without a raw result when the native search
            // returns null, and that case lands here.
            showEmpty();
        }
        // Both branches end the refresh and dismiss loading, which also covers pull up, since it
        // sends no handler message when it loads a page.
        mListView.onRefreshComplete();
        dismissLoadingDialog();
    }


    @Override
    public void resolve(String s, LightBundle lightBundle) {

    }

    @Override
    public void reject(String s, int i, String s1) {

    }

    @Override
    public void onClick(View v) {
        // Handles clicks on the cancel text view. Only a non-empty input that differs from the
        // current key starts a new search from page 1, so tapping again with the same text does
        // nothing.
        String input = cet_tmail_search_input.getText().toString();
        if (!TextUtils.isEmpty(input)) {
            if (!TextUtils.equals(input, searchkey)) {
                searchkey = input;
                pageNum = 1;
                total = 0;
                gotoSearch();
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ArrayList<TmailSearchBean> datas;
        datas = adapter.getList();
        if (getActivity() != null)
            KeyBoardUtil.hideSoftInput(getActivity());
        // isClick is checked last, so a click is only recorded by the debounce when there are
        // rows.
        if (datas != null && datas.size() > 0 && isClick()) {
            // position is reduced by one before indexing, so position 1 selects element 0.
            TmailSearchBean mssage = datas.get(position - 1);
            if (mssage != null && mPresenter != null) {
                mPresenter.onItemClick(mssage);
            }
        }
    }

    private boolean isClick() {
        long currentTime = System.currentTimeMillis();
        // A click is accepted only when more than spaceTime ms have passed since the last accepted
        // one. Clicks at 10000 then 11500 refuse the second (1500 ≤ 2000); one at 12100 is
        // accepted.
        if (currentTime - lastClickTime > spaceTime) {
            lastClickTime = currentTime;
            return true;
        }
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clearing the timestamp lets the first click after returning pass at once.
        lastClickTime = 0;
        setStatusBar();
    }


    @Override
    public void setPresenter(TmailCloudsSearchContract.Presenter presenter) {
        // The first presenter is kept, and later calls are ignored once mPresenter is set.
        if (mPresenter == null) {
            mPresenter = presenter;
        }

    }

    @Override
    public Context getContext() {
        // Returns the host activity, which the presenter uses to open screens and casts to
        // Activity for the card reader.
        return getActivity();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Undoes the bind made in onCreateContentView.
        ActionDispatcher.getInstance().unBind(TmailCloudsSearchAction.class, this);
        // Pending messages are dropped. The handler is kept for a view made again later.
        handler.removeCallbacksAndMessages(null);
    }

}
