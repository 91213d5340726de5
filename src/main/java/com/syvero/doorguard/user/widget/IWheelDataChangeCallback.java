package com.syvero.doorguard.user.widget;

/**
 * Receives the confirmed wheel value as text, e.g. "5".
 */
public interface IWheelDataChangeCallback {
    /**
     * 滚轮数据变化回调
     *
     * @param outTime 变化的新的 项
     */
    void wheelDataChangeCallback(String outTime);
}
