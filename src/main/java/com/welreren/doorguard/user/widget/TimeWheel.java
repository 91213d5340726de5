/*
 * Drives an hour wheel and a minute wheel, either found in a view passed in or inflated from its
 * own layout. Hours come from an adapter starting at 1 with the 小时 label, and minutes run from 0
 * to 59; neither wheel wraps. The class listens to both wheels and, when either stops scrolling,
 * reports the current positions to a single finish listener. Positions are wheel indices, not
 * displayed numbers, and a hidden wheel reports -1.
 */
package com.welreren.doorguard.user.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.welreren.doorguard.R;
import com.welreren.toon.view.wheel.OnWheelScrollListener;
import com.welreren.toon.view.wheel.WheelView;

public class TimeWheel implements OnWheelScrollListener {

    private Context context;
    private View timeView;
    private WheelView wv_hour;
    private WheelView wv_minute;

    public static final int VISIBLE_ITEM = 7;

    private OnWheelFinishListener wheelFinishListener;

    /**
     * Visibility flags; false makes the matching getter return -1 instead of the wheel position.
     */
    boolean minute = true;
    boolean hour = true;

    /**
     * hour and minute are wheel positions handed to setCurrentItem.
     */
    public TimeWheel(Context context, View view, int hour, int minute) {
        this.context = context;
        this.timeView = view;
        initView(hour, minute);
    }

    public TimeWheel(Context context) {
        // The null view resolves to the (Context, View) overload, so the default layout is
        // inflated.
        this(context, null);
    }

    public TimeWheel(Context context, View view) {
        this(context, view, 0, 0);
    }

    public View getTimeView() {
        return timeView;
    }

    private void initView(int hour, int minute) {
        // A view passed in must contain widgets with the ids hour and minute, or the casts and
        // setup below fail.
        if (timeView == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            timeView = inflater.inflate(R.layout.dg_wheel_time_layout, null);
        }
        wv_hour = (WheelView) timeView.findViewById(R.id.hour);
        wv_hour.setBackgroundColor(context.getResources().getColor(R.color.c20));
        wv_minute = (WheelView) timeView.findViewById(R.id.minute);
        wv_minute.setBackgroundColor(context.getResources().getColor(R.color.c20));
        // Range 1 to 24 gives 24 items; getItemText adds minValue, so position 5 reads "6小时".
        MyTimeWheelAdapter hourAdapter = new MyTimeWheelAdapter(context, 1, 24, "小时");
        wv_hour.setAdapter(hourAdapter);
        wv_hour.setCyclic(false);// 不循环滚动
        wv_hour.setVisibleItems(VISIBLE_ITEM);
        wv_hour.setCurrentItem(hour);

        // With minValue 0 each of the 60 positions equals the minute it shows.
        MyTimeWheelAdapter minuteAdapter = new MyTimeWheelAdapter(context, 0, 59);
        // 同上，显示名称
        wv_minute.setAdapter(minuteAdapter);
        wv_minute.setCyclic(false);// 不循环滚动
        wv_minute.setVisibleItems(VISIBLE_ITEM);
        wv_minute.setCurrentItem(minute);
        initListener();// 添加监听事件
    }

    private void initListener() {
        // Both wheels share this listener, so a stop on either one reports both values.
        wv_hour.addScrollingListener(this);
        wv_minute.addScrollingListener(this);
    }

    @Override
    public void onScrollingStarted(WheelView wheel) {
        // 开始滚动

    }

    @Override
    public void onScrollingFinished(WheelView wheel) {
        // 结束滚动
        if (wheelFinishListener != null) {
            wheelFinishListener.onChange(this.getHour(), this.getMinute());
        }
    }

    @Override
    public void onScrollingJustify(WheelView wheel) {
        // 滚动中
    }

    // 获取选择的小时
    public int getHour() {
        // A wheel resting on "4小时" returns 3, and a hidden hour wheel returns -1.
        return !hour ? -1 : wv_hour.getCurrentItem();
    }

    // 获取选择的分钟
    public int getMinute() {
        return !minute ? -1 : wv_minute.getCurrentItem();
    }

    public void setWheelFinishListener(OnWheelFinishListener wheelFinishListener) {
        // Only the first listener is kept; later calls are ignored.
        if (this.wheelFinishListener == null) {
            this.wheelFinishListener = wheelFinishListener;
        }
    }

    /**
     * 设置在滚动的时候是否隐藏分钟限
     *
     * @param visible
     */
    public void setMinisVisible(boolean visible) {
        this.minute = visible;
        // Only false changes the view; passing true sets the flag but leaves the wheel's
        // visibility as it is.
        if (!visible && wv_minute != null) {
            wv_minute.setVisibility(View.GONE);
        }
    }

    /**
     * 设置在滚动的时候是否隐藏小时限
     *
     * @param visible
     */
    public void setHourVisible(boolean visible) {
        this.hour = visible;
        if (!visible && wv_hour != null) {
            wv_hour.setVisibility(View.GONE);
        }
    }

    /**
     * 这是滚动停止后回掉实现 每次
     */
    public interface OnWheelFinishListener {
        void onChange(int hour, int minute);
    }

}
