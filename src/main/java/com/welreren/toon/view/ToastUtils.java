/*
 * Shows short, centered toasts whose content is a text view inflated from a layout, and widens
 * that layout for longer messages. Both showTextToast overloads build a fresh view and pass it to
 * getToastInstance. That method keeps one shared Toast and swaps in the new view, so a new message
 * replaces the one on screen rather than queuing behind it.
 */
package com.welreren.toon.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.syvero.tutils.TAppManager;
import com.syvero.tutils.ui.ScreenUtil;

public class ToastUtils {
	/**
	 * Created on first use with the application context from TAppManager, then reused for every
	 * later message.
	 */
	private static Toast mToast;
	/**
	 * 土司提示
	 *
	 * @param text  内容
	 */
	public static void showTextToast(String text) {
		View view = getToastView(text, TAppManager.getContext());
		Toast toast = getToastInstance(view);
		toast.show();
	}

    public static void showTextToast(String text, Context context) {
        // Inflates with the given context's application context, but the Toast itself still comes
        // from getToastInstance.
        View view = getToastView(text, context.getApplicationContext());
        Toast toast = getToastInstance(view);
        toast.show();
    }

	private static View getToastView(String str, Context context) {
		View view = View.inflate(context, R.layout.toon_item_toast_utils, null);
		TextView tv = (TextView) view.findViewById(R.id.toast_textView);
		tv.setText(str);
		// Texts longer than 8 characters, such as a 9-character message, get a 275dp-wide
		// container with 30dp side margins. Each call inflates a new view, so the wider size never
		// carries over to a short message.
		if (tv.getText().toString().length() > 8) {
			RelativeLayout rl = (RelativeLayout) view.findViewById(R.id.toast_rl);
            resetSize(rl, tv);
		}
		return view;
	}

	private static void resetSize(RelativeLayout rl, TextView tv) {
		RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) rl.getLayoutParams();
		p.width = ScreenUtil.dp2px(275f);
		rl.setLayoutParams(p);
		int padding = ScreenUtil.dp2px(30f);

		RelativeLayout.LayoutParams layoutParams = ( RelativeLayout.LayoutParams )tv.getLayoutParams();
		layoutParams.leftMargin = padding;
		layoutParams.rightMargin = padding;
		tv.setLayoutParams(layoutParams);
	}

	private static Toast getToastInstance(View v) {
		if (mToast == null) {
			mToast = new Toast(TAppManager.getContext());
			mToast.setGravity(Gravity.CENTER, 0, 0);
		}
		// View and duration are set again on every call so the one shared Toast always shows the
		// latest message.
		mToast.setView(v);
		mToast.setDuration(Toast.LENGTH_SHORT);
		return mToast;
	}
}
