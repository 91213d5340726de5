/*
 * Base activity that builds a screen from a fixed layout holding a NavigationBar header and a
 * LinearLayout content area, and shows a single reusable loading dialog. onCreate runs the hooks
 * in a fixed order: initDataFromFront, onCreateHeader, then addView, which asks the subclass for
 * its content view, adds it and then calls setViewListener and initDataForActivity. onNewIntent
 * replays initDataFromFront and addView for the new intent, swapping the content view but leaving
 * the header as it was.
 */
package com.syvero.tskin.view.base;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.syvero.toon.view.navigationBar.NavigationBar;
import com.syvero.tskin.R;
import com.syvero.tskin.utils.TSkinIssLoadingDialog;

import java.util.Map;

public abstract class TSkinBaseStyleTitleActivity extends TSkinBaseActivity {

    /**
     * Last cancelable flag passed to showLoadingDialog; dismissLoadingDialog resets it to true.
     */
    private boolean cancelAble = true;
    /**
     * Assigned only inside addView when onCreateContentView returns a view, so it stays null until
     * then.
     */
    public LinearLayout container;//内容视图的容器
    protected View mContentView;
    private NavigationBar headerContainer;
    private TSkinIssLoadingDialog issLoadingDialog;
    /**
     * Kept for subclasses through getSavedInstanceState; null on a fresh start.
     */
    private Bundle mSavedInstanceState;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ts_base_style_title_layout);
        mSavedInstanceState = savedInstanceState;
        headerContainer = (NavigationBar) findViewById(R.id.header_container);
        // Runs before the header and content hooks so they can use data read from the intent.
        initDataFromFront();
        onCreateHeader(headerContainer);
        addView();
    }

    public void initDataFromFront() {
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null) {
            // setIntent first, so getIntent in the hooks below returns the new intent rather than
            // the one that started the activity.
            setIntent(intent);
            initDataFromFront();
            if (mContentView != null) {
                // Removes the previous content view so addView does not stack a second one below
                // it.
                container.removeView(mContentView);
            }
            addView();
        }
    }

    private void addView() {
        mContentView = onCreateContentView();
        if (mContentView != null) {
            container = (LinearLayout) findViewById(R.id.main_layout_container);
            // Height 0 with weight 1 makes the content fill whatever height the container has left
            // after its other children.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
            lp.weight = 1.0f;
            container.addView(mContentView, lp);
        }
        // These hooks run even when no content view was created, and run again on every
        // onNewIntent.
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

    public Bundle getSavedInstanceState() {
        return mSavedInstanceState;
    }

    /**
     * <PRE>
     * 显示载入动画,重载会取消前次调用，以后一次为准
     * </PRE>
     */
    public void showLoadingDialog(boolean cancelable, String message, Map<String, Object> alternativeWindowInfo) {
        cancelAble = cancelable;
        if (issLoadingDialog == null) {
            // Only the first call builds the dialog, so the FLAG_ALT_FOCUSABLE_IM option is read
            // only then; maps passed later are ignored.
            issLoadingDialog = new TSkinIssLoadingDialog(this);
            //按需为窗口设置 FLAG_ALT_FOCUSABLE_IM
            if (alternativeWindowInfo != null && issLoadingDialog.getWindow() != null) {
                if (alternativeWindowInfo.get("FLAG_ALT_FOCUSABLE_IM") != null) {
                    issLoadingDialog.getWindow().setFlags(
                            WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM,
                            WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
                }
            }
        } else {
            // A dialog already showing is dismissed and shown again with the new message and flag,
            // so the latest call wins.
            if (issLoadingDialog.isShowing()) {
                issLoadingDialog.dismiss();
            }
        }
        issLoadingDialog.setCancelable(cancelAble);
        issLoadingDialog.show(message);
    }

    public void dismissLoadingDialog() {
        cancelAble = true;
        if (issLoadingDialog != null && issLoadingDialog.isShowing()) {
            issLoadingDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing here keeps a showing dialog from outliving the destroyed activity.
        dismissLoadingDialog();
    }

    /**
     * 创建自定义bar
     */
    public abstract void onCreateHeader(NavigationBar navigationBar);

    /**
     * 创建中间部分的主view
     */
    public abstract View onCreateContentView();
}
