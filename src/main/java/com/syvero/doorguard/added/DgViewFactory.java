package com.syvero.doorguard.added;

import android.support.v7.app.AppCompatActivity;

/**
 * The other copy's view factory, with this copy's own toon views (navigation bar, refresh layout,
 * shaped image) in place of that copy's.
 */
public class DgViewFactory extends com.welreren.doorguard.added.DgViewFactory {

    public DgViewFactory(AppCompatActivity activity) {
        super(activity);
        views.put("DgNavigationBar", "com.syvero.toon.view.navigationBar.NavigationBar");
        views.put("DgRefreshLoadLayout", "com.syvero.toon.view.RefreshLoadLayout");
        views.put("DgShapeImageView", "com.syvero.toon.view.ShapeImageView");
    }
}
