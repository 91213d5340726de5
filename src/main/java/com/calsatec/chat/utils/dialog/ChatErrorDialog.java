/*
 * Error dialog fragment that shows a title and message passed through newInstance and closes on
 * its confirm button. The view is built and filled from the arguments in onCreateDialogView, sized
 * in onStart, and shown only through showDialog. showDialog requires a SingleFragmentActivity
 * whose current fragment has not saved its state.
 */
package com.calsatec.chat.utils.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.email.t.message.R;
import com.syvero.tutils.ui.ScreenUtil;
import com.calsatec.common.BaseTitleFragment;
import com.calsatec.common.SingleFragmentActivity;
import com.calsatec.module.utils.OnClickListenerThrottle;

/**
 * 功能描述： 全局监听聊天错误的提示弹框
 */
public class ChatErrorDialog extends BaseDialog {

    private TextView mDialogTitle;
    private TextView mDialogMsg;
    private TextView mDialogConfirm;

    /**
     * 方法作用和目的: 初始化对话框的方法, 传递对话框显示的错误码及错误码对应的描述信息
     **/
    public static ChatErrorDialog newInstance(String dTitle, String dMsg) {
        // Title and message travel in the arguments bundle, so they are restored if the fragment
        // is recreated.
        ChatErrorDialog dialog = new ChatErrorDialog();
        Bundle bundle = new Bundle();
        bundle.putString("dialog_title", dTitle);
        bundle.putString("dialog_message", dMsg);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    protected View onCreateDialogView() {
        View view = View.inflate(getActivity(), R.layout.dialog_chat_error, null);
        mDialogTitle = (TextView) view.findViewById(R.id.chat_error_code);
        mDialogMsg = (TextView) view.findViewById(R.id.chat_error_msg);
        mDialogConfirm = (TextView) view.findViewById(R.id.chat_error_confirm);
        // initData needs the views found just above and the arguments that newInstance sets, so
        // the dialog should be created through newInstance.
        initData();
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        final Dialog dialog = getDialog();
        if (dialog != null && dialog.getWindow() != null) {
            // The width is 80% of the screen width, for example 864 px on a 1080 px screen,
            // truncated to int, with a fixed height of 230dp converted to pixels.
            dialog.getWindow().setLayout((int) (ScreenUtil.widthPixels * 0.8), ScreenUtil.dp2px(230f));
        }
    }

    /**
     * 方法作用和目的: 写入对应的数据
     **/
    private void initData() {
        String title = this.getArguments().getString("dialog_title");
        String msg = this.getArguments().getString("dialog_message");
        mDialogTitle.setText(title);
        mDialogMsg.setText(msg);
        // Confirm only dismisses the dialog and reports nothing back to the caller.
        mDialogConfirm.setOnClickListener(new OnClickListenerThrottle() {
            @Override
            public void onClickBack(View view) {
                dismiss();
            }
        });
    }

    /**
     * 显示错误对话框
     */
    public void showDialog(Activity activity) {
        if (activity instanceof SingleFragmentActivity) {
            BaseTitleFragment fragment = ((SingleFragmentActivity) activity).getCurrentFragment();
            // A fragment transaction after the state is saved throws, so in that case, or for any
            // other activity type, the dialog is simply not shown.
            if (fragment != null && !fragment.isStateSaved()) {
                show(activity.getFragmentManager(), "ChatErrorDialog");
            }
        }

    }

}
