package com.syvero.doorguard.added;

import android.view.LayoutInflater;

/**
 * The other copy's permission activity, inflating the shared layouts with this copy's views.
 */
public class DgPermissionActivity extends com.welreren.doorguard.added.DgPermissionActivity {

    @Override
    protected LayoutInflater.Factory2 createViewFactory() {
        return new DgViewFactory(this);
    }
}
