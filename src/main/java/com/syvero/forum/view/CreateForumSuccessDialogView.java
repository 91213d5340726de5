/*
 * Shows a dialog announcing that a forum was created, with a button that just closes it and a "to
 * see" button that first calls the caller's OnClickListenerThrottle and then closes. The
 * constructor only keeps the context, the listener and the default display. builder() inflates the
 * layout, styles the texts and creates the Dialog, so it must run before show, setCancelable or
 * setCanceledOnTouchOutside. show and dismiss do nothing while no dialog has been built.
 */
package com.syvero.forum.view;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.syvero.forum.R;
import com.welreren.content.business.listener.OnClickListenerThrottle;

/**
 * 创建论坛成功提示框
 */

public class CreateForumSuccessDialogView {

    private Context context;
    private Display display;
    private TextView contentView;
    private TextView knowView;
    private TextView toSeeView;
    private OnClickListenerThrottle mListener;
    private Dialog dialog;

    public CreateForumSuccessDialogView(Context context, OnClickListenerThrottle listener) {
        this.context = context;
        WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        // display is left null when the window service is not available; builder() reads its
        // width.
        if (windowManager != null)
            display = windowManager.getDefaultDisplay();

        mListener = listener;
    }

    public CreateForumSuccessDialogView builder() {
        //获取View
        View view = LayoutInflater.from(context).inflate(
                R.layout.content_item_trends_dialog_view, null);

        //获取控件
        contentView = (TextView) view.findViewById(R.id.tv_dialog_content);
        // Both buttons come from the same inflated layout as the message text.
        knowView = (TextView) view.findViewById(R.id.forum_create_success_know);
        toSeeView = (TextView) view.findViewById(R.id.forum_create_success_tosee);

        knowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // The caller's listener is called before the dialog closes, and only if one was given.
        toSeeView.setOnClickListener(new OnClickListenerThrottle() {
            @Override
            public void onClickBack(View v) {
                if (mListener != null) mListener.onClickBack(v);
                dismiss();
            }
        });
        // Runs after the three text views are found, since it styles them.
        setCustomStyle();

        // 定义Dialog布局和参数
        view.setMinimumWidth(display.getWidth());

        // The dialog uses the transparentDialog style and drops its title bar before the content
        // is set.
        dialog = new Dialog(context, R.style.transparentDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE); //去掉标题栏
        Window dialogWindow = dialog.getWindow();
        // With gravity left and vertically centered, x and y of 0 put the window flush at the left
        // edge; the view's minimum width is the display width.
        dialogWindow.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.x = 0; // 新位置X坐标
        lp.y = 0; // 新位置Y坐标
        dialogWindow.setAttributes(lp);
        dialog.setContentView(view);
        //设置属性
        dialog.setCancelable(true);
        // Set here as defaults; the two setters below can change them after builder().
        dialog.setCanceledOnTouchOutside(true);
        return this;
    }

    /**
     * 设置布局样式
     *
     */
    private void setCustomStyle() {
        // Without a context or resources the texts keep their layout styling.
        if (context == null || context.getResources() == null) {
            return;
        }
        Resources res = context.getResources();
        //设置字体大小和颜色
        contentView.setTextColor(res.getColor(R.color.c12));
        contentView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
        knowView.setTextColor(res.getColor(R.color.c1));
        knowView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
        toSeeView.setTextColor(res.getColor(R.color.c1));
        toSeeView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
    }

    /**
     * Uses the dialog created in builder(), so call builder() first.
     */
    public CreateForumSuccessDialogView setCancelable(boolean cancel) {
        dialog.setCancelable(cancel);
        return this;
    }

    public CreateForumSuccessDialogView setCanceledOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    public void show() {
        if (dialog != null) {
            dialog.show();
        }
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
