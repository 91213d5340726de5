/*
 * A popup that shows the newbie guide layout. A tap anywhere on its content dismisses it. It is
 * focusable, closes on outside touch, may draw beyond the screen edges and uses a transparent
 * background.
 */
package com.calsatec.notification.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.PopupWindow;

import com.email.t.message.R;

public class NotifyNewbieGuidePopWindow extends PopupWindow {

    private Context mContext;
    private View mTargetView;

    public NotifyNewbieGuidePopWindow(Context context, View targetView) {
        super(context);
        this.mTargetView = targetView;
        mContext = context;
        init(context);
    }

    /**
     * The click listener is attached before setContentView, so the whole inflated root acts as a
     * close button.
     */
    private void init(Context context) {
        View rootView = initView(context);
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setContentView(rootView);
        setFocusable(true);
        setOutsideTouchable(true);
        setClippingEnabled(false);
        update();
        setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(R.color.transparent)));
    }

    private View initView(Context context) {
        return View.inflate(context, R.layout.notify_left_newbie_guide, null);
    }
}
