/*
 * Builds on PermissionActivity's frame. After the layout is set, it fills the header with the
 * activity title and a back button that acts like the system back key. It then inserts the view
 * returned by the subclass into the content container, filling it. onCreateContentView is called
 * once, during onCreate.
 */
package com.syvero.base.common.base.view;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.syvero.base.PermissionActivity;
import com.syvero.toon.view.navigationBar.INavigationBarBackListener;
import com.syvero.toon.view.navigationBar.NavigationBar;
import com.syvero.toon.view.navigationBar.NavigationBuilder;
import com.syvero.tsetting.R;

/**
 * Screen with a back-and-title header (the activity's title) above the content that
 * onCreateContentView gives.
 */
public abstract class BaseTitleActivity extends PermissionActivity {
    protected NavigationBar mHeader;
    protected View mContentView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Super must run first because it sets the layout; before that, the findViewById lookups
        // below return null.
        super.onCreate(savedInstanceState);
        mHeader = (NavigationBar) findViewById(R.id.header_container);
        mHeader.init(new NavigationBuilder()
                .setTitle(String.valueOf(getTitle()))
                .setType(NavigationBar.BACK_AND_TITLE)
                .setNavigationBarListener(new INavigationBarBackListener() {
                    @Override
                    public void onBackClick() {
                        onBackPressed();
                    }
                }));
        // Called from inside super.onCreate of the subclass, so anything the subclass sets up
        // after calling super is not ready yet. A null view leaves the container empty.
        mContentView = onCreateContentView();
        if (mContentView != null) {
            LinearLayout container = (LinearLayout) findViewById(R.id.main_layout_container);
            container.addView(mContentView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    public abstract View onCreateContentView();

    /**
     * Hides the line under the header.
     */
    public void hideDivideLine() {
        // mHeader is set only in onCreate, so this must be called after it.
        mHeader.setNavBarDividerVisibility(View.GONE);
    }
}
