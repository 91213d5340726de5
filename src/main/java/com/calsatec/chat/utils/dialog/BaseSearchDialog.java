/*
 * Full-screen search dialog. The constructor inflates the search page, binds its views, applies
 * theme colours and window flags, and only then wires the listeners, since initEvent needs the
 * views found by initView. Each text change is trimmed and sent to an OnSearchListener. The owner
 * answers by calling setSearchData with that key and an adapter, which switches between the
 * results list, a no-result view and the plain data area. isShowSoftInput tracks whether the
 * keyboard is believed open, so a tap on the data area first hides the keyboard and a later tap
 * closes the dialog. Subclasses reuse the protected views and can override setSkin.
 */
package com.calsatec.chat.utils.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.support.v4.graphics.ColorUtils;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.email.t.message.R;
import com.syvero.tutils.ThemeConfigUtil;
import com.syvero.tutils.ui.ScreenUtil;
import com.calsatec.chat.utils.IMSkinUtils;
import com.calsatec.chat.utils.UISizeChangeUtils;
import com.calsatec.notification.utils.IMThemeUtil;

/**
 * 功能描述： 搜索弹出窗
 */
public class BaseSearchDialog extends Dialog implements View.OnClickListener {


    /**
     * Must be an Activity: init casts it to one, and disKeyBoard only acts for an Activity.
     */
    protected Context mContext;
    protected View rootView;
    protected EditText mEtSearch;
    protected TextView mCancelBtn;
    protected ImageView et_delete;
    protected RecyclerView search_content_list;
    protected View emptyView;
    protected ImageView emptyIcon;
    protected TextView emptyTv;
    /**
     * Set in init only when the window exists; disKeyBoard uses it to hide the keyboard.
     */
    private InputMethodManager mInputManager;
    /**
     * Receives each trimmed key. While it is null, text changes only toggle the delete button.
     */
    protected OnSearchListener onSearchListener;
    protected View search_view;
    protected View search_top_line;
    protected View rl_search_data;
    protected LinearLayout search_input_layout;
    /**
     * Set on the first text change and cleared whenever disKeyBoard runs. It is the dialog's own
     * record of the keyboard, not a query of the system state.
     */
    private boolean isShowSoftInput = false;

