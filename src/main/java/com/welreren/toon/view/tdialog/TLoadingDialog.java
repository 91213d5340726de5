/*
 * Loading dialog with a transparent style that plays a Lottie animation loaded from the
 * "loading.json" asset. The constructor builds the view and loads the animation, so both are ready
 * before any show. showLoading starts the animation, sets cancelability and shows the window.
 * dismiss stops the animation before hiding it.
 */
package com.welreren.toon.view.tdialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.welreren.toon.view.R;

public class TLoadingDialog extends Dialog {
    private LottieAnimationView mAnimationView;
    private Context mContext;   

    public TLoadingDialog(@NonNull Context context) {
        super(context, R.style.dialog_trans);
        mContext = context;
        init();
    }

    private void init() {

        View customView = View.inflate(mContext, R.layout.toon_dialog_common_loading, null);
        mAnimationView = (LottieAnimationView) customView.findViewById(R.id.lav_dialog_loading);

        // Loads and parses the asset synchronously on the calling thread, so the constructor
        // blocks until the composition is ready.
        LottieComposition composition = LottieComposition.Factory.fromFileSync(mContext,"loading.json");
        mAnimationView.setComposition(composition);
        setContentView(customView);
    }

    public void showLoading(boolean isCancelable) {
        // Init always assigns the view before this runs, so the guard only matters if the layout
        // lacks that id.
        if (mAnimationView != null) {
            mAnimationView.playAnimation();
            setCancelable(isCancelable);
            show();
        }
    }

    /**
     * Reports whether the window is visible.
     * dismiss() hides the window, so this then turns false.
     */
    @Override
    public boolean isShowing() {
        return super.isShowing();
    }

    @Override
    public void dismiss() {
        if (mAnimationView != null) {
            // Stops the animation so it doesn't keep running behind a hidden window. This also
            // covers a back-press cancel, because Dialog.cancel() ends in dismiss().
            mAnimationView.cancelAnimation();
        }
        super.dismiss();
    }
}
