package com.syvero.toonauth.authentication.facecheck;

import android.app.Activity;

/**
 * A face-liveness SDK: starts its check screen and reports through {@link #mCallBack}.
 */
public abstract class AbstractLivingCheck {
    public static CheckFaceCallBack mCallBack;

    /** The SDK's code as the auth server names it. */
    public abstract String getSdkCode();

    public abstract void startLivingCheck(Activity activity);
}
