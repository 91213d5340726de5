/*
 * Base class for list pages with a themed search bar, a RecyclerView, a letter index and an
 * empty-state view; subclasses supply the search adapter and the letter handling. Tapping the
 * search bar runs a 240 ms animation that shrinks a stored title view to zero height and a left
 * spacer to zero width. Only when that animation ends does it open a BaseSearchDialog, with this
 * fragment as its listener. Search keys arrive through obtainSearchKey, which clears the adapter
 * and calls the obtainSearchResult hook; subclasses then hand results to setSearchData. Dismissing
 * the dialog runs the reverse animation back to the saved height and width, and the title part
 * only takes effect after a subclass calls storeTitleView.
 */
package com.calsatec.chat.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.email.t.message.R;
import com.syvero.toon.view.alphabetical.LetterView;
import com.syvero.tutils.ThemeConfigUtil;
import com.syvero.tutils.ui.ScreenUtil;
import com.calsatec.chat.adapter.ABaseSearchAdapter;
import com.calsatec.chat.customviews.InterceptTouchViewGroup;
import com.calsatec.chat.utils.dialog.BaseSearchDialog;
import com.calsatec.common.BaseTitleFragment;

import java.util.List;

public abstract class BaseSearchFragment extends BaseTitleFragment implements BaseSearchDialog.OnSearchListener {
    protected LinearLayoutManager listLayoutManager;
    protected RecyclerView contactList;
    protected LinearLayout rlSearch;
    protected View searchBtn;
    protected View emptyView;
    protected ImageView emptyIcon;
    protected TextView emptyTv;
    protected LetterView letterView;

    protected LinearLayout rootLayout;
    protected InterceptTouchViewGroup containerView;
    protected TextView tvSearchInput;
    protected View vBottomLine;

    private LinearLayout customView;
    protected BaseSearchDialog searchDialog;// 搜索dialog
    private View search_view_scapegoat_left;// 搜索框左边占位视图
    /**
     * Holds the most recent enter or exit animation; the click guard and onDestroyView read it to
     * tell whether one is still running.
     */
    private AnimatorSet animSet;
    /**
     * Captured when the search opens and used by exitDialogAnim as its target, so the exit
     * restores the width measured before the collapse.
     */
    private int scapegoatLeftWidth = 0;// 搜索框左边占位视图宽度
    /**
     * Set only through storeTitleView; while it is null, the animation changes only the spacer
     * width.
     */
    private View titleView;
    /**
     * Title height saved when the search opens and restored by the exit animation; it is 52 dp
     * when the title view or its layout params are missing.
     */
    private int titleHeight = 0;

    @Override
    public View onCreateContentView() {
        // Keeps the keyboard hidden at first and stops the window from resizing or panning for it,
        // before the views are built.
        initSoftInputMethod();
        View rootView = View.inflate(getActivity(), R.layout.chat_base_search_list_view, null);
        // initView must run before initEvent, because the listeners are set on views that initView
        // looks up.
        initView(rootView);
        initEvent();
        return rootView;
    }

    protected void storeTitleView(View view){
        titleView = view;
    }

    private void initSoftInputMethod() {
        if(getActivity() == null || getActivity().getWindow() == null) return;
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN |
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
    }

    protected void initView(View rootView) {
        if (rootView == null) {
            return;
        }

        // rootLayout must be found first: the container, search bar and input are looked up inside
        // it, and the bottom line inside rlSearch.
        rootLayout = rootView.findViewById(R.id.ll_chat_choose);
        contactList = rootView.findViewById(R.id.chat_content_list);
        customView = rootView.findViewById(R.id.custom_view);
        listLayoutManager = new LinearLayoutManager(getActivity());
        searchBtn = rootView.findViewById(R.id.rl_search_input_block);
        contactList.setLayoutManager(listLayoutManager);
        emptyView = rootView.findViewById(R.id.search_empty_view);
        emptyIcon = rootView.findViewById(R.id.iv_chat_search_empty);
        emptyTv = rootView.findViewById(R.id.tv_chat_search_empty);
        letterView = rootView.findViewById(R.id.lv_letter_view);
        containerView = (InterceptTouchViewGroup) rootLayout.findViewById(R.id.view_group_choose);

        rlSearch = (LinearLayout) rootLayout.findViewById(R.id.rl_chat_choose_search);
        tvSearchInput = (TextView) rootLayout.findViewById(R.id.search_input_et);
        vBottomLine = rlSearch.findViewById(R.id.search_bottom_line);

        search_view_scapegoat_left = rootView.findViewById(R.id.search_empty_left);// 搜索框左边占位视图
        setSearchAnimLeftWidth(0);// 初始化动画弹出占位视图，宽度为 0
        // setSkin uses rlSearch, searchBtn, tvSearchInput, emptyView, emptyTv, emptyIcon and
        // vBottomLine without null checks, so the layout must contain all of them.
        setSkin();
    }

