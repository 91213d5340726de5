/*
 * Shows short, centered toasts with a custom layout, reusing one static Toast. Each call inflates
 * a fresh view holding the message and widens it when the text is longer than eight characters. It
 * then sets that view on the shared instance. Both showTextToast overloads create that Toast from
 * TAppManager's context; the passed context is used only to inflate the view.
 */
package com.syvero.toon.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.syvero.tutils.TAppManager;
import com.syvero.tutils.ui.ScreenUtil;

public class ToastUtils {
    private static Toast mToast;

    /**
     * 使用应用的context显示toast
     */
    public static void showTextToast(String msg) {
        Context context = TAppManager.getContext();
        View view = getToastView(msg, context);
        Toast toast = getToastInstance(view);
        toast.show();
    }


    /**
     * 使用传入context对应的application context加载toast布局
     */
    public static void showTextToast(String msg, Context context) {
        View view = getToastView(msg, context.getApplicationContext());
        mToast = getToastInstance(view);
        mToast.show();
    }

    private static View getToastView(String msg, Context context) {
        View view = View.inflate(context, R.layout.item_toast_utils, null);
        TextView textView = (TextView) view.findViewById(R.id.toast_textView);
        textView.setText(msg);
        // The length counts the text as set, so an 11-character message is widened while an
        // 8-character one keeps the layout's width.
        int length = textView.getText().toString().length();
        if (length > 8) {
            RelativeLayout rl = (RelativeLayout) view.findViewById(R.id.toast_rl);
            resetSize(rl, textView);
        }
        return view;
    }


    /**
     * 加长显示
     */
    private static void resetSize(RelativeLayout rl, TextView textView) {
        // The casts expect both views to have RelativeLayout.LayoutParams; the box becomes 275 dp
        // wide and the text gets 30 dp margins on each side.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) rl.getLayoutParams();
        params.width = ScreenUtil.dp2px(275);
        rl.setLayoutParams(params);
        int margin = ScreenUtil.dp2px(30);

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) textView.getLayoutParams();
        layoutParams.leftMargin = margin;
        layoutParams.rightMargin = margin;
        textView.setLayoutParams(layoutParams);
    }

    /**
     * 复用同一个toast实例,并设置要显示的view
     */

    private static Toast getToastInstance(View view) {
        if (mToast == null) {
            mToast = new Toast(TAppManager.getContext());
            // Gravity is set only when the Toast is created, because that same instance serves
            // every later call.
            mToast.setGravity(Gravity.CENTER, 0, 0);
        }
        mToast.setView(view);
        mToast.setDuration(Toast.LENGTH_SHORT);
        return mToast;
    }

}
