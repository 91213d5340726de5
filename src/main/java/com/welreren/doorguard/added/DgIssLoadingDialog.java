/*
 * A full-screen loading dialog with a message and a spinning DgMoveRoundView. show starts an
 * endless two-second rotation animator on the spinner and keeps it in objectAnimator. Both dismiss
 * and cancel go through clear, which stops the view and cancels that animator.
 */
package com.welreren.doorguard.added;

import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Display;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.syvero.tutils.animations.AnimationForViewUtil;
import com.syvero.tutils.animations.RotationParams;
import com.welreren.doorguard.R;

public class DgIssLoadingDialog extends Dialog {

    private TextView loadingText;
    private DgMoveRoundView loading_progress;
    // 开始动画对象
    private ObjectAnimator objectAnimator;
    private String def_txt_show;
    public DgIssLoadingDialog(Context context) {
        super(context, R.style.dialog_normal);
        setContentView(R.layout.dg_loading);
        setProperty();
        // Back presses and outside taps do not close the dialog; only dismiss or cancel called
        // from code do.
        setCancelable(false);
        loadingText = (TextView) findViewById(R.id.loading_text);
        loading_progress = (DgMoveRoundView) findViewById(R.id.loading_progress);
        // Remembers the layout's initial text so reset can restore it after a custom message.
        def_txt_show = loadingText.getText().toString();
    }

    /**
     * 更新加载文字文字
     *
     * @param message 加载文字
     */
    public void setLoadingMessage(String message) {
        // A null or empty message is ignored, keeping whatever text was shown before.
        if (!TextUtils.isEmpty(message)) {
            loadingText.setText(message);
        }
    }

    @Override
    public void show() {
        super.show();

        //动画
        RotationParams rotationParams = new RotationParams(loading_progress);
        rotationParams.setDuration(2000);
        rotationParams.setStartDegrees(0F);              //开始位置 0度
        rotationParams.setEndDegrees(360F);              //结束位置 360度
        rotationParams.setRepeatCount(ObjectAnimator.INFINITE);  //循环次数（-1表示无限）
        // Each show() cancels the previous animator before building a new endless one, so
        // clear() cancels the only one running.
        if (objectAnimator != null) {
            objectAnimator.cancel();
        }
        objectAnimator = AnimationForViewUtil.rotationAsy(rotationParams);
    }

    /**
     * An empty message restores the default text rather than keeping the previous message; show()
     * then starts the rotation.
     */
    public void show(String message) {
        super.show();
        if (!TextUtils.isEmpty(message)) {
            loadingText.setText(message);
        } else {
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
        //停止动画
        loading_progress.stop();
        if (objectAnimator != null) {
            // No Looper means the caller is on a thread without a message loop, so the cancel is
            // posted to the spinner's thread instead of running here.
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
        Window window = getWindow();
        WindowManager.LayoutParams p = window.getAttributes();
        Display d = getWindow().getWindowManager().getDefaultDisplay();
        // Sizes the window to the display's full width and height, so the dialog covers the whole
        // screen.
        p.height = d.getHeight() * 1;
        p.width = d.getWidth() * 1;
        window.setAttributes(p);
    }
}
