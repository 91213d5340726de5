/*
 * Row that supplies a region wheel listener to SelectItemView. The value needs no conversion:
 * getValueData maps null to "" and resetValueData returns its input, so a stored address
 * round-trips unchanged.
 */
package com.garlatro.card.base.view;

import android.app.Activity;
import android.content.Context;

import com.garlatro.card.interfaces.CheckListener;
import com.garlatro.card.interfaces.IWheelDataChangeCallback;
import com.garlatro.card.interfaces.RegionCheckListener;

/**
 * Address row: province / city / district wheels; the value is stored as shown.
 */
public class AddressItemView extends SelectItemView {

    public AddressItemView(int status, IWheelDataChangeCallback callback) {
        super(status, callback);
    }

    @Override
    protected CheckListener createCheckListener(Context context) {
        // The cast needs an Activity context; an application context throws ClassCastException.
        return new RegionCheckListener((Activity) context);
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
