/*
 * Base for this module's screens. It builds a shared title layout, inserts each subclass's content
 * view, and runs the subclass hooks in a fixed order. onCreate calls initStart, sets the base
 * layout, then calls initDataFromFront, onCreateHeader and addView. addView in turn calls
 * onCreateContentView, setViewListener and initDataForActivity. onNewIntent repeats the data and
 * content steps with the new intent. The class also owns two loading dialogs, a no-data view and
 * two click throttles, which subclasses reach through onClickListener, onItemClickListener and
 * isRespondEvent.
 */
package com.syvero.tebackup.activity;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.syvero.tebackup.R;
import com.syvero.tebackup.utils.SkinUtils;
import com.syvero.tebackup.view.IssLoadingDialog;
import com.syvero.tebackup.view.TBackupEmptyView;
import com.syvero.toon.view.navigationBar.NavigationBar;
import com.syvero.toon.view.tdialog.TLoadingDialog;
import com.syvero.tutils.ThemeUtil;

import java.util.Calendar;
import java.util.Map;

/**
 * description:所有子activity继承此类，已经实现了navigationBar，热启动以及冷启动数据处理。
 */
public abstract class BaseStyleTitleActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    protected NavigationBar headerContainer;
    protected View mContentView;
    public LinearLayout container;
    private BitmapFactory.Options options = new BitmapFactory.Options();
    private View lineView;
    private Bundle mSavedInstanceState;
    private IssLoadingDialog issLoadingDialog;
    /**
     * Holds the last cancelable choice given to showLoadingDialog, and is reset to true on
     * dismiss.
     */
    private boolean cancelAble = true;
    public TBackupEmptyView mNoDataView;
    /*上次点击时间*/
    private long upClickTime;

    protected TLoadingDialog newLoadingDialog;
    private View vEmptyView;

    protected void initStart() {
    }

    protected void setTheme() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Marks every subclass window as secure, so the system blocks screenshots and screen
        // recording of it.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        // The only hook that runs before the base layout is set.
        initStart();
        setContentView(R.layout.tebackup_base_title_layout);
        mSavedInstanceState = savedInstanceState;
        options.inJustDecodeBounds = true;
        headerContainer = (NavigationBar) findViewById(R.id.header_container);
        lineView = findViewById(R.id.main_layout_divider);
        // Must come before addView, because subclasses read intent data here that their content
        // view and initDataForActivity use.
        initDataFromFront();
        onCreateHeader(headerContainer);
        addView();
    }

    /**
     * 在此方法获取前一个activity传递过来的数据
     */
    public void initDataFromFront() {
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null) {
            // setIntent makes getIntent return the new intent inside initDataFromFront. The header
            // is not rebuilt, only the content view.
            setIntent(intent);
            initDataFromFront();
            if (mContentView != null) {
                // The old content is removed before addView adds a new one, otherwise both would
                // stack in the container.
                container.removeView(mContentView);
            }
            addView();
        }
    }

    /**
     * 添加view
     */
    private void addView() {
        // If this returns null, container and vEmptyView stay unset and mNoDataView is null, but
        // setViewListener and initDataForActivity still run.
        mContentView = onCreateContentView();
        mNoDataView = null;
        if (mContentView != null) {
            container = ((LinearLayout) findViewById(R.id.main_layout_container));
            mNoDataView = container.findViewById(R.id.rl_base_empty);
            vEmptyView = container.findViewById(R.id.v_backuo_base_empty);
            // The empty overlay takes the skin background, and showNewDialog shows it in place of
            // the content.
            vEmptyView.setBackgroundColor(SkinUtils.getBackgroundColor());
            // A height of 0 with weight 1 lets the LinearLayout size the content from the space it
            // has left over.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0);
            lp.weight = 1;
            container.addView(mContentView, lp);
        }
        // 将事件监听在此设置
        setViewListener();
        // 在此获取contentView的相关数据
        initDataForActivity();
    }

    /**
     * 创建标题栏
     */
    public abstract void onCreateHeader(NavigationBar header);

    public abstract View onCreateContentView();

    /**
     * 事件监听设置
     */
    public void setViewListener() {

    }

    /**
     * 在此处获取页面的控件、或者是发送网络请求
     */
    public void initDataForActivity() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reset so the first tap after returning to the screen always passes the onClick throttle.
        upClickTime = 0;
    }

    @Override
    protected void loadStyleWhenThemeChanged() {
        super.loadStyleWhenThemeChanged();
        headerContainer.setBackgroundColor(ThemeUtil.getTitleBgColor());
    }

    public Bundle getSavedInstanceState() {
        return mSavedInstanceState;
    }

    public void showLoadingDialog(boolean cancelAble) {
        showLoadingDialog(cancelAble, null);
    }

    public void showLoadingDialog(boolean cancelAble, String tipStr) {
        showLoadingDialog(cancelAble, tipStr, null);
    }

    public void showLoadingDialog(boolean cancelAble, String tipStr, Map<String, Object> paramsMap) {
        this.cancelAble = cancelAble;
        // One dialog is reused. paramsMap is read only when the dialog is first created, so later
        // calls cannot change its window flags.
        if (issLoadingDialog == null) {
            issLoadingDialog = new IssLoadingDialog(this);
            if (paramsMap != null && issLoadingDialog.getWindow() != null) {
                // Any non-null value under this key turns the flag on, and the value itself is
                // ignored.
                if (paramsMap.get("FLAG_ALT_FOCUSABLE_IM") != null) {
                    issLoadingDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM, WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
                }
            }
        } else {
            // A dialog already showing is dismissed, then shown again below with the new tip and
            // cancelable setting.
            if (issLoadingDialog.isShowing()) {
                issLoadingDialog.dismiss();
            }
        }
        issLoadingDialog.setCancelable(this.cancelAble);
        issLoadingDialog.show(tipStr);
    }

    public void dismissLoadingDialog() {
        cancelAble = true;
        if (issLoadingDialog != null && issLoadingDialog.isShowing()) {
            issLoadingDialog.dismiss();
        }
    }

    public void showNoDataView(int defRes, int tipsRes, int tipscolor, float tipstextsize) {
        // A resource of 0 shows nothing. The view also needs a content view from addView, since
        // mNoDataView is looked up only when one exists.
        if (defRes != 0) {
            if (mNoDataView != null) {
                mNoDataView.setVisibility(View.VISIBLE);
                mContentView.setVisibility(View.GONE);
                mNoDataView.showView(getResources().getDrawable(defRes), getResources().getString(tipsRes), getResources().getColor(tipscolor), tipstextsize);
            }
        }
    }

    public void showNoDataView(Drawable defRes, int tipsRes, int tipscolor, float tipstextsize) {
        if (defRes != null) {
            if (mNoDataView != null) {
                mNoDataView.setVisibility(View.VISIBLE);
                mContentView.setVisibility(View.GONE);
                mNoDataView.showView(defRes, getResources().getString(tipsRes), getResources().getColor(tipscolor), tipstextsize);
            }
        }
    }

    public void setShowLineView(int isshow) {
        lineView.setVisibility(isshow);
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
        // Closes both kinds of loading dialog and makes the content visible again.
        dismissLoadingDialog();
        dismissNewDialog();
    }

    private long lastClickTime = 0;
    public static final int MIN_CLICK_DELAY_TIME = 1000;
    protected long clickSleepTime = 650;

    public boolean isRespondEvent() {
        long currentTime = Calendar.getInstance().getTimeInMillis();
        // Works apart from the onClick throttle and needs more than 1000 ms since the last
        // accepted call. Example: after an accept at 5000, a call at 5900 returns false without
        // moving the mark, and a call at 6001 returns true.
        if ((currentTime - lastClickTime) > MIN_CLICK_DELAY_TIME) {
            lastClickTime = currentTime;
            return true;
        }
        return false;
    }

    public void showNewDialog(boolean canCancel) {
        if (newLoadingDialog == null) {
            newLoadingDialog = new TLoadingDialog(this);
        }
        // Hides the content behind the skin-coloured empty view while the dialog runs, and
        // dismissNewDialog reverses both.
        if (vEmptyView != null) {
            vEmptyView.setVisibility(View.VISIBLE);
        }
        if (mContentView != null) {
            mContentView.setVisibility(View.GONE);
        }
        newLoadingDialog.showLoading(canCancel);
    }

    public void dismissNewDialog() {
        if (newLoadingDialog != null && newLoadingDialog.isShowing()) {
            newLoadingDialog.dismiss();
        }
        if (vEmptyView != null) {
            vEmptyView.setVisibility(View.GONE);
        }
        if (mContentView != null) {
            mContentView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        // Drops taps that come within clickSleepTime, 650 ms by default, of the last handled one.
        // Example: after a tap handled at 10000, a tap at 10600 is dropped and one at 10650
        // passes.
        if (System.currentTimeMillis() - upClickTime >= clickSleepTime) {
            onClickListener(v);
            // The mark is taken after the handler returns, so a slow handler pushes the throttle
            // window further out.
            upClickTime = System.currentTimeMillis();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (System.currentTimeMillis() - upClickTime >= clickSleepTime) {
            onItemClickListener(parent, view, position, id);
            upClickTime = System.currentTimeMillis();
        }
    }

    /**
     * Empty hooks for subclasses, called only through the throttled onItemClick and onClick.
     */
    public void onItemClickListener(AdapterView<?> parent, View view, int position, long id) {

    }

    public void onClickListener(View v) {

    }
}
