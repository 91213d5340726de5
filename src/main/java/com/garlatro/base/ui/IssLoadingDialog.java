/*
 * Full-screen dialog showing a text label and a spinning progress view. Showing starts an endless
 * rotation animator on the progress view, and dismissing or cancelling stops both the view and the
 * animator. The label shows either a given message or the text the layout started with.
 */
package com.garlatro.base.ui;

import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Display;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.email.t.message.R;
import com.syvero.tutils.animations.AnimationForViewUtil;
import com.syvero.tutils.animations.RotationParams;

public class IssLoadingDialog extends Dialog {
    private TextView loadingText;
    private MoveRoundView loading_progress;
    private String def_txt_show;
    private Context mContext;
    private ObjectAnimator objectAnimator;

    public IssLoadingDialog(Context context) {
        super(context, R.style.dialog_normal);
        mContext = context;
        setContentView(R.layout.tc_loading);
        setProperty();
        // Not cancelable by default; showLoadingDialog sets the flag on each use.
        setCancelable(false);
        loadingText = (TextView) findViewById(R.id.loading_text);
        loading_progress = (MoveRoundView) findViewById(R.id.loading_progress);
        // The layout's initial text is kept as the default for show(message).
        def_txt_show = loadingText.getText().toString();
    }

    /**
     * 设置加载信息
     *
     * @param message
     */
    public void setLoadingMessage(String message) {
        if (!TextUtils.isEmpty(message)) {
            loadingText.setText(message);
        }

    }

    @Override
    public void show() {
        super.show();
        RotationParams params = new RotationParams(this.loading_progress);
        params.setDuration(2000);
        params.setStartDegrees(0f);
        params.setEndDegrees(360f);
        params.setRepeatCount(-1);
        // An earlier animator is cancelled first, so two rotations never run on the view at once.
        if (objectAnimator != null) {
            objectAnimator.cancel();
        }
        objectAnimator = AnimationForViewUtil.rotationAsy(params);
    }

    public void show(String message) {
        super.show();
        // An empty message restores the default text, so a previous message does not linger.
        if (!TextUtils.isEmpty(message)) {
            loadingText.setText(message);
        } else {
            reset();
        }
        // Calls the override above, which starts the rotation.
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
        loading_progress.stop();
        if (objectAnimator != null) {
            // On a thread with no Looper, the cancel is posted to the progress view instead of
            // being run directly.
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

    private void setProperty() {
        Window person_com_window = getWindow();
        WindowManager.LayoutParams layoutParams = person_com_window.getAttributes();
        Display d = getWindow().getWindowManager().getDefaultDisplay();
        // A factor of 1.0 makes the window exactly the display's height and width.
        layoutParams.height = (int) (d.getHeight() * 1.0);
        layoutParams.width = (int) (d.getWidth() * 1.0);
        person_com_window.setAttributes(layoutParams);
    }
}
