package com.syvero.launcher.basic.dialog;

import android.view.View;

/**
 * Settings of a rotation animation of one view (the launcher's animation helper takes it under this package); its members are
 * those of {@link com.syvero.tutils.animations.RotationParams}.
 */
public class RotationParams extends com.syvero.tutils.animations.RotationParams {

    public RotationParams() {
    }

    public RotationParams(View view) {
        super(view);
    }
}
