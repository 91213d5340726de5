/*
 * Holds the admin screen's state as LiveData and receives ChatGroupAdminAction results through the
 * Promise callbacks, which ActionDispatcher calls once the fragment has bound this object. A
 * successful init result fills the admin list, the discard-button flag and the group snapshot. A
 * successful add or modify result triggers reloads of the admin and settings screens and posts an
 * admin-change event; a failed add or modify raises the error flag the fragment turns into a
 * toast.
 */
package com.garlatro.chat.group;

import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;
import android.os.Bundle;

import com.garlatro.bean.chat.TNPGroupChat;
import com.garlatro.chat.group.event.EventGroupAdminChange;
import com.syvero.toon.scan.utils.RxBus;
import com.calsatec.common.archframework.avs.ActionDispatcher;
import com.calsatec.common.archframework.avs.LightBundle;
import com.calsatec.common.archframework.avs.Promise;

import java.util.List;

public class ChatGroupAdminViewModel extends ViewModel implements Promise {
    private MutableLiveData<List<ChatGroupAdminFragment.DataHolder>> dataHolderList = new MutableLiveData<>();


    private MutableLiveData<Boolean> canDiscardAdmin = new MutableLiveData<>();


    private MutableLiveData<TNPGroupChat> tnpGroupChatLiveData = new MutableLiveData<>();

    private MutableLiveData<Boolean> isShowErrToast = new MutableLiveData<>();


    public MutableLiveData<List<ChatGroupAdminFragment.DataHolder>> getDataHolderList() {
        return dataHolderList;
    }

    public void setDataHolderList(MutableLiveData<List<ChatGroupAdminFragment.DataHolder>> dataHolderList) {
        this.dataHolderList = dataHolderList;
    }


    public MutableLiveData<Boolean> getCanDiscardAdmin() {
        return canDiscardAdmin;
    }

    public void setCanDiscardAdmin(MutableLiveData<Boolean> canDiscardAdmin) {
        this.canDiscardAdmin = canDiscardAdmin;
    }

    @Override
    public void resolve(String key, LightBundle result) {
        if ("ChatGroupAdminActionaction_chat_group_setting_init_data".equals(key)) {
            List<ChatGroupAdminFragment.DataHolder> dataHolders = (List<ChatGroupAdminFragment.DataHolder>) result.getValue("ChatGroupAdminActionkey_data_holder_list"); // 通知界面更新数据源
            dataHolderList.setValue(dataHolders);
            // True only with two or more rows: one row gives false and the fragment hides the
            // discard button; null also gives false.
            canDiscardAdmin.setValue(dataHolders != null && dataHolders.size() > 1); //判断是否可以取消群管理权限
            TNPGroupChat tnpGroupChat = (TNPGroupChat) result.getValue("ChatGroupAdminActionkey_tnp_group_chat");
            tnpGroupChatLiveData.setValue(tnpGroupChat);
        }
        if ("ChatGroupAdminActionaction_modify_group_admin".equals(key) || "ChatGroupAdminActionkey_add_group_admin".equals(key)) {
            Bundle bundle = (Bundle) result.getValue("ChatGroupAdminActionkey_init_bundle");
            // With no bundle in the result, nothing is reloaded and no change event is posted.
            if (bundle != null) {
                ActionDispatcher.getInstance().dispatch(ChatGroupAdminAction.makeInitDataAction(bundle));
                ActionDispatcher.getInstance().dispatch(ChatGroupSettingAction.makeInitDataAction(bundle));
                // Posted after both reload requests so that other listeners learn the admin set
                // changed.
                RxBus.getInstance().send(new EventGroupAdminChange(true, false));
            }

        }

    }

    @Override
    public void reject(String key, int errorCode, String errorMessage) {
        // Failures of other actions, including the init load, are ignored and leave the current
        // state unchanged.
        if ("ChatGroupAdminActionaction_modify_group_admin".equals(key) || "ChatGroupAdminActionkey_add_group_admin".equals(key)) {
            isShowErrToast.setValue(true);
        }
    }

    public MutableLiveData<TNPGroupChat> getTnpGroupChat() {
        return tnpGroupChatLiveData;
    }

    public void setTnpGroupChat(MutableLiveData<TNPGroupChat> tnpGroupChat) {
        this.tnpGroupChatLiveData = tnpGroupChat;
    }

    public void setIsShowErrToast(MutableLiveData<Boolean> isShowErrToast) {
        this.isShowErrToast = isShowErrToast;
    }

    public MutableLiveData<Boolean> getIsShowErrToast() {
        return isShowErrToast;
    }
}
