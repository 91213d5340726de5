package com.syvero.toon.view.wheel.wheelAdapter;

import android.content.Context;

/**
 * Wheel adapter whose items are texts; its behaviour is the one of
 * {@link com.garlatro.base.component.wheel.wheelAdapter.AbstractWheelTextAdapter}.
 */
public abstract class AbstractWheelTextAdapter extends com.garlatro.base.component.wheel.wheelAdapter.AbstractWheelTextAdapter {
    protected AbstractWheelTextAdapter(Context context) {
        super(context);
    }
}
