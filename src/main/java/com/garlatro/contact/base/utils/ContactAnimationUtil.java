/*
 * Builds two vertical TranslateAnimations spanning 50dp, converted to pixels on each call. Neither
 * sets fill-after, so the view jumps back to its place when the animation ends.
 */
package com.garlatro.contact.base.utils;

import android.view.animation.TranslateAnimation;

import com.syvero.tutils.ui.ScreenUtil;

/**
 * 动画效果工具类
 */

public class ContactAnimationUtil {

    private static final String TAG = ContactAnimationUtil.class.getSimpleName();

    /**
     * 移动到视图底部
     */
    public static TranslateAnimation moveToViewBottom() {
        float height = ScreenUtil.dp2px(50);
        // Starts 50dp above the view and ends at its own position, over 500 ms.
        TranslateAnimation mHiddenAction = new TranslateAnimation(0, 0, -height, 0);
        mHiddenAction.setDuration(500);
        return mHiddenAction;
    }


    /**
     * 移动到视图位置
     */
    public static TranslateAnimation moveToViewLocation() {
        float height = ScreenUtil.dp2px(50);
        // Runs the other way, from its own position up by 50dp, in 300 ms.
        TranslateAnimation mHiddenAction = new TranslateAnimation(0, 0, 0, -height);
        mHiddenAction.setDuration(300);
        return mHiddenAction;
    }

}
