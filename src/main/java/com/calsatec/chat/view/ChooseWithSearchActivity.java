/*
 * Base activity for choosing who to send to and for forwarding with search. It inflates a shared
 * layout holding a search box, a list with a letter index and an empty-state panel, then hands the
 * root view to the subclass's initView. Typed text goes through a watcher: clearing the box
 * restores the list, and any other text passes the trimmed query to the subclass's
 * obtainSearchResult. The search box starts unfocusable behind a hint, and touching it makes it
 * editable and opens the keyboard. A touch-down anywhere in the intercepting view group, or the
 * search key, hides the keyboard again. Back first clears an active search and only then finishes
 * the activity.
 */
package com.calsatec.chat.view;

import android.content.Context;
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
import com.calsatec.common.BaseTitleActivity;

import java.util.HashMap;

/**
 *
 *  选择成员（发送给谁） 和 带搜索的转发消息界面的基类
 */
public abstract class ChooseWithSearchActivity extends BaseTitleActivity {

    protected RecyclerView mRecyclerView;
    protected LetterView mLetterListView;
    protected InterceptTouchViewGroup mViewGroup;
    protected RelativeLayout mRlSearch;
    protected LinearLayout mEmptyView;
    protected TextView mEmptyText;
    protected ImageView mEmptyImage;
    protected ChatChooseSendSearchAdapter mSearchAdapter;
    protected EditText mEtSearch;
    /**
     * Hint overlay shown over the idle search box; it is hidden while the box is edited and shown
     * again by clearOnFocus.
     */
    private LinearLayout mLlSearchHint;
    private ImageView mIvDelete;

    /**
     * True between showKeyBoard and dismissKeyBoard, so a touch-down hides the keyboard only when
     * this class opened it.
     */
    private boolean mIsShowKeyBoard = false;
    private InputMethodManager mInputManager;

