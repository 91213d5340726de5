package com.welreren.toon.view.wheel;

/**
 * 上下滚动条结束回调
 */
public interface OnWheelFinishListener {

    /**
     * 结束回调的方法
     */
    void onChange(String text);
}
