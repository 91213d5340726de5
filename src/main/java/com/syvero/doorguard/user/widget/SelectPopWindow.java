/*
 * Shows a full-screen popup that holds a caller-supplied view between cancel and confirm buttons,
 * and lets only one such popup be open at a time. The constructor inflates the layout, inserts the
 * view, shows the window at once and wires up dismissal. The caller then sets the confirm action
 * through setConfirmListener. A static flag shared by all instances blocks a new popup while one
 * is open, and it is cleared when the window is dismissed or its content detaches.
 */
package com.syvero.doorguard.user.widget;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvero.doorguard.R;
import com.syvero.doorguard.added.DgBasePopWindow;
import com.syvero.tutils.ThemeUtil;
import com.syvero.tutils.ui.ScreenUtil;

public class SelectPopWindow extends DgBasePopWindow {

	private PopupWindow pw;
	private TextView confirm;
	/**
	 * Shared by every instance. While it is true, the constructor stops right after super, so that
	 * instance is never shown and pw and confirm stay null.
	 */
	private static boolean isLock;

	public SelectPopWindow(final Activity context, View parentView,
                           View addView) {
        super(context);

        if (isLock) {
            return;
        }
        isLock = true;

		pw = this;
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
       View pwView = inflater.inflate(R.layout.activity_show_record_view, null);

        RelativeLayout rlOut = (RelativeLayout) pwView.findViewById(R.id.rl_main_app_subset_out);
        TextView cancle = (TextView) pwView
                .findViewById(R.id.show_recore_cancle);
        cancle.setTextColor(ThemeUtil.getThemeColor());
        confirm = (TextView) pwView
                .findViewById(R.id.show_recore_confirm);
        confirm.setTextColor(ThemeUtil.getThemeColor());

        LinearLayout llCenter = (LinearLayout) pwView.findViewById(R.id.ll_center);

        // addView must not already have a parent, or this call throws IllegalStateException.
        llCenter.addView(addView);
        // Adds a bottom margin equal to the navigation bar height, so the centered content ends
        // above the bar in this full-screen window.
        if (ScreenUtil.checkDeviceHasNavigationBar()) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) llCenter.getLayoutParams();
            params.setMargins(0, 0, 0, ScreenUtil.getNavigationBarHeight(context));
            llCenter.setLayoutParams(params);
        }



        // 设置SelectPicPopupWindow的View
        pw.setContentView(pwView);
        pw.setWidth(LayoutParams.MATCH_PARENT);
        pw.setHeight(LayoutParams.MATCH_PARENT);

        pw.setFocusable(true); // 设置SelectPicPopupWindow弹出窗体可点击

        ColorDrawable dw = new ColorDrawable(0x00000000);
        pw.setBackgroundDrawable(dw);
		pw.setOutsideTouchable(true);
		pw.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		// The window is shown from the constructor, so the click and dismiss listeners below are
		// attached while the popup is already visible.
		pw.showAtLocation(parentView, Gravity.CENTER, 0, 0);
        //使背景变暗
        darkenBackGround(0.4f);
        rlOut.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                pw.dismiss();
            }
        });
        cancle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pw.dismiss();
			}
		});
		// The lock is released on every dismiss, and also when the window closes without one, e.g.
		// when the hosting activity is destroyed.
		pwView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
			@Override
			public void onViewAttachedToWindow(View v) {
			}

			@Override
			public void onViewDetachedFromWindow(View v) {
				isLock = false;
			}
		});
		setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				isLock = false;
			}
		});
	}

	/**
	 * Confirm does not dismiss the popup on its own, so the given listener must call dismiss if
	 * that is wanted. When the constructor stopped early because of the lock, confirm is null and
	 * the listener is dropped.
	 */
	public void setConfirmListener(View.OnClickListener listener) {
        if (confirm != null) {
            confirm.setOnClickListener(listener);
        }
	}

}
