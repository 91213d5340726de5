/*
 * Supplies a wheel with the numbers min to max as zero-padded text, computing each item from its
 * index instead of storing a list.
 */
package com.welreren.toon.view.wheel;

import android.content.Context;

import com.welreren.toon.view.wheel.wheelAdapter.AbstractWheelTextAdapter;

/**
 * Wheel items min..max as two-digit numbers.
 */
class NumberWheelAdapter extends AbstractWheelTextAdapter {

    private final int min;
    private final int max;

    NumberWheelAdapter(Context context, int min, int max) {
        super(context);
        this.min = min;
        this.max = max;
    }

    @Override
    public CharSequence getItemText(int index) {
        // Index 0 is min; with min 0, index 7 gives "07", while three-digit values print in full.
        return String.format(java.util.Locale.US, "%02d", min + index);
    }

    @Override
    public int getItemsCount() {
        return max - min + 1;
    }
}
