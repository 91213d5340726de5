package com.welreren.toon.view.wheel;

/** 
 * Wheel scrolled listener interface. 
 * <p>The onScrollingStarted() and onScrollingFinished() methods called when Wheel View is  
 * scrolling and stops scrolling 
 */  
public interface OnWheelScrollListener {  
  
    /** 
     * Callback method to be invoked when scrolling started. 
     * @param wheel the wheel view whose state has changed. 
     */  
    void onScrollingStarted(WheelView wheel);  
      
    /** 
     * Callback method to be invoked when scrolling ended. 
     * @param wheel the wheel view whose state has changed. 
     */
    void onScrollingFinished(WheelView wheel);


    /**
     * 滚动校正时的回调
     */

    void onScrollingJustify(WheelView view);
}
