/*
 * Shows a non-cancelable loading dialog that fills the display, with an optional message and a
 * progress image spun by an animator. Each show builds a new animator and keeps it in a field, so
 * a later show, dismiss or cancel can cancel it. Dismiss and cancel both go through one cleanup
 * step.
 */
package com.syvero.toon.scan.utils;

import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Display;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.syvero.toon.scan.R;
import com.syvero.tutils.animations.AnimationForViewUtil;
import com.syvero.tutils.animations.RotationParams;

public class IssLoadingDialog extends Dialog {

	private TextView loadingText;
	private MoveRoundView loading_progress;
	private String def_txt_show;

	private ObjectAnimator objectAnimator;

	public IssLoadingDialog(Context context) {
		super(context, R.style.dialog_normal);
		setContentView(R.layout.scan_loading);
		setProperty();
		setCancelable(false);
		loadingText = (TextView) findViewById(R.id.loading_text);
		loading_progress = (MoveRoundView) findViewById(R.id.loading_progress);
		// Captures the layout's initial text so an empty message can restore it later.
		def_txt_show = loadingText.getText().toString();
	}

	public void setLoadingMessage(String message) {
		// A null or empty message leaves the current text unchanged.
		if (!TextUtils.isEmpty(message)) {
			loadingText.setText(message);
		}
	}

	@Override
	public void show() {
		super.show();
		RotationParams rotationParams = new RotationParams(loading_progress);
		rotationParams.setDuration(2000);
		rotationParams.setStartDegrees(0.0f);
		rotationParams.setEndDegrees(360.0f);
		rotationParams.setRepeatCount(ObjectAnimator.INFINITE);
		// Cancels the animator from an earlier show so repeated shows don't stack rotations.
		if (objectAnimator != null) {
			objectAnimator.cancel();
		}
		objectAnimator = AnimationForViewUtil.rotationAsy(rotationParams);
	}

	public void show(String message) {
		super.show();
		if (!TextUtils.isEmpty(message)) {
			loadingText.setText(message);
		} else {
			// An empty message restores the default text rather than keeping the previous one.
			reset();
		}
		// 添加进度图片循环旋转动画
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
			// On a thread without a Looper, the cancel is posted to the view's handler instead of
			// being run directly.
			if(Looper.myLooper()==null){
				loading_progress.post(new Runnable() {
					@Override
					public void run() {
						objectAnimator.cancel();
					}
				});
			}else {
				objectAnimator.cancel();
			}
		}
	}

	/**
	 * 设置Dialog的属性 主要是大小
	 */
	private void setProperty() {

		Window window = getWindow();
		WindowManager.LayoutParams p = window.getAttributes();
		@SuppressWarnings("deprecation")
		Display d = getWindow().getWindowManager().getDefaultDisplay();
		// Sizes the window to the full display width and height.
		p.height = d.getHeight() * 1;
		p.width = d.getWidth() * 1;
		window.setAttributes(p);
	}

}
