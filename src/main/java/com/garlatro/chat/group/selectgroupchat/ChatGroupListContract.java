/*
 * Contract between the group-chat picker's screen and its logic: the view shows or hides loading,
 * redraws the list and recolours the send button, while the presenter loads groups, tracks checked
 * rows and sends a shared message.
 */
package com.garlatro.chat.group.selectgroupchat;

import com.garlatro.bean.chat.TNPGroupChat;
import com.calsatec.common.base.IBasePresenter;
import com.calsatec.common.base.IBaseView;
import com.calsatec.sdk.message.CTNMessage;

import java.util.List;

/**
 * 功能描述:聊天群列表的协议类
 */
public interface ChatGroupListContract {
    interface View extends IBaseView<Presenter> {
        /**
         * 加载Loading for mian thread
         */
        void showLoadingDialog(boolean isCancel);

        /**
         * 取消Loading for mian thread
         */
        void dismissLoadingDialog();

        /**
         * 刷新列表
         */
        void refreshChatGroupListView(List<TNPGroupChat> datalist);

        /**
         * 对"发送"按钮状态的校验
         *
         * @param disableRight true表示需要将“发送”改为蓝色；false表示需要将“发送”改为灰色
         */
        void checkTitleBtnStatus(boolean disableRight);
    }

    interface Presenter extends IBasePresenter<View> {

        /**
         * 初始化list里面各个item的数据
         */
        void initCharGroutData(String mTmail);

        /**
         * Reads the row's own checked flag to decide whether to add or drop it, so the caller must
         * flip that flag first.
         */
        void setBatchInvite(TNPGroupChat bean);

        void showSendMessageDialog(TNPGroupChat bean, String myTmail, CTNMessage message);

        /**
         * Returns the rows currently checked, for handing back to whoever opened the picker.
         */
        List<TNPGroupChat> getCheckedTNPGroupChat();
    }
}
