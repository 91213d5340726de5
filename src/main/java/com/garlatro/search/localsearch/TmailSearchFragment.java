/*
 * Hosts the local search screen: it builds the themed search bar and result list, creates the
 * presenter from the fragment arguments and forwards typed text to it. Each keystroke, or the
 * keyboard's search key, starts a search. Results come back from the action dispatcher, which this
 * fragment binds to in initDataFromFront and unbinds in onDestroyView; they arrive in one of three
 * @ActionResolve handlers, and all three feed refreshSearchResult. Taps on results are throttled
 * to one per two seconds and passed to the presenter, while the more-results row hands the latest
 * typed text to a cloud search.
 */
package com.garlatro.search.localsearch;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.email.t.message.R;
import com.garlatro.search.TmailSearchBean;
import com.syvero.toon.view.navigationBar.NavigationBuilder;
import com.syvero.tutils.TSystemUtil;
import com.syvero.tutils.ThemeConfigUtil;
import com.calsatec.chat.customviews.ClearEditText;
import com.calsatec.chat.utils.IMSkinUtils;
import com.calsatec.common.BaseTitleFragment;
import com.calsatec.common.archframework.annotations.ActionResolve;
import com.calsatec.common.archframework.avs.ActionDispatcher;
import com.calsatec.common.archframework.avs.LightBundle;
import com.calsatec.common.archframework.avs.Promise;
import com.calsatec.common.util.NoticeFastClickUtils;
import com.calsatec.common.util.log.IMLog;
import com.calsatec.module.MessageModel;
import com.calsatec.notification.utils.IMThemeUtil;
import com.calsatec.notification.view.NoticeViewGroup;

import java.util.List;

public class TmailSearchFragment extends BaseTitleFragment implements TmailSearchContract.View, View.OnClickListener,Promise {
    /**
     * Argument key read by the next search screen; the fast tmail button sets it to 0, while the
     * fast card button leaves it unset.
     */
    public static final java.lang.String EXTRA_SEARCH_TYPE = "search_type";

    private static final String TAG = TmailSearchFragment.class.getSimpleName();
    private TmailSearchContract.Presenter mPresenter;
    private NoticeViewGroup mViewGroup;
    private ClearEditText mEtSearchInput;
    private TextView mTvCancel;
    private LinearLayout mLlEmpty;

    private RecyclerView mRvResult;
    private TmailSearchAdapter mAdapter;
    private TextView more_search_result_text;
    /**
     * Latest text in the search box, updated on every edit; currentSearchKey instead holds the key
     * echoed back with the last result.
     */
    private String searchkey;
    private RelativeLayout more_search_result;

    private RelativeLayout search_view;
    private View search_line;
    private View more_result_line;

    private String currentSearchKey;
    /**
     * Tracks the last keyboard request, not the real keyboard state; the touch interceptor only
     * hides the keyboard when this is true.
     */
    private boolean mIsShowKeyBoard = false;
    /**
     * Static, so the two-second tap throttle is shared by every instance of this fragment.
     */
    private static long lastClickTime;
    private static int spaceTime = 2000;

    private InputMethodManager mInputManager;

    @Override
    protected NavigationBuilder onCreateNavigationBarByBuilder(NavigationBuilder builder) {
        return builder;
    }

    @Override
    public void initDataFromFront() {
        super.initDataFromFront();
        // Registers this fragment to receive TmailSearchAction results through its @ActionResolve
        // methods; the matching unBind is in onDestroyView.
        ActionDispatcher.getInstance().bind(TmailSearchAction.class, TmailSearchViewState.class, this);
    }

