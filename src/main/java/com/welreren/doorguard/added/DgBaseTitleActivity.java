/*
 * Base activity with a navigation-bar header and a content area that subclasses fill. onCreate
 * sets the shared title layout, reads intent data, lets the subclass build the header, then adds
 * the subclass content view and runs the listener and data hooks. onNewIntent swaps in the new
 * intent and repeats the data and content steps, replacing the previous content view. The class
 * also keeps a reusable loading dialog and switches an empty/loading panel against the content
 * view.
 */
package com.welreren.doorguard.added;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.welreren.doorguard.R;
import com.welreren.toon.view.navigationBar.NavigationBar;

import java.util.Map;

/**
 * 带标题栏的Activity基类
 */
public abstract class DgBaseTitleActivity extends DgBaseActivity {
    private NavigationBar mHeader;
    protected View mContentView;
    private Bundle mSavedInstanceState;
    protected View mDivideLine;
    public View mNoDataView;
    public LinearLayout container;
    private DgIssLoadingDialog mapIssLoadingDialog;
    private boolean cancelAble = true;
    private BitmapFactory.Options options;

    {
        options = new BitmapFactory.Options();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dg_base_title_layout);
        // Kept for subclasses, which read it through getSavedInstanceState.
        mSavedInstanceState = savedInstanceState;
        options.inJustDecodeBounds = true;
        mHeader = (NavigationBar) findViewById(R.id.header_container);
        mDivideLine = findViewById(R.id.main_layout_divider);
        // Intent data is read before the header and content hooks, so both can use it.
        initDataFromFront();
        onCreateHeader(mHeader);
        addView();
    }

    public NavigationBar getHeader() {
        return mHeader;
    }

    protected void setTheme() {

    }

    /**
     * 获取前台传递的数据
     */
    public void initDataFromFront() {

    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null) {
            // Replaces the stored intent, so initDataFromFront and later getIntent calls see the
            // new one.
            setIntent(intent);
            initDataFromFront();
            if (mContentView != null) {
                // Removes the old content before addView builds a new one.
                container.removeView(mContentView);
            }
            addView();
        }
    }

    private void addView() {
        mContentView = onCreateContentView();
        // A null content view skips the container setup, leaving container and mNoDataView unset,
        // but the listener and data hooks still run.
        if (null != mContentView) {
            container = (LinearLayout) findViewById(R.id.main_layout_container);
            mNoDataView = container.findViewById(R.id.rl_base_empty);
            // Height 0 with weight 1 makes the content fill whatever space the container's other
            // children leave.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0);
            lp.weight = 1;
            container.addView(mContentView, lp);
        }
        setViewListener();
        initDataForActivity();
    }

    public void setViewListener() {

    }

    public void initDataForActivity() {

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    public abstract View onCreateContentView();

    public abstract void onCreateHeader(NavigationBar header);

    public void setHeaderVisibility(int visibility) {
        // Changes only the divider line's visibility; the header bar itself is left as it is.
        mDivideLine.setVisibility(visibility);
    }

    public Bundle getSavedInstanceState() {
        return mSavedInstanceState;
    }

    public void showLoadingDialog(boolean cancelable) {
        showLoadingDialog(cancelable, null);
    }

    public void showLoadingDialog(boolean cancelable, String note) {
        showLoadingDialog(cancelable, note, null);
    }

    /**
     * The dialog is created once, and the map is read only then; a dialog that is already showing
     * is dismissed and shown again with the new settings.
     */
    public void showLoadingDialog(boolean cancelable, String note, Map<String, Object> map) {
        cancelAble = cancelable;
        if (mapIssLoadingDialog == null) {
            mapIssLoadingDialog = new DgIssLoadingDialog(this);
            if (map != null && mapIssLoadingDialog.getWindow() != null && map.get("FLAG_ALT_FOCUSABLE_IM") != null) {
                mapIssLoadingDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM, WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
            }
        } else if (mapIssLoadingDialog.isShowing()) {
            mapIssLoadingDialog.dismiss();
        }
        mapIssLoadingDialog.setCancelable(cancelAble);
        mapIssLoadingDialog.show(note);
    }

    public void dismissLoadingDialog() {
        cancelAble = true;
        if (null != mapIssLoadingDialog && mapIssLoadingDialog.isShowing()) {
            mapIssLoadingDialog.dismiss();
        }
    }

    /**
     * 显示或隐藏加载页，同时隐藏或显示内容视图
     */
    public void showLoadingNoData(boolean isVisibility) {
        // Both views are looked up inside mNoDataView, which addView sets only when a content view
        // exists.
        ImageView mImageView = (ImageView) mNoDataView.findViewById(R.id.iv_base_empty_bg);
        DgLoadingPageView mPageView = (DgLoadingPageView) mNoDataView.findViewById(R.id.iv_base_empty_loading_bg);

        // true shows the panel with only the animated loading view and hides the content; false
        // hides the panel, stops the animation and shows the content again.
        if (isVisibility) {
            if (mNoDataView != null) {
                mNoDataView.setVisibility(View.VISIBLE);
            }
            if (mContentView != null) {
                mContentView.setVisibility(View.GONE);
            }
            mPageView.applyAnimation();

            //只有旋转loading
            mImageView.setVisibility(View.GONE);
            mPageView.setVisibility(View.VISIBLE);
        } else {

            if (mNoDataView != null) {
                mNoDataView.setVisibility(View.GONE);
            }
            if (mContentView != null) {
                mContentView.setVisibility(View.VISIBLE);
            }
            //清除动画
            mPageView.clearAnimation();
            //图片也不见
            mImageView.setVisibility(View.GONE);
            mPageView.setVisibility(View.GONE);
        }
    }

    public void dismissNoDataView() {
        if (mNoDataView != null) {
            mNoDataView.setVisibility(View.GONE);
        }
        mContentView.setVisibility(View.VISIBLE);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The loading dialog is dismissed after the base teardown.
        dismissLoadingDialog();
    }

    public void hideDivideLine() {
        if (mDivideLine != null && mDivideLine.getVisibility() != View.GONE)
            mDivideLine.setVisibility(View.GONE);
    }

}
