/*
 * Test screen built on the base title activity: it sets up the navigation bar through a builder
 * and inflates a fixed layout as its content.
 */
package com.garlatro.base.templates;

import android.view.View;

import com.email.t.message.R;
import com.garlatro.base.templates.emptydata.EmptyDataPage;
import com.garlatro.base.ui.BaseStyleTitleActivity;
import com.syvero.toon.view.navigationBar.INavigationBarRightListener;
import com.syvero.toon.view.navigationBar.NavigationBar;
import com.syvero.toon.view.navigationBar.NavigationBuilder;

public class TemplateTestActivity extends BaseStyleTitleActivity {
    private NavigationBar mNavBar;
    private boolean mNavBarRightBtnClickable;



    @Override
    public void onCreateHeader(NavigationBar container) {
        NavigationBuilder navigationBuilder = new NavigationBuilder();
        // Type 4 bar with a title, a right button using the disabled title colour resource name,
        // and a listener in which only the back action does anything, closing the screen.
        navigationBuilder.setType(4)
                .setTitle("title")
                .setRight("按钮")
                .setRightColorResName("navBar_titleDisableColor")
                .setNavigationBarListener(new INavigationBarRightListener() {
                    @Override
                    public void onRightClick() {
                    }

                    @Override
                    public void onBackClick() {
                        finish();
                    }

                    @Override
                    public void onTitleClick(String titleStr) {
                    }
                });

        // Stores the container before init applies the builder's settings to it.
        mNavBar = container;
        container.init(navigationBuilder);

    }

    @Override
    public View onCreateContentView() {
        // Inflates activity_template_test without a parent and returns it as the screen's content.
        View view = View.inflate(this, R.layout.activity_template_test,null);
        EmptyDataPage emptyDataPage = view.findViewById(R.id.emptydatapage);

        return view;
    }
}
