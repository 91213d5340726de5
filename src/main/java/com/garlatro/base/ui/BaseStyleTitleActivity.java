/*
 * Base screen with a navigation bar on top and a subclass-supplied content view filling the space
 * below. It also carries helpers for subclasses: a loading indicator, an empty-data placeholder
 * inside the content container, and a click debounce. onCreate fixes the hook order as data,
 * header, content, listeners and page data, style, then status bar colour, and a new intent reruns
 * the data hook and rebuilds the content. The placeholder and the single loading dialog are shared
 * state that the show and dismiss methods toggle.
 */
package com.garlatro.base.ui;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.email.t.message.R;
import com.garlatro.base.ui.configserver.ConfigControlUtil;
import com.welreren.toon.third.sensors.utils.SensorsDataUtils;
import com.syvero.toon.view.navigationBar.NavigationBar;
import com.syvero.tutils.ThemeConfigUtil;
import com.syvero.tutils.skin.ToonResourcesManager;
import com.syvero.tutils.ui.ScreenUtil;
import com.syvero.tutils.ui.StatusBarUtil;
import com.calsatec.common.view.RippleView;
import com.calsatec.common.view.loading.LoadingPageView;

import java.util.Calendar;
import java.util.Map;

public abstract class BaseStyleTitleActivity extends BaseActivity {
    /**
     * Minimum gap in milliseconds between two events accepted by isRespondEvent.
     */
    public static final int MIN_CLICK_DELAY_TIME = 1000;

    protected View mContentView;
    protected NavigationBar headerContainer;
    public LinearLayout container;

