/*
 * Base fragment that builds the shared title layout: a themed navigation bar, a divider, an
 * empty-state view and a container for the subclass's content. onCreateView calls
 * initDataFromFront, then onCreateNavigationBarByBuilder, then onCreateContentView, so subclasses
 * can prepare fields and bindings in that order. The fragment also holds a lazily created loading
 * dialog, which is dismissed and released in onDestroyView. It offers show, hide, tab and back
 * hooks that are not lifecycle callbacks and must be called by the host.
 */
package com.calsatec.common;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.welreren.toon.third.sensors.utils.SensorsDataUtils;
import com.syvero.toon.view.navigationBar.NavigationBar;
import com.syvero.toon.view.navigationBar.NavigationBuilder;
import com.syvero.tutils.ThemeConfigUtil;
import com.syvero.tutils.ui.StatusBarUtil;
import com.solbeto.router.AndroidRouter;
import com.calsatec.common.view.PermissionFragment;
import com.calsatec.customView.BaseLoadingDialog;
import com.tmailview.R;

import java.util.Map;

public abstract class BaseTitleFragment extends PermissionFragment {

    private final String TAG = getClass().getSimpleName();
    protected NavigationBar mNavigationBar;
    protected View mContentView;
    protected View mDivideLine; // 导航栏下的分割线，当作标题栏的一部分了
    private Bundle mSavedInstanceState;
    private BaseLoadingDialog mIssLoadingDialog;
    private boolean mCancelAble = true;

    public View mNoDataView;

