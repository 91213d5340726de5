/*
 * A base fragment that places a subclass's view inside a shared title layout with a navigation
 * bar, a divider, an empty-state view and optional status-bar overlays, and that manages a loading
 * dialog. onCreateView is final: it inflates the layout, calls onCreateHeader, then inserts
 * onCreateContentView's view so it fills the remaining height. On attach and on resume it
 * reapplies the status-bar color whenever the color mode is not left to the system and the host
 * activity supports it. showNoDataView and dismissNoDataView swap visibility between the content
 * view and the empty view.
 */
package com.welreren.doorguard.added;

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

import com.syvero.tutils.ThemeConfigUtil;
import com.syvero.tutils.skin.SkinResourcesManager;
import com.syvero.tutils.ui.ScreenUtil;
import com.welreren.doorguard.R;
import com.welreren.toon.view.navigationBar.NavigationBar;

import java.util.Map;

/**
 * Fragment基类
 */
@SuppressWarnings("ALL")
public abstract class DgBaseFragment extends DgPermissionFragment {
    /**
     * statusBarColorMode returns one of these values. WITH_SYSTEM, the default, turns off all
     * status-bar coloring in this class.
     */
    public static final int STATUS_BAR_COLOR_MODE_WITH_THEME = 1,     //跟随主题设置状态栏颜色
            STATUS_BAR_COLOR_MODE_WITH_SYSTEM = 2,    //由系统处理，不做额外设置
    STATUS_BAR_COLOR_MODE_LIGHT = 3, //亮色状态栏
    STATUS_BAR_COLOR_MODE_DARK = 4;  //深色状态栏

    /**
     * The header, divider, content and empty views are null until onCreateView has run, so each
     * method that touches them checks for null first.
     */
    public NavigationBar mHeader;
    protected View mDivideLine, mContentView;
    public View mNoDataView;
    /**
     * These two views are only looked up when the host enables an immersed status bar; otherwise
     * they stay null and their setters do nothing.
     */
    private View mTopOverlay, mTopPlaceholder;
    /**
     * The dialog is created on the first showLoadingDialog call and reused after that.
     */
    private DgIssLoadingDialog dgIssLoadingDialog;
    private boolean cancelAble = true;
    /**
     * This flag follows only calls to show and dismiss; it does not change if the dialog is closed
     * another way.
     */
    private boolean showLoading = false;

    public DgBaseFragment() {
    }

    protected abstract void onCreateHeader(NavigationBar mHeader);

    protected abstract View onCreateContentView();

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = null;
        // With an immersed host, inflation goes through DgImmersedStatusBarUtil; otherwise the
        // layout is inflated directly.
        if (isHostImmersedStatusBarEnable()) {
            view = DgImmersedStatusBarUtil.onCreateView(inflater, container,
                    R.layout.dg_base_title_layout);
            mTopOverlay = view.findViewById(R.id.top_overlay);
            mTopPlaceholder = view.findViewById(R.id.top_placeholder);

            // Both views start hidden, and the public visibility setters below can show them
            // later.
            mTopOverlay.setVisibility(View.GONE);
            mTopPlaceholder.setVisibility(View.GONE);
        } else {
            view = inflater.inflate(R.layout.dg_base_title_layout, container, false);
        }

        mHeader = (NavigationBar) view.findViewById(R.id.header_container);
        mDivideLine = view.findViewById(R.id.main_layout_divider);
        mNoDataView = view.findViewById(R.id.rl_base_empty);

        // The header is set up before onCreateContentView is called, so mContentView is still null
        // inside onCreateHeader.
        onCreateHeader(mHeader);

        mContentView = onCreateContentView();
        if (mContentView != null) {
            // A height of 0 with weight 1 makes the content take all vertical space left in the
            // LinearLayout container.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
            params.weight = 1;
            // A view that already has a parent cannot be added again. Note that removeAllViews
            // clears every child of the former parent, not just this view.
            if (mContentView.getParent() != null) {
                ((ViewGroup) mContentView.getParent()).removeAllViews();
            }
            LinearLayout content = (LinearLayout) view.findViewById(R.id.main_layout_container);
            content.addView(mContentView, params);
        }

        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // This runs before any view exists, so the status bar is colored from the attached
        // activity alone.
        refreshStatusBar();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Styles are reloaded on every resume so that theme changes made elsewhere show up here.
        loadStyle();