    /**
     * init must run before initEvent, because the listeners are attached to views that initView
     * looks up.
     */
    public BaseSearchDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        mContext = context;
        init(context);
        initEvent();
    }

    public BaseSearchDialog(@NonNull Context context) {
        // Defaults to the searchDialogStyle theme.
        this(context, R.style.searchDialogStyle);
    }

    /**
     * 方法作用和目的: 初始化对话框
     **/
    private void init(Context context) {
        if (context != null) {
            setCanceledOnTouchOutside(true);
            rootView = LayoutInflater.from(context).inflate(R.layout.view_search_page, null, false);
            // The root is sized to the screen's pixel size from ScreenUtil, because inflating with
            // a null parent drops the layout's own root params.
            rootView.setLayoutParams(new ViewGroup.LayoutParams(ScreenUtil.widthPixels, ScreenUtil.heightPixels));
            setContentView(rootView);
            initView();
            // The status bar colour comes from the theme key navBar_backgroundColor, and
            // setStatusBar also picks dark or light icons to match it.
            setStatusBar(getWindow(), ThemeConfigUtil.getColor("navBar_backgroundColor"));
            Window window = getWindow();
            if (window != null) {
                WindowManager.LayoutParams params = window.getAttributes();
                // 垂直方向填满屏幕
                params.gravity = Gravity.FILL_VERTICAL;
                // 软键盘弹出时平移窗口内容
                params.softInputMode |= WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN;
                window.setAttributes(params);
                // 布局占满整个屏幕，并保持屏幕常亮
                window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
                window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                // 设置窗口大小为屏幕大小
                window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
                // An empty BitmapDrawable replaces the theme's window background, so the root
                // view's own colour is what shows.
                window.setBackgroundDrawable(new BitmapDrawable()); //设置window背景
                // The context is cast to Activity here to set the host window to pan and to start
                // with the keyboard hidden.
                if (mContext != null) {
                    ((Activity) mContext).getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
                }
                mInputManager = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
            }
        }
    }

    /**
     * 方法作用和目的: 初始化界面数据
     **/
    private void initView() {
        // setSkin runs last because it touches every view found above.
        if (rootView != null) {
            mEtSearch = (EditText) rootView.findViewById(R.id.search_input);
            IMSkinUtils.setEditTextCursor(mEtSearch);
            mCancelBtn = (TextView) rootView.findViewById(R.id.search_cancel);
            et_delete = (ImageView) rootView.findViewById(R.id.search_et_delete);
            search_content_list = (RecyclerView) rootView.findViewById(R.id.search_content_list);
            search_content_list.setLayoutManager(new LinearLayoutManager(mContext));
            emptyView = rootView.findViewById(R.id.search_empty_view);
            emptyIcon = (ImageView) rootView.findViewById(R.id.iv_chat_search_empty);
            emptyTv = (TextView) rootView.findViewById(R.id.tv_chat_search_empty);
            search_view = rootView.findViewById(R.id.search_view);
            search_top_line = rootView.findViewById(R.id.search_top_line);
            rl_search_data = rootView.findViewById(R.id.rl_search_data);
            search_input_layout = (LinearLayout) rootView.findViewById(R.id.search_input_layout);
            setSkin();
        }
    }

    /**
     * 方法作用和目的: 设置换肤属性
     **/
    protected void setSkin() {
        // Colours are read from ThemeConfigUtil by theme key, most of them with a colour resource
        // passed alongside.
        rootView.setBackgroundColor(ThemeConfigUtil.getColor("backgroundColor", R.color.c20));
        search_view.setBackgroundColor(ThemeConfigUtil.getColor("navBar_searchOutBackgroundColor", R.color.c20));
        search_top_line.setBackgroundColor(ThemeConfigUtil.getColor("navBar_separatorColor", R.color.c20));
        // The input box background is built in code so its fill colour follows the theme, with a
        // 4dp corner radius.
        GradientDrawable shape = new GradientDrawable();
        shape.setShape(GradientDrawable.RECTANGLE);
        shape.setColor(ThemeConfigUtil.getColor("navBar_searchBackgroundColor"));
        shape.setCornerRadius(ScreenUtil.dp2px(4f));
        search_input_layout.setBackground(shape);
        search_content_list.setBackgroundColor(ThemeConfigUtil.getColor("backgroundColor", R.color.c20));
        mEtSearch.setTextColor(ThemeConfigUtil.getColor("navBar_searchTitleColor", R.color.c12));
        mEtSearch.setHintTextColor(ThemeConfigUtil.getColor("navBar_searchPlaceholderColor", R.color.c8));
        Drawable drawableIcon = ThemeConfigUtil.getDrawableWithColor("common_search_gray", "input_icon_color");
        if (drawableIcon != null) {
            // setCompoundDrawables draws a drawable only with explicit bounds, so the icon gets
            // its minimum size here.
            drawableIcon.setBounds(0, 0, drawableIcon.getMinimumWidth(), drawableIcon.getMinimumHeight());
            mEtSearch.setCompoundDrawables(drawableIcon, null, null, null);
            mEtSearch.setCompoundDrawablePadding(ScreenUtil.dp2px(4f));
        }
        mCancelBtn.setTextColor(ThemeConfigUtil.getColor("navBar_rightTitleColor", R.color.color_383C47));
        emptyView.setBackgroundColor(ThemeConfigUtil.getColor("backgroundColor", R.color.c20));
        emptyTv.setTextColor(ThemeConfigUtil.getColor("text_subtitle_color", R.color.c28));
        Drawable drawable = ThemeConfigUtil.getDrawableWithColor("icon_empty_search", "emptyColor");
        // If the theme yields no tinted empty icon, the image from the layout stays.
        if (drawable != null) {
            emptyIcon.setImageDrawable(drawable);
        }
    }

    /**
     * 方法作用和目的: 设置 各种监听事件
     **/
    private void initEvent() {
        if (mEtSearch != null) {
            //设置键盘搜索监听
            mEtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    //点击键盘搜索键时收起键盘
                    if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                        // Only the search key hides the keyboard and clears the flag.
                        disKeyBoard();
                        isShowSoftInput = false;
                    }
                    // Returning false leaves the action unconsumed, so default editor handling
                    // still runs.
                    return false;
                }
            });
            //设置搜索输入变化的监听
            mEtSearch.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // The delete button is visible only while the box has text.
                    boolean isEmpty = TextUtils.isEmpty(s);
                    et_delete.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
                    if (onSearchListener != null) {
                        // Every edit sends the trimmed key, including clearing through the delete
                        // button, so the listener also receives an empty key.
                        onSearchListener.obtainSearchKey(s.toString().trim());
                    }
                    // Typing implies the keyboard is up; only disKeyBoard or the search key clears
                    // this flag again.
                    if (!isShowSoftInput) {
                        isShowSoftInput = true;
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
        if (search_content_list != null) {
            // The results list starts hidden until setSearchData supplies an adapter for the
            // current key.
            search_content_list.setVisibility(View.GONE);
        }
        mEtSearch.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // Focus in the input keeps the keyboard visible for this dialog's window.
                    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                }
            }
        });
    }

    /**
     * 方法作用和目的: 显示透明view，并隐藏无结果视图和列表
     **/
    protected void showEmptyView() {
        // Shown when there is neither a result adapter nor a non-empty key. Both the list and the
        // no-result view are hidden, and the data area gets the color_7F000000 colour.
        if (emptyView != null) {
            emptyView.setVisibility(View.GONE);
        }
        if (null != search_content_list) {
            search_content_list.setVisibility(View.GONE);
        }
        rl_search_data.setBackgroundColor(mContext.getResources().getColor(R.color.color_7F000000));
    }

    /**
     * 方法作用和目的: 显示无结果视图，并隐藏列表
     **/
    protected void showNoResultView() {
        if (emptyView != null) {
            emptyView.setVisibility(View.VISIBLE);
        }
        if (null != search_content_list) {
            search_content_list.setVisibility(View.GONE);
        }
        if (emptyTv != null) {
            // The text is set again on each call and scaled with the DX1 key from a base size of
            // 15.
            emptyTv.setText(R.string.search_empty);
            UISizeChangeUtils.changeTextSize(emptyTv, UISizeChangeUtils.DX1, 15);
        }
        if (emptyIcon != null) {
            // Replaces the icon chosen in setSkin with one tinted by IMThemeUtil.
            emptyIcon.setImageDrawable(IMThemeUtil.getDrawableWithThemeColor(mContext.getResources().getDrawable(R.drawable.icon_empty_search)));
        }
    }

    /**
     * 方法作用和目的: 隐藏无结果视图，并显示列表
     **/
    protected void hideEmptyView() {
        if (emptyView != null) {
            emptyView.setVisibility(View.GONE);
        }
        if (null != search_content_list) {
            // Showing the list also hides the no-result view, so the two are never visible
            // together through this method.
            search_content_list.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 方法作用和目的: 设置搜索内容和视图
     **/
    public void setSearchData(String s, RecyclerView.Adapter adapter) {
        // The data area first gets color_F8F8FB; showEmptyView below may overwrite it.
        rl_search_data.setBackgroundColor(mContext.getResources().getColor(R.color.color_F8F8FB));
        // Three cases: a non-empty key with no adapter shows the no-result view; an adapter is
        // used only if its key still matches the input; an empty key with no adapter shows the
        // overlay.
        if (!TextUtils.isEmpty(s) && adapter == null) {
            showNoResultView();
        } else if (null != search_content_list && null != adapter) {
            // A late result for an old key is ignored, so it cannot replace newer results; for
            // example, results for "ab" arriving after the user typed "abc".
            if (TextUtils.equals(s, mEtSearch.getText().toString().trim())) {
                if (!isDialogShowing()) {
                    // A matching result can open the dialog if it is not shown yet.
                    show();
                }
                hideEmptyView();
                // The adapter is set only when it differs, so repeated results through the same
                // adapter do not reset the list.
                if (null != search_content_list.getAdapter() && search_content_list.getAdapter() == adapter) {
                } else {
                    search_content_list.setAdapter(adapter);
                }
            }
        } else {
            showEmptyView();
        }
    }

    /**
     * 方法作用和目的: 窗体是否显示状态
     **/
    public boolean isDialogShowing() {
        return isShowing();
    }

    /**
     * 方法作用和目的: 取消系统键盘
     **/
    public void disKeyBoard() {
        // Only an Activity context is handled. The flag is cleared together with the keyboard, so
        // the next tap on the data area dismisses the dialog.
        if (mContext != null && mContext instanceof Activity) {
            mInputManager.hideSoftInputFromWindow(mEtSearch.getWindowToken(), 0);
            isShowSoftInput = false;
        }
    }

    /**
     * 方法作用和目的: 对话框隐藏之前，取消系统键盘
     **/
    @Override
    public void dismiss() {
        // The keyboard is hidden first, while the input still has a window token.
        disKeyBoard();
        super.dismiss();
    }

    @Override
    public void onClick(View v) {
        // This is not an else-if, so the checks below still run after a cancel, though none of
        // them matches this id.
        if (v.getId() == R.id.search_cancel) {
            dismiss();
        }
        if (v.getId() == R.id.rl_search_data) {
            if (isDialogShowing()) {
                // The first tap with the keyboard up only hides it; the next tap closes the
                // dialog.
                if (isShowSoftInput) {

                    disKeyBoard();
                } else {
                    dismiss();
                }
            }
        } else if (v.getId() == R.id.search_et_delete) {
            mEtSearch.setText("");
        }

        // Taps on the no-result view only hide the keyboard and never dismiss the dialog.
        if (v == emptyView && isDialogShowing() && isShowSoftInput) {
            disKeyBoard();
        }
    }

    /**
     * 方法作用和目的: 设置状态栏颜色属性
     **/
    public static void setStatusBar(Window window, @ColorInt int color) {
        // Below API 23 the status bar is left unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //由窗口绘制状态栏背景
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // The translucent status flag must be cleared, or setStatusBarColor has no visible
            // effect.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            //设置状态栏颜色
            window.setStatusBarColor(color);
            //设置状态栏字体和图标颜色为深色字体
            if (isLightColor(color)) {
                // setSystemUiVisibility replaces the whole flag set, so either branch also resets
                // any other UI flags on the decor view.
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            } else {
                //设置状态栏字体和图标颜色为浅色字体
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
            }
        }
    }

    /**
     * 方法作用和目的: 通过背景颜色计算是深色字体还是浅色字体
     **/
    public static boolean isLightColor(@ColorInt int color) {
        // Luminance runs from 0 for black to 1 for white, and 0.5 or more counts as light. White
        // gives 1.0 and so dark icons; black gives 0 and so light icons.
        return ColorUtils.calculateLuminance(color) >= 0.5;
    }


    /**
     * 方法作用和目的: 设置搜索输入栏内容变化的监听
     **/
    public void setOnSearchListener(OnSearchListener onSearchListener) {
        this.onSearchListener = onSearchListener;
    }

    /**
     * 方法作用和目的: 搜索监听接口
     **/
    public interface OnSearchListener {
        /**
         * Called on every text change with the trimmed input, including an empty string.
         */
        void obtainSearchKey(String searchKey);
    }
}
