/*
 * Runs the group message search the dispatcher routes here and turns its hits into list rows.
 * groupChatSearch reads the key, group id, own address, page and request time from the payload. It
 * calls the native group search with a fixed page size, then writes the converted list and the raw
 * result back into the same payload before resolving it. The payload is resolved in both branches,
 * so the receiver always gets an answer, and it treats a missing raw result as empty.
 */
package com.garlatro.search.cloudsearch;

import android.support.annotation.NonNull;

import com.garlatro.bean.chat.TNPGroupChat;
import com.garlatro.bean.chat.TNPGroupChatMember;
import com.garlatro.search.TmailSearchBean;
import com.calsatec.chat.utils.ChatUtils;
import com.calsatec.common.archframework.annotations.Action;
import com.calsatec.common.archframework.avs.AbstractViewState;
import com.calsatec.common.archframework.avs.ActionPromise;
import com.calsatec.common.archframework.avs.LightBundle;
import com.calsatec.sdk.chat.GroupChatManager;
import com.calsatec.sdk.entitys.CdtpGroupSearchResult;
import com.calsatec.sdk.message.CTNMessage;
import com.calsatec.sdk.services.NativeApiServices;

import java.util.ArrayList;
import java.util.List;

public class TmailCloudsSearchViewState extends AbstractViewState {

    /**
     * Rows asked for per page; the fragment's paging compares the reported total with its row
     * count and does not use this value.
     */
    private static final int pageSize=15;
    @Action("group_chat_search_actions")
    public void groupChatSearch(LightBundle payload, ActionPromise promise) {
        String key = (String) payload.getValue("key");
        String groupId = (String) payload.getValue("groupid");
        String mTmail = (String) payload.getValue("mTmail");
        // These casts unbox directly, so pageNum and requestTime must be present as Integer and
        // Long.
        int pageNum = (int) payload.getValue("pageNum");
        long t=(long)payload.getValue("requestTime");
        CdtpGroupSearchResult cloudSearchResult = NativeApiServices.GroupServer.jSearchMessages(mTmail, groupId,
                key,t, pageNum, pageSize);
        if(cloudSearchResult!=null){
            List<CTNMessage> arrayList = cloudSearchResult.getList();
            List<TmailSearchBean> tmailSearchBeans = null;
            tmailSearchBeans = getTmailSearchBeans(mTmail, groupId, arrayList);
            payload.putValue("s_search_result_list", tmailSearchBeans);
            payload.putValue("s_search_result", cloudSearchResult);
            promise.resolve(payload);
        }else{
            promise.resolve(payload);
        }
    }


    @NonNull
    private List<TmailSearchBean> getTmailSearchBeans(String mTmail, String targetTemail, List<CTNMessage> arrayList) {
        // Returns null for a null or empty message list; the fragment treats a null list as no
        // rows.
        List<TmailSearchBean> tmailSearchBeans = null;
        if (arrayList != null && !arrayList.isEmpty()) {
            tmailSearchBeans = new ArrayList<>();
            // Group info is loaded once from local storage and reused for every type 1 message.
            TNPGroupChat groupChat = GroupChatManager.getInstance().getGroupInfosFromLocal(mTmail, targetTemail);
            TmailSearchBean tmailSearchBean;
            for (CTNMessage cMesssage : arrayList) {
                // Null messages are skipped, so the result can be shorter than the input.
                if (cMesssage != null) {
                    tmailSearchBean = new TmailSearchBean();
                    tmailSearchBean.setMyTemail(mTmail);
                    tmailSearchBean.setTalkerTemail(targetTemail);
                    tmailSearchBean.setSearchType(1001);
                    switch (cMesssage.getType()) {
                        case 0:
                            // Type 0 takes the title and avatar from the first two elements, and
                            // only when exactly three are returned.
                            String[] strs = ChatUtils.getTmailRNT(mTmail, targetTemail);
                            if (strs.length == 3) {
                                tmailSearchBean.setTitle(strs[0]);
                                tmailSearchBean.setAvatar(strs[1]);
                            }
                            break;
                        case 1:
                            if (groupChat != null && groupChat.getMembers() != null && groupChat.getMembers().size() > 0) {
                                List<TNPGroupChatMember> members = groupChat.getMembers();
                                for (TNPGroupChatMember member : members) {
                                    // Type 1 takes the first member whose address equals the
                                    // sender. With no match or no group info, the row keeps no
                                    // title or avatar.
                                    if (cMesssage.getFrom().equals(member.getMemberTmail())) {
                                        tmailSearchBean.setTitle(member.getTitle());
                                        tmailSearchBean.setAvatar(member.getAvatarId());
                                        break;
                                    }
                                }
                            }
                            break;
                        // Other types get no title or avatar but are still added.
                        default:
                            break;
                    }
                    tmailSearchBean.setcMesssage(cMesssage);
                    tmailSearchBeans.add(tmailSearchBean);
                }
            }
        }
        return tmailSearchBeans;
    }
}
