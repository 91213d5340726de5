/*
 * Fragment form of the choose-with-search screen. It inflates the shared layout, binds the search
 * box, list, letter index, empty panel and a cancel button, calls the subclass's initView,
 * attaches its own listeners and then applies skin colours. The text watcher reacts only to
 * clearing, which restores the list, and non-empty text triggers nothing in this class. A flag set
 * by showKeyBoard and cleared by dismissKeyBoard tracks the keyboard, and a touch-down in the view
 * group or a tap on the empty panel hides it. Back first leaves an active search and otherwise
 * defers to the base fragment.
 */
package com.calsatec.chat.view;

import android.content.Context;
import android.support.annotation.DrawableRes;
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.email.t.message.R;
import com.syvero.toon.view.alphabetical.LetterView;
import com.calsatec.chat.adapter.ChatChooseSendSearchAdapter;
import com.calsatec.chat.customviews.InterceptTouchViewGroup;
import com.calsatec.chat.utils.IMSkinUtils;
import com.calsatec.common.BaseTitleFragment;
import com.calsatec.notification.utils.IMThemeUtil;

import java.util.HashMap;

public abstract class ChooseWithSearchFragment extends BaseTitleFragment {

    protected RecyclerView mRecyclerView;
    protected LetterView mLetterListView;
    protected InterceptTouchViewGroup mViewGroup;
    protected RelativeLayout mRlSearch;
    protected LinearLayout mEmptyView;
    protected TextView mEmptyText;
    protected ImageView mEmptyImage;
    protected ChatChooseSendSearchAdapter mSearchAdapter;
    protected EditText mEtSearch;
    protected LinearLayout mLlSearchHint;
    protected TextView mCancel;
    private ImageView mIvDelete;

    /**
     * True only after showKeyBoard ran while the fragment was attached, until dismissKeyBoard; it
     * gates hiding in onInterceptTouch and in the empty-panel click.
     */
    private boolean mIsShowKeyBoard = false;
    /**
     * Stays null if no activity is attached when onCreateContentView runs, and is nulled again in
     * onDestroyView; dismissKeyBoard needs it set.
     */
    private InputMethodManager mInputManager;

