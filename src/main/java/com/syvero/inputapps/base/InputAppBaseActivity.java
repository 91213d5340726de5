package com.syvero.inputapps.base;

import android.app.Activity;
import android.os.Bundle;

/**
 * Base of the input-app screens: sets the layout, then reads the intent, builds the views and
 * loads the data, in that order.
 */
public abstract class InputAppBaseActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getContentViewLayoutID());
        initIntent();
        loadView();
        loadData();
    }

    protected abstract int getContentViewLayoutID();

    protected void initIntent() {
    }

    public void loadView() {
    }

    public void loadData() {
    }
}
