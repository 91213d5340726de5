package com.syvero.launcher.basic.dialog;

import android.view.View;

/**
 * Settings of a translation animation of one view (the launcher's animation helper takes it under this package); its members are
 * those of {@link com.syvero.tutils.animations.TranslateParams}.
 */
public class TranslateParams extends com.syvero.tutils.animations.TranslateParams {

    public TranslateParams() {
    }

    public TranslateParams(View view) {
        super(view);
    }
}