    @Override
    public View onCreateContentView() {
        setHeaderVisibility(View.GONE);
        View view = View.inflate(getActivity(), R.layout.tmail_search_fragment, null);
        mViewGroup = (NoticeViewGroup) view.findViewById(R.id.tmail_search_view_group);
        search_view = (RelativeLayout)view.findViewById(R.id.search_view);
        IMSkinUtils.setViewBgColor(search_view,"backgroundColor");
        search_line = view.findViewById(R.id.search_line);
        IMSkinUtils.setViewBgColor(search_line,"separator_color");
        more_result_line = view.findViewById(R.id.more_result_line);
        IMSkinUtils.setViewBgColor(more_result_line, "separator_color");
        mEtSearchInput = (ClearEditText) view.findViewById(R.id.cet_tmail_search_input);
        IMSkinUtils.setEditTextCursor(mEtSearchInput);
        IMSkinUtils.setEditTextColor(mEtSearchInput,"navBar_searchTitleColor","navBar_searchPlaceholderColor");
        // Only a GradientDrawable background can be recoloured this way; any other background
        // keeps its own colour.
        if(mEtSearchInput.getBackground() instanceof GradientDrawable){
            GradientDrawable mGroupDrawable = (GradientDrawable)mEtSearchInput.getBackground();
            int bgColor = ThemeConfigUtil.getColor("navBar_searchBackgroundColor");
            mGroupDrawable.setColor(bgColor);
        }
        mTvCancel = (TextView) view.findViewById(R.id.tv_tmail_search_cancel);
        IMSkinUtils.setTextColor(mTvCancel, "text_main_color");
        more_search_result = (RelativeLayout) view.findViewById(R.id.more_search_result);
        more_search_result_text = (TextView) view.findViewById(R.id.more_search_result_text);
        IMSkinUtils.setTextColor(more_search_result_text, "text_main_color");
        mLlEmpty = (LinearLayout) view.findViewById(R.id.ll_tmail_search_empty);
        TextView mEmptyText = (TextView) view.findViewById(R.id.tv_tmail_search_emtpy);
        IMSkinUtils.setViewBgColor(mLlEmpty,"backgroundColor");
        IMSkinUtils.setTextColor(mEmptyText,"text_subtitle_color");
        Drawable drawable = getResources().getDrawable(R.drawable.icon_search_empty);
        Drawable drawableEmpty =  IMThemeUtil.getDrawableWithThemeColor(drawable);
        mEmptyText.setCompoundDrawablesWithIntrinsicBounds(null,drawableEmpty,null,null);
        mRvResult = (RecyclerView) view.findViewById(R.id.rv_tmail_search_result);
        mRvResult.setLayoutManager(new LinearLayoutManager(getActivity()));
        mAdapter = new TmailSearchAdapter(getContext());
        // The listener field is set when the fragment is constructed, so it is ready before the
        // adapter gets it.
        mAdapter.setSearchListener(mSearchListener);
        mRvResult.setAdapter(mAdapter);

        // Listeners are attached before the presenter exists, which is why the text watcher checks
        // for a null presenter; the keyboard is raised last, once the input is wired.
        initViewListener();
        initPresenter();
        showSoftInput();

        return view;
    }

    public void showOrHideSoft(boolean isShow) {
        mIsShowKeyBoard = isShow;
        if (isShow) {
            TSystemUtil.showKeyBoard(getContext());
        } else {
            TSystemUtil.dismissKeyBoard(getContext());
        }
    }

