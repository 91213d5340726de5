/*
 * Abstract base for helpers that open a picker popup for a text field: the constructor keeps the
 * Activity in mContext, and subclasses implement handleCheck to show the picker and report the
 * chosen value.
 */
package com.garlatro.card.interfaces;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

public abstract class CheckListener {
    
    /**
     * Stored as a Context, but subclasses cast it back to Activity when they build their popup.
     */
    protected Context mContext;
    
    public CheckListener(Activity context) {
        mContext = context;
    }
    
    /**
     * handle view's listener
     */
    public abstract void handleCheck(View parentView, TextView showView,
                                     String checkData, IWheelDataChangeCallback iWheelDataChangeCallback, String... valueDatas);
    
}