    protected void setSkin() {
        // Colours are looked up by theme key, most of them with a colour resource passed as the
        // second argument.
        rlSearch.setBackgroundColor(ThemeConfigUtil.getColor("navBar_searchOutBackgroundColor", R.color.c20));
        // The search input block gets a rectangle with 4 dp rounded corners in the theme's search
        // background colour.
        GradientDrawable myGrad = new GradientDrawable();
        myGrad.setShape(GradientDrawable.RECTANGLE);
        myGrad.setColor(ThemeConfigUtil.getColor("navBar_searchBackgroundColor"));
        myGrad.setCornerRadius(ScreenUtil.dp2px(4f));
        searchBtn.setBackground(myGrad);
        tvSearchInput.setTextColor(ThemeConfigUtil.getColor("navBar_searchPlaceholderColor", R.color.c8));
        Drawable drawable = ThemeConfigUtil.getDrawableWithColor("common_search_gray", "input_icon_color");
        if (drawable != null) {
            // A drawable needs bounds before setCompoundDrawables, so its minimum size is used;
            // the icon is skipped when the theme returns none.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tvSearchInput.setCompoundDrawables(drawable, null, null, null);
            tvSearchInput.setCompoundDrawablePadding(ScreenUtil.dp2px(4f));
        }

        emptyView.setBackgroundColor(ThemeConfigUtil.getColor("backgroundColor", R.color.c20));
        emptyTv.setTextColor(ThemeConfigUtil.getColor("text_subtitle_color", R.color.c28));
        drawable = ThemeConfigUtil.getDrawableWithColor("icon_empty_search", "emptyColor");
        if (drawable != null) {
            emptyIcon.setImageDrawable(drawable);
        }

        vBottomLine.setBackgroundColor(ThemeConfigUtil.getColor("separator_color"));
    }

    protected abstract ABaseSearchAdapter getSearchAdapter();

    protected abstract void onSelectLetterStr(String selectStr);

