/*
 * onCreate pushes the screen onto the module's activity stack, inflates base_title_layout and
 * looks up its parts before any subclass hook runs, so every hook can already use those views. The
 * content view and the no-data view swap visibility through showNoDataView and dismissNoDataView.
 * onDestroy dismisses any loading dialog and pops the screen off the same stack.
 */
package com.welreren.content.business.view.base;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welreren.common.R;
import com.welreren.content.business.app.AppContextUtils;
import com.welreren.content.business.dependencies.widgets.IssLoadingDialog;
import com.welreren.content.business.util.ScreenUtils;

/**
 * Titled content screen: header, content and a no-data view in base_title_layout. Subclasses
 * follow initDataFromFront, onCreateHeader, onCreateContentView, setViewListener,
 * initDataForActivity. The screen is kept on the content module's activity stack while it lives.
 */
public abstract class BaseTitleActivity extends PermissionActivity {

    /**
     * Lets hooks that take no Bundle read the restore state through getSavedInstanceState.
     */
    private Bundle mSavedInstanceState;
    protected View mContentView;
    protected Header mHeader;
    protected View mDivideLine;
    public LinearLayout container;
    public View mNoDataView;
    private RelativeLayout headerContainer;
    private IssLoadingDialog mLoadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppContextUtils.pushActivity(this);
        mSavedInstanceState = savedInstanceState;
        setContentView(R.layout.base_title_layout);
        headerContainer = (RelativeLayout) findViewById(R.id.header_container);
        mDivideLine = findViewById(R.id.main_layout_divider);
        container = (LinearLayout) findViewById(R.id.main_layout_container);
        mNoDataView = findViewById(R.id.rl_base_empty);
        // Runs before the header and the content are built, so whatever it sets up is ready by the
        // time onCreateHeader and onCreateContentView are called.
        initDataFromFront();
        mHeader = onCreateHeader(headerContainer);
        mContentView = onCreateContentView();
        if (mContentView != null) {
            // A height of 0 with weight 1 gives the content the remaining height of the vertical
            // container.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0);
            params.weight = 1;
            container.addView(mContentView, params);
        }
        // Listeners are attached only after both the header and the content exist, and data
        // loading always comes last.
        setViewListener();
        initDataForActivity();
    }

    public void initDataFromFront() {
    }

    public abstract Header onCreateHeader(RelativeLayout headerContainer);

    public abstract View onCreateContentView();

    public void setViewListener() {
    }

    public void initDataForActivity() {
    }

    public Bundle getSavedInstanceState() {
        return mSavedInstanceState;
    }

    public Header getHeader() {
        return mHeader;
    }

    public void setHeaderVisibility(int visibility) {
        // Shows or hides the whole header container, including any bar that Header.Builder added
        // to it.
        headerContainer.setVisibility(visibility);
    }

    public void showLoadingDialog(boolean cancelable) {
        // Each screen creates one dialog on first use and reuses it; calling this while the dialog
        // is visible only updates whether it can be cancelled.
        if (mLoadingDialog == null) {
            mLoadingDialog = new IssLoadingDialog(this);
        }
        mLoadingDialog.setCancelable(cancelable);
        if (!mLoadingDialog.isShowing()) {
            mLoadingDialog.show();
        }
    }

    public void dismissLoadingDialog() {
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }

    /**
     * Shows the no-data view with an image (width and height in design pixels) and a text.
     */
    public void showNoDataView(int resId, String text, int imgWidth, int imgHeight) {
        if (mNoDataView == null) {
            return;
        }
        mNoDataView.setVisibility(View.VISIBLE);
        View image = mNoDataView.findViewById(R.id.iv_base_empty_bg);
        if (image != null) {
            image.setBackgroundResource(resId);
            // Sizes are given in design pixels at twice their dp size, so they are halved before
            // the dp conversion: 200 by 160 becomes 100 by 80 dp, which is 300 by 240 px at
            // density 3.
            image.setLayoutParams(new LinearLayout.LayoutParams(ScreenUtils.dp2px(imgWidth / 2f), ScreenUtils.dp2px(imgHeight / 2f)));
        }
        TextView label = (TextView) mNoDataView.findViewById(R.id.tv_base_empty_bg);
        if (label != null) {
            label.setText(text);
        }
        // The content is hidden so that only the no-data view shows; dismissNoDataView reverses
        // both changes.
        if (mContentView != null) {
            mContentView.setVisibility(View.GONE);
        }
    }

    public void dismissNoDataView() {
        if (mNoDataView != null) {
            mNoDataView.setVisibility(View.GONE);
        }
        if (mContentView != null) {
            mContentView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onDestroy() {
        // The dialog is dismissed first so it is not left attached to a finishing window, and
        // popActivity undoes the push made in onCreate.
        dismissLoadingDialog();
        AppContextUtils.popActivity(this);
        super.onDestroy();
    }
}
