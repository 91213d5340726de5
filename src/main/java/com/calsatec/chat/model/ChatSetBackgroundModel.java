/*
 * Reads, stores and deletes a chat's background through DataProvider. Each entry is keyed by the
 * session id that ChatUtils.getSession derives from chat type and the two addresses.
 */
package com.calsatec.chat.model;

import com.garlatro.bean.chat.ChatBackgroundBean;
import com.calsatec.chat.contract.ChatSetBackgroundContract;
import com.calsatec.chat.utils.ChatUtils;
import com.calsatec.sdk.chat.DataProvider;

public class ChatSetBackgroundModel implements ChatSetBackgroundContract.Model {
    @Override
    public String getChatBackground(String sessionId) {
        return DataProvider.getChatBackground(sessionId);
    }

    @Override
    public void addOrUpdateChatBackground(ChatBackgroundBean bean) {
        // A null bean is ignored. The bean's group address serves as the talker address, and only
        // the thumbnail path is stored.
        if(bean!=null)
            DataProvider.setChatBackground(ChatUtils.getSession(bean.getChatType(),bean.getMyTmail(),bean.getGroupTmail()), bean.getBackGroundThumbPath());
    }

    @Override
    public void deleteChatBackground(String talkerTmail,String myTmail,int chatType) {
        // Derives the session key the same way as addOrUpdateChatBackground, so it removes the
        // entry stored there.
        DataProvider.deleteChatBackground(ChatUtils.getSession(chatType,myTmail,talkerTmail));
    }
}
