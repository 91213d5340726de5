/*
 * Builds the header views in code, inserts them into the page just after the `topview` view, and
 * then updates them in place. The header is a vertical column of two white text lines, for weather
 * and for steps, on a default blue background. `init` must run first, because every other method
 * does nothing while its view fields are still null. The setters can be called in any order and
 * any number of times, and each overwrites only its own part.
 */
package com.syvero.customhomepage.operator;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvero.customhomepage.R;
import com.syvero.customhomepage.bean.BackgroundBean;
import com.syvero.customhomepage.bean.LifeBean;
import com.syvero.customhomepage.widget.HomepageCusPtrClassicFrameLayout;

/**
 * Weather / life header at the top of the home page (under the search bar): city, weather and
 * temperature, today's steps; its background colour from the server and its fade while the page
 * scrolls.
 */
public class LifeLayoutOperator {
    private LinearLayout mHeader;
    private TextView mWeatherView;
    private TextView mStepView;
    /**
     * The scroll distance, in pixels, over which the header fades from opaque to invisible: 120dp
     * converted with the screen density.
     */
    private int mHeight;

    public void init(Activity activity, View root, HomepageCusPtrClassicFrameLayout ptrFrame) {
        mHeader = new LinearLayout(activity);
        mHeader.setOrientation(LinearLayout.VERTICAL);
        // Side and bottom padding is 12dp, and top padding is 56dp, each converted to pixels with
        // the same density.
        int pad = (int) (12 * activity.getResources().getDisplayMetrics().density);
        mHeader.setPadding(pad, (int) (56 * activity.getResources().getDisplayMetrics().density), pad, pad);
        mHeader.setBackgroundColor(Color.parseColor("#FF2D7CF6"));
        mWeatherView = new TextView(activity);
        mWeatherView.setTextColor(Color.WHITE);
        mStepView = new TextView(activity);
        mStepView.setTextColor(Color.WHITE);
        mHeader.addView(mWeatherView);
        mHeader.addView(mStepView);
        // The header becomes the next sibling of `topview` in that view's parent. Without that
        // view, or a ViewGroup parent, the header is never attached, but the setters still update
        // it.
        View top = root.findViewById(R.id.topview);
        if (top != null && top.getParent() instanceof ViewGroup) {
            ViewGroup parent = (ViewGroup) top.getParent();
            parent.addView(mHeader, parent.indexOfChild(top) + 1);
        }
        mHeight = (int) (120 * activity.getResources().getDisplayMetrics().density);
    }

    /** Fades the header out as the page scrolls up by {@code scrollY} pixels. */
    public void setBackgroundParams(int scrollY) {
        if (mHeader != null) {
            // Alpha is 1 minus scrollY divided by mHeight, floored at 0. With density 2, mHeight
            // is 240, so a scrollY of 120 gives alpha 0.5 and 240 or more gives 0. A negative
            // scrollY counts as 0, and the divisor is never below 1.
            mHeader.setAlpha(Math.max(0f, 1f - Math.max(0, scrollY) / (float) Math.max(1, mHeight)));
        }
    }

    public void setHeadViewBack(BackgroundBean bean) {
        // A null bean or an empty colour string leaves the current background unchanged.
        if (mHeader == null || bean == null || TextUtils.isEmpty(bean.getBackgroundColor())) {
            return;
        }
        try {
            mHeader.setBackgroundColor(Color.parseColor(bean.getBackgroundColor()));
        } catch (IllegalArgumentException ignored) {
            // the server's colour is not valid: the default stays
        }
    }

    public void setWeatherInfo(LifeBean life) {
        if (mWeatherView == null || life == null) {
            return;
        }
        StringBuilder sb = new StringBuilder();
        // Joins the city, weather, temperature and air quality in that order, with two spaces
        // between them, skipping null or empty parts. For example, "A", empty, "20" and null give
        // "A  20", and all empty gives an empty line.
        for (String s : new String[]{life.getCity(), life.getWeather(), life.getTemperature(), life.getAirQuality()}) {
            if (!TextUtils.isEmpty(s)) {
                sb.append(sb.length() > 0 ? "  " : "").append(s);
            }
        }
        mWeatherView.setText(sb.toString());
    }

    public void setStepCount(int steps) {
        if (mStepView != null) {
            mStepView.setText(steps + " steps");
        }
    }
}
