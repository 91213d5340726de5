/*
 * Groups the three roles of the headline list screen, each extending its generic content-list
 * counterpart. The view exposes list and search-bar controls to the presenter. The presenter gains
 * a first-load entry and a title layout. The model returns a list page as an rx Observable built
 * from the previous request input.
 */
package com.syvero.content.topline.topline;

import android.support.annotation.LayoutRes;

import com.syvero.content.topline.topline.bean.ToplineMainListBean;
import com.welreren.content.business.list.base.IContentList;
import com.welreren.content.business.list.bean.BaseListInputBean;

import rx.Observable;

public interface ToplineContract {
    interface View extends IContentList.View{

        void setRefreshLoadLayout(boolean isEnable);

        void scrollToTop();

        /**
         * 头条 首页是否可见
         */
        boolean visiable();

        void setTopLineSearchVisible(boolean visible);
    }

    interface Presenter extends IContentList.Presenter{


        void initData();

        void setContentTitle(@LayoutRes int layoutId);
    }

    interface Model extends IContentList.Model{
        Observable<ToplineMainListBean> fetchToplineList(BaseListInputBean oldInputBean);
    }
}