    /**
     * Each listener is set only if its view was found; the letter view passes each touched letter
     * to the subclass.
     */
    protected void initEvent() {
        if (letterView != null) {
            letterView.setOnTouchingLetterChangedListener(new LetterView.OnTouchingLetterChangedListener() {
                @Override
                public void onTouchingLetterChanged(String str, int index) {
                    onSelectLetterStr(str);
                }
            });
        }
        if (searchBtn != null) {
            searchBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Guards against a second tap: opens only when no dialog is showing and no
                    // enter or restore animation is running.
                    if ((searchDialog == null || !searchDialog.isDialogShowing()) && getActivity() != null
                            && (animSet == null || !animSet.isRunning())) {
                        enterDialogAnim();// 进入至自定义搜索框
                    }
                }
            });
        }
    }

    /**
     * Shows the list, index and container and hides the empty view; it is toggleEmptyView(false)
     * that brings back the search bar and custom view.
     */
    protected void displayContent() {
        toggleEmptyView(false);
        toggleContentList(true);
        toggleLetterView(true);
        if (containerView != null) {
            containerView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The empty view is the opposite of the search bar and custom view: showing one hides the
     * other.
     */
    protected void toggleEmptyView(boolean showEmpty) {
        if (emptyView != null) {
            emptyView.setVisibility(showEmpty ? View.VISIBLE : View.GONE);
        }
        if (rlSearch != null) {
            rlSearch.setVisibility(showEmpty ? View.GONE : View.VISIBLE);
        }
         if (customView != null) {
            customView.setVisibility(showEmpty ? View.GONE : View.VISIBLE);
        }
    }

    protected void toggleContentList(boolean isContentVisible) {
        if (contactList != null) {
            contactList.setVisibility(isContentVisible ? View.VISIBLE : View.GONE);
        }
    }

    protected void toggleLetterView(boolean isLetterVisible) {
        if (letterView != null) {
            letterView.setVisibility(isLetterVisible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Unlike toggleEmptyView, this leaves the empty view and the custom view untouched.
     */
    protected void toggleDataView(boolean isVisible) {
        if (contactList != null) {
            contactList.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        }
        if (letterView != null) {
            letterView.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        }
        if (rlSearch != null) {
            rlSearch.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        }
        if (containerView != null) {
            containerView.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        }
    }

    // 子类可以重写该方法自定义空布局显示文案、图标
    protected void showEmptyView(String message, Drawable image) {

    }

    /**
     * Redraws the index, then scrolls only when section is a valid adapter position; with 30
     * items, section 30 or -1 is ignored, while section 5 puts item 5 at the top with no offset.
     */
    protected void setListSection(int section) {
        if (letterView != null) {
            letterView.invalidate();
        }
        if (contactList != null && listLayoutManager != null
                && section >= 0 && section < listLayoutManager.getItemCount()) {
            listLayoutManager.scrollToPositionWithOffset(section, 0);
        }
    }

    /**
     * Returns at once when no dialog is open. Null or empty results give the dialog a null
     * adapter; otherwise the dialog gets the adapter first, and then the adapter's key and results
     * are set.
     */
    public void setSearchData(String searchContent, List searchDatas) {
        if (searchDialog == null) return;
        if (searchDatas == null || searchDatas.size() == 0) {
            searchDialog.setSearchData(searchContent, null);
            return;
        }

        searchDialog.setSearchData(searchContent, getSearchAdapter());
        getSearchAdapter().setSearchContent(searchContent);
        getSearchAdapter().setSearchResult(searchDatas);
    }

    protected LinearLayout getCustomView() {
        return customView;
    }

    protected void obtainSearchResult(String actualKey) {

    }

    @Override
    public void obtainSearchKey(String key) {
        // Clears old results before the hook runs, and passes a null or empty key on as "".
        getSearchAdapter().setSearchResult(null);
        obtainSearchResult(TextUtils.isEmpty(key) ? "" : key);
    }

    /**
     * 设置自定义搜索框左边占位视图宽度
     */
    public void setSearchAnimLeftWidth(int width) {
        // The enter and exit animator calls this setter by reflection through the property name
        // searchAnimLeftWidth, so the name must keep matching the string in toggleAnim.
        if (search_view_scapegoat_left != null) {
            LinearLayout.LayoutParams scapegoatLeftParams = (LinearLayout.LayoutParams) search_view_scapegoat_left.getLayoutParams();
            scapegoatLeftParams.width = width;
            // Weight 0 makes this width the only size the LinearLayout gives the spacer.
            scapegoatLeftParams.weight = 0;
            search_view_scapegoat_left.setLayoutParams(scapegoatLeftParams);
        }
    }

    /**
     * 设置 TitleView 高度
     *
     */
    public void setTitleViewHeight(int height) {
        // Likewise the target of the titleViewHeight animator property; with no stored title view,
        // each frame does nothing.
        int titleViewHeight = height;
        if (titleView != null) {
            ViewGroup.LayoutParams layoutParams = titleView.getLayoutParams();
            layoutParams.height = titleViewHeight;
            titleView.setLayoutParams(layoutParams);
        }
    }

    /**
     * 执行切换动画
     *
     * @param animatorListener 动画监听
     */
    private void toggleAnim(int titleFrom, int titleTo, int widthFrom, int widthTo, Animator.AnimatorListener animatorListener) {
        // Each call replaces the field with a new set, so the guard and onDestroyView see only the
        // latest animation.
        animSet = new AnimatorSet();

        // Both properties move from their start values to their end values together over 240 ms at
        // constant speed; any listener is added before start.
        ObjectAnimator anim1 = ObjectAnimator.ofInt(this, "titleViewHeight", titleFrom, titleTo);
        ObjectAnimator anim2 = ObjectAnimator.ofInt(this, "searchAnimLeftWidth", widthFrom, widthTo);
        animSet.playTogether(anim1, anim2);
        animSet.setDuration(240);
        animSet.setInterpolator(new LinearInterpolator());
        if (animatorListener != null) {
            animSet.addListener(animatorListener);
        }
        animSet.start();
    }

    /**
     * 自定义搜索框进入动画
     */
    private void enterDialogAnim() {
        if (getActivity() == null) {
            return;
        }
        // 获取动画的关键参数
        scapegoatLeftWidth = search_view_scapegoat_left.getMeasuredWidth();
        // Height comes from the title's layout params, or 52 dp when there are none. For example,
        // a 120 px spacer and a 150 px title animate 150 to 0 and 120 to 0, and exitDialogAnim
        // later runs 0 to 150 and 0 to 120.
        titleHeight = titleView != null && titleView.getLayoutParams()  != null ?
                titleView.getLayoutParams().height : ScreenUtil.dp2px(52f);
        toggleAnim(titleHeight, 0, scapegoatLeftWidth, 0, new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The dialog is created only after the collapse has finished, with this fragment
                // as its search listener.
                searchDialog = new BaseSearchDialog(getActivity());
                searchDialog.setOnSearchListener(BaseSearchFragment.this);
                searchDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        // Cleared first so the click guard lets the search open again.
                        searchDialog = null;
                        exitDialogAnim();// Dialog 消失之后进入动画恢复原来
                    }
                });
                if (!searchDialog.isDialogShowing()) {
                    searchDialog.show();
                }
            }
        });
    }

    /**
     * 自定义搜索框退出动画
     */
    private void exitDialogAnim() {
        // 恢复原来的参数
        toggleAnim(0, titleHeight, 0, scapegoatLeftWidth, null);
    }

    public void closeSearchDialog() {
        // Hides the keyboard before dismissing, and does nothing when no dialog is showing.
        if (searchDialog != null && searchDialog.isDialogShowing()) {
            searchDialog.disKeyBoard();
            searchDialog.dismiss();
        }
    }

    @Override
    public void onDestroyView() {
        // 取消动画
        if (animSet != null && animSet.isRunning()) {
            // The listeners go first, so ending an unfinished enter animation builds no dialog.
            animSet.removeAllListeners();
            animSet.end();
        }
        if (searchDialog != null) {
            // Without its dismiss listener, cancelling starts no exit animation on the old views.
            searchDialog.setOnDismissListener(null);
            searchDialog.cancel();
            // Cleared so that no later call reaches the cancelled dialog.
            searchDialog = null;
        }
        super.onDestroyView();
    }
}
