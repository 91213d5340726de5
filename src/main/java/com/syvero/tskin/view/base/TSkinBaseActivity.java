package com.syvero.tskin.view.base;

import android.app.Activity;
import android.content.Intent;

/**
 * Base of the skin screens; a new intent replaces the current one.
 */
public class TSkinBaseActivity extends Activity {

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
    }
}
