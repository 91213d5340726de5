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
    private static final Map<String, String> VIEWS = new HashMap<>();

    static {
        VIEWS.put("DgNavigationBar", "com.welreren.toon.view.navigationBar.NavigationBar");
        VIEWS.put("DgRefreshLoadLayout", "com.welreren.toon.view.RefreshLoadLayout");
        VIEWS.put("DgShapeImageView", "com.welreren.toon.view.ShapeImageView");
        VIEWS.put("DgEcoGallery", "com.welreren.doorguard.common.view.ecogallery.EcoGallery");
        VIEWS.put("DgLoadingPageView", "com.welreren.doorguard.added.DgLoadingPageView");
        VIEWS.put("DgEditTextWithDel", "com.welreren.doorguard.added.DgEditTextWithDel");
        VIEWS.put("DgNoScrollListView", "com.welreren.doorguard.added.DgNoScrollListView");
        VIEWS.put("DgMoveRoundView", "com.welreren.doorguard.added.DgMoveRoundView");
        VIEWS.put("DgWheelView", "com.welreren.toon.view.wheel.WheelView");
    }

    private final AppCompatActivity activity;

    public DgViewFactory(AppCompatActivity activity) {
        this.activity = activity;
    }

    @Override
    public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
        String className = VIEWS.get(name);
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
