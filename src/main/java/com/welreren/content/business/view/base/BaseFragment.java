/*
 * onCreateView inflates the shared base_title_layout, asks the subclass for a header and a content
 * view, and adds the content to the main container so it fills the space below the header. A
 * loading dialog is created only when first shown and is dismissed when the fragment is destroyed.
 */
package com.welreren.content.business.view.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.welreren.common.R;
import com.welreren.content.business.dependencies.widgets.IssLoadingDialog;

/**
 * Fragment of the content module with a header, its content and a no-data view
 * (base_title_layout).
 */
public abstract class BaseFragment extends Fragment {

    protected View mContentView;
    protected View mNoDataView;
    protected View mDivideLine;
    protected Header mHeader;
    /**
     * Created on the first showLoadingDialog call and reused after that; it stays null until then.
     */
    private IssLoadingDialog mLoadingDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.base_title_layout, container, false);
        LinearLayout content = (LinearLayout) rootView.findViewById(R.id.main_layout_container);
        RelativeLayout headerContainer = (RelativeLayout) rootView.findViewById(R.id.header_container);
        mDivideLine = rootView.findViewById(R.id.main_layout_divider);
        mNoDataView = rootView.findViewById(R.id.rl_base_empty);
        // The header is built before the content view, so mContentView is still unset while
        // onCreateHeader runs.
        mHeader = onCreateHeader(headerContainer);
        mContentView = onCreateContentView();
        if (mContentView != null) {
            // A content view still attached to another parent, for example one kept across a
            // recreated view, is detached first, because addView throws for a child that already
            // has a parent.
            if (mContentView.getParent() != null) {
                ((ViewGroup) mContentView.getParent()).removeView(mContentView);
            }
            // A height of 0 with weight 1 makes the content take all the space left in the
            // vertical container.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
            params.weight = 1;
            content.addView(mContentView, params);
        }
        return rootView;
    }

    protected abstract Header onCreateHeader(RelativeLayout headerContainer);

    protected abstract View onCreateContentView();

    public void showLoadingDialog(boolean cancelable) {
        // While the fragment is detached there is no activity to attach the dialog to, so nothing
        // is shown.
        if (getActivity() == null) {
            return;
        }
        if (mLoadingDialog == null) {
            mLoadingDialog = new IssLoadingDialog(getActivity());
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

    @Override
    public void onDestroy() {
        // Dismissing before super.onDestroy keeps the dialog from outliving the fragment.
        dismissLoadingDialog();
        super.onDestroy();
    }
}
