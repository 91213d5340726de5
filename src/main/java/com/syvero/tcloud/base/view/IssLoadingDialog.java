/*
 * Shows a non-cancelable, full-screen loading dialog with a message and a spinning progress view.
 * show starts an endless rotation animation on the progress view and replaces any earlier one,
 * while dismiss and cancel both stop the view and cancel that animation.
 */
package com.syvero.tcloud.base.view;

import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Display;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.syvero.tcloud.R;
import com.syvero.tutils.animations.AnimationForViewUtil;
import com.syvero.tutils.animations.RotationParams;

public class IssLoadingDialog extends Dialog {

	private MoveRoundView loadingProgress;
	private TextView loadingText;
	private String defTxtShow;
	private ObjectAnimator objectAnimator;

	public IssLoadingDialog(Context context) {
		super(context, R.style.dialog_normal);
		setContentView(R.layout.tcloud_loading);
		setProperty();
		setCancelable(false);
		loadingText = (TextView) findViewById(R.id.loading_text);
		loadingProgress = (MoveRoundView) findViewById(R.id.loading_progress);
		// Keeps the layout's initial text so show(String) can restore it when given an empty
		// message.
		defTxtShow = loadingText.getText().toString();
	}

	/**
	 * A null or empty message leaves the current text unchanged.
	 */
	public void setLoadingMessage(String msg) {
		if (!TextUtils.isEmpty(msg)) {
			loadingText.setText(msg);
		}
	}

	@Override
	public void show() {
		super.show();

		RotationParams rotationsync = new RotationParams(loadingProgress);

		// One 0-to-360 degree turn takes 2000 ms.
		rotationsync.setDuration(2000);
		rotationsync.setStartDegrees(0);
		rotationsync.setEndDegrees(360);
		rotationsync.setRepeatCount(-1);

		// Cancelling the old animator first keeps repeated show calls from stacking rotations.
		if (objectAnimator != null) {
			objectAnimator.cancel();
		}
		objectAnimator = AnimationForViewUtil.rotationAsy(rotationsync);
	}
	public void show(String txt) {
		super.show();

		if (!TextUtils.isEmpty(txt)) {
			loadingText.setText(txt);
		} else {
			// An empty text restores the default message rather than keeping the previous one.
			reset();
		}

		show();
	}

	private void reset() {
		loadingText.setText(defTxtShow);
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
		loadingProgress.stop();

		// On a thread without a Looper, the cancel is posted to the progress view's queue instead
		// of running directly.
		if (objectAnimator != null)
			if (Looper.myLooper() == null) {

				loadingProgress.post(new Runnable() {
					@Override
					public void run() {
						objectAnimator.cancel();
					}
				});

			} else {
				objectAnimator.cancel();
			}
	}

	private void setProperty() {
		Window dialogWindow = getWindow();
		WindowManager.LayoutParams p = dialogWindow.getAttributes();
		Display d = getWindow().getWindowManager().getDefaultDisplay();

		// Sizes the window to the full display width and height.
		p.height = d.getHeight() * 1;
		p.width = d.getWidth() * 1;
		dialogWindow.setAttributes(p);
	}
}
