/*
 * A transparent-styled dialog that plays a Lottie animation from the bundled loading.json asset
 * while it is visible. The constructor inflates the layout and attaches the composition once.
 * showLoading starts playback, applies the cancelable flag and shows the window, and dismiss stops
 * the animation before closing.
 */
package com.syvero.toon.view.tdialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.syvero.toon.view.R;

public class TLoadingDialog extends Dialog {

    private Context mContext;

    private LottieAnimationView mAnimationView;


    public TLoadingDialog(@NonNull Context context) {
        super(context, R.style.dialog_trans);
        mContext = context;
        init();
    }


    private void init() {
        View rootView = View.inflate(mContext, R.layout.dialog_common_loading, null);
        mAnimationView = (LottieAnimationView) rootView.findViewById(R.id.lav_dialog_loading);
        // fromFileSync reads and parses the asset on the calling thread, so constructing this
        // dialog blocks until parsing is done.
        LottieComposition composition = LottieComposition.Factory.fromFileSync(mContext, "loading.json");
        mAnimationView.setComposition(composition);
        setContentView(rootView);
    }

    public void showLoading(boolean isCancelable) {
        // If the layout had no view with this id, the field stays null and showLoading does
        // nothing, not even show the dialog.
        if (mAnimationView != null) {
            mAnimationView.playAnimation();
            setCancelable(isCancelable);
            this.show();
        }
    }

    /**
     * Reports whether the window is visible, so it reads false once dismiss() hides it.
     */
    @Override
    public boolean isShowing() {
        return super.isShowing();
    }

    @Override
    public void dismiss() {
        if (mAnimationView != null) {
            // Cancelled before the window closes, so the animation stops with it.
            mAnimationView.cancelAnimation();
        }
        super.dismiss();
    }
}