    private View lineView;
    /**
     * Cancelable flag last used for the built-in dialog; reset to true on dismiss.
     */
    private boolean cancelAble = true;
    private Bundle mSavedInstanceState;
    private boolean isToast = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tc_base_style_title_layout);
        // Kept so subclasses can read it later through getSavedInstanceState.
        mSavedInstanceState = savedInstanceState;
        // options is a field initialiser further down, so it already exists here.
        options.inJustDecodeBounds = true;
        headerContainer = (NavigationBar) findViewById(R.id.header_container);
        lineView = findViewById(R.id.main_layout_divider);
        //set data
        initDataFromFront();
        // 提供一个生命周期函数，创建顶部导航栏
        onCreateHeader(headerContainer);
        //add content view
        addView();
        // Called last among the layout hooks, with the navigation bar, after the content has been
        // added.
        loadStyle(headerContainer);
        setStatusBar();
    }


    /**
     * 设置状态栏
     */
    protected void setStatusBar() {
        // The status bar takes the themed navigation bar background, so the two show the same
        // colour.
        int navBackColor = ThemeConfigUtil.getColor("navBar_backgroundColor");
        StatusBarUtil.setColorNoTranslucentWithSkin(this, navBackColor);
    }

    protected void setTheme() {
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The new intent replaces the old one before the data hook runs, so getIntent there
        // returns it.
        if (intent != null) {
            setIntent(intent);
            this.initDataFromFront();
            // The previous content view is removed before a fresh one is built; otherwise both
            // would stay in the container. The header is not rebuilt.
            if (mContentView != null) {
                container.removeView(mContentView);
            }
            addView();
        }
    }

    /**
     * set data
     */
    public void initDataFromFront() {

    }

    /**
     * add content view
     */
    private void addView() {
        // If the content view is null, container is not assigned and mNoDataView is null. The
        // listener and data hooks still run.
        mContentView = onCreateContentView();
        // Cleared first so a placeholder found for an earlier content view is never reused.
        mNoDataView = null;
        if (mContentView != null) {
            container = (LinearLayout) findViewById(R.id.main_layout_container);
            container.setBackgroundColor(ThemeConfigUtil.getColor("backgroundColor"));
            mNoDataView = container.findViewById(R.id.rl_base_empty);
            // Height 0 with weight 1 makes the content take all the space left in the container.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0);
            params.weight = 1;
            container.addView(mContentView, params);
        }
        setViewListener();
        initDataForActivity();

    }


    /**
     * 初始化一些点击事件等view的监听
     */
    public void setViewListener() {

    }

    /**
     * 子类在此初始化页面数据
     */
    public void initDataForActivity() {

    }

    public abstract View onCreateContentView();

    public abstract void onCreateHeader(NavigationBar headerContainer);

    @Override
    protected void onResume() {
        super.onResume();

        // Each time the screen resumes it is reported under the concrete subclass name.
        SensorsDataUtils.trackViewScreen(getClass().getName());
    }

    /**
     * 初始化顶部导航栏的样式
     */
    public void loadStyle(View mContentView) {

    }

    private BitmapFactory.Options options = new BitmapFactory.Options();
    public View mNoDataView;

    public Bundle getSavedInstanceState() {
        return mSavedInstanceState;
    }

    /**
     * 显示loading，根据配置选择配置的loading或默认的IssLoadingDialog
     *
     * @param isCancelable
     */
    public void showLoadingDialog(boolean isCancelable) {
        // Uses no message and no extra window options.
        showLoadingDialog(isCancelable, null);
    }

    /**
     * 显示loading，根据配置选择配置的loading或默认的IssLoadingDialog
     *
     * @param isCancelable
     */
    public void showLoadingDialog(boolean isCancelable, String message) {
        showLoadingDialog(isCancelable, message, null);
    }


    /**
     * 显示loading，根据配置选择配置的loading或默认的IssLoadingDialog
     *
     * @param isCancelable
     */
    public void showLoadingDialog(boolean isCancelable, String message, Map<String, Object> params) {
        // When ConfigControlUtil reports its loading setting on, the configured loader is used and
        // the built-in dialog is left alone. If no loader is available, nothing is shown.
        if (ConfigControlUtil.getInstance().getLoadingStatus()) {
            if (ConfigControlUtil.getInstance().getConfigLoading(this) != null) {
                ConfigControlUtil.getInstance().getConfigLoading(this).showLoading(isCancelable, message, params);
            }
        } else {
            cancelAble = isCancelable;
            // One dialog is created lazily and reused. params is read only here, so window flags
            // from params apply only on the call that creates the dialog.
            if (issLoadingDialog == null) {
                issLoadingDialog = new IssLoadingDialog(this);
                if (params != null && issLoadingDialog.getWindow() != null && params.get("FLAG_ALT_FOCUSABLE_IM") != null) {
                    issLoadingDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM, WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
                }
            } else {
                if (issLoadingDialog.isShowing()) {
                    // A dialog already showing is dismissed and shown again with the new
                    // cancelable flag and message.
                    issLoadingDialog.dismiss();
                }
            }
            issLoadingDialog.setCancelable(cancelAble);
            issLoadingDialog.show(message);
        }
    }


    public void dismissLoadingDialog() {
        // Takes the same branch choice as showLoadingDialog.
        if (ConfigControlUtil.getInstance().getLoadingStatus()) {
            if (ConfigControlUtil.getInstance().getConfigLoading(this) != null) {
                ConfigControlUtil.getInstance().getConfigLoading(this).dismissLoading();
            }
        } else {
            cancelAble = true;
            if (issLoadingDialog != null) {
                if (issLoadingDialog.isShowing()) {
                    issLoadingDialog.dismiss();
                }
            }
        }
    }

    /**
     * 单一调用此方法用于现实没有数据时提示，传入提示图片的id，提示文字的id，以及空布局图片的宽度高度
     *
     * @param emptyId   前提提示，没传入则不显示
     * @param emptyTxId
     * @param outWidth
     * @param outHeight
     */
    public void showNoDataView(int emptyId, String emptyTxId, int outWidth, int outHeight) {
        // With no image id, or no placeholder because no content view was created, this does
        // nothing.
        if (emptyId == 0 || mNoDataView == null) {
            return;
        }
        ImageView imageView = (ImageView) mNoDataView.findViewById(R.id.iv_base_empty_bg);
        // Both sides go through ScreenUtil.getViewWidth, so width and height are scaled the same
        // way.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ScreenUtil.getViewWidth(outWidth), ScreenUtil.getViewWidth(outHeight));
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        imageView.setLayoutParams(layoutParams);
        imageView.setImageResource(emptyId);

        TextView textView = (TextView) mNoDataView.findViewById(R.id.tv_base_empty_bg);
        textView.setText(ToonResourcesManager.getInstance(this).getString(emptyTxId));
        // mNoDataView is set only together with a content view, so mContentView is non-null here.
        mContentView.setVisibility(View.GONE);
        mNoDataView.setVisibility(View.VISIBLE);
    }

    /**
     * 单一调用此方法用于现实没有数据时提示，传入提示图片的id，提示文字的id，以及空布局图片的宽度高度
     *
     * @param emptyId    前提提示，没传入则不显示
     * @param emptyTxtId
     * @param emptyTxtId1
     * @param outWidth
     * @param outHeight
     */
    public void setNoDataView(int emptyId, String emptyTxtId, String
            emptyTxtId1, int outWidth, int outHeight, RippleView.OnRippleCompleteListener rippleCompleteListener) {
        // Same guard as showNoDataView. Past it, this also sets the button label from the third
        // string and the ripple listener, and makes every placeholder part visible.
        if (emptyId == 0 || mNoDataView == null) {
            return;
        }
        ImageView imageView = (ImageView) mNoDataView.findViewById(R.id.iv_base_empty_bg);
        RippleView rippleView = (RippleView) mNoDataView.findViewById(R.id.rl_no_data);

        Button button = (Button) mNoDataView.findViewById(R.id.but_base_empty_bg);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ScreenUtil.getViewWidth(outWidth), ScreenUtil.getViewWidth(outHeight));
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        imageView.setLayoutParams(layoutParams);
        imageView.setImageResource(emptyId);

        TextView textView = (TextView) mNoDataView.findViewById(R.id.tv_base_empty_bg);
        textView.setText(ToonResourcesManager.getInstance(this).getString(emptyTxtId));

        button.setText(ToonResourcesManager.getInstance(this).getString(emptyTxtId1));
        // The given listener is attached to the ripple view inside the placeholder.
        rippleView.setOnRippleCompleteListener(rippleCompleteListener);
        mContentView.setVisibility(View.GONE);
        imageView.setVisibility(View.VISIBLE);
        textView.setVisibility(View.VISIBLE);
        mNoDataView.setVisibility(View.VISIBLE);
        rippleView.setVisibility(View.VISIBLE);

    }

    /**
     * true shows the placeholder's loading animation in place of the content. false hides the
     * placeholder, stops the animation and shows the content again. The empty-state image stays
     * hidden in both cases.
     */
    public void showLoadingNoData(boolean isShow) {
        ImageView imageView = (ImageView) mNoDataView.findViewById(R.id.iv_base_empty_bg);
        LoadingPageView loadingPageView = (LoadingPageView) mNoDataView.findViewById(R.id.iv_base_empty_loading_bg);

        if (isShow) {
            if (mNoDataView != null) {
                mNoDataView.setVisibility(View.VISIBLE);
            }

            if (mContentView != null) {
                mContentView.setVisibility(View.GONE);
            }
            loadingPageView.applyAnimation();
            imageView.setVisibility(View.GONE);
            loadingPageView.setVisibility(View.VISIBLE);
        } else {
            if (mNoDataView != null) {
                mNoDataView.setVisibility(View.GONE);
            }

            if (mContentView != null) {
                mContentView.setVisibility(View.VISIBLE);
            }
            loadingPageView.clearAnimation();
            imageView.setVisibility(View.GONE);
            loadingPageView.setVisibility(View.GONE);
        }
    }

    /**
     * 单一调用此方法用于现实没有数据时提示，传入提示图片的id，提示文字的id，以及空布局图片的宽度高度
     *
     * @param emptyId   前提提示，没传入则不显示
     * @param emptyTxId
     * @param outWidth
     * @param outHeight
     */
    public void fillEmptyView(int emptyId, String emptyTxId, int outWidth, int outHeight, View empty) {
        // Fills any given empty-state view with the same children as the placeholder. Unlike
        // showNoDataView, it sets the image as a background and changes no visibility.
        if (emptyId == 0 || empty == null) {
            return;
        }
        ImageView imageView = (ImageView) empty.findViewById(R.id.iv_base_empty_bg);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ScreenUtil.getViewWidth(outWidth), ScreenUtil.getViewWidth(outHeight));
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        imageView.setLayoutParams(layoutParams);
        imageView.setBackgroundResource(emptyId);

        TextView textView = (TextView) empty.findViewById(R.id.tv_base_empty_bg);
        textView.setText(ToonResourcesManager.getInstance(this).getString(emptyTxId));
    }

    //重新设置分分割线的显示
    public void setShowLineView(int showFlag) {
        // Takes a View visibility constant such as View.VISIBLE or View.GONE.
        lineView.setVisibility(showFlag);
    }


    /**
     * 用于恢复布局
     */
    public void dismissNoDataView() {
        // Restores the content that the placeholder methods hide.
        if (mNoDataView != null) {
            mNoDataView.setVisibility(View.GONE);
        }
        mContentView.setVisibility(View.VISIBLE);
    }


    /**
     * The single built-in dialog, created by the first showLoadingDialog call that needs it.
     */
    private IssLoadingDialog issLoadingDialog;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A dialog still showing is closed together with the activity.
        this.dismissLoadingDialog();
    }


    /**
     * Starts at 0, so the first call always passes.
     */
    private long lastClickTime = 0;

    public boolean isRespondEvent() {
        boolean isRespond = false;
        long currentTimeMillis = Calendar.getInstance().getTimeInMillis();
        // The test is strictly greater. With lastClickTime 5000, a call at 5800 (gap 800) or 6000
        // (gap 1000) returns false and leaves the time unchanged, while a call at 6001 returns
        // true and moves it to 6001.
        if ((currentTimeMillis - lastClickTime) > MIN_CLICK_DELAY_TIME) {
            isRespond = true;
            lastClickTime = currentTimeMillis;
        }
        return isRespond;
    }

}
