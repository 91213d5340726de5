/*
 * Builds activities with a header area above a content area inside base_title_layout. onCreate
 * records the saved state, lets the subclass read its intent in initDataFromFront, asks it for a
 * Header, then addView inserts the content view and runs setViewListener and initDataForActivity;
 * onNewIntent repeats the intent read and the content rebuild. Empty-state helpers swap the
 * content view for the rl_base_empty view found in the container, a loading dialog defers to a
 * configured loader when that is enabled, and isRespondEvent throttles clicks.
 */
package com.welreren.toon.common.base;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welreren.common.R;
import com.garlatro.base.ui.configserver.ConfigControlUtil;
import com.welreren.toon.common.ui.view.Header;
import com.welreren.toon.common.ui.view.LoadingPageView;
import com.welreren.toon.common.ui.view.RippleView;
import com.welreren.toon.common.ui.view.dialog.view.IssLoadingDialog;
import com.welreren.toon.common.utils.ScreenUtil;
import com.welreren.toon.common.utils.SharedPreferencesUtil;
import com.welreren.toon.common.utils.ThemeUtil;
import com.welreren.toon.common.utils.skin.ToonResourcesManager;

import java.util.Calendar;
import java.util.Map;

/**
 * 带有标题的Toonactivity
 */
public abstract class BaseTitleActivity extends BaseActivity {
    /**
     * Minimum gap in milliseconds that isRespondEvent requires between accepted clicks; the gap
     * must be strictly greater.
     */
    public static final int MIN_CLICK_DELAY_TIME = 1000;
    /**
     * Kept so subclasses can read it later through getSavedInstanceState.
     */
    private Bundle mSavedInstanceState;
    protected View mContentView;
    protected Header mHeader;
    protected View mDivideLine;//主要是title和content区分的线
    private RelativeLayout headerContainer;
    /**
     * Assigned only in addView, and only when there is a content view.
     */
    public LinearLayout container;
    /**
     * Reset to null on every addView and looked up only when there is content, so the empty-state
     * helpers do nothing for an activity without a content view.
     */
    public View mNoDataView;
    private IssLoadingDialog issLoadingDialog;
    /**
     * Updated on every built-in showLoadingDialog call and reset to true by dismissLoadingDialog.
     */
    private boolean cancelAble = true;

    private BitmapFactory.Options options = new BitmapFactory.Options();


    /**
     * 是否吐司提示<br/>
     * 默认true
     */
    private boolean isToast = true;

