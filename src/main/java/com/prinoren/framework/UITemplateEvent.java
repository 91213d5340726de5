/*
 * Holds one tab event: a type code from the constants below, the tab position involved and a
 * Bundle of extras, all set and read through plain accessors.
 */
package com.prinoren.framework;

import android.os.Bundle;

public class UITemplateEvent {
    /**
     * 事件分发的类型
     * eventType,
     */
    public static final int EVENT_TYPE_TAB_CLICK = 1;
    public static final int EVENT_TYPE_TAB_DOUBLE_CLICK = 2;
    public static final int EVENT_TYPE_TAB_SHOW = 3;
    public static final int EVENT_TYPE_TAB_HIDE = 4;

    public static final int EVENT_TYPE_TAB_BUBBLE_DRAG = 5;
    public static final int EVENT_TYPE_TAB_BUBBLE_CLICK = 6;

    /**
     * 当前点击Tab的位置
     */
    private int mCurrentTabPosition;
    /**
     * 事件分发的类型
     * eventType,
     */
    private int mEventType;

    private Bundle mExtras = new Bundle();

    public int getCurrentTabPosition() {
        return mCurrentTabPosition;
    }

    public void setCurrentTabPosition(int currentTabPosition) {
        mCurrentTabPosition = currentTabPosition;
    }

    public int getEventType() {
        return mEventType;
    }

    /**
     * Any int is accepted; until this is called the type is 0, which matches none of the
     * constants.
     */
    public void setEventType(int eventType) {
        mEventType = eventType;
    }

    public Bundle getExtras() {
        // putExtras(null) can leave this null, so an empty Bundle is made here instead of
        // returning null.
        if (mExtras == null) {
            mExtras = new Bundle();
        }
        return mExtras;
    }

    public void putExtras(Bundle extras) {
        // Replaces the whole Bundle and keeps the caller's object rather than merging into the
        // current one.
        this.mExtras = extras;
    }
}
