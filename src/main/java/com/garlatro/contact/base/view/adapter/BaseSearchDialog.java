/*
 * Shows a full-screen search dialog with an input box, a cancel button, a clear button, a results
 * list and a no-result view, all colored from theme keys. The constructor inflates and styles the
 * views first, then wires the listeners, so the views exist before any listener is attached. Each
 * text change is sent, trimmed, to the OnSearchListener. Results come back through setSearchData,
 * which switches between the list and the empty views and drops results whose key no longer
 * matches the input. The isShowSoftInput flag decides whether a tap on the background hides the
 * keyboard or closes the dialog.
 */
package com.garlatro.contact.base.view.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.email.t.message.R;
import com.garlatro.contact.base.utils.StatusBarTools;
import com.garlatro.contact.base.utils.UISizeChangeUtils;
import com.syvero.tutils.ThemeConfigUtil;
import com.syvero.tutils.ui.ScreenUtil;
import com.calsatec.chat.utils.IMSkinUtils;

/**
 * 描述：搜索框
 */

public class BaseSearchDialog extends Dialog implements View.OnClickListener {

    protected View rootView;
    protected EditText mEtSearch;
    protected OnSearchListener onSearchListener;
    protected Context mContext;
    protected TextView mCancelBtn;
    protected View et_delete;
    protected View rl_search_data;
    protected View search_top_line;
    protected View search_view;
    protected LinearLayout search_input_layout;
    protected RecyclerView search_content_list;
    protected View emptyView;
    protected ImageView emptyIcon;
    protected TextView emptyTv;
    private InputMethodManager mInputManager;//软键盘管理类
    /**
     * Set when the text changes and cleared when the keyboard is hidden or the search action is
     * pressed; onClick reads it, so a background tap first hides the keyboard and only a later tap
     * dismisses.
     */
    private boolean isShowSoftInput = false;


    public BaseSearchDialog(@NonNull Context context) {
        this(context, R.style.searchDialogStyle);
    }