    @Override
    public View onCreateContentView() {
        initSoftInputMethod();
        View view = View.inflate(getActivity(), R.layout.chat_choose_send_message_view, null);
        mViewGroup = (InterceptTouchViewGroup) view.findViewById(R.id.view_group_choose);
        mRlSearch = (RelativeLayout) view.findViewById(R.id.rl_chat_choose_search);
        mEmptyView = (LinearLayout) view.findViewById(R.id.choose_empty_view);
        mEmptyText = (TextView) view.findViewById(R.id.tv_chat_search_empty);
        mEmptyImage = (ImageView) view.findViewById(R.id.iv_chat_search_empty);
        mEtSearch = (EditText) view.findViewById(R.id.search_input_et);
        //修改输入框的光标
        IMSkinUtils.setEditTextCursor(mEtSearch);
        mLlSearchHint = (LinearLayout) view.findViewById(R.id.search_hint_view);
        mIvDelete = (ImageView) view.findViewById(R.id.et_delete);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recy_chat_choose);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mLetterListView = (LetterView) view.findViewById(R.id.lv_letter_choose);
        mCancel = (TextView) view.findViewById(R.id.cancel);
        mSearchAdapter = new ChatChooseSendSearchAdapter(getActivity());
        // initView runs before setViewListener, so if a subclass replaces a bound field there, the
        // base listeners are attached to the replacement.
        initView(view);
        // Called from here rather than from a base class; an override must call super to keep the
        // keyboard, clear and cancel handling.
        setViewListener();
        // Colours are looked up by key name and applied to the root group, the list and the line1
        // view.
        IMSkinUtils.setViewBgColor(mViewGroup,"backgroundColor");
        IMSkinUtils.setViewBgColor(mRecyclerView,"backgroundColor");
        IMSkinUtils.setViewBgColor(view.findViewById(R.id.line1),"separator_color");
        return view;
    }

    private void initSoftInputMethod() {
        // Skipped while detached, which leaves mInputManager null.
        if (getActivity() != null) {
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
            mInputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        }

    }

    protected void setViewListener() {
        mViewGroup.setInterceptTouchListener(new InterceptTouchViewGroup.InterceptTouchListener() {
            @Override
            public boolean setInterceptTouchListener(MotionEvent ev) {
                if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                    return onInterceptTouch();
                }
                return false;
            }
        });
        // Returning true consumes the whole gesture on the hint, so touches there stop at it;
        // onTouchSearchView is the only reaction and does nothing unless overridden.
        mLlSearchHint.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    onTouchSearchView();
                }
                return true;
            }
        });
        mEtSearch.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    // The EditText gets focus and the keyboard on touch-down, and returning false
                    // keeps its own touch handling.
                    requestEditTextFocus();
                }
                return false;
            }
        });
        mEtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    dismissKeyBoard();
                }
                return false;
            }
        });
        mIvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mEtSearch.setText("");
            }
        });
        mEtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only clearing is handled here, whether by typing, the delete button or
                // clearOnFocus; whitespace-only text such as two spaces still shows the delete
                // icon.
                boolean isEmpty = TextUtils.isEmpty(s.toString());
                mIvDelete.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
                if (isEmpty) {
                    resetAdapter();
                }
            }
        });
        mCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Treated as a back press on the host activity; it does nothing while the fragment
                // is detached.
                if (getActivity() != null) {
                    getActivity().onBackPressed();
                }
            }
        });
        mEmptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on the empty panel hides the keyboard only when this class opened it.
                if (mIsShowKeyBoard) {
                    dismissKeyBoard();
                }
            }
        });
    }

    /**
     * Returns false, so a touch-down is never intercepted and still reaches the children after the
     * keyboard is hidden.
     */
    protected boolean onInterceptTouch() {
        if (mIsShowKeyBoard) {
            dismissKeyBoard();
        }
        return false;
    }

    protected void showSearchLoadingDialog(String content) {
        HashMap<String, Object> dialogConflictMap = new HashMap<>();
        dialogConflictMap.put("FLAG_ALT_FOCUSABLE_IM", "FLAG_ALT_FOCUSABLE_IM");
        // Delegates to the base fragment's showLoadingDialog, passing content through.
        this.showLoadingDialog(true, content);
    }

    protected void resetAdapter() {
        mEmptyView.setVisibility(View.GONE);
        mRecyclerView.setVisibility(View.VISIBLE);
        mLetterListView.setVisibility(View.VISIBLE);
    }

    abstract void initView(View view);

    @Override
    public void onDestroyView() {
        // Drops the views, adapter and keyboard manager; any later setSection, resetAdapter or
        // dismissKeyBoard call would throw.
        mRecyclerView = null;
        mLetterListView = null;
        mSearchAdapter = null;
        mInputManager = null;
        super.onDestroyView();
    }

    /**
     * Hook for a touch-down on the search hint; it is empty by default.
     */
    protected void onTouchSearchView() {

    }

    /**
     * Hides the hint, restores focusability removed by clearOnFocus, takes focus if not already
     * held, then shows the keyboard.
     */
    protected void requestEditTextFocus() {
        mLlSearchHint.setVisibility(View.GONE);
        mEtSearch.setFocusableInTouchMode(true);
        mEtSearch.setFocusable(true);
        if (!mEtSearch.hasFocus()) {
            mEtSearch.requestFocus();
        }
        showKeyBoard();
    }

    /**
     * Setting empty text fires the watcher, which calls resetAdapter, before focus is dropped and
     * the keyboard is hidden.
     */
    protected void clearOnFocus() {
        mLlSearchHint.setVisibility(View.VISIBLE);
        mEtSearch.setText("");
        mEtSearch.setFocusableInTouchMode(false);
        mEtSearch.setFocusable(false);
        mEtSearch.clearFocus();
        dismissKeyBoard();
    }

    private void showKeyBoard() {
        if (getActivity() != null) {
            // The soft input mode is reapplied before each show, and while detached nothing
            // happens, so the flag stays false.
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
            mInputManager.showSoftInput(mEtSearch, 0);
            mIsShowKeyBoard = true;
        }
    }

    private void dismissKeyBoard() {
        mInputManager.hideSoftInputFromWindow(mEtSearch.getWindowToken(), 0);
        mIsShowKeyBoard = false;
    }

    /**
     * Puts adapter position p flush with the top (offset 0) and redraws the letter index.
     */
    protected void setSection(int p) {
        mLetterListView.invalidate();
        ((LinearLayoutManager) mRecyclerView.getLayoutManager()).scrollToPositionWithOffset(p, 0);
    }

    @Override
    public boolean onBackPress() {
        boolean handleBack;
        // Only real focus counts: a focused search box is cleared and the press is reported
        // handled, otherwise the base fragment decides.
        if (mEtSearch != null && mEtSearch.hasFocus()) {
            clearOnFocus();
            handleBack = true;
        } else {
            handleBack = super.onBackPress();
        }
        return handleBack;
    }

    /**
     * For a search both resource arguments are ignored; otherwise emptyText is shown and
     * emptyImage is used unless it is 0, so showEmptyView(false, t, 0) shows t with
     * icon_empty_contact.
     */
    protected void showEmptyView(boolean isSearch, int emptyText, @DrawableRes int emptyImage) {
        mEmptyView.setVisibility(View.VISIBLE);
        mRecyclerView.setVisibility(View.GONE);
        mLetterListView.setVisibility(View.GONE);
        int resText;
        int resImage;
        if (isSearch) {
            resText = R.string.message_search_empty;
            resImage = R.drawable.icon_empty_search;
        } else {
            resText = emptyText;
            resImage = emptyImage != 0 ? emptyImage : R.drawable.icon_empty_contact;
        }
        mEmptyText.setText(resText);
        // The chosen drawable passes through IMThemeUtil for the theme colour before it is
        // displayed.
        mEmptyImage.setImageDrawable(IMThemeUtil.getDrawableWithThemeColor(getResources().getDrawable(resImage)));
    }
}
