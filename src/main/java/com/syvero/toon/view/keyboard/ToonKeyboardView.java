/*
 * Platform KeyboardView subclass exposing only the two-argument constructor, which layout
 * inflation uses.
 */
package com.syvero.toon.view.keyboard;

import android.content.Context;
import android.inputmethodservice.KeyboardView;
import android.util.AttributeSet;

public class ToonKeyboardView extends KeyboardView {

    public ToonKeyboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
