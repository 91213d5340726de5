/*
 * Turns per-index texts from subclasses into views for a wheel. Item views are TextViews, and a
 * passed TextView is reused when one is given. Data-set observers are kept in a list that is
 * created on first registration and walked by notifyDataChangedEvent.
 */
package com.garlatro.base.component.wheel.wheelAdapter;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.LinkedList;
import java.util.List;

/**
 * Wheel adapter whose items are texts; subclasses give the text of each index.
 */
public abstract class AbstractWheelTextAdapter implements WheelAdapter {

    protected Context context;
    private List<DataSetObserver> observers;

    protected AbstractWheelTextAdapter(Context context) {
        this.context = context;
    }

    public abstract CharSequence getItemText(int index);

    @Override
    public View getItem(int index, View convertView, ViewGroup parent) {
        // Indexes outside 0..count-1 yield no view at all rather than an empty one.
        if (index < 0 || index >= getItemsCount()) {
            return null;
        }
        // A convertView of any other type is ignored and a new centred TextView is made; a null
        // text is shown as empty.
        TextView view = convertView instanceof TextView ? (TextView) convertView : newTextView();
        CharSequence text = getItemText(index);
        view.setText(text == null ? "" : text);
        return view;
    }

    @Override
    public View getEmptyItem(View convertView, ViewGroup parent) {
        return convertView instanceof TextView ? convertView : newTextView();
    }

    private TextView newTextView() {
        TextView view = new TextView(context);
        view.setGravity(Gravity.CENTER);
        return view;
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        if (observers == null) {
            observers = new LinkedList<>();
        }
        observers.add(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        if (observers != null) {
            observers.remove(observer);
        }
    }

    /**
     * Subclasses call this after their data changes, so each registered observer's onChanged runs;
     * with no observers registered, nothing happens.
     */
    protected void notifyDataChangedEvent() {
        if (observers != null) {
            for (DataSetObserver observer : observers) {
                observer.onChanged();
            }
        }
    }
}
