/*
 * Pairs the QR address list screen with its presenter. The View accepts rows through
 * refreshTmailDetailListView, and the Presenter fills them in initData and handles taps in
 * onItemClick.
 */
package com.garlatro.user.qr;

import com.calsatec.common.base.IBasePresenter;
import com.calsatec.common.base.IBaseView;
import com.calsatec.sdk.message.QRTmailBean;

import java.util.List;

public interface TmailQRListContract {

    interface View extends IBaseView<Presenter> {
        /**
         * 刷新Ｔ详情信息列表
         *
         * @param datalist 列表数据信息
         */
        void refreshTmailDetailListView(List<QRTmailBean> datalist);

    }

    interface Presenter extends IBasePresenter<TmailQRListContract.View> {
        /**
         * 数据初始化
         */
        void initData();


        void onItemClick(QRTmailBean bean);

        void JumpTlQRList();
    }
}
