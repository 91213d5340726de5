/*
 * Row that supplies a date wheel listener to SelectItemView. The value is kept in the shown form:
 * getValueData maps null to "" and resetValueData returns its input unchanged.
 */
package com.garlatro.card.base.view;

import android.app.Activity;
import android.content.Context;

import com.garlatro.card.interfaces.CheckListener;
import com.garlatro.card.interfaces.DateCheckListener;
import com.garlatro.card.interfaces.IWheelDataChangeCallback;

/**
 * Birthday row: a date wheel; the value is stored as shown (yyyy-MM-dd).
 */
public class BirthdayItemView extends SelectItemView {

    public BirthdayItemView(int status, IWheelDataChangeCallback callback) {
        super(status, callback);
    }

    @Override
    protected CheckListener createCheckListener(Context context) {
        // The cast needs an Activity context; any other context throws ClassCastException.
        return new DateCheckListener((Activity) context);
    }

    @Override
    protected String getValueData(String data) {
        return data == null ? "" : data;
    }

    @Override
    protected String resetValueData(String data) {
        return data;
    }
}