    @Override
    public View onCreateContentView() {
        // Runs before inflation so mInputManager is ready before any listener can call
        // showKeyBoard or dismissKeyBoard.
        initSoftInputMethod();
        View view = View.inflate(this, R.layout.chat_choose_send_message_view, null);
        mViewGroup = (InterceptTouchViewGroup) view.findViewById(R.id.view_group_choose);
        mRlSearch = (RelativeLayout) view.findViewById(R.id.rl_chat_choose_search);
        mEmptyView = (LinearLayout) view.findViewById(R.id.choose_empty_view);
        mEmptyText = (TextView) view.findViewById(R.id.tv_chat_search_empty);
        mEmptyImage = (ImageView) view.findViewById(R.id.iv_chat_search_empty);
        mEtSearch = (EditText) view.findViewById(R.id.search_input_et);
        mLlSearchHint = (LinearLayout) view.findViewById(R.id.search_hint_view);
        mIvDelete = (ImageView) view.findViewById(R.id.et_delete);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recy_chat_choose);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mLetterListView = (LetterView) view.findViewById(R.id.lv_letter_choose);
        mSearchAdapter = new ChatChooseSendSearchAdapter(this);
        // Called after every field is bound, so the subclass can use all protected views and
        // mSearchAdapter inside initView.
        initView(view);
        return view;
    }

    private void initSoftInputMethod() {
        // STATE_HIDDEN keeps the keyboard closed when the screen opens, and ADJUST_PAN pans the
        // window instead of resizing it when the keyboard appears.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        mInputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    @Override
    public void setViewListener() {
        // Only ACTION_DOWN reaches onInterceptTouch, whose false result leaves the gesture to the
        // children, so a tap on the list both hides the keyboard and still reaches its target.
        mViewGroup.setInterceptTouchListener(new InterceptTouchViewGroup.InterceptTouchListener() {
            @Override
            public boolean setInterceptTouchListener(MotionEvent ev) {
                if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                    return onInterceptTouch();
                }
                return false;
            }
        });
        // Returning false keeps the EditText's own touch handling, such as cursor placement, after
        // focus has been requested.
        mEtSearch.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    requestEditTextFocus();
                }
                return false;
            }
        });
        // Returning false keeps the default editor-action handling; the search key only closes the
        // keyboard, because results already follow each text change.
        mEtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    dismissKeyBoard();
                }
                return false;
            }
        });
        // Clearing the text fires afterTextChanged with an empty value, which hides this button
        // and calls resetAdapter.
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
                // Emptiness is tested before trimming: for input of two spaces isEmpty is false,
                // so the delete button shows and obtainSearchResult receives an empty string.
                boolean isEmpty = TextUtils.isEmpty(s.toString());
                mIvDelete.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
                if (isEmpty) {
                    resetAdapter();
                } else {
                    obtainSearchResult(s.toString().trim());
                }
            }
        });
    }

    /**
     * Overridable hook for a touch-down in the view group; it hides the keyboard if shown and
     * returns false so the touch is not intercepted.
     */
    protected boolean onInterceptTouch() {
        if(mIsShowKeyBoard){
            dismissKeyBoard();
        }
        return false;
    }

    protected void showSearchLoadingDialog(String content) {
        HashMap<String, Object> dialogConflictMap = new HashMap<>();
        dialogConflictMap.put("FLAG_ALT_FOCUSABLE_IM", "FLAG_ALT_FOCUSABLE_IM");

    }

    /**
     * Reverses showEmptyView by showing the list and letter index again; it is protected, so
     * subclasses can extend it.
     */
    protected void resetAdapter() {
        mEmptyView.setVisibility(View.GONE);
        mRecyclerView.setVisibility(View.VISIBLE);
        mLetterListView.setVisibility(View.VISIBLE);
    }

    /**
     * Package-private, so only subclasses in this package can implement it; it receives the
     * inflated root after all fields are bound.
     */
    abstract void initView(View view);

    /**
     * Called on each change to non-empty text, with the text trimmed.
     */
    protected abstract void obtainSearchResult(String key);

    @Override
    protected void onDestroy() {
        // After this, setSection, resetAdapter and showEmptyView would throw, so they must not run
        // once the activity is destroyed.
        mRecyclerView = null;
        mLetterListView = null;
        super.onDestroy();
    }

    /**
     * Turns the idle box into an editable one: hides the hint, restores the focusability that
     * clearOnFocus removed, then opens the keyboard.
     */
    private void requestEditTextFocus() {
        mLlSearchHint.setVisibility(View.GONE);
        mEtSearch.setFocusableInTouchMode(true);
        mEtSearch.setFocusable(true);
        if (!mEtSearch.hasFocus()) {
            mEtSearch.requestFocus();
        }
        showKeyBoard();
    }

    /**
     * Setting empty text also triggers resetAdapter through the watcher, and removing focusability
     * means backFragment finishes on the next back press.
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
        mInputManager.showSoftInput(mEtSearch, 0);
        mIsShowKeyBoard = true;
    }

    private void dismissKeyBoard() {
        mInputManager.hideSoftInputFromWindow(mEtSearch.getWindowToken(), 0);
        mIsShowKeyBoard = false;
    }

    /**
     * Puts adapter position p flush with the top (offset 0); the cast relies on the
     * LinearLayoutManager set in onCreateContentView.
     */
    protected void setSection(int p) {
        mLetterListView.invalidate();
        ((LinearLayoutManager) mRecyclerView.getLayoutManager()).scrollToPositionWithOffset(p, 0);
    }

    protected void backFragment() {
        // hasFocusable stays true after requestEditTextFocus even if focus has moved, so the first
        // back press after opening the search clears it and a later one finishes.
        if (mEtSearch != null && (mEtSearch.hasFocus() || mEtSearch.hasFocusable())) {
            clearOnFocus();
        } else {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        backFragment();
    }

    /**
     * For a search, emptyRes is ignored and the fixed search-empty text and icon are used;
     * otherwise, showEmptyView(false, someString) shows someString with icon_empty_contact.
     */
    protected void showEmptyView(boolean isSearch, int emptyRes) {
        mEmptyView.setVisibility(View.VISIBLE);
        mRecyclerView.setVisibility(View.GONE);
        mLetterListView.setVisibility(View.GONE);
        int resText;
        int resImage;
        if (isSearch) {
            resText = R.string.message_search_empty;
            resImage = R.drawable.icon_empty_search;
        } else {
            resText = emptyRes;
            resImage = R.drawable.icon_empty_contact;
        }
        mEmptyText.setText(resText);
        mEmptyImage.setImageResource(resImage);
    }
}