    /**
     * init must run before initEvent, because initEvent attaches listeners to the views that init
     * looks up; with a null context no views are found.
     */
    public BaseSearchDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        mContext = context;
        init(context);
        initEvent();
    }


    @SuppressLint("NewApi")
    private void init(Context context) {
        if (context != null) {
            setCanceledOnTouchOutside(true);
            rootView = LayoutInflater.from(context).inflate(R.layout.view_search_dialog, null, false);
            // Sizes the root view to the screen width and height in pixels as read from
            // ScreenUtil.
            rootView.setLayoutParams(new ViewGroup.LayoutParams(ScreenUtil.widthPixels, ScreenUtil.heightPixels));
            setContentView(rootView);
            initView();
            StatusBarTools.setStatusBar(this.getWindow(), ThemeConfigUtil.getColor("navBar_backgroundColor"));
            // The context is cast to Activity here, so it must be one; the activity window keeps
            // the keyboard hidden on entry and pans instead of resizing when the keyboard opens.
            if (mContext != null) {
                ((Activity)mContext).getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
                        | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
            }
            mInputManager = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        }
    }



    /**
     * Looks up each child view from the inflated layout before applying the theme, so setSkin can
     * assume the views exist.
     */
    private void initView() {
        if (rootView == null) {
            return;
        }

        mEtSearch = (EditText) rootView.findViewById(R.id.search_input);
        IMSkinUtils.setEditTextCursor(mEtSearch);
        mCancelBtn = (TextView) rootView.findViewById(R.id.search_cancel);

        et_delete = rootView.findViewById(R.id.search_et_delete);
        search_content_list = (RecyclerView) rootView.findViewById(R.id.search_content_list);
        search_content_list.setLayoutManager(new LinearLayoutManager(mContext));

        emptyView = rootView.findViewById(R.id.search_empty_view);
        emptyIcon = (ImageView) rootView.findViewById(R.id.iv_chat_search_empty);
        emptyTv = (TextView) rootView.findViewById(R.id.tv_chat_search_empty);
        search_view = rootView.findViewById(R.id.search_view);
        search_top_line = rootView.findViewById(R.id.search_top_line);
        rl_search_data = rootView.findViewById(R.id.rl_search_data);
        search_input_layout=(LinearLayout)rootView.findViewById(R.id.search_input_layout);
        setSkin();

    }


    /**
     * Colors each part from named theme keys; the search icon gets bounds from its minimum size,
     * as setCompoundDrawables needs, and either icon is replaced only when the theme returns a
     * drawable.
     */
    protected void setSkin() {
        rootView.setBackgroundColor(ThemeConfigUtil.getColor("backgroundColor", R.color.c20));
        search_view.setBackgroundColor(ThemeConfigUtil.getColor("navBar_searchOutBackgroundColor", R.color.c20));
        search_top_line.setBackgroundColor(ThemeConfigUtil.getColor("navBar_separatorColor", R.color.c20));

        GradientDrawable shape = new GradientDrawable();
        shape.setShape(GradientDrawable.RECTANGLE);
        shape.setColor(ThemeConfigUtil.getColor("navBar_searchBackgroundColor"));
        shape.setCornerRadius(ScreenUtil.dp2px(4));
        search_input_layout.setBackground(shape);

        search_content_list.setBackgroundColor(ThemeConfigUtil.getColor("backgroundColor", R.color.c20));

        mEtSearch.setTextColor(ThemeConfigUtil.getColor("navBar_searchTitleColor", R.color.c12));
        mEtSearch.setHintTextColor(ThemeConfigUtil.getColor("navBar_searchPlaceholderColor", R.color.c8));
        Drawable drawableIcon = ThemeConfigUtil.getDrawableWithColor("contact_search_icon", "input_icon_color");
        if (drawableIcon != null) {
            drawableIcon.setBounds(0, 0, drawableIcon.getMinimumWidth(), drawableIcon.getMinimumHeight());
            mEtSearch.setCompoundDrawables(drawableIcon, null, null, null);
            mEtSearch.setCompoundDrawablePadding(ScreenUtil.dp2px(4));
        }

        mCancelBtn.setTextColor(ThemeConfigUtil.getColor("navBar_rightTitleColor", R.color.color_383C47));
        emptyView.setBackgroundColor(ThemeConfigUtil.getColor("backgroundColor", R.color.c20));
        emptyTv.setTextColor(ThemeConfigUtil.getColor("text_subtitle_color", R.color.c28));
        Drawable drawable = ThemeConfigUtil.getDrawableWithColor("icon_empty_search", "emptyColor");
        if (drawable != null) {
            emptyIcon.setImageDrawable(drawable);
        }
    }


    private void initEvent() {
        if (mEtSearch != null) {
            mEtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    // On the keyboard's search action the keyboard is hidden and the flag cleared;
                    // returning false lets the default editor action handling still run.
                    if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                        disKeyBoard();
                        isShowSoftInput=false;
                    }
                    return false;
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
                    // Every edit toggles the clear button, sends the trimmed text to the listener
                    // (an all-space entry arrives as an empty key) and marks the keyboard as
                    // shown.
                    boolean isEmpty = TextUtils.isEmpty(s);
                    et_delete.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
                    if (onSearchListener != null) {
                        onSearchListener.obtainSearchKey(s.toString().trim());
                    }
                    if (!isShowSoftInput){
                        isShowSoftInput=true;
                    }

                }
            });


        }


        if (et_delete != null) {
            et_delete.setOnClickListener(this);
        }
        if (mCancelBtn != null) {
            mCancelBtn.setOnClickListener(this);
        }
        if (rl_search_data != null) {
            rl_search_data.setOnClickListener(this);
        }
        if (emptyView != null) {
            emptyView.setOnClickListener(this);
        }
        // The results list starts hidden until setSearchData supplies an adapter.
        if (search_content_list != null) {
            search_content_list.setVisibility(View.GONE);
        }
        mEtSearch.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Gaining focus sets the dialog's window to always show the keyboard.
                if (hasFocus) {
                    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                }

            }
        });
    }

    /**
     * Hides both the no-result view and the list and tints the background container with a color
     * resource; reached when there is no adapter and no non-empty key.
     */
    protected void showEmptyView() {
        if (emptyView != null)
            emptyView.setVisibility(View.GONE);
        if (search_content_list != null)
            search_content_list.setVisibility(View.GONE);
        rl_search_data.setBackgroundColor(mContext.getResources().getColor(R.color.color_7F000000));
    }

    /**
     * Shows the no-result text and icon in place of the list; on each call the icon is tinted with
     * the theme color and the text size is applied again through UISizeChangeUtils.
     */
    protected void showNoResultView() {
        if (emptyView != null)
            emptyView.setVisibility(View.VISIBLE);
        if (search_content_list != null)
            search_content_list.setVisibility(View.GONE);
        if (emptyTv != null) {
            emptyTv.setText(R.string.search_empty);
            UISizeChangeUtils.changeTextSize(emptyTv,"DX1",15);
        }
        if (emptyIcon != null) {
            emptyIcon.setImageDrawable(ThemeConfigUtil.getDrawableWithColor(mContext.getResources().getDrawable(R.drawable.icon_empty_search), ThemeConfigUtil.getThemeColor()));
        }
    }

    protected void hideEmptyView() {
        if (emptyView != null)
            emptyView.setVisibility(View.GONE);
        if (search_content_list != null)
            search_content_list.setVisibility(View.VISIBLE);
    }

    /**
     * The container background is reset first, and showEmptyView may tint it again. Example: key
     * "ab" with a null adapter shows no results; an empty key with a null adapter calls
     * showEmptyView; key "ab" with an adapter while the box reads "abc" is ignored as stale.
     * Otherwise the dialog is shown if needed and the adapter is set only when it differs, so the
     * same adapter is not attached again and the list is not reset.
     */
    public void setSearchData(String searchKey, RecyclerView.Adapter adapter) {
        rl_search_data.setBackgroundColor(mContext.getResources().getColor(R.color.color_F8F8FB));
        if (!TextUtils.isEmpty(searchKey) && adapter == null) {
            showNoResultView();
        } else if (search_content_list == null || adapter == null) {
            //没数据显示空数据
            showEmptyView();
        } else {
            if (!TextUtils.equals(searchKey,mEtSearch.getText().toString().trim())){
                return;
            }
            if (!isDialogShowing()) {
                show();
            }
            hideEmptyView();
            if (search_content_list.getAdapter() != adapter) {
                search_content_list.setAdapter(adapter);
            }
        }
    }

    public String getSearchText() {
        return mEtSearch.getText().toString().trim();
    }

    public boolean isDialogShowing() {
        return isShowing();
    }

    /**
     * Hides the keyboard only when the context is an Activity, and only then clears the flag.
     */
    public void disKeyBoard() {
        if (mContext != null && mContext instanceof Activity) {
            mInputManager.hideSoftInputFromWindow(mEtSearch.getWindowToken(), 0);
            isShowSoftInput=false;

        }
    }

    /**
     * Hides the keyboard tied to the input's window before that window is closed.
     */
    @Override
    public void dismiss() {
        disKeyBoard();
        super.dismiss();
    }

    /**
     * Dispatch by view id: cancel closes the dialog; a background tap while the dialog shows hides
     * the keyboard if it is marked shown and closes otherwise; the clear button empties the text,
     * which sends an empty key through the text watcher; a tap on the no-result view only hides
     * the keyboard.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.search_cancel) {
            dismiss();
        }
        if (v.getId()  ==R.id.rl_search_data) {
            if (isDialogShowing()) {
                if (isShowSoftInput) {
                    disKeyBoard();
                } else {
                    dismiss();
                }
            }
        } else if (v.getId() == R.id.search_et_delete) {
            mEtSearch.setText("");
        }
        if (v == emptyView && isDialogShowing() && isShowSoftInput) {
            disKeyBoard();
        }
    }

    /**
     * Receives each trimmed search key after every text change, including the empty key after
     * clearing.
     */
    public interface OnSearchListener {
        void obtainSearchKey(String searchKey);
    }

    public void setOnSearchListener(OnSearchListener onSearchListener) {
        this.onSearchListener = onSearchListener;
    }
}