    /**
     * Starts at 0, so the first click always passes isRespondEvent.
     */
    private long lastClickTime = 0;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.base_title_layout);
        mSavedInstanceState = savedInstanceState;
        options.inJustDecodeBounds = true;
        headerContainer = (RelativeLayout) findViewById(R.id.header_container);
        mDivideLine = findViewById(R.id.main_layout_divider);
        // The intent is read before the header and content are created, so both can use its data.
        initDataFromFront();
        mHeader = onCreateHeader(headerContainer);
        addView();
        // The header background is styled last, after the header view exists.
        loadStyle(headerContainer);
    }

    protected void setTheme() {

    }

    /**
     * 用于第一次oncreate或者启动模式为singletop时，从intent中获取数据<br/>
     */
    public void initDataFromFront() {

    }

    /**
     * 用于启动模式为singletop时，从intent中更新数据<br/>
     * 比如重启activity时，最新的intent信息的更新
     *
     * @param intent
     */
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        if (intent != null) {
            // setIntent makes getIntent return the new intent inside initDataFromFront.
            setIntent(intent);
            initDataFromFront();
            // The old content is removed before a new one is added; without this the container
            // would hold two content views. setViewListener and initDataForActivity then run
            // again.
            if (mContentView != null) {
                container.removeView(mContentView);
            }
            addView();
        }
    }

    private void addView() {
        mContentView = onCreateContentView();
        mNoDataView = null;
        if (mContentView != null) {
            container = (LinearLayout) this.findViewById(R.id.main_layout_container);
            mNoDataView = container.findViewById(R.id.rl_base_empty);
            // Zero height with weight 1 makes the content fill whatever height the container's
            // other children leave.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0);
            layoutParams.weight = 1;
            container.addView(mContentView, layoutParams);
        }

        // Both hooks run even when onCreateContentView returned null.
        setViewListener();
        initDataForActivity();
    }

    public abstract View onCreateContentView();

    public abstract Header onCreateHeader(RelativeLayout headerContainer);

    /**
     * 用于设置控件的点击事件  onCreate和onNewIntent都有调用<br/>
     * 会重复设置点击事件
     */
    public void setViewListener() {

    }

    /**
     * 在setViewListener之后调用<br/>
     * 根据intent的数据处理界面的显示隐藏或者布局的变化
     */
    public void initDataForActivity() {

    }

    protected void onResume() {
        super.onResume();
    }

    @Override
    public void loadStyle() {
        super.loadStyle();
        // The header is invalidated so it redraws with the loaded style.
        if (mHeader != null) mHeader.invalidate();
    }

    @Override
    protected void loadStyleWhenThemeChanged() {
        super.loadStyleWhenThemeChanged();
        // headerContainer is set in onCreate, and a theme change repaints it with the title
        // colour.
        headerContainer.setBackgroundColor(ThemeUtil.getTitleBgColor());
    }

    /**
     * 获取子类的Header对象操作自定义的header
     *
     * @return
     */
    public Header getHeader() {
        return mHeader;
    }

    /**
     * 设置Header的显示和隐藏
     *
     * @param visibility
     */
    public void setHeaderVisibility(int visibility) {
        // The divider is hidden or shown together with the header.
        if (mHeader != null && mHeader.getView() != null)
            mHeader.getView().setVisibility(visibility);
        mDivideLine.setVisibility(visibility);
    }

    public Bundle getSavedInstanceState() {
        return mSavedInstanceState;
    }

    //Loading框
    public void showLoadingDialog(boolean cancelAble) {
        showLoadingDialog(cancelAble, null);
    }

    public void showLoadingDialog(boolean cancelAble, String message) {
        showLoadingDialog(cancelAble, message, null);
    }

    /**
     * The configured loader receives the message and params directly. For the built-in dialog, a
     * non-null FLAG_ALT_FOCUSABLE_IM entry in params sets that window flag, but only on the call
     * that creates the dialog; later params do not change it. A dialog already showing is
     * dismissed and shown again with the new message.
     */
    public void showLoadingDialog(boolean cancelAble, String message, Map<String, Object> params) {
        if (ConfigControlUtil.getInstance().getLoadingStatus()) {
            if (ConfigControlUtil.getInstance().getConfigLoading(this) != null) {
                ConfigControlUtil.getInstance().getConfigLoading(this).showLoading(cancelAble, message, params);
            }
        } else {
            this.cancelAble = cancelAble;
            if (issLoadingDialog == null) {
                issLoadingDialog = new IssLoadingDialog(this);
                if (params != null && issLoadingDialog.getWindow() != null) {
                    Object alt = params.get("FLAG_ALT_FOCUSABLE_IM");
                    if (alt != null) {
                        issLoadingDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM, WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
                    }
                }
            } else if (issLoadingDialog.isShowing()) {
                issLoadingDialog.dismiss();
            }
            issLoadingDialog.setCancelable(this.cancelAble);
            issLoadingDialog.show(message);
        }
    }

    /**
     * Loading框消失
     */
    public void dismissLoadingDialog() {
        // Mirrors showLoadingDialog's choice between the configured loader and the built-in
        // dialog.
        if (ConfigControlUtil.getInstance().getLoadingStatus()) {
            if (ConfigControlUtil.getInstance().getConfigLoading(this) != null) {
                ConfigControlUtil.getInstance().getConfigLoading(this).dismissLoading();
            }
        } else {
            cancelAble = true;
            if (issLoadingDialog != null && issLoadingDialog.isShowing()) {
                issLoadingDialog.dismiss();
            }
        }
    }

    /**
     * 可由子类重写
     *
     * @param titleBg
     */
    public void loadStyle(View titleBg) {
        // The title colour is applied only when a user id is stored; otherwise the layout's own
        // background stays.
        if (!TextUtils.isEmpty(SharedPreferencesUtil.getInstance().getUserId())) {
            titleBg.setBackgroundColor(ThemeUtil.getTitleBgColor());
        }
    }

    /**
     * 显示提示无数据的页面 只传入资源id 默认会隐藏content内容
     *
     * @param resId
     */
    public void showNoDataView(int resId, String code, int bgWidth, int bgHeight) {
        // Needs a non-zero resId and an empty view; because mNoDataView is set only when content
        // exists, mContentView is non-null here. Both sizes go through ScreenUtil.getViewWidth,
        // and code is a key looked up in ToonResourcesManager.
        if (resId != 0 && mNoDataView != null) {
            ImageView imageBg = (ImageView) mNoDataView.findViewById(R.id.iv_base_empty_bg);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ScreenUtil.getViewWidth(bgWidth), ScreenUtil.getViewWidth(bgHeight));
            layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
            imageBg.setLayoutParams(layoutParams);
            imageBg.setImageResource(resId);
            TextView viewById = (TextView) mNoDataView.findViewById(R.id.tv_base_empty_bg);
            viewById.setText(ToonResourcesManager.getInstance(this).getString(code));
            mContentView.setVisibility(View.GONE);
            mNoDataView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 设置无数据填充内容显示
     *
     * @param resId
     * @param code
     * @param but
     */
    public void setNoDataView(int resId, String code, String but, int bgWidth, int bgHeight, RippleView.OnRippleCompleteListener listener) {
        // Same as showNoDataView, plus a button whose text is looked up by the but key and a
        // ripple view that reports completed taps to listener.
        if (resId != 0 && mNoDataView != null) {
            ImageView imageBg = (ImageView) mNoDataView.findViewById(R.id.iv_base_empty_bg);
            RippleView rippleView = (RippleView)mNoDataView.findViewById(R.id.rl_no_data);
            Button button = (Button) mNoDataView.findViewById(R.id.but_base_empty_bg);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ScreenUtil.getViewWidth(bgWidth), ScreenUtil.getViewWidth(bgHeight));
            layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
            imageBg.setLayoutParams(layoutParams);
            imageBg.setImageResource(resId);
            TextView viewById = (TextView) mNoDataView.findViewById(R.id.tv_base_empty_bg);
            viewById.setText(ToonResourcesManager.getInstance(this).getString(code));
            button.setText(ToonResourcesManager.getInstance(this).getString(but));
            rippleView.setOnRippleCompleteListener(listener);
            mContentView.setVisibility(View.GONE);
            imageBg.setVisibility(View.VISIBLE);
            viewById.setVisibility(View.VISIBLE);
            mNoDataView.setVisibility(View.VISIBLE);
            rippleView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 只显示加载中
     * @param isLoading 是否显示loading页面，否则显示原始内容
     */
    public void showLoadingNoData(boolean isLoading){
        // The static image is hidden in both branches; only the animated view and the content swap
        // places.
        if (mNoDataView == null) {
            return;
        }
        ImageView viewById = (ImageView) mNoDataView.findViewById(R.id.iv_base_empty_bg);
        LoadingPageView loadingPageView = (LoadingPageView) mNoDataView.findViewById(R.id.iv_base_empty_loading_bg);
        if(isLoading){
            if(mNoDataView != null){
                mNoDataView.setVisibility(View.VISIBLE);
            }
            if(mContentView != null){
                mContentView.setVisibility(View.GONE);
            }
            // The animation is started before the view is made visible; clearing it in the other
            // branch stops it when the content returns.
            loadingPageView.applyAnimation();
            viewById.setVisibility(View.GONE);
            loadingPageView.setVisibility(View.VISIBLE);
        }else{
            if(mNoDataView != null){
                mNoDataView.setVisibility(View.GONE);
            }
            if(mContentView != null){
                mContentView.setVisibility(View.VISIBLE);
            }
            loadingPageView.clearAnimation();
            viewById.setVisibility(View.GONE);
            loadingPageView.setVisibility(View.GONE);
        }
    }

    /**
     * Fills any root view that uses the same empty-state ids; it sets the image as a background
     * rather than the image source and leaves visibility to the caller.
     */
    public void fillEmptyView(int resId, String code, int bgWidth, int bgHeight, View rootView) {
        if (resId != 0 && rootView != null) {
            ImageView imageBg = (ImageView) rootView.findViewById(R.id.iv_base_empty_bg);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ScreenUtil.getViewWidth(bgWidth), ScreenUtil.getViewWidth(bgHeight));
            layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
            imageBg.setLayoutParams(layoutParams);
            imageBg.setBackgroundResource(resId);
            TextView viewById = (TextView) rootView.findViewById(R.id.tv_base_empty_bg);
            viewById.setText(ToonResourcesManager.getInstance(this).getString(code));
        }
    }

    /**
     * 隐藏无数据页面，显示content内容
     */
    public void dismissNoDataView() {
        // Shows the content whether or not an empty view exists.
        if (mNoDataView != null) mNoDataView.setVisibility(View.GONE);
        mContentView.setVisibility(View.VISIBLE);
    }


    protected void onDestroy() {
        super.onDestroy();
        // Closes a loading dialog or configured loader left open when the activity is destroyed.
        dismissLoadingDialog();

    }

    /**
     * 隐藏HeaderView下面的分割线
     */
    public void hideDivideLine() {
        if (null == mDivideLine) {
            return;
        }

        if (mDivideLine.getVisibility() != View.GONE) {
            mDivideLine.setVisibility(View.GONE);
        }
    }

    /**
     * 用来防止过滤短时间重复点击
     *
     * @return 是否符合点击要求,true为符合，false为不符合
     */
    public boolean isRespondEvent() {
        // Example: with lastClickTime 0 the first click passes; one at 5000 ms passes and is
        // stored; 5800 gives a gap of 800 and is rejected; 6001 gives 1001 and passes. Rejected
        // clicks do not move lastClickTime.
        boolean isEnable = false;
        long currentTime = Calendar.getInstance().getTimeInMillis();
        if ((currentTime - lastClickTime) > MIN_CLICK_DELAY_TIME) {
            isEnable = true;
            lastClickTime = currentTime;
        }
        return isEnable;
    }

}
