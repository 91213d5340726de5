/*
 * Base fragment that wraps a subclass's header and content in a shared title layout, and manages
 * status-bar placeholders and colours, one reusable loading dialog and an empty-data view.
 * onCreateView inflates dg_base_title_layout, through DgImmersedStatusBarUtil when the host
 * enables an immersed status bar. It then calls onCreateHeader before onCreateContentView and
 * places the content under the header so it fills the remaining height. onAttach refreshes the
 * status bar. onResume reapplies theme colours and calls onShow when this fragment is the host's
 * current one. The remaining public hooks are empty defaults for subclasses to override.
 */
package com.syvero.doorguard.added;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvero.doorguard.R;
import com.syvero.toon.view.navigationBar.NavigationBar;
import com.syvero.tutils.ThemeConfigUtil;
import com.syvero.tutils.skin.SkinResourcesManager;
import com.syvero.tutils.ui.ScreenUtil;

import java.util.Map;
import com.welreren.doorguard.added.DgIssLoadingDialog;
import com.welreren.doorguard.added.DgRootActivity;
import com.welreren.doorguard.added.DgImmersedStatusBarUtil;
import com.welreren.doorguard.added.DgPermissionFragment;

public abstract class DgBaseFragment extends DgPermissionFragment{

    /**
     * Content returned by the subclass; it may be null, and the no-data methods switch it between
     * GONE and VISIBLE.
     */
    protected View mContentView;
    protected View mDivideLine;

    protected abstract void onCreateHeader(NavigationBar header);

    protected abstract View onCreateContentView();

    public NavigationBar mHeader;
    private DgIssLoadingDialog dgIssLoadingDialog;
    public View mNoDataView;

    /**
     * The placeholder views are only found in the immersed branch; otherwise they stay null and
     * their setters below do nothing.
     */
    private View mTopOverlay;

