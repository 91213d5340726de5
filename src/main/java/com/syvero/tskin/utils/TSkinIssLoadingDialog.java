/*
 * A full-screen, non-cancelable loading dialog whose round progress view spins without end while
 * shown. show starts a fresh rotation animator and keeps the only reference to it, so a later show
 * or clear can cancel it. dismiss and cancel both route through clear, which stops the view and
 * the animator. The message text can be replaced, and the layout's original text is remembered so
 * an empty message restores it.
 */
package com.syvero.tskin.utils;

import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Display;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.syvero.tskin.R;
import com.syvero.tskin.view.base.TSkinMoveRoundView;
import com.syvero.tutils.animations.AnimationForViewUtil;
import com.syvero.tutils.animations.RotationParams;

public class TSkinIssLoadingDialog extends Dialog{

    private ObjectAnimator objectAnimator;

    private TextView loadingText;
    //新加载大圆圈
    private TSkinMoveRoundView loading_progress;
    private String def_txt_show;

    public TSkinIssLoadingDialog(Context context) {
        super(context, R.style.dialog_normal);
        setContentView(R.layout.ts_loading);
        setProperty();
        setCancelable(false);

        loadingText = (TextView) findViewById(R.id.loading_text);
        loading_progress = (TSkinMoveRoundView)findViewById(R.id.loading_progress);
        // Captured before any message is set, so reset can return to the layout's default text.
        def_txt_show = loadingText.getText().toString();

    }

    public void setLoadingMessage(String message){
        // Null or empty messages are ignored, and the current text stays.
        if(!TextUtils.isEmpty(message)){
            loadingText.setText(message);
        }
    }
    @Override
    public void show() {
        super.show();
        RotationParams rotationParams = new RotationParams(loading_progress);
        rotationParams.setDuration(2000);
        rotationParams.setStartDegrees(0);
        rotationParams.setEndDegrees(360);
        // Each full turn from 0 to 360 degrees takes 2000 ms and repeats until clear cancels it.
        rotationParams.setRepeatCount(ObjectAnimator.INFINITE);
        // Cancelling the old animator first keeps repeated show calls from stacking rotations on
        // the view.
        if (objectAnimator != null) {
            objectAnimator.cancel();
        }
        objectAnimator = AnimationForViewUtil.rotationAsy(rotationParams);
    }

    /**
     *  弹出 显示提示信息
     * @param message
     */
    public void show(String message) {
        super.show();
        if (!TextUtils.isEmpty(message)) {
            loadingText.setText(message);
        } else {
            // An empty message restores the default text instead of keeping one from an earlier
            // call.
            reset();
        }
        show();
    }
    private void reset() {
        loadingText.setText(def_txt_show);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        clear();
    }

    @Override
    public void cancel() {
        super.cancel();
        clear();
    }

    private void clear() {
        // Both dismiss and cancel end here, so the view is stopped and the animator cancelled
        // whichever way the dialog closes.
        loading_progress.stop();
        if (objectAnimator != null) {
            // Without a looper on this thread, cancel through the view's thread
            if (Looper.myLooper() == null) {
                loading_progress.post(new Runnable() {
                    @Override
                    public void run() {
                        objectAnimator.cancel();
                    }
                });
            } else {
                objectAnimator.cancel();
            }
        }
    }

    /**
     * 设置窗口的参数
     */
    private void setProperty() {
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        Display d = getWindow().getWindowManager().getDefaultDisplay();
        // The window is sized to the whole display, so the dialog covers the screen.
        params.height = d.getHeight() * 1;
        params.width = d.getWidth() * 1;
        window.setAttributes(params);
    }
}
