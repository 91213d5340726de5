/*
 * Base fragment for a list screen with a letter index, an empty view and a search header that
 * opens a BaseSearchDialog. Tapping the header shrinks the title bar and a spacer beside the
 * search box in a 240 ms animation, then creates and shows the dialog. Dismissing the dialog
 * clears it and plays the reverse animation back to the saved sizes. Keys typed in the dialog
 * reach obtainSearchKey, which asks subclasses for results through obtainSearchResult. Results
 * given to setSearchData are checked for stale keys and then fed to the adapter from
 * getSearchAdapter.
 */
package com.garlatro.contact.base.view.adapter;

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
import com.garlatro.contact.base.view.ChatViewGroup;
import com.syvero.toon.view.alphabetical.LetterView;
import com.syvero.tutils.ThemeConfigUtil;
import com.syvero.tutils.ui.ScreenUtil;
import com.calsatec.common.BaseTitleFragment;

import java.util.List;

public abstract class BaseSearchFragment extends BaseTitleFragment implements BaseSearchDialog.OnSearchListener{
    protected RecyclerView contactList;
    protected LinearLayoutManager listLayoutManager;
    protected LetterView letterView;
    /****************空界面*****************/
    protected View emptyView;
    protected ImageView emptyIcon;
    protected TextView emptyTv;

    /****************搜索框*****************/
    protected View searchBtn;
    protected LinearLayout rlSearch;
    protected TextView tvSearchInput;
    protected View vBottomLine;
    private View search_view_scapegoat_left;//动画借用View
    private LinearLayout customView;
    protected ChatViewGroup containerView;

    protected BaseSearchDialog searchDialog;
    private AnimatorSet animSet;//动画
    protected LinearLayout rootLayout;

    /**
     * Sizes saved at the start of the enter animation, so the exit animation can restore the same
     * values.
     */
    private int scapegoatLeftWidth = 0;//向左缩小宽度
    private int titleHeight = 0;//标题栏高度
    private View titleView;

    /**
     * Sets the keyboard mode before inflating, and finds the views before wiring listeners,
     * because initEvent uses the views that initView assigns.
     */
    @Override
    public View onCreateContentView() {
        initSoftInputMethod();
        View view = View.inflate(getActivity(), R.layout.contact_base_search_view, null);
        initView(view);
        initEvent();
        return view;
    }

    /**
     * The title view is the one whose height the search animation changes; without it the height
     * steps do nothing and 52 dp is saved as the height to restore.
     */
    protected void storeTitleView(View titleView) {
        this.titleView = titleView;
    }