    private View mTopPlaceholder;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view;
        if(isHostImmersedStatusBarEnable()) {
            view = DgImmersedStatusBarUtil.onCreateView(inflater, container, R.layout.dg_base_title_layout);
            mTopOverlay = view.findViewById(R.id.top_overlay);
            mTopPlaceholder = view.findViewById(R.id.top_placeholder);
            // Both status-bar views start hidden; subclasses show them with
            // setTopPlaceholderVisibility or setTopOverlayVisibility.
            mTopOverlay.setVisibility(View.GONE);
            mTopPlaceholder.setVisibility(View.GONE);
        }else{
            //使用默认的inflate
            view = inflater.inflate(R.layout.dg_base_title_layout,container,false);
        }
        mHeader = (NavigationBar) view.findViewById(R.id.header_container);
        mDivideLine = view.findViewById(R.id.main_layout_divider);
        mNoDataView = view.findViewById(R.id.rl_base_empty);
        //创建header部分，这里不能有任何依赖contentview的操作，否则会引起异常
        onCreateHeader(mHeader);
        //获取content部分
        mContentView = onCreateContentView();
        if(mContentView != null) {
            // Height 0 with weight 1 lets the content take all vertical space left below the
            // header in the LinearLayout.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, 0);
            //设置权重 自动填充剩余空间
            layoutParams.weight = 1;
            // addView fails for a view that already has a parent, so that parent is emptied first,
            // which also removes any siblings it held.
            if(mContentView.getParent() != null){
                ((ViewGroup)mContentView.getParent()).removeAllViews();
            }
            ((LinearLayout)view.findViewById(R.id.main_layout_container))
                    .addView(mContentView,layoutParams);
        }
        //返回全部内容部分
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Runs on attach, when getActivity already returns the host the status-bar checks need.
        refreshStatusBar();
    }

    @Override
    public void onResume() {
        super.onResume();
        // 加载样式
        loadStyle();
        // 如果Fragment宿主Activity是DgBaseFragmentActivity，且当前Fragment为栈顶Fragment，则回调onShow()
        Activity fragmentActivity = getActivity();
        // onShow fires only when the host is a DgBaseFragmentActivity whose current fragment is
        // this one; under any other host it never runs.
        if(fragmentActivity instanceof DgBaseFragmentActivity
                && ((DgBaseFragmentActivity) fragmentActivity).getCurrentFragment() == this) {
            onShow();
        }
    }
    protected void onShow() {
        //空实现，需要子类完成
    }

    /**
     * Header and divider line always change visibility together.
     */
    public void setHeaderVisibility(int visible){
        if(mHeader != null){
            mHeader.setVisibility(visible);
        }
        if(mDivideLine != null){
            mDivideLine.setVisibility(visible);
        }
    }

    private void refreshStatusBar(){
        if(isSupportConfigStatusBarColorMode()){
            onConfigStatusBarColor(getActivity());
        }
    }

    /** 是否支持配置状态栏颜色 */
    private boolean isSupportConfigStatusBarColorMode(){
        // All three must hold; with the default statusBarColorMode of WITH_SYSTEM this is false
        // unless a subclass overrides the mode.
        return statusBarColorMode() != STATUS_BAR_COLOR_MODE_WITH_SYSTEM &&
                isHostImmersedStatusBarEnable() &&
                DgImmersedStatusBarUtil.isSupportLightStatusBar();
    }

    /**
     * 宿主Activity是否启用沉浸式状态栏
     */
    private boolean isHostImmersedStatusBarEnable(){
        Activity activity = getActivity();
        // Only a DgRootActivity that reports the immersed status bar as enabled counts.
        return  activity instanceof DgRootActivity &&
                    ((DgRootActivity)activity).isImmersedStatusBarInternal();
    }

    /** 状态栏配置 - 保留系统模式 */
    public static final int STATUS_BAR_COLOR_MODE_WITH_SYSTEM = 2;
    /** 状态栏配置 - 恢复到主题定义的 colorPrimaryDark 值 */
    public static final int STATUS_BAR_COLOR_MODE_WITH_THEME = 1;
    /** 状态栏配置 - 淡色状态栏模式（白色） */
    public static final int STATUS_BAR_COLOR_MODE_LIGHT = 3;
    /** 状态栏配置 - 暗色状态栏模式（黑色） */
    public static final int STATUS_BAR_COLOR_MODE_DARK = 4;

    /**
     * 状态栏颜色配置模式定义
     * <li>{@link #STATUS_BAR_COLOR_MODE_WITH_SYSTEM} </li>
     * <li>{@link #STATUS_BAR_COLOR_MODE_WITH_THEME} </li>
     * <li>{@link #STATUS_BAR_COLOR_MODE_LIGHT} </li>
     * <li>{@link #STATUS_BAR_COLOR_MODE_DARK} </li>
     */
    protected int statusBarColorMode(){
        // Subclasses override this to choose THEME, LIGHT or DARK; the default leaves the status
        // bar to the system.
        return STATUS_BAR_COLOR_MODE_WITH_SYSTEM;
    }

    protected void onConfigStatusBarColor(@NonNull Activity activity){
        Activity hostActivity = activity;
        // WITH_SYSTEM and any unknown value match no case and change nothing.
        switch (statusBarColorMode()){
            case STATUS_BAR_COLOR_MODE_WITH_THEME:
                DgImmersedStatusBarUtil.setStatusBarColorWithTheme(hostActivity);
                break;
            case STATUS_BAR_COLOR_MODE_LIGHT:
                DgImmersedStatusBarUtil.setLightStatusBar(hostActivity);
                break;
            case STATUS_BAR_COLOR_MODE_DARK:
                DgImmersedStatusBarUtil.setDarkStatusBar(hostActivity);
                break;
        }
    }

    /**
     * Applies the theme's navBar_backgroundColor to the placeholder, then lets a DgRootActivity
     * host reload its own style, and refreshes the status bar only while the fragment is visible.
     */
    public void loadStyle(){
        // 标题栏背景色
        int titleBgColor = ThemeConfigUtil.getColor("navBar_backgroundColor");
        // 顶部状态下移view填充色
        setTopPlaceholderColor(titleBgColor);
        Activity activity = getActivity();
        if (activity instanceof DgRootActivity) {
            ((DgRootActivity) activity).loadStyle();
        }
        if(isVisible()){
            //刷新statusBar
            refreshStatusBar();
        }
    }
    /**
     * 设置自定义沉浸式状态栏需要被填充的占位符的颜色
     */
    public final void setTopPlaceholderColor(@ColorInt int color){
        if(mTopPlaceholder != null){
            mTopPlaceholder.setBackgroundColor(color);
        }
    }

    /**
     * 设置沉浸式状态栏需要被填充的占位符的颜色
     */
    public final void setTopOverlayColor(@ColorInt int color){
        if(mTopOverlay != null){
            mTopOverlay.setBackgroundColor(color);
        }
    }
    /**
     * 设置占位符是否可见
     */
    public final void setTopPlaceholderVisibility(int visibility){
        if(mTopPlaceholder != null){
            mTopPlaceholder.setVisibility(visibility);
        }
    }

    /**
     * 设置占位符是否可见
     */
    public final void setTopOverlayVisibility(int visibility){
        // Ignored while status-bar colour configuration applies, so it cannot override the
        // configured status bar.
        if(mTopOverlay != null && !isSupportConfigStatusBarColorMode()) {
            mTopOverlay.setVisibility(visibility);
        }
    }
    /**
     * 是否可以取消
     */
    private boolean cancelAble = true;

    /**
     * 显示加载动画
     *
     * @param cancelable true消失Dialog可以被取消，false，Dialog不可以被取消
     */
    public void showLoadingDialog(boolean cancelable) {
        showLoadingDialog(cancelable, "",null);
    }

    /**
     * 显示加载动画
     *
     * @param cancelable false 点击屏幕不消失，true，点击屏幕消失
     * @param content    文字
     */
    public void showLoadingDialog(boolean cancelable, String content) {
        showLoadingDialog(cancelable, content,null);
    }

    /**
     * 显示加载动画
     */
    public void showLoadingDialog(boolean cancelable, String content,Map<String,Object> params) {
        cancelAble = cancelable;

        // The dialog is created once; FLAG_ALT_FOCUSABLE_IM is set only at creation and only if
        // params has a non-null FLAG_ALT_FOCUSABLE_IM entry, so params on later calls have no
        // effect.
        if (dgIssLoadingDialog == null) {
            dgIssLoadingDialog = new DgIssLoadingDialog(getActivity());
            if(params != null && dgIssLoadingDialog.getWindow()!=null && params.get("FLAG_ALT_FOCUSABLE_IM") != null) {
                dgIssLoadingDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM, WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
            }
        } else {
            // A dialog already showing is dismissed before being shown again with the new text and
            // cancel setting.
            if (dgIssLoadingDialog.isShowing()) {
                //避免弹框重复弹出
                dgIssLoadingDialog.dismiss();
            }
        }
        dgIssLoadingDialog.setCancelable(cancelAble);
        dgIssLoadingDialog.show(content);
        // Read through isShowLoading, and cleared again by dismissLoadingDialog even if the dialog
        // was closed some other way.
        showLoading = true;
    }

    /**
     * 消失加载动画
     */
    public void dismissLoadingDialog() {
        // Resets to the cancelable default so the next show starts from a known state.
        cancelAble = true;
        showLoading = false;
        if (dgIssLoadingDialog != null && dgIssLoadingDialog.isShowing()) {
            dgIssLoadingDialog.dismiss();
        }
    }

    /**
     * 获取loading显示标记
     */
    public boolean isShowLoading() {
        return showLoading;
    }

    private boolean showLoading = false;

    public void showNoDataView(int resId, String code, int width, int height) {
        // A resId of 0 returns at once, leaving both content and empty view unchanged.
        if (resId == 0) {
            return;
        } else {
            if (mNoDataView == null) return;
            ImageView ivBaseBg = (ImageView) mNoDataView.findViewById(R.id.iv_base_empty_bg);
            // Width and height go through ScreenUtil's conversion before being used as pixel
            // sizes.
            LinearLayout.LayoutParams baseBgParams = new LinearLayout.LayoutParams(ScreenUtil.getViewWidth(width), ScreenUtil.getViewHeight(height));
            baseBgParams.gravity = Gravity.CENTER_HORIZONTAL;
            ivBaseBg.setLayoutParams(baseBgParams);
            ivBaseBg.setImageResource(resId);
            TextView tvBaseBg = (TextView) mNoDataView.findViewById(R.id.tv_base_empty_bg);
            // code is a string key resolved through SkinResourcesManager, not literal text.
            tvBaseBg.setText(SkinResourcesManager.getInstance().getString(code));

            // Hides the content and shows the empty view in its place; dismissNoDataView reverses
            // this.
            if (mContentView != null) {
                mContentView.setVisibility(View.GONE);
            }
            if (mNoDataView != null) {
                mNoDataView.setVisibility(View.VISIBLE);
                ivBaseBg.setVisibility(View.VISIBLE);
            }
        }

    }

    public void dismissNoDataView() {
        if (mNoDataView != null) {
            mNoDataView.setVisibility(View.GONE);
        }
        if (mContentView != null) {
            mContentView.setVisibility(View.VISIBLE);
        }
    }

    public void hideDivideLine() {
        if (mDivideLine != null && mDivideLine.getVisibility() != View.GONE) {
            mDivideLine.setVisibility(View.GONE);
        }
    }

    /**
     * Hides both divider and header; setHeaderVisibility is the way to bring them back.
     */
    public void hideTitleView() {
        if (mDivideLine != null && mDivideLine.getVisibility() != View.GONE) {
            mDivideLine.setVisibility(View.GONE);
        }
        if (mHeader != null && mHeader.getVisibility() != View.GONE) {
            mHeader.setVisibility(View.GONE);
        }
    }

    /**
     * 返回键事件
     *
     * @return true拦截，false让Activity自行处理
     */
    public boolean onBackPress(){
        //空实现，子类需要处理的时候，自己处理。
        return false;
    }

    /**
     * Tab item 被点击
     */
    public void onTabClick(){
        //空实现，子类自行定义自己的处理
    }

    /**
     * 接受新的intent
     */
    public void onNewIntent(Intent intent) {
        //空实现
    }

    /**
     * 宿主Activity的onUserLeaveHint事件
     */
    public void onUserLeaveHint() {
        //空实现
    }
}
