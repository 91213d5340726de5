package com.syvero.doorguard.user.interfaces;

import android.view.View;
import android.widget.AdapterView;

/***
 * @description View的回掉接口工具类
 */
public class ViewCallBackListener {

    /**
     * Carries no arguments, so a listener cannot tell which lock was tapped from the call alone.
     */
    public interface OnLockClickListener {
        void onViewItemClick();
    }

    public interface OnViewItemClickListener {
        /**
         * The viewEvent string lets one listener serve several lists and tell apart which one
         * fired.
         */
        void onViewItemClick(String viewEvent, AdapterView<?> parent, View view, int position, long id);
    }

    public interface OnPageViewItemClickListener {
        void onViewItemClick(String viewEvent, View view, int position, long id);
    }

    public interface OnViewClickListener {
        void onClick(int clickEvent, View view);
    }
}
