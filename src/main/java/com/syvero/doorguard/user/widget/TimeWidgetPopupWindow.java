package com.syvero.doorguard.user.widget;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

/**
 * 小时选择弹窗
 */
public class TimeWidgetPopupWindow {

    private static final int INDEX_YEAR = 0;
    private static final int INDEX_MONTH = 1;
    private static final int INDEX_DAY = 2;

    private Activity context;

    public TimeWidgetPopupWindow(Activity context) {
        this.context = context;
    }

    public void handleRegionCheck(View parentView, TextView showView) {
        handleRegionCheck(parentView, showView, null);
    }

    /**
     * 展示小时选择弹窗
     *
     * @param parentView 父视图
     * @param showView   默认显示、回填值到的对应控件
     */
    public void handleRegionCheck(View parentView, TextView showView, IWheelDataChangeCallback iWheelDataChangeCallback) {
        // showView's tag must hold an Integer hour index. A null tag throws on unboxing.
        int currentHour = (int) showView.getTag();

        // The minute wheel is hidden, so only the hour index is used.
        TimeWheel timeWheel = new TimeWheel(context, null, currentHour, 0);
        timeWheel.setMinisVisible(false);
        //创建Popwindow
        SelectPopWindow pw = new SelectPopWindow(context, parentView, timeWheel.getTimeView());

        // One object serves both roles: a wheel stop records the index, and the confirm button
        // commits it.
        MyClickListener regionClcikListener = new MyClickListener(pw, showView, iWheelDataChangeCallback);
        //处理滚轮回调监听
        timeWheel.setWheelFinishListener(regionClcikListener);
        //处理确定按钮回调监听
        pw.setConfirmListener(regionClcikListener);
    }


    class MyClickListener implements TimeWheel.OnWheelFinishListener, View.OnClickListener {
        private SelectPopWindow pw;

        /**
         * -1 means the wheel was not scrolled, so confirm reuses the tag's current value.
         */
        private int scrollResult = -1;
        private TextView showView;
        private IWheelDataChangeCallback iWheelDataChangeCallback;

        public MyClickListener(SelectPopWindow pw, TextView showView, IWheelDataChangeCallback iWheelDataChangeCallback) {
            this.pw = pw;
            this.showView = showView;
            this.iWheelDataChangeCallback = iWheelDataChangeCallback;
        }

        @Override
        public void onClick(View v) {
            int result = 0;
            if (scrollResult != -1) {
                result = scrollResult;
                // The tag changes only on confirm, so closing without confirming leaves it as it
                // was.
                showView.setTag(result);
            } else {
                result = (int) showView.getTag();
            }

            //回调实现确定后选定时间监听
            if (iWheelDataChangeCallback != null) {
                // Passes the hour item index as text, e.g. 5 becomes "5".
                iWheelDataChangeCallback.wheelDataChangeCallback(String.valueOf(result));
            }
            pw.dismiss();
        }

        @Override
        public void onChange(int hour, int minute) {
            this.scrollResult = hour;
        }
    }

}
