/*
 * Builds a full-screen popup that places a picker view supplied by the caller between cancel and
 * confirm buttons, shows it at once and darkens the screen behind it. The static isLock flag
 * allows one such popup at a time. A constructor call made while it is set returns right after the
 * base constructor, so that window gets no content and confirm stays null. Taps on the outer area
 * or on cancel dismiss the popup, and the caller supplies the confirm action.
 */
package com.welreren.doorguard.user.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvero.tutils.ThemeUtil;
import com.syvero.tutils.ui.ScreenUtil;
import com.welreren.doorguard.R;
import com.welreren.doorguard.added.DgBasePopWindow;

public class SelectPopWindow extends DgBasePopWindow {
    /**
     * Static, so it is shared by every instance; it is set while a popup is built and shown, and
     * cleared on dismiss or detach.
     */
    private static boolean isLock;
    //确定按钮
    private TextView confirm;
    private PopupWindow pw;

    /**
     * addView is added to the centre container, so it must not already have a parent, or
     * ViewGroup.addView throws.
     */
    public SelectPopWindow(final Activity context, View parentView, View addView) {
        super(context);
        if (isLock) {
            return;
        }
        isLock = true;
        // Alias of this, so the anonymous listeners below can call dismiss.
        pw = this;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View pwView = inflater.inflate(R.layout.activity_show_record_view, null);

        RelativeLayout rlOut = (RelativeLayout) pwView.findViewById(R.id.rl_main_app_subset_out);
        TextView cancle = (TextView) pwView.findViewById(R.id.show_recore_cancle);
        cancle.setTextColor(ThemeUtil.getThemeColor());
        confirm = (TextView) pwView.findViewById(R.id.show_recore_confirm);
        confirm.setTextColor(ThemeUtil.getThemeColor());

        LinearLayout llCenter = (LinearLayout) pwView.findViewById(R.id.ll_center);
        //增加选择框
        llCenter.addView(addView);
        // A bottom margin equal to the navigation bar height keeps the picker clear of the
        // on-screen navigation bar.
        if (ScreenUtil.checkDeviceHasNavigationBar()) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) llCenter.getLayoutParams();
            params.setMargins(0, 0, 0, ScreenUtil.getNavigationBarHeight(context));
            llCenter.setLayoutParams(params);
        }
        pw.setContentView(pwView);

        pw.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        pw.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        pw.setFocusable(true);
        // A transparent background is set together with focusable and outside-touchable, so
        // touches outside the content reach the window.
        pw.setBackgroundDrawable(new ColorDrawable(0));
        pw.setOutsideTouchable(true);
        pw.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // The popup is shown inside the constructor, centred in parentView's window; the 0.4
        // darkening comes from the base class.
        pw.showAtLocation(parentView, Gravity.CENTER, 0, 0);
        darkenBackGround(0.4f);

        // rl_main_app_subset_out is the area around the picker, so a tap there closes the popup
        // the same way cancel does.
        rlOut.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                pw.dismiss();
            }
        });
        cancle.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                pw.dismiss();
            }
        });
        // The lock is released here, and also when the popup's view leaves its window, e.g. when
        // the hosting activity is destroyed without dismiss(). A PopupWindow keeps one dismiss
        // listener, so a later setOnDismissListener call would replace this one.
        pwView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {

            @Override
            public void onViewAttachedToWindow(View v) {
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                isLock = false;
            }
        });
        this.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                isLock = false;
            }
        });
    }

    /**
     * confirm is null when the constructor returned early because another popup held the lock, so
     * the listener is then dropped.
     */
    public void setConfirmListener(View.OnClickListener listener) {
        if (confirm != null) {
            confirm.setOnClickListener(listener);
        }
    }
}
