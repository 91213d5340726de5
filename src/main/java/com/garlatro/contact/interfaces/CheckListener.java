/*
 * Base for pickers that fill a TextView from a popup; subclasses get an Activity as context and
 * implement handleCheck.
 */
package com.garlatro.contact.interfaces;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

public abstract class CheckListener {

    protected Context mContext;

    public CheckListener(Activity context) {
        mContext = context;
    }

    public abstract void handleCheck(View parentView, TextView showView, String checkData, IWheelDataChangeCallback iWheelDataChangeCallback, String... valueDatas);
}