    protected abstract NavigationBuilder onCreateNavigationBarByBuilder(NavigationBuilder builder);

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                                   Bundle savedInstanceState) {
        // The view is inflated without attaching, because the fragment manager adds the returned
        // view to container itself.
        View rootView = inflater.inflate(R.layout.tmail_base_title_layout, container, false);
        mSavedInstanceState = savedInstanceState;
        mDivideLine = rootView.findViewById(R.id.main_layout_divider);
        int color = ThemeConfigUtil.getColor("separator_color");
        mDivideLine.setBackgroundColor(color);
        // Unlike in the activity, the empty-state view is found whether or not a content view is
        // returned.
        mNoDataView = rootView.findViewById(R.id.rl_base_empty);

        initDataFromFront();
        mNavigationBar = (NavigationBar) rootView.findViewById(R.id.tmail_title_bar);

        onCreateNavigationBar(mNavigationBar);
        mContentView = onCreateContentView();
        if (mContentView != null) {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, 0);
            layoutParams.weight = 1.0f;
            // A view can have only one parent, so a content view kept from an earlier onCreateView
            // is detached first. removeAllViews also removes any siblings it had in that parent.
            if (mContentView.getParent() != null) {
                ((ViewGroup) mContentView.getParent()).removeAllViews();
            }
            LinearLayout llContainer = (LinearLayout) rootView.findViewById(R.id.main_layout_container);
            int color1 = ThemeConfigUtil.getColor("backgroundColor");
            llContainer.setBackgroundColor(color1);
            llContainer.addView(mContentView, layoutParams);
        }
        setStatusBar();
        return rootView;
    }

    /**
     * 设置状态栏
     */
    protected void setStatusBar() {
        // Colours the status bar with the navBar_backgroundColor theme colour. Subclasses can
        // override this to change or skip status bar styling.
        int statusBarColor = ThemeConfigUtil.getColor("navBar_backgroundColor");
        StatusBarUtil.setColorNoTranslucentWithSkin(getActivity(), statusBarColor);
    }

    public Bundle getSavedInstanceState() {
        return mSavedInstanceState;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // 设置窗口背景色
        if (getActivity() != null && getActivity().getWindow() != null &&
                getActivity().getWindow().getDecorView() != null) {
            // This is done on attach, so the window behind the fragment is themed before the
            // fragment's view is created.
            getActivity().getWindow().getDecorView().setBackgroundColor(ThemeConfigUtil.getColor("backgroundColor"));
        }
    }

    /**
     * 如果取下值有特殊处理，可重写initDataFromFront();
     */
    public void initDataFromFront() {
        // 默认实现是空函数，什么也不做
    }

    /**
     * 返回结果的回调，可重写
     *
     * @param requestCode
     * @param resultCode
     */
    public void onFragmentResult(String requestCode, Object resultCode) {

    }

    /**
     * 当fragment内容显示的时候主动调用此方法
     */
    public void onShow() {
        // Records a screen view under the fully qualified class name of the concrete fragment.
        SensorsDataUtils.trackViewScreen(this.getClass().getName());
    }

    /**
     * 当fragment内容隐藏的时候主动调用此方法
     */
    public void onHide() {
    }

    /**
     * Called when the user leaves the screen, e.g. by pressing Home.
     */
    public void onUserLeaveHint() {

    }

    /**
     * 执行fragment内需要的逻辑
     */
    public void onTabClick() {
    }

    /**
     * 再次点击tab时调用
     */
    public void onTabClickAgain() {
    }

    protected void onNewIntent(Intent it) {
    }

    protected void updateNavigationBar(NavigationBuilder builder) {
        if (builder != null && mNavigationBar != null) {
            mNavigationBar.init(builder);
        }
    }

    private void onCreateNavigationBar(NavigationBar titleBar) {
        NavigationBuilder builder = new NavigationBuilder();
        builder = onCreateNavigationBarByBuilder(builder);
        titleBar.init(builder);
    }

    public abstract View onCreateContentView();

    public void setHeaderVisibility(int visibility) {
        if (mNavigationBar != null) {
            mNavigationBar.setVisibility(visibility);
        }

        if (mDivideLine != null) {
            mDivideLine.setVisibility(visibility);
        }
    }

    @Override
    public void onResume() {
        /*清除通知栏通知*/
        AndroidRouter.open("tmail",
                "message",
                "/cancelNotification")
                .call();
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        // Once these are null, updateNavigationBar and the navigation part of setHeaderVisibility
        // do nothing until the view is created again.
        mContentView = null;
        mNavigationBar = null;
        if (mIssLoadingDialog != null && mIssLoadingDialog.isShowing()) {
            mIssLoadingDialog.dismiss();
        }
        // Released so the next showLoadingDialog creates a dialog for the current activity.
        mIssLoadingDialog = null;
        super.onDestroyView();
    }

    /**
     * 是否正在显示加载动画
     */
    public boolean isShowLoading() {
        return mIssLoadingDialog != null && mIssLoadingDialog.isShowing();
    }

    /**
     * 按键监听  处理fragment中back返回键的逻辑请在这里做
     *
     * @return false下面还会处理 ture的话不处理
     */
    public boolean onBackPress() {
        return false;
    }

    /**
     * 展示加载动画
     *
     * @param mCancel 是否能取消
     */
    public void showLoadingDialog(boolean mCancel) {
        showLoadingDialog(mCancel, null);
    }

    public void showLoadingDialog(boolean mCancelable, String content) {
        showLoadingDialog(mCancelable, content, null);
    }

    /**
     * The dialog is created once per view. mPropertiesMap is read only at that moment, and only to
     * check for a non-null FLAG_ALT_FOCUSABLE_IM entry, whose value is ignored. A dialog that is
     * already showing is dismissed and shown again with the new content and cancelable flag.
     */
    public void showLoadingDialog(boolean mCancelable, String content, Map<String, Object> mPropertiesMap) {
        mCancelAble = mCancelable;
        if (null == mIssLoadingDialog) {
            mIssLoadingDialog = new BaseLoadingDialog(getActivity());
            if (mPropertiesMap != null && mIssLoadingDialog.getWindow() != null
                    && mPropertiesMap.get("FLAG_ALT_FOCUSABLE_IM") != null) {
                mIssLoadingDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM,
                        WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
            }
        } else {
            if (mIssLoadingDialog.isShowing()) {
                mIssLoadingDialog.dismiss();
            }
        }
        mIssLoadingDialog.setCancelable(mCancelAble);
        mIssLoadingDialog.show(content);
    }

    /**
     * 隐藏加载动画
     */
    public void dismissLoadingDialog() {
        // Resets mCancelAble to true even when no dialog is showing.
        mCancelAble = true;
        if (null != mIssLoadingDialog && mIssLoadingDialog.isShowing()) {
            mIssLoadingDialog.dismiss();
        }
    }

    /**
     * 无数据
     */
    public void showNoDataView(int imgId, String words, int fillLeft, int fillTop) {

    }

    /**
     * 无数据
     */
    public void dismissNoDataView() {
        // Only hides the empty-state view. Unlike the activity version, it leaves mContentView's
        // visibility unchanged.
        if (mNoDataView != null) {
            mNoDataView.setVisibility(View.GONE);
        }
    }
}
