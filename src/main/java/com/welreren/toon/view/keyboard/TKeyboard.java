package com.welreren.toon.view.keyboard;

import android.content.Context;

/**
 * Secure number keyboard bound to one input box: digits (optionally in random order), delete and
 * done; its behaviour is the one of {@link com.syvero.toon.view.keyboard.TKeyboard}.
 */
public class TKeyboard extends com.syvero.toon.view.keyboard.TKeyboard {

    public TKeyboard(Context context, ToonKeyboardView keyboardView) {
        super(context, keyboardView);
    }
}
