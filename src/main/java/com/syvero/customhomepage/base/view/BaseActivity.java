/*
 * Builds each screen's view tree in code: a vertical LinearLayout holding a header container of
 * fixed height, a one-pixel divider and the content, which takes the rest of the height. onCreate
 * first calls newP and attachV, then onCreateHeader and onCreateContentView, then setContentView,
 * and initData last. showLoading and hideLoading share one dialog, created on first use. onDestroy
 * dismisses that dialog and detaches the presenter.
 */
package com.syvero.customhomepage.base.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.syvero.customhomepage.base.view.mvp.XPresent;
import com.syvero.toon.scan.utils.IssLoadingDialog;

/**
 * MVP screen of the home page: a title area (onCreateHeader fills it), a divider and the content
 * (onCreateContentView); the presenter from newP() is attached before, initData runs after.
 */
public abstract class BaseActivity<P extends XPresent> extends Activity {

    /**
     * Null when newP returns null, and getP then returns null as well.
     */
    private P p;
    /**
     * Created on the first showLoading and reused afterwards.
     */
    private IssLoadingDialog loadingDialog;
    /**
     * Protected so subclasses can reach the divider; it exists before onCreateHeader is called.
     */
    protected View mDivideLine;

    public abstract P newP();

    public abstract Header onCreateHeader(RelativeLayout container);

    public abstract View onCreateContentView();

    public abstract void initData(Bundle savedInstanceState);

    public abstract void skinSwitch();

    /**
     * The unchecked warning comes from calling attachV on the raw-bounded presenter type.
     */
    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Attached first, so onCreateHeader, onCreateContentView and initData can already use
        // getP().
        p = newP();
        if (p != null) {
            p.attachV(this);
        }
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        RelativeLayout header = new RelativeLayout(this);
        // 48 dp converted to pixels, e.g. 48 × 2.0 density = 96 px; the cast drops any fraction.
        header.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                (int) (48 * getResources().getDisplayMetrics().density)));
        root.addView(header);
        mDivideLine = new View(this);
        mDivideLine.setBackgroundColor(Color.parseColor("#FFE5E5E5"));
        root.addView(mDivideLine, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1));
        // The returned Header is not used; the container is already part of the tree.
        onCreateHeader(header);
        View content = onCreateContentView();
        if (content != null) {
            // Height 0 with weight 1 makes the content fill whatever height is left below the
            // header and divider.
            root.addView(content, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        }
        setContentView(root);
        // Runs after setContentView, so both the views and the presenter are ready inside
        // initData.
        initData(savedInstanceState);
    }

    public P getP() {
        return p;
    }

    public Context getContext() {
        return this;
    }

    public void showLoading() {
        // Nothing is shown once the activity is finishing.
        if (isFinishing()) {
            return;
        }
        if (loadingDialog == null) {
            loadingDialog = new IssLoadingDialog(this);
        }
        loadingDialog.show();
    }

    public void hideLoading() {
        // Does nothing when no dialog was created or it is not showing.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        // Dismisses the dialog before super.onDestroy and detaches the presenter so it no longer
        // holds this view.
        hideLoading();
        if (p != null) {
            p.onDestroyPresenter();
        }
        super.onDestroy();
    }
}
