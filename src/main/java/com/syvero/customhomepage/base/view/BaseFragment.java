/*
 * Fragment version of the same layout. onCreateView builds the header, the one-pixel divider and
 * the weighted content column. It attaches a presenter from newP first and calls initData before
 * the root is returned. Because all of this runs in onCreateView, each new view of the fragment
 * gets a fresh presenter and fresh header and content views. The loading dialog is created on the
 * host activity when first needed and dismissed in onDestroyView.
 */
package com.syvero.customhomepage.base.view;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.syvero.customhomepage.base.view.mvp.XPresent;
import com.syvero.toon.scan.utils.IssLoadingDialog;

/**
 * MVP page of the home tab: a title area (onCreateHeader), a divider (mDivideLine) and the
 * content (onCreateContentView); the presenter from newP() is attached first, initData runs last.
 */
public abstract class BaseFragment<P extends XPresent> extends Fragment {

    private P p;
    private IssLoadingDialog loadingDialog;
    /**
     * The host activity, taken in onCreateView and used as the Context for every view and for the
     * dialog; null before the first view is built.
     */
    protected Activity mContext;
    protected View mDivideLine;

    public abstract P newP();

    public abstract Header onCreateHeader(RelativeLayout container);

    public abstract View onCreateContentView();

    public abstract void initData(Bundle savedInstanceState);

    public abstract void skinSwitch();

    @SuppressWarnings("unchecked")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContext = getActivity();
        // Replaces any presenter from an earlier view of this fragment.
        p = newP();
        if (p != null) {
            p.attachV(this);
        }
        LinearLayout root = new LinearLayout(mContext);
        root.setOrientation(LinearLayout.VERTICAL);
        RelativeLayout header = new RelativeLayout(mContext);
        // The same 48 dp header height as the activity, converted with the host's density.
        header.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                (int) (48 * getResources().getDisplayMetrics().density)));
        root.addView(header);
        mDivideLine = new View(mContext);
        mDivideLine.setBackgroundColor(Color.parseColor("#FFE5E5E5"));
        root.addView(mDivideLine, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1));
        onCreateHeader(header);
        View content = onCreateContentView();
        if (content != null) {
            // Height 0 with weight 1 lets the content take the height left below the header and
            // divider.
            root.addView(content, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        }
        // Runs before the root is returned, so the content views exist but are not yet attached to
        // the fragment's container.
        initData(savedInstanceState);
        return root;
    }

    public P getP() {
        return p;
    }

    public void showLoading() {
        // mContext is null until onCreateView has run; a finishing host shows nothing either.
        if (mContext == null || mContext.isFinishing()) {
            return;
        }
        if (loadingDialog == null) {
            loadingDialog = new IssLoadingDialog(mContext);
        }
        loadingDialog.show();
    }

    public void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onDestroyView() {
        // Dismisses any showing dialog before the base class tears down the view.
        hideLoading();
        super.onDestroyView();
    }
}