    private void initPresenter() {
        mPresenter = new TmailSearchPresenter(this);
        // Without arguments the presenter is still created, but initBundle is never called.
        if (getArguments() != null) {
            Bundle bundle = getArguments();
            mPresenter.initBundle(bundle);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initViewListener() {
        // Returning false lets touches continue to the children; a finger-down only closes the
        // keyboard as a side effect.
        mViewGroup.setInterceptTouchListener(new NoticeViewGroup.InterceptTouchListener() {
            @Override
            public boolean setInterceptTouchListener(MotionEvent ev) {
                if (ev.getAction() == MotionEvent.ACTION_DOWN && mIsShowKeyBoard) {
                    showOrHideSoft(false);
                }
                return false;
            }
        });
        mEtSearchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The search key always closes the keyboard; an empty box then returns without
                // searching. The listener returns false in every case.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    showOrHideSoft(false);
                    if(TextUtils.isEmpty(mEtSearchInput.getText()))
                        return false;

                    mPresenter.gotoSearch(mEtSearchInput.getText().toString());
                }
                return false;
            }
        });

        mEtSearchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every non-empty change starts a new search, so results follow each keystroke.
                // Empty text clears the list but does not show the empty view, and searchkey
                // becomes empty too.
                searchkey = s.toString();
                if (!TextUtils.isEmpty(s)) {
                    if (null != mPresenter) {
                        mPresenter.gotoSearch(s.toString());

                    }
                } else {
                    mAdapter.clearDate();

                }
            }
        });

        mTvCancel.setOnClickListener(this);
        more_search_result.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == null) {
            IMLog.log_i(TAG, "onClick view is null, return...");
            return;
        }
        // A second quick tap on the same view id is ignored, after clearLastClickTime is called.
        if (NoticeFastClickUtils.isFastDoubleClick(v.getId())) {
            NoticeFastClickUtils.clearLastClickTime();
            return;
        }
        if (v.getId() == R.id.tv_tmail_search_cancel) {
            showOrHideSoft(false);
            if (getActivity() != null)
                getActivity().onBackPressed();
        } else if (v.getId() == R.id.tv_tmail_search_fast_tmail || v.getId() == R.id.tv_tmail_search_fast_card) {
            Bundle args = new Bundle();
            if (v.getId() == R.id.tv_tmail_search_fast_tmail) {
                args.putInt(EXTRA_SEARCH_TYPE, 0);
            }
            args.putString("myTmail", mPresenter.getMyTemail());
            MessageModel.getInstance().openSingleFragment(getActivity(), "", args, TmailSearchFragment.class);
        } else if (v.getId() == R.id.more_search_result) {
                if (null != mPresenter) {
                    showOrHideSoft(false);

                    // Passes searchkey, the current box text, which can differ from
                    // currentSearchKey if results for the newest text have not come back.
                    mPresenter.gotoCloudsSearch(searchkey);
            }
        }
    }

    @Override
    public void setPresenter(TmailSearchContract.Presenter presenter) {
        // Keeps the first presenter set; later calls, including any made after initPresenter, are
        // ignored.
        if (null == mPresenter)
            this.mPresenter = presenter;
    }

    @Override
    public Context getContext() {
        // Returns the hosting activity, so it is null whenever the fragment is not attached.
        return getActivity();
    }

    @Override
    public void refreshSearchResult(List<TmailSearchBean> result, String keyword) {
        // An empty or null result shows the empty view and leaves the adapter's old rows in place
        // behind it.
        if (result == null || result.size() == 0) {
            showEmpty();
            return;
        }
        mRvResult.setVisibility(View.VISIBLE);
        mLlEmpty.setVisibility(View.GONE);
        mAdapter.refreshData(result, keyword);
    }

    @Override
    public void showEmpty() {
        mRvResult.setVisibility(View.GONE);
        mLlEmpty.setVisibility(View.VISIBLE);
    }

    @Override
    public void dismissKeyBoard() {
        showOrHideSoft(false);
    }

    /**
     * Starts with the keyboard hidden and pans the window instead of resizing it when the keyboard
     * opens.
     */
    private void initSoftInputMethod() {
        if (getActivity() == null || getActivity().getWindow() == null)
            return;
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        mInputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    private void showSoftInput() {
        // The box takes focus first; the keyboard request that follows sets mIsShowKeyBoard to
        // true.
        mEtSearchInput.requestFocus();
        mEtSearchInput.setFocusable(true);
        showOrHideSoft(true);
    }

    private TmailSearchAdapter.OnSearchItemListener mSearchListener = new TmailSearchAdapter.OnSearchItemListener() {

        @Override
        public void onItemListener(TmailSearchBean bean) {
            // Taps inside the two-second window are dropped before they reach the presenter.
            if (isClick()) {
                mPresenter.onItemClick(bean);
            }
        }
    };

    public void hideMoreResult(boolean ishide) {
        if (more_search_result != null) {
            // True shows the more-results row and false hides it; before the view is created the
            // call does nothing.
            if (ishide) {
                more_search_result.setVisibility(View.VISIBLE);
            } else {
                more_search_result.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 2秒内只允许点击一次
     */
    private boolean isClick() {
        // Example: with lastClickTime at 0 after onResume, a tap at time t passes and stores t. A
        // tap at t+1500 fails, since 1500 is not above 2000, and a tap at t+2500 passes. Two taps
        // exactly 2000 ms apart also fail.
        long currentTime = System.currentTimeMillis();
        boolean isAllowClick;
        if (currentTime - lastClickTime > spaceTime) {
            lastClickTime = currentTime;
            isAllowClick = true;
        } else {
            isAllowClick = false;
        }
        return isAllowClick;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resetting to 0 lets the first tap after returning to this screen through at once.
        lastClickTime = 0;
        setStatusBar();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ActionDispatcher.getInstance().unBind(TmailSearchAction.class, this);
    }

    @ActionResolve(TmailSearchAction.SINGLE_CHAT_SEARCH_ACTION)
    public void onSearchSingleChatResult(LightBundle data) {
        // The unchecked cast expects the result bundle to hold a List of TmailSearchBean under
        // S_SEARCH_RESULT; a null value leads to the empty view. The key stored with it becomes
        // currentSearchKey and the highlight keyword.
        List<TmailSearchBean> mResultList = (List<TmailSearchBean>) data.getValue(TmailSearchAction.Keys.S_SEARCH_RESULT);
        String key = (String) data.getValue(TmailSearchAction.Keys.A_SEARCH_KEY);
        currentSearchKey = key;
        refreshSearchResult(mResultList,key);
    }

    @ActionResolve(TmailSearchAction.GROUP_CHAT_SEARCH_ACTION)
    public void onSearchGroupChatResult(LightBundle data) {
        // Same handling as the single-chat result; only the action name differs.
        List<TmailSearchBean> mResultList = (List<TmailSearchBean>) data.getValue(TmailSearchAction.Keys.S_SEARCH_RESULT);
        String key = (String) data.getValue(TmailSearchAction.Keys.A_SEARCH_KEY);
        currentSearchKey = key;
        refreshSearchResult(mResultList,key);
    }

    @ActionResolve(TmailSearchAction.TMAIL_SEARCH_ACTION)
    public void onSearchResult(LightBundle data) {
        // Same handling for results of the whole-list search started with the session flag.
        List<TmailSearchBean> mResultList = (List<TmailSearchBean>) data.getValue(TmailSearchAction.Keys.S_SEARCH_RESULT);
        String key = (String) data.getValue(TmailSearchAction.Keys.A_SEARCH_KEY);
        currentSearchKey = key;
        refreshSearchResult(mResultList,key);
    }

    @Override
    public void resolve(String action, LightBundle data) {

    }

    @Override
    public void reject(String action, int code, String error) {

    }

}
