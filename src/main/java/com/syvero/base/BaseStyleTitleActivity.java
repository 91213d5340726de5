/*
 * Base activity that puts a navigation header above a content view supplied by subclasses.
 * onCreate runs a fixed sequence of hooks: initDataFromFront reads input, onCreateHeader
 * configures the bar, and addView inserts onCreateContentView's result and then calls
 * setViewListener and initDataForActivity. onNewIntent replays initDataFromFront and addView with
 * the new intent, swapping out the old content. The class also offers a one-second click debounce
 * and a single reusable loading dialog whose cancelability is reset when it is dismissed.
 */
package com.syvero.base;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.syvero.toon.view.navigationBar.NavigationBar;
import com.syvero.tsetting.R;

import java.util.Calendar;
import java.util.Map;

public abstract class BaseStyleTitleActivity extends PermissionActivity {
    protected View mContentView;
    private Bundle mSavedInstanceState;
    public LinearLayout container;

    protected void setTheme() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        options.inJustDecodeBounds = true;

        // Both the header and the content container are looked up by id, so a layout containing
        // them must already be set when this runs.
        NavigationBar headerContainer = (NavigationBar) findViewById(R.id.header_container);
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
            setIntent(intent);
            // Data is re-read before the content is rebuilt, so the new content view sees the new
            // intent.
            initDataFromFront();
            if (mContentView != null) {
                // The old content is removed first so that the rebuilt view replaces it instead of
                // stacking below it; a non-null mContentView implies container was set by an
                // earlier addView.
                container.removeView(mContentView);
            }
            addView();
        }
    }

    private void addView() {
        mContentView = onCreateContentView();
        if (mContentView != null) {
            container = (LinearLayout) findViewById(R.id.main_layout_container);
            // A height of 0 with weight 1 makes the content take whatever space the header leaves
            // in the container.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
            lp.weight = 1;
            container.addView(mContentView, lp);
        } else {
            // A null content view ends the activity. setViewListener and initDataForActivity still
            // run afterwards, because finish does not return early.
            finish();
        }
        setViewListener();
        initDataForActivity();
    }

    public void setViewListener() {

    }

    public void initDataForActivity() {

    }

    public abstract void onCreateHeader(NavigationBar navigationBar);

    public abstract View onCreateContentView();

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

    private BitmapFactory.Options options = new BitmapFactory.Options();
    /**
     * Debounce window in milliseconds used by isRespondEvent.
     */
    public static final int MIN_CLICK_DELAY_TIME = 1000;
    /**
     * 加载状态弹框
     */
    private IssLoadingDialog issLoadingDialog;

    /**
     * 防止重复响应
     *
     * @return true: 可以响应;  false: 不可以响应
     */
    private long lastClickTime = 0;

    /**
     * Only accepted events move lastClickTime. Example: an event at 5000 ms is accepted; one at
     * 5800 ms is rejected (800 is not over 1000); one at 6001 ms is accepted. A gap of exactly
     * 1000 ms is rejected.
     */
    public boolean isRespondEvent() {
        long currentTime = Calendar.getInstance().getTimeInMillis();
        if (currentTime - lastClickTime > MIN_CLICK_DELAY_TIME) {
            lastClickTime = currentTime;
            return true;
        }
        return false;
    }

    private boolean cancelAble = true;

    public void showLoadingDialog(boolean cancelable) {
        showLoadingDialog(cancelable, null);
    }

    public void showLoadingDialog(boolean cancelable, String note) {
        showLoadingDialog(cancelable, note, null);
    }

    public void showLoadingDialog(boolean cancelable, String note, Map<String, Object> map) {
        cancelAble = cancelable;
        // The dialog is created once and then reused. The map is read only on that first creation,
        // so any non-null value under FLAG_ALT_FOCUSABLE_IM takes effect only if it is passed on
        // the first call.
        if (issLoadingDialog == null) {
            issLoadingDialog = new IssLoadingDialog(this);
            if (null != map) {
                if (issLoadingDialog.getWindow() != null) {
                    Object object = map.get("FLAG_ALT_FOCUSABLE_IM");
                    if (null != object) {
                        issLoadingDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM,
                                WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
                    }
                }
            }
        } else if (issLoadingDialog.isShowing()) {
            // If the dialog is already visible it is dismissed and shown again, so the new note
            // and cancelability apply.
            issLoadingDialog.dismiss();
        }
        issLoadingDialog.setCancelable(cancelAble);
        issLoadingDialog.show(note);
    }

    public void dismissLoadingDialog() {
        // Cancelability returns to its default of true whenever loading ends.
        cancelAble = true;
        if (issLoadingDialog != null && issLoadingDialog.isShowing()) {
            issLoadingDialog.dismiss();
        }
    }
}
