/*
 * Adapts the base wheel widget to this package's listener and adapter types. Each add method wraps
 * the caller's listener in the base library's listener and forwards every callback with this
 * subclass instance as the wheel, so package code receives its own WheelView type. setAdapter is a
 * thin alias for setViewAdapter.
 */
package com.welreren.toon.view.wheel;

import android.content.Context;
import android.util.AttributeSet;

import com.garlatro.base.component.wheel.wheelAdapter.WheelAdapter;

/**
 * Vertical picker wheel (the base wheel widget), with this package's listeners.
 */
public class WheelView extends com.garlatro.base.component.wheel.WheelView {

    /**
     * The cyclic flag and the visible-item count are kept in this subclass; visibleItems reads 5
     * until setVisibleItems changes it.
     */
    private boolean cyclic;
    private int visibleItems = 5;

    public WheelView(Context context) {
        super(context);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(WheelAdapter adapter) {
        setViewAdapter(adapter);
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
    }

    public boolean isCyclic() {
        return cyclic;
    }

    public void setVisibleItems(int count) {
        visibleItems = count;
    }

    public int getVisibleItems() {
        return visibleItems;
    }

    public void addChangingListener(final OnWheelChangedListener listener) {
        // The wrapper ignores the base wheel argument and passes WheelView.this, which is the same
        // widget typed as this class.
        addChangingListener(new com.garlatro.base.component.wheel.OnWheelChangedListener() {
            @Override
            public void onChanged(com.garlatro.base.component.wheel.WheelView wheel, int oldValue, int newValue) {
                listener.onChanged(WheelView.this, oldValue, newValue);
            }
        });
    }

    public void addScrollingListener(final OnWheelScrollListener listener) {
        // Each of the three scroll callbacks is forwarded in the same way, one to one.
        addScrollingListener(new com.garlatro.base.component.wheel.OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(com.garlatro.base.component.wheel.WheelView wheel) {
                listener.onScrollingStarted(WheelView.this);
            }

            @Override
            public void onScrollingFinished(com.garlatro.base.component.wheel.WheelView wheel) {
                listener.onScrollingFinished(WheelView.this);
            }

            @Override
            public void onScrollingJustify(com.garlatro.base.component.wheel.WheelView wheel) {
                listener.onScrollingJustify(WheelView.this);
            }
        });
    }
}
