/*
 * Plain KeyboardView subclass with only the two-argument constructor, so layouts can declare it.
 */
package com.welreren.toon.view.keyboard;

import android.content.Context;
import android.inputmethodservice.KeyboardView;
import android.util.AttributeSet;

/**
 * 仅用于显示键盘
 */
public class ToonKeyboardView extends KeyboardView {

    public ToonKeyboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
