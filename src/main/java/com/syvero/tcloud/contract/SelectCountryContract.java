package com.syvero.tcloud.contract;

import com.syvero.tcloud.bean.SelectCountryAllBean;

/**
 * MVP contract for country selection; View declares no methods.
 */
public interface SelectCountryContract {
    interface View {

    }

    /**
     * getSearchData returns a new filtered SelectCountryAllBean built from sourceData by the
     * search text.
     */
    interface Presenter {
        /**
         * 释放内存
         */
        void onDestroyPresenter();

        /**
         * 模糊过滤
         *
         * @param sourceData 呈现的数据
         * @param target             搜索内容
         * @return 返回过滤结果
         */
        SelectCountryAllBean getSearchData(SelectCountryAllBean sourceData, String target);

    }
}
