/*
 * Wheel text adapter that shows consecutive integers from minValue to maxValue, padded to two
 * digits and optionally followed by a label.
 */
package com.garlatro.base.component.wheel.wheelAdapter;

import android.content.Context;
import android.text.TextUtils;

/**
 * 时间Adapter
 */
public class TimeWheelAdapter extends AbstractWheelTextAdapter {

    private static final int DEFAULT_MIN_VALUE = 0;
    public static final int DEFAULT_MAX_VALUE = 9;

    private int minValue;
    private int maxValue;
    private String label;


    public TimeWheelAdapter(Context context) {
        this(context, DEFAULT_MIN_VALUE, DEFAULT_MAX_VALUE);
    }

    public TimeWheelAdapter(Context context, int minValue, int maxValue) {
        this(context, minValue, maxValue, null);
    }

    public TimeWheelAdapter(Context context, int minValue, int maxValue, String label) {
        super(context);
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.label = label;
    }

    /**
     * 获得显示的item
     *
     * @param index item所在的索引位置
     * @return item内容
     */
    @Override
    public CharSequence getItemText(int index) {
        // Negative indexes give an empty string. Indexes past getItemsCount() are lowered to
        // getItemsCount() itself, so for 0..9 index 12 becomes 10 and shows "10".
        if (index >= 0) {
            int temp = getItemsCount() - index;
            while (temp < 0){
                index--;
                temp++;
            }
            int value = minValue + index;
            String text;
            // Values below 10 get a leading zero: 5 becomes "05", and with label "h" it becomes
            // "05h".
            if(value<10) {
                text ="0"+ value;
            }else{
                text = value + "";
            }
            if(!TextUtils.isEmpty(label)) {
                text += label;
            }
            return text;
        }
        return "";
    }

    /**
     * 该适配器用于展示的item个数
     *
     * @return item总数
     */
    @Override
    public int getItemsCount() {
        // Inclusive range, so 0..9 yields 10 items.
        return (maxValue - minValue) + 1;
    }
}
