/*
 * Shows the share panel as a dialog pinned to the bottom of the screen, sized to the screen width
 * and to the screen height minus the status bar. The constructor only reads the default display;
 * builder inflates the layout, inserts the icon view from ShareUIContainerView, wires dismissal
 * and creates the Dialog. setCancelable and setCanceledOnTouchOutside must therefore come after
 * builder, while show, dismiss and isShowing do nothing or return false until it has run.
 */
package com.syvero.tshare.third.share.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;

import com.syvero.tshare.R;
import com.syvero.tshare.third.share.bean.ShareShowUIBean;
import com.syvero.tutils.ui.ScreenUtil;

import java.util.List;

public class TNBShowShareView {
    private Dialog dialog;
    private Display display;

    public TNBShowShareView(Context context) {
        WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();
    }

    /**
     * Each call builds a new Dialog and overwrites the field without dismissing one created
     * earlier.
     */
    public TNBShowShareView builder(Context context, final List<ShareShowUIBean> sysOpts, final List<ShareShowUIBean> thdOpts, ShareUIContainerView.onShareViewClickListener listener) {
        // 获取Dialog布局
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_share_view, null);
        View beansListView = new ShareUIContainerView(context).getView(sysOpts, thdOpts, listener);
        // The title stays only when the third-party list holds at least one of the types checked
        // in isShowTitle.
        if (!isShowTitle(thdOpts)) {
            view.findViewById(R.id.share_title).setVisibility(View.GONE);
        }
        LinearLayout linearLayout = (LinearLayout) view.findViewById(R.id.ll_share_bottom);
        // Index 1 places the icon view right after the first child of the bottom container.
        linearLayout.addView(beansListView, 1);
        Button btnCancel = (Button) view.findViewById(R.id.share_view_cancel);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        // Tapping the top area dismisses the dialog.
        view.findViewById(R.id.ll_share_top).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // 设置Dialog最小宽度为手机屏幕宽度
        view.setMinimumWidth(display.getWidth());

        // 定义Dialog布局和参数
        dialog = new Dialog(context, R.style.transparentDialog);
        // Window features have to be requested before setContentView, which follows below.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);

        int width = display.getWidth();
        int height = display.getHeight();
        // Subtracting the status bar height makes the content fill the screen below the status
        // bar.
        height = height - ScreenUtil.getStatusBarHeight();
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(width, height);
        dialog.setContentView(view, layoutParams);

        return this;
    }

    public TNBShowShareView setCancelable(boolean cancel) {
        dialog.setCancelable(cancel);
        return this;
    }

    public TNBShowShareView setCanceledOnTouchOutside(boolean cancel) {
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

    public boolean isShowing() {
        if (dialog != null) {
            return dialog.isShowing();
        } else {
            return false;
        }
    }

    /**
     * Returns true at the first bean whose type matches one of the listed strings; null or empty
     * lists give false. Calling equals on the literal keeps a null type from throwing.
     */
    private boolean isShowTitle(List<ShareShowUIBean> thdOpts) {
        if (thdOpts == null || thdOpts.size() == 0) {
            return false;
        }
        for (ShareShowUIBean bean : thdOpts) {
            String type = bean.getShareType();
            if ("shareQQ".equals(type) ||
                    "shareQQSpace".equals(type) ||
                    "shareWeChat".equals(type) ||
                    "shareWeChatCircle".equals(type) ||
                    "shareWeiBo".equals(type)||
                    "shareMessage".equals(type)) {
                return true;
            }
        }
        return false;
    }
}