    private void initSoftInputMethod() {
        if (getActivity() != null && getActivity().getWindow() != null) {
            // Keeps the activity layout in place when the keyboard opens and starts with the
            // keyboard hidden.
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
                    | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);

        }
    }

    protected void initView(View view) {
        if (view == null) {
            return;
        }

        rootLayout = (LinearLayout) view.findViewById(R.id.contact_base_search_layout);

        contactList = (RecyclerView) view.findViewById(R.id.chat_content_list);
        customView = (LinearLayout) view.findViewById(R.id.custom_view);
        listLayoutManager = new LinearLayoutManager(getActivity());
        searchBtn = view.findViewById(R.id.rl_search_input_block);

        contactList.setLayoutManager(listLayoutManager);
        emptyView = view.findViewById(R.id.search_empty_view);
        emptyIcon = (ImageView) view.findViewById(R.id.iv_chat_search_empty);
        emptyTv = (TextView) view.findViewById(R.id.tv_chat_search_empty);
        letterView = (LetterView) view.findViewById(R.id.lv_letter_view);

        containerView = (ChatViewGroup) view.findViewById(R.id.view_group_container);
        rlSearch = (LinearLayout) view.findViewById(R.id.rl_search_header);
        tvSearchInput = (TextView) rlSearch.findViewById(R.id.tv_search_input);
        vBottomLine=rlSearch.findViewById(R.id.search_bottom_line);
        search_view_scapegoat_left = view.findViewById(R.id.search_empty_left);

        // Starts the spacer at zero width with no weight, so its width is set only in pixels by
        // the animation.
        setSearchAnimLeftWidth(0);
        setSkin();
    }
    /**
     * Applies the same theming as the dialog's search bar to the header: a rounded 4 dp input
     * background and the search icon, with bounds taken from its minimum size.
     */
    protected void setSkin(){
        rlSearch.setBackgroundColor(ThemeConfigUtil.getColor("navBar_searchOutBackgroundColor", R.color.c20));
        GradientDrawable shape = new GradientDrawable();
        shape.setShape(GradientDrawable.RECTANGLE);
        shape.setColor(ThemeConfigUtil.getColor("navBar_searchBackgroundColor"));
        shape.setCornerRadius(ScreenUtil.dp2px(4));
        searchBtn.setBackground(shape);
        tvSearchInput.setTextColor(ThemeConfigUtil.getColor("navBar_searchPlaceholderColor", R.color.c8));
        Drawable drawableIcon = ThemeConfigUtil.getDrawableWithColor("contact_search_icon","input_icon_color");
        if (drawableIcon!=null){
            drawableIcon.setBounds(0,0,drawableIcon.getMinimumWidth(),drawableIcon.getMinimumHeight());
            tvSearchInput.setCompoundDrawables(drawableIcon,null,null,null);
            tvSearchInput.setCompoundDrawablePadding(ScreenUtil.dp2px(4));
        }

        emptyView.setBackgroundColor(ThemeConfigUtil.getColor("backgroundColor", R.color.c20));
        emptyTv.setTextColor(ThemeConfigUtil.getColor("text_subtitle_color", R.color.c28));
        Drawable drawable = ThemeConfigUtil.getDrawableWithColor("icon_empty_search","emptyColor");
        if (drawable != null) {
            emptyIcon.setImageDrawable(drawable);
        }
        vBottomLine.setBackgroundColor(ThemeConfigUtil.getColor("separator_color"));
    }

    protected void initEvent() {
        if (letterView != null) {
            letterView.setOnTouchingLetterChangedListener(new LetterView.OnTouchingLetterChangedListener() {
                @Override
                public void onTouchingLetterChanged(String s, int y) {
                    onSelectLetterStr(s);
                }

            });
        }

        if (searchBtn != null) {
            searchBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the search only when no dialog is showing, no enter or restore
                    // animation is running and the fragment is attached.
                    if ((searchDialog == null || !searchDialog.isDialogShowing()) && getActivity() != null
                            && (animSet == null || !animSet.isRunning())) {
                        enterDialogAnim();//执行搜索动画
                    }
                }
            });
        }
    }

    /**
     * Shows the list, the index and the container and hides the empty view, which also brings back
     * the search header and the custom view.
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
     * The empty state shows the empty view and hides the search header and the custom view; the
     * non-empty state does the reverse.
     */
    protected void toggleEmptyView(boolean bEmpty) {
        if (emptyView != null) {
            emptyView.setVisibility(bEmpty ? View.VISIBLE : View.GONE);
        }

        if (rlSearch != null) {
            rlSearch.setVisibility(bEmpty ? View.GONE : View.VISIBLE);
        }

        if (customView != null) {
            customView.setVisibility(bEmpty ? View.GONE : View.VISIBLE);
        }
    }

    protected void toggleContentList(boolean bVisible) {
        if (contactList != null) {
            contactList.setVisibility(bVisible ? View.VISIBLE : View.GONE);
        }
    }

    protected void toggleLetterView(boolean bVisible) {
        if (letterView != null) {
            letterView.setVisibility(bVisible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Unlike displayContent, this also toggles the search header and leaves the empty view alone.
     */
    protected void toggleDataView(boolean bVisible) {
        if (contactList != null) {
            contactList.setVisibility(bVisible ? View.VISIBLE : View.GONE);
        }
        if (letterView != null) {
            letterView.setVisibility(bVisible ? View.VISIBLE : View.GONE);
        }

        if (rlSearch != null) {
            rlSearch.setVisibility(bVisible ? View.VISIBLE : View.GONE);
        }

        if (containerView != null) {
            containerView.setVisibility(bVisible ? View.VISIBLE : View.GONE);
        }

    }

    protected void showEmptyView(String emptyStr, Drawable drawable) {
    }

    /*************根据letter切换位置**************/
    protected abstract void onSelectLetterStr(String letter);

    /**
     * Redraws the letter index, then scrolls only to a position inside the adapter range: with 10
     * items, positions 0 to 9 put that row at the top, while 10 or -1 are ignored.
     */
    protected void setListSection(int position) {
        if (letterView != null) {
            letterView.invalidate();
        }

        if (contactList != null && listLayoutManager != null && position >= 0
                && position < listLayoutManager.getItemCount()) {
            listLayoutManager.scrollToPositionWithOffset(position, 0);
        }
    }

    /**
     * 设置搜索数据
     */
    public void setSearchData(String searchKey, List list) {
        // Results are ignored while no dialog is open.
        if (searchDialog == null) {
            return;
        }
        // An empty or null list tells the dialog there is no adapter, which shows the no-result
        // view for a non-empty key.
        if (list == null || list.size() == 0) {
            searchDialog.setSearchData(searchKey, null);
            return;
        }
        // Example: the dialog reads "ab" and the adapter already holds 3 results for "ab"; when 2
        // more arrive for "ab", the 3 are appended to the given list, which is changed in place,
        // and the adapter ends with 5. A key equal to the dialog text but new to the adapter
        // replaces the results; any other key is stale and dropped.
        BaseSearchAdapter adapter = getSearchAdapter();
        if (TextUtils.equals(searchKey, adapter.mSearchKey) && TextUtils.equals(searchKey, searchDialog.getSearchText())) {
            list.addAll(adapter.dataList);
        } else if (!TextUtils.equals(searchKey, searchDialog.getSearchText())) {
            return;
        }
        // The dialog gets the adapter before the adapter's data is replaced; setSearchResult then
        // redraws the list.
        searchDialog.setSearchData(searchKey, getSearchAdapter());
        adapter.setSearchContent(searchKey);
        adapter.setSearchResult(list);
    }

    protected LinearLayout getCustomView() {
        return customView;
    }

    /*************缩放动画-开始**************/

    /**
     * 获取不同模块下的SearchAdapter
     */
    protected abstract BaseSearchAdapter getSearchAdapter();

    /**
     * 获取搜索结果
     */
    protected void obtainSearchResult(String searchKey) {

    }

    /**
     * Clears the old results at once on every key change, then turns a null key into an empty one
     * before asking the subclass for new results.
     */
    @Override
    public void obtainSearchKey(String searchKey) {
        BaseSearchAdapter adapter = getSearchAdapter();
        adapter.setSearchResult(null);
        if (TextUtils.isEmpty(searchKey)) {//要搜索的关键字为空
            searchKey = "";
        }
        obtainSearchResult(searchKey);
    }


    /**
     * 设置左边缩放框左边的宽度
     */
    public void setSearchAnimLeftWidth(int dx) {
        // Called by the animator through the property name searchAnimLeftWidth; weight is forced
        // to 0 so the pixel width takes effect.
        if (search_view_scapegoat_left != null) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) search_view_scapegoat_left.getLayoutParams();
            params.width = dx;
            params.weight=0;
            search_view_scapegoat_left.setLayoutParams(params);
        }
    }

    /**
     * 设置标题高度
     */
    public void setTitleViewHeight(int height) {
        // Also called by the animator, through the property name titleViewHeight, so renaming
        // either setter stops that part of the animation.
        if (titleView != null) {
            ViewGroup.LayoutParams layoutParams = titleView.getLayoutParams();
            layoutParams.height = height;
            titleView.setLayoutParams(layoutParams);
        }
    }

    /**
     * Replaces animSet on each call, so the click guard and onDestroyView see only the latest
     * animation; both sizes move together over 240 ms at a constant rate.
     */
    private void toggleAnim(int titleHeightFrom, int titleHeightTo,
                            int widthLeftFrom, int widthLeftTo,
                            Animator.AnimatorListener listener) {
        animSet = new AnimatorSet();
        animSet.playTogether(
                ObjectAnimator.ofInt(this, "titleViewHeight", new int[]{titleHeightFrom, titleHeightTo}),
                ObjectAnimator.ofInt(this, "searchAnimLeftWidth", new int[]{widthLeftFrom, widthLeftTo}));
        animSet.setDuration(240);
        animSet.setInterpolator(new LinearInterpolator());
        if (listener != null) {
            animSet.addListener(listener);
        }
        animSet.start();
    }

    /**
     * 进入Dialog动画
     */
    private void enterDialogAnim() {
        // Captures the current spacer width and title height (52 dp when there is no title view or
        // no layout params) and animates both to 0; the dialog is built only when the animation
        // ends.
        if (getActivity() == null) return;
        scapegoatLeftWidth = search_view_scapegoat_left.getMeasuredWidth();//动画借用View的宽度
        titleHeight = (titleView != null && titleView.getLayoutParams() != null) ? titleView.getLayoutParams().height : ScreenUtil.dp2px(52);

        toggleAnim(titleHeight, 0, scapegoatLeftWidth, 0,
                new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        searchDialog = new BaseSearchDialog(getActivity());
                        searchDialog.setOnSearchListener(BaseSearchFragment.this);
                        searchDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                // Clearing the field first lets the search button open a new
                                // dialog and makes setSearchData ignore results until then.
                                searchDialog=null;
                                exitDialogAnim();//执行返回动画
                            }
                        });
                        if (!searchDialog.isDialogShowing()) {
                            searchDialog.show();
                        }
                    }
                });
    }

    /**
     * 退出Dialog的动画
     */
    private void exitDialogAnim() {
        // Animates back from 0 to the sizes saved by enterDialogAnim, with no listener.
        toggleAnim(0, titleHeight, 0, scapegoatLeftWidth, null);//恢复原状
    }

    /**
     * 关闭搜索框
     */
    public void closeSearchDialog() {
        // Acts only on a showing dialog; dismiss also hides the keyboard, and the dismiss listener
        // starts the restore animation.
        if (searchDialog != null && searchDialog.isDialogShowing()) {
            searchDialog.disKeyBoard();//关闭软键盘
            searchDialog.dismiss();//关闭对话框
        }
    }

    /*************缩放动画-结束**************/

    @Override
    public void onDestroyView() {
        // A running animation is ended before the views it resizes are released, without its
        // listener, so no dialog is built; the open dialog is cancelled and dropped without its
        // dismiss listener, so no restore animation starts.
        if (animSet != null && animSet.isRunning()) {//退出前，把动画停止
            animSet.removeAllListeners();
            animSet.end();
        }
        if (searchDialog != null) {
            searchDialog.setOnDismissListener(null);
            searchDialog.cancel();
            searchDialog = null;
        }
        super.onDestroyView();
    }


}
