package com.garlatro.base.ui;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Loading indicator of the contact module's loading dialog; it is the one of
 * {@link com.syvero.tcloud.base.view.MoveRoundView}.
 */
public class MoveRoundView extends com.syvero.tcloud.base.view.MoveRoundView {

    public MoveRoundView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
