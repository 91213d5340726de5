package com.welreren.doorguard.user.widget;

import android.content.Context;
import android.text.TextUtils;

import com.welreren.toon.view.wheel.wheelAdapter.AbstractWheelTextAdapter;

/**
 * Numeric wheel adapter showing minValue..maxValue, with an optional label after each value.
 */
public class MyTimeWheelAdapter extends AbstractWheelTextAdapter {

    private static final int DEFAULT_MIN_VALUE = 0;

    public static final int DEFAULT_MAX_VALUE = 9;

    // Values 最小值
    private int minValue;

    // Values 最大值
    private int maxValue;

    // 显示在值后面的标签
    private String label;

    /**
     * Constructor
     */
    public MyTimeWheelAdapter(Context context) {
        this(context, DEFAULT_MIN_VALUE, DEFAULT_MAX_VALUE);
    }

    /**
     * Constructor
     *
     * @param minValue the wheel min value 最小值
     * @param maxValue the wheel max value 最大值
     */
    public MyTimeWheelAdapter(Context context, int minValue, int maxValue) {
        this(context, minValue, maxValue, null);
    }

    /**
     * Constructor
     *
     * @param minValue the wheel min value  最小值
     * @param maxValue the wheel max value  最大值
     * @param label    the wheel label
     */
    public MyTimeWheelAdapter(Context context, int minValue, int maxValue, String label) {
        super(context);

        this.minValue = minValue;
        this.maxValue = maxValue;
        this.label = label;
    }

    @Override
    public CharSequence getItemText(int index) {
        String labelText = "";
        // A negative index yields an empty string.
        if (index >= 0) {
            // index超出项数时向回收
            for (int viewIndex = getItemsCount() - index; viewIndex < 0; viewIndex++) {
                index--;
            }
            // Converts the item index to the shown value. For the hour wheel (min 1), index 0
            // shows 1 plus the label.
            index += minValue;
            if (index < 10) {
                labelText = "" + index;
            } else {
                labelText = "" + index;
            }

            if (!TextUtils.isEmpty(label)) {
                labelText = labelText + label;
            }
        }
        return labelText;
    }

    /**
     * 最大值-最小值+1   0-9 为 9-0+1
     */
    @Override
    public int getItemsCount() {
        return maxValue - minValue + 1;
    }
}
