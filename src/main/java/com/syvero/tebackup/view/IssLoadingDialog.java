/*
 * Shows a modal, non-cancelable loading dialog sized to the whole display, with a text label and a
 * MoveRoundView spun by an endlessly repeating rotation animator. Each show starts a fresh
 * animator and cancels the previous one. Both dismiss and cancel go through clear, which stops the
 * view's own refresh loop and cancels the animator, posting that cancel to the view when the
 * calling thread has no Looper.
 */
package com.syvero.tebackup.view;

import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Display;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.syvero.tebackup.R;
import com.syvero.tutils.animations.AnimationForViewUtil;
import com.syvero.tutils.animations.RotationParams;

/**
 * 加载对话框
 */
public class IssLoadingDialog extends Dialog {
	private TextView loadingText;
	private MoveRoundView loading_progress;
	private String def_txt_show;
	private ObjectAnimator objectAnimator;

	public IssLoadingDialog(Context context) {
		super(context, R.style.dialog_normal);
		setContentView(R.layout.tebackup_view_loading);
		setProperty();
		setCancelable(false);

		loadingText = (TextView) findViewById(R.id.tv_loading);
		loading_progress =  (MoveRoundView) findViewById(R.id.mrv_loading_progress);
		if (null != loadingText) {
			// Keeps the layout's initial label so that show(String) with an empty message can
			// restore it after an earlier custom message.
			def_txt_show = loadingText.getText().toString();
		}
	}

	public void setLoadingMessage(String message){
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
		// -1 repeats without end at one full turn every 2000 ms, so the animator runs until clear
		// cancels it.
		rotationParams.setRepeatCount(-1);
		// Cancelling the old animator first keeps repeated show calls from stacking two rotations
		// on the same view.
		if (objectAnimator != null) {
			objectAnimator.cancel();
		}
		objectAnimator = AnimationForViewUtil.rotationAsy(rotationParams);
	}

	public void show(String message) {
		super.show();
		if (!TextUtils.isEmpty(message)) {
			loadingText.setText(message);
		}else {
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

	private void clear(){
		loading_progress.stop();
		//当前线程没有Looper时，通过View投递到主线程取消动画
		if(objectAnimator!=null) {
			if(Looper.myLooper()==null) {
				loading_progress.post(new Runnable() {
					@Override
					public void run() {
						objectAnimator.cancel();
					}
				});
			}else{
				objectAnimator.cancel();
			}
		}
	}

	private void setProperty() {
		Window window = getWindow();
		WindowManager.LayoutParams p = window.getAttributes();
		Display d = getWindow().getWindowManager().getDefaultDisplay();
		if (d != null) {
			p.height = d.getHeight() * 1;
			p.width = d.getWidth() * 1;
			window.setAttributes(p);
		}
	}
}
