/*
 * Declares the MVP contract for the card detail screen. View lists the outputs a presenter can
 * drive: header fields, the detail rows, the empty, loading and network-error states, the card id
 * and the edit button. Presenter lists the actions the screen can request: loading, opening the
 * large photo, calling, messaging, editing, and handling activity results.
 */
package com.garlatro.card.vcardread;

import android.app.Activity;
import android.content.Intent;

import com.garlatro.base.ui.contract.IBaseExtraView;
import com.garlatro.base.ui.contract.IBasePresenter;
import com.garlatro.card.bean.VCardListItem;
import com.garlatro.card.bean.VcardCdtpContact;

import java.util.List;

public interface VcardContract {
    interface View extends IBaseExtraView<Presenter> {
        /**
         * The header is passed as five separate strings rather than as a bean, so callers choose
         * each field themselves.
         */
        void setVcardBaseInfo(String userName, String company, String title, String imgUrl, String homeUrl);

        /**
         * These are the same row objects that VCardDetailsAdapter binds.
         */
        void setVcardSummary(List<VCardListItem> bean);


        /**
         * 获取对方的tmail
         */
        String getTargetTmail();


        /**
         * 结束loading
         */
        void cancelNoDataView();

        /**
         * 这里表示一个没有数据的界面
         */
        void nullData();

        /**
         * 网络异常
         */
        void networkError();

        /**
         * 获取当前tmail
         */
        String getmTmail();

        /**
         * 设置卡片主键ID
         */
        void setCardId(long cardId);

        /**
         * 处理编辑按钮
         */
        void setEditBtnIsShow(int isHome);
    }

    /**
     * Every action that starts another screen takes the calling Activity, so the presenter can
     * launch it from that context.
     */
    interface Presenter extends IBasePresenter<View> {
        /**
         * Takes the account whose card should be loaded, which the view exposes through getmTmail.
         */
        void getVcardInfo(String mTmail);

        /**
         * 打开图片大图
         */
        void openBigIcon(Activity activity, String imgUrl, int photoCount, int personal);

        /**
         * 拨号
         */
        void makingCall(Activity activity, String phone);


        /**
         * 发送消息
         */
        void sendMessage(Activity activity, String tmail, String externalUrl);

        /**
         * 打开卡片编辑信息
         */
        void openCardEditInfoActivity(Activity activity, String cardId, String targetTmail, int accountType, int sourceSysFlag, VcardCdtpContact bean, boolean Is_Email_Address, boolean isFirmSMSendBack);

        /**
         * 处理界面的返回结果
         */
        void handleActivityResult(int requestCode, int resultCode, Intent data, String cardId);


        /**
         * 跳转到 tmail 应用
         */
        void jumpToTmail(Activity activity, String tmail);

        /**
         * 判断是否可编辑
         */
        boolean getIsEdit();
    }
}
