package com.welreren.doorguard.added;

import android.content.Context;
import android.support.v7.app.AppCompatActivity;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import java.util.HashMap;
import java.util.Map;

/**
 * The door-guard layouts are shared by both copies of the module, while some of their views are
 * classes each copy has of its own. Those views carry a short tag in the layouts (DgNavigationBar,
 * ...) that this factory turns into this copy's class; every other tag goes to AppCompat.
 */
public class DgViewFactory implements LayoutInflater.Factory2 {
    /** Tag to class; a copy whose toon views are its own puts those over these. */
    protected final Map<String, String> views = new HashMap<>();

    private final AppCompatActivity activity;

    public DgViewFactory(AppCompatActivity activity) {
        this.activity = activity;
        views.put("DgNavigationBar", "com.welreren.toon.view.navigationBar.NavigationBar");
        views.put("DgRefreshLoadLayout", "com.welreren.toon.view.RefreshLoadLayout");
        views.put("DgShapeImageView", "com.welreren.toon.view.ShapeImageView");
        views.put("DgEcoGallery", "com.welreren.doorguard.common.view.ecogallery.EcoGallery");
        views.put("DgLoadingPageView", "com.welreren.doorguard.added.DgLoadingPageView");
        views.put("DgEditTextWithDel", "com.welreren.doorguard.added.DgEditTextWithDel");
        views.put("DgNoScrollListView", "com.welreren.doorguard.added.DgNoScrollListView");
        views.put("DgMoveRoundView", "com.welreren.doorguard.added.DgMoveRoundView");
        views.put("DgWheelView", "com.welreren.toon.view.wheel.WheelView");
    }

    @Override
    public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
        String className = views.get(name);
        if (className == null) {
            return activity.getDelegate().createView(parent, name, context, attrs);
        }
        try {
            return (View) Class.forName(className).getConstructor(Context.class, AttributeSet.class)
                    .newInstance(context, attrs);
        } catch (Exception e) {
            throw new IllegalStateException("Cannot create " + className, e);
        }
    }

    @Override
    public View onCreateView(String name, Context context, AttributeSet attrs) {
        return onCreateView(null, name, context, attrs);
    }
}
