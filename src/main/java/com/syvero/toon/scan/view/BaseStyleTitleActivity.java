/*
 * Base activity that puts a navigation bar header and a content view supplied by a subclass into
 * one shared layout. onCreate sets the base layout and then calls, in order, initDataFromFront,
 * onCreateHeader and addView. addView builds the content through onCreateContentView and then runs
 * the setViewListener and initDataForActivity hooks. onNewIntent repeats initDataFromFront and
 * addView, replacing the old content view. isRespondEvent offers a shared click throttle.
 */
package com.syvero.toon.scan.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.syvero.toon.scan.R;
import com.syvero.toon.view.navigationBar.NavigationBar;
import com.syvero.tutils.ThemeConfigUtil;

import java.util.Calendar;

/**
 * 通用的Base Activity
 */
public abstract class BaseStyleTitleActivity extends PermissionActivity {

    /**
     * event之间的最短时间间隔
     */
    public static final int MIN_CLICK_DELAY_TIME = 1000;
    /**
     * Assigned only in addView when the content view is non-null; onNewIntent relies on this
     * whenever mContentView is non-null.
     */
    public LinearLayout container;

    protected View mContentView;

    /**头部bar级别**/
    private NavigationBar headerContainer;

    /**
     * 保存传进来的参数，用于子类的继承
     */
    private Bundle mSavedInstanceState;
    /**
     * Time of the last accepted event in milliseconds. Starting at 0 means the first call always
     * passes.
     */
    private long lastClickTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.scan_activity_base_layout);
        mSavedInstanceState = savedInstanceState;
        headerContainer = (NavigationBar) this.findViewById(R.id.header_container);
        // Runs before the content view is created, so subclasses can read intent extras before
        // their views are built and filled.
        initDataFromFront();
        onCreateHeader(headerContainer);
        addView();

        View dividerView = findViewById(R.id.main_layout_divider);
        dividerView.setBackgroundColor(ThemeConfigUtil.getColor("navBar_separatorColor"));
    }

    /**
     * 创建actionBar
     */
    public abstract void onCreateHeader(NavigationBar headerContainer);

    /**
     * 创建内容ContentView，由子类实现
     */
    public abstract View onCreateContentView();

    protected void setTheme() {
    }

    /**
     * 获得其它参数，内容view创建前调用
     */
    public void initDataFromFront() {
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null) {
            // setIntent comes first so that getIntent inside initDataFromFront sees the new
            // intent.
            setIntent(intent);
            initDataFromFront();
            if (mContentView != null) {
                container.removeView(mContentView);
            }
            addView();
        }
    }

    private void addView() {
        mContentView = onCreateContentView();
        if (mContentView != null) {
            container = (LinearLayout) findViewById(R.id.main_layout_container);
            // A height of 0 with weight 1 makes the content fill all vertical space left below the
            // header.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0);
            lp.weight = 1f;
            container.addView(mContentView, lp);
        }
        // These hooks run even when onCreateContentView returned null.
        setViewListener();
        initDataForActivity();
    }

    /**
     * 设置层监听
     */
    public void setViewListener() {

    }

    /**
     * 创建view后获取数据
     */
    public void initDataForActivity() {
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    public Bundle getSavedInstanceState() {
        return mSavedInstanceState;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    /**
     * 判断是否响应事件
     */
    public boolean isRespondEvent() {
        Calendar calendar = Calendar.getInstance();
        long currentTime = calendar.getTimeInMillis();
        // The gap must be strictly over 1000 ms. Example: lastClickTime 5000, a call at 5800 gives
        // 800, so it returns false and the stored time is unchanged; a call at 6001 gives 1001, so
        // it returns true and stores 6001.
        if (currentTime - lastClickTime > MIN_CLICK_DELAY_TIME) {
            lastClickTime = currentTime;
            return true;

        } else {
            return false;
        }
    }

}