        // onShow fires only when the host is a DgBaseFragmentActivity that reports this fragment
        // as current.
        if (getActivity() instanceof DgBaseFragmentActivity
                && ((DgBaseFragmentActivity) getActivity()).getCurrentFragment() == this) {
            onShow();
        }
    }

    /**
     * （若使用了{@link DgBaseFragmentActivity}）
     * <p>
     * 本Fragment是当前Fragment时，在onResume中回调
     */
    protected void onShow() {

    }

    /**
     * @param visibility 控制标题和分割线的显示隐藏
     */
    public void setHeaderVisibility(int visibility) {
        if (mHeader != null) {
            mHeader.setVisibility(visibility);
        }
        if (mDivideLine != null) {
            mDivideLine.setVisibility(visibility);
        }
    }

    /**
     * Subclasses override this to opt into THEME, LIGHT or DARK status-bar handling.
     */
    protected int statusBarColorMode() {
        return STATUS_BAR_COLOR_MODE_WITH_SYSTEM;
    }

    private void refreshStatusBar() {
        if (isSupportConfigStatusBarColorMode()) {
            onConfigStatusBarColor(getActivity());
        }
    }

    /**
     * 判断是否需要对状态栏颜色重新设置
     *
     * @return true:需要，false:不需要
     */
    private boolean isSupportConfigStatusBarColorMode() {
        // All three conditions must hold: a mode other than system, an immersed DgRootActivity
        // host, and light status-bar support in DgImmersedStatusBarUtil.
        return !(statusBarColorMode() == STATUS_BAR_COLOR_MODE_WITH_SYSTEM)
                && isHostImmersedStatusBarEnable()
                && DgImmersedStatusBarUtil.isSupportLightStatusBar();
    }

    private boolean isHostImmersedStatusBarEnable() {
        Activity activity = getActivity();
        return activity instanceof DgRootActivity
                && ((DgRootActivity) activity).isImmersedStatusBarInternal();
    }

    /**
     * 状态栏颜色处理
     * <p>
     * 调用条件：
     * {@link DgBaseFragment#isSupportConfigStatusBarColorMode()}
     * 返回true
     */
    protected void onConfigStatusBarColor(@NonNull Activity activity) {
        // WITH_SYSTEM and any value not listed here leave the status bar unchanged.
        switch (statusBarColorMode()) {
            case STATUS_BAR_COLOR_MODE_WITH_THEME:
                DgImmersedStatusBarUtil.setStatusBarColorWithTheme(activity);
                break;
            case STATUS_BAR_COLOR_MODE_LIGHT:
                DgImmersedStatusBarUtil.setLightStatusBar(activity);
                break;
            case STATUS_BAR_COLOR_MODE_DARK:
                DgImmersedStatusBarUtil.setDarkStatusBar(activity);
                break;
        }
    }

    public void loadStyle() {
        // The top placeholder takes the navigation bar background color from the theme, so the
        // area behind the status bar matches the header.
        int titleBgColor = ThemeConfigUtil.getColor("navBar_backgroundColor");
        setTopPlaceholderColor(titleBgColor);

        Activity activity = getActivity();
        if (activity instanceof DgRootActivity) {
            ((DgRootActivity) activity).loadStyle();
        }
        // The status bar is recolored only while this fragment is visible, so a hidden fragment
        // does not override the one on screen.
        if (isVisible()) {
            refreshStatusBar();
        }
    }

    /**
     * 设置状态栏占位控件颜色，loadStyle时会按导航栏背景色设置
     */
    public final void setTopPlaceholderColor(@ColorInt int color) {
        if (mTopPlaceholder != null) {
            mTopPlaceholder.setBackgroundColor(color);
        }
    }

    public final void setTopOverlayColor(@ColorInt int color) {
        if (mTopOverlay != null) {
            mTopOverlay.setBackgroundColor(color);
        }
    }


    public final void setTopPlaceholderVisibility(int visibility) {
        if (mTopPlaceholder != null) {
            mTopPlaceholder.setVisibility(visibility);
        }
    }

    public final void setTopOverlayVisibility(int visibility) {
        // While status-bar coloring is active, requests to change the overlay's visibility are
        // ignored.
        if (mTopOverlay != null && !isSupportConfigStatusBarColorMode()) {
            mTopOverlay.setVisibility(visibility);
        }
    }

    /**
     * 显示朦层
     *
     * @param cancelable
     */
    public void showLoadingDialog(boolean cancelable) {
        // This uses an empty message and no window params.
        showLoadingDialog(cancelable, "", null);
    }

    /**
     * 显示朦层
     *
     * @param cancelable
     */
    public void showLoadingDialog(boolean cancelable, String message) {
        showLoadingDialog(cancelable, message, null);
    }

    /**
     * 显示朦层
     *
     * @param cancelable
     */
    public void showLoadingDialog(boolean cancelable, String message, Map<String, Object> params) {

        this.cancelAble = cancelable;

        if (dgIssLoadingDialog == null) {
            // The params map is read only here, when the dialog is first created. Any non-null
            // value under "FLAG_ALT_FOCUSABLE_IM" sets that window flag; later calls cannot add
            // it.
            dgIssLoadingDialog = new DgIssLoadingDialog(getActivity());
            if (null != params) {
                if (dgIssLoadingDialog.getWindow() != null
                        && params.get("FLAG_ALT_FOCUSABLE_IM") != null) {

                    dgIssLoadingDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM,
                            WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
                }
            }
        } else {
            // A dialog that is already showing is dismissed first, so show() starts again with the
            // new message and cancelable setting.
            if (dgIssLoadingDialog.isShowing()) {
                dgIssLoadingDialog.dismiss();
            }
        }

        dgIssLoadingDialog.setCancelable(cancelAble);
        dgIssLoadingDialog.show(message);
        showLoading = true;
    }

    /**
     * 隐藏朦层
     */
    public void dismissLoadingDialog() {
        // Dismissing always resets cancelable to its default of true.
        this.cancelAble = true;
        showLoading = false;
        if (dgIssLoadingDialog != null && dgIssLoadingDialog.isShowing()) {
            dgIssLoadingDialog.dismiss();
        }
    }

    public boolean isShowLoading() {
        return showLoading;
    }

    /**
     * 显示无数据
     *
     * @param res  无数据的背景图
     * @param tips 无数据提示语
     * @param imgW 背景图宽
     * @param imgH 背景图高
     */
    public void showNoDataView(int res, String tips, int imgW, int imgH) {

        // A resource id of 0 changes nothing, and the content stays visible.
        if (res == 0 || mNoDataView == null)
            return;

        // 背景图片通用适配分辨率的处理
        ImageView iv_empty_bg = (ImageView) mNoDataView.findViewById(R.id.iv_base_empty_bg);
        // The image size is worked out by ScreenUtil from imgW and imgH, and the image is centered
        // horizontally.
        LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(ScreenUtil.getViewWidth(imgW), ScreenUtil.getViewHeight(imgH));
        layoutParam.gravity = Gravity.CENTER_HORIZONTAL;
        iv_empty_bg.setLayoutParams(layoutParam);
        iv_empty_bg.setImageResource(res);

        TextView tv_empty_bg = (TextView) mNoDataView.findViewById(R.id.tv_base_empty_bg);
        // The tips string is passed through SkinResourcesManager.getString, not shown as given.
        tv_empty_bg.setText(SkinResourcesManager.getInstance().getString(tips));

        if (mContentView != null) {
            mContentView.setVisibility(View.GONE);
        }
        if (mNoDataView != null) {
            mNoDataView.setVisibility(View.VISIBLE);
            iv_empty_bg.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 去除无数据
     */
    public void dismissNoDataView() {

        if (mNoDataView != null) {
            mNoDataView.setVisibility(View.GONE);
        }
        if (mContentView != null) {
            mContentView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 隐藏标题分割线
     */
    public void hideDivideLine() {
        if (mDivideLine != null) {
            // Hiding the divider here leaves the header as it is; setHeaderVisibility can show
            // both again.
            if (mDivideLine.getVisibility() != View.GONE)
                mDivideLine.setVisibility(View.GONE);
        }
    }

    /**
     * 隐藏标题
     */
    public void hideTitleView() {
        // Both the divider and the header are set to GONE, freeing their space for the content.
        if (mDivideLine != null) {
            if (mDivideLine.getVisibility() != View.GONE)
                mDivideLine.setVisibility(View.GONE);
        }
        if (mHeader != null) {
            if (mHeader.getVisibility() != View.GONE)
                mHeader.setVisibility(View.GONE);
        }
    }

    /**
     * 返回键处理
     * @return true:拦截该行为，false:使用默认的行为
     */
    public boolean onBackPress(){
        return false;
    }

    public void onTabClick() {

    }

    public void onNewIntent(Intent intent) {
    }

    /**
     * @see Activity#onUserLeaveHint()
     */
    public void onUserLeaveHint() {

    }
}
