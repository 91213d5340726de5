/*
 * Gives this package's text adapters the base wheel library's text-adapter behaviour; the
 * constructor only passes the context up.
 */
package com.welreren.toon.view.wheel.wheelAdapter;

import android.content.Context;

/**
 * Wheel adapter whose items are texts.
 */
public abstract class AbstractWheelTextAdapter extends com.garlatro.base.component.wheel.wheelAdapter.AbstractWheelTextAdapter {

    protected AbstractWheelTextAdapter(Context context) {
        super(context);
    }
}
