/*
 * Serves the texts of a string list to a wheel, reading the list as it was passed on each call.
 */
package com.garlatro.base.component.wheel.wheelAdapter;

import android.content.Context;

import java.util.List;

/**
 * Wheel adapter over a list of texts.
 */
public class ArrayWheelAdapter extends AbstractWheelTextAdapter {

    private final List<String> items;

    public ArrayWheelAdapter(Context context, List<String> items) {
        super(context);
        this.items = items;
    }

    @Override
    public CharSequence getItemText(int index) {
        // Out-of-range indexes give an empty string instead of throwing.
        return index >= 0 && index < items.size() ? items.get(index) : "";
    }

    @Override
    public int getItemsCount() {
        return items.size();
    }
}
