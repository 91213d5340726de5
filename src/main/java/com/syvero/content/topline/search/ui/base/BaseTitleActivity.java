/*
 * Base activity that places a subclass's content view inside a shared title-bar layout and runs a
 * fixed setup order: initDataFromFront, then onCreateContentView, setViewListener and
 * initDataForActivity. onNewIntent stores the new intent and repeats that sequence, replacing the
 * old content view with a new one. The class also keeps a single reusable loading dialog and a
 * one-second click throttle.
 */
package com.syvero.content.topline.search.ui.base;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.syvero.content.topline.R;
import com.welreren.content.business.dependencies.widgets.IssLoadingDialog;
import com.welreren.content.business.view.base.PermissionActivity;

import java.util.Calendar;
import java.util.Map;

public abstract class BaseTitleActivity extends PermissionActivity {
    public static final int MIN_CLICK_DELAY_TIME = 1000;
    protected View mContentView;
    public LinearLayout container;
    private IssLoadingDialog issLoadingDialog;
    private boolean cancelAble = true;
    private BitmapFactory.Options options = new BitmapFactory.Options();
    private long lastClickTime = 0;

    /**
     * 直接把View设置到这个方里，已经做好了封装
     */
    public abstract View onCreateContentView();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.content_activity_tsearch_titlebar);
        options.inJustDecodeBounds = true;
        initDataFromFront();
        addView();
    }

    public void initDataFromFront() {

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The old content view is removed before addView builds and adds a new one, so the
        // container never holds two content views.
        if (intent != null) {
            setIntent(intent);
            initDataFromFront();
            //移除view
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
            // A height of 0 with weight 1 makes the content fill the vertical space left by the
            // container's other children.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    0);
            lp.weight = 1;
            container.addView(mContentView, lp);
        }
        // setViewListener and initDataForActivity run even when onCreateContentView returns null.
        setViewListener();
        initDataForActivity();
    }

    public void setViewListener() {

    }

    public void initDataForActivity() {

    }

    public void showLoadingDialog(boolean cancelAble) {
        showLoadingDialog(cancelAble, null);
    }


    public void showLoadingDialog(boolean cancelAble, String msg) {
        showLoadingDialog(cancelAble, msg, null);
    }


    public void showLoadingDialog(boolean cancelAble, String msg, Map<String, Object> extras) {
        this.cancelAble = cancelAble;
        // The dialog is created only once, so extras take effect only on the first call. Later
        // calls reuse the dialog, dismissing it first if it is showing, then show it again with
        // the new message and cancel flag.
        if (issLoadingDialog == null) {
            issLoadingDialog = new IssLoadingDialog(this);
            if (extras != null && issLoadingDialog.getWindow() != null) {
                if (extras.get("FLAG_ALT_FOCUSABLE_IM") != null) {
                    issLoadingDialog.getWindow().setFlags(
                            WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM,
                            WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
                }
            }
        } else {
            if (issLoadingDialog.isShowing()) {
                issLoadingDialog.dismiss();
            }
        }

        issLoadingDialog.setCancelable(this.cancelAble);
        issLoadingDialog.show(msg);
    }


    public void dismissLoadingDialog() {
        // Restores the default cancel flag for the next time the dialog is shown.
        cancelAble = true;
        if (issLoadingDialog != null && issLoadingDialog.isShowing()) {
            issLoadingDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        dismissLoadingDialog();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resetting lastClickTime on resume lets the first click after returning respond at once.
        lastClickTime = 0;
    }

    /**
     * 为了防止用户连续点击，现做以下判断。1秒内不响应用户点击事件。
     *
     * @return true是可以响应，false是不能响应
     */
    public boolean isRespondEvent() {
        long nowTime = Calendar.getInstance().getTimeInMillis();
        boolean isRespond = false;
        // A refused click does not move lastClickTime. Example: after a click that responds at
        // 5000 ms, a click at 5800 is refused and a click at 6001 responds.
        if (nowTime - lastClickTime > MIN_CLICK_DELAY_TIME) {
            lastClickTime = nowTime;
            isRespond = true;
        }
        return isRespond;
    }
}
