package com.garlatro.base.component.wheel;

/**
 * 轮滚动监听器接口.
 */
public interface OnWheelScrollListener {
    /**
     * Callback method to be invoked when scrolling started.
     *
     * @param wheel the wheel view whose state has changed.
     */
    void onScrollingStarted(WheelView wheel);

    /**
     * Callback method to be invoked when scrolling ended.
     *
     * @param wheel the wheel view whose state has changed.
     */
    void onScrollingFinished(WheelView wheel);

    /**
     * Callback method to be invoked when scrolling is justified.
     *
     * @param wheel the wheel view whose state has changed.
     */
    void onScrollingJustify(WheelView wheel);

}
