package com.syvero.launcher.basic.dialog;

import android.view.View;

/**
 * Settings of an alpha (fade) animation of one view (the launcher's animation helper takes it under this package); its members are
 * those of {@link com.syvero.tutils.animations.AlptaParams}.
 */
public class AlptaParams extends com.syvero.tutils.animations.AlptaParams {

    public AlptaParams() {
    }

    public AlptaParams(View view) {
        super(view);
    }
}
