/*
 * An abstract activity that puts a NavigationBar header above a content area that the subclass
 * supplies. onCreate reads intent data first, then builds the header, then adds the content view
 * with its listener and data hooks, so the header can already use the intent data. onNewIntent
 * replaces the intent and rebuilds the content view, but it leaves the header as it is. The
 * activity also shows a reusable loading dialog and switches between the content and an
 * empty/loading placeholder.
 */
package com.syvero.doorguard.added;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.syvero.doorguard.R;
import com.syvero.toon.view.navigationBar.NavigationBar;

import java.util.Map;
import com.welreren.doorguard.added.DgIssLoadingDialog;
import com.welreren.doorguard.added.DgLoadingPageView;

/**
 * Activity基础类
 */
public abstract class DgBaseTitleActivity extends DgBaseActivity {
    protected View mDivideLine;
    public View mNoDataView;
    public LinearLayout container;
    private NavigationBar mHeader;
    private Bundle mSavedInstanceState;
    private DgIssLoadingDialog mapIssLoadingDialog;
    private boolean cancelAble = true;
    protected View mContentView;

    private BitmapFactory.Options options = new BitmapFactory.Options();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dg_base_title_layout);
        mSavedInstanceState = savedInstanceState;
        options.inJustDecodeBounds=true;
        mHeader = (NavigationBar) findViewById(R.id.header_container);
        mDivideLine = findViewById(R.id.main_layout_divider);
        // Runs before onCreateHeader so the header can use data taken from the intent.
        initDataFromFront();
        onCreateHeader(mHeader);
        addView();
    }
    public NavigationBar getHeader() {
        return mHeader;
    }

    /**
     * 设置跳转过来的Title默认样式
     *
     */
    protected void setTheme() {

    }

    public void initDataFromFront() {

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null) {
            // Stores the new intent so that getIntent inside initDataFromFront returns it.
            setIntent(intent);
            initDataFromFront();
            if (mContentView != null) {
                // The old content is removed before addView adds the new one, so only one content
                // view remains.
                container.removeView(mContentView);
            }
            addView();
        }
    }

    /**
     * container and mNoDataView are looked up only when the subclass returns a content view.
     * Height 0 with weight 1 gives the content all the space left in the container. The two hooks
     * run even when there is no content.
     */
    private void addView() {
        mContentView = onCreateContentView();
        if (mContentView != null) {
            container = (LinearLayout) findViewById(R.id.main_layout_container);
            mNoDataView = container.findViewById(R.id.rl_base_empty);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0);
            params.weight = 1;
            container.addView(mContentView, params);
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

    /**
     * Only the divider line is affected; the header itself stays visible.
     */
    public void setHeaderVisibility(int visibility) {
        mDivideLine.setVisibility(visibility);
    }

    public Bundle getSavedInstanceState() {
        return mSavedInstanceState;
    }
    /**
     * 在Activity中显示加载动画
     *
     */
    public void showLoadingDialog(boolean isCancelable) {
        showLoadingDialog(isCancelable, null);
    }

    /**
     * 在Activity中显示加载动画
     *
     * @param isCancelable 是否可以取消操作
     * @param toastText    需要显示的文字
     */
    public void showLoadingDialog(boolean isCancelable, String toastText) {
        showLoadingDialog(isCancelable, toastText, null);
    }

    /**
     * 在Activity中显示加载动画
     *
     * @param isCancelable  是否可以取消操作
     * @param toastText     需要显示的文字
     * @param paramsHashMap
     */
    public void showLoadingDialog(boolean isCancelable, String toastText, Map<String, Object> paramsHashMap) {
        cancelAble = isCancelable;
        if (mapIssLoadingDialog == null) {
            mapIssLoadingDialog = new DgIssLoadingDialog(DgBaseTitleActivity.this);
            if (paramsHashMap != null && mapIssLoadingDialog.getWindow() != null) {
                if (paramsHashMap.get("FLAG_ALT_FOCUSABLE_IM") != null) {
                    mapIssLoadingDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM, WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
                }
            }
        } else if (mapIssLoadingDialog.isShowing())
            mapIssLoadingDialog.dismiss();

        mapIssLoadingDialog.setCancelable(cancelAble);
        mapIssLoadingDialog.show(toastText);

    }
    /**
     * 关闭Activity上显示的加载动画
     */
    public void dismissLoadingDialog() {
        cancelAble = true;
        if (mapIssLoadingDialog != null && mapIssLoadingDialog.isShowing())
            mapIssLoadingDialog.dismiss();
    }

    /**
     * 显示或者隐藏无数据时的加载页面
     * @param visible 控制显示或隐藏事件
     */
    public void showLoadingNoData(boolean visible){
        ImageView noDataView = (ImageView) mNoDataView.findViewById(R.id.iv_base_empty_bg);
        DgLoadingPageView view = (DgLoadingPageView) mNoDataView.findViewById(R.id.iv_base_empty_loading_bg);
        if(visible){
            if(mNoDataView!=null){
                mNoDataView.setVisibility(View.VISIBLE);
            }
            if(mContentView!=null){
                mContentView.setVisibility(View.GONE);
            }
            view.applyAnimation();
            noDataView.setVisibility(View.GONE);
            view.setVisibility(View.VISIBLE);
        }else {
            if(mNoDataView!=null){
                mNoDataView.setVisibility(View.GONE);
            }
            if(mContentView!=null){
                mContentView.setVisibility(View.VISIBLE);
            }
            view.clearAnimation();
            noDataView.setVisibility(View.GONE);
            view.setVisibility(View.GONE);
        }

    }

    public abstract View onCreateContentView();
    public abstract void onCreateHeader(NavigationBar header);



    /**
     * Requires a non-null content view.
     */
    public void dismissNoDataView(){
        if (mNoDataView!=null){
            mNoDataView.setVisibility(View.GONE);
        }
        mContentView.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Closes a dialog that is still showing as the activity is destroyed.
        dismissLoadingDialog();
    }

    public void hideDivideLine(){
        if(mDivideLine!=null&&mDivideLine.getVisibility()!=View.GONE){
            mDivideLine.setVisibility(View.GONE);
        }
    }
}
