package com.syvero.doorguard.manager.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.syvero.doorguard.R;

/**
 * 付款方式选择弹窗
 */
public class DoorGuardApplyPayWayDialog extends Dialog {
    public IPayWay mAction_ask;
    private TextView title;
    public TextView outLine;
    public TextView onLine;
    private Context mContext;

    private void initView() {
        title = (TextView) findViewById(R.id.tv_dialog_title);
        outLine = (TextView) findViewById(R.id.tv_outLine);
        onLine = (TextView) findViewById(R.id.tv_onLine);
    }

    public DoorGuardApplyPayWayDialog(Context context,IPayWay listener) {
        super(context, R.style.dialog_normal);
        this.mContext = context;
        setContentView(R.layout.dialog_door_guard_card_apply_pay_way);
        mAction_ask = listener;
        // The views exist only after setContentView, so the lookups and listeners must come after
        // it.
        initView();
        setDataAndListener();

    }

    private void setDataAndListener() {
        outLine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is closed before the listener runs, for either choice. A null
                // listener just closes it.
                close();
                if(mAction_ask!=null){
                    mAction_ask.doOutLinePay();
                }

            }
        });
        onLine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
                if(mAction_ask!=null){
                    mAction_ask.doOnLinePay();
                }

            }
        });

    }

    public interface IPayWay{
        void doOutLinePay();
        void doOnLinePay();
    }

    /**
     * 关闭弹出框
     */
    public void close() {
        // mContext must be an Activity, or the cast throws. Nothing is dismissed while that
        // activity is finishing, and isShowing stops a second dismiss.
        if (!((Activity) mContext).isFinishing()) {
            ((Activity) mContext).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (isShowing()) {
                        dismiss();
                    }
                }
            });
        }
    }

}
