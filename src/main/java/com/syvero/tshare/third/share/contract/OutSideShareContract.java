package com.syvero.tshare.third.share.contract;

import android.content.Context;
import android.content.Intent;

/**
 * 外链分享
 */
public interface OutSideShareContract {
    /**
     * The presenter calls closePage(true) only after showing a "not supported" toast. Every other
     * close passes false.
     */
    interface View {
        /**
         * 关闭页面
         *
         * @param show 是否要显示提示
         */
        void closePage(boolean show);

        /**
         * View所在的Context
         *
         * @return Context
         */
        Context getContext();
    }

    interface Presenter {
        /**
         * 处理链接
         *
         * @param intent 接收到intent
         */
        void dealUri(Intent intent);

        /**
         * 销毁页面
         */
        void destroy();
    }
}
