/*
 * Handles search actions routed by the name in each @Action annotation. Each handler reads its
 * inputs from the LightBundle, queries NativeApiServices, stores a list of TmailSearchBean under
 * "s_search_result", and resolves the promise with its own action name. The single- and group-chat
 * handlers share the same status filtering and bean building and mark every bean 1001. The global
 * search gathers the sessions of every own account and sorts them newest first. It fills in
 * missing titles and avatars, keeps the sessions matching the key (marked 1002), and appends
 * matching contacts (marked 1004).
 */
package com.garlatro.search.localsearch;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.garlatro.bean.chat.TNPGroupChat;
import com.garlatro.bean.chat.TNPGroupChatMember;
import com.garlatro.search.TmailSearchBean;
import com.calsatec.chat.utils.ChatUtils;
import com.calsatec.common.archframework.annotations.Action;
import com.calsatec.common.archframework.avs.AbstractViewState;
import com.calsatec.common.archframework.avs.ActionPromise;
import com.calsatec.common.archframework.avs.LightBundle;
import com.calsatec.sdk.chat.ContactManager;
import com.calsatec.sdk.chat.GroupChatManager;
import com.calsatec.sdk.entitys.CdtpCard;
import com.calsatec.sdk.entitys.CdtpContact;
import com.calsatec.sdk.message.CTNSession;
import com.calsatec.sdk.message.TNMessage;
import com.calsatec.sdk.services.NativeApiServices;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class TmailSearchViewState extends AbstractViewState {
    @Action("single_chat_search_action")
    public void singleChatSearch(LightBundle lightBundle, ActionPromise promise) {
        String myTemail = lightBundle.getValue("a_my_temail");
        String talkerTemail = lightBundle.getValue("a_talker_temail");
        String keyWord = lightBundle.getValue("a_session_search_key");
        String sessionId = lightBundle.getValue("a_session_id");
        List<TNMessage> searchMsg = NativeApiServices.SearchServer.jQueryMsgWithSessionId(myTemail, sessionId, keyWord);
        // With no matches the promise resolves without putting "s_search_result", so receivers
        // must cope with the key being absent.
        if (null == searchMsg || searchMsg.size() == 0) {
            promise.resolve("single_chat_search_action", lightBundle);
            return;
        }
        // Walks backwards so removing by index never skips an element; only status 0 survives.
        // Statuses [0,2,0]: i=2 keeps, i=1 removes, i=0 keeps, leaving two messages.
        for (int i = searchMsg.size() - 1; i >= 0; i--) {
            TNMessage tnMessage = searchMsg.get(i);
            if (tnMessage.getStatus() != 0) {
                searchMsg.remove(i);
            }
        }
        List<TmailSearchBean> searchList = getTmailSearchBeans(myTemail, talkerTemail, searchMsg);
        lightBundle.putValue("s_search_result", searchList);
        promise.resolve("single_chat_search_action", lightBundle);
    }

    @NonNull
    private List<TmailSearchBean> getTmailSearchBeans(String myTemail, String talkerTemail, List<TNMessage> searchMsg) {
        TNPGroupChat groupChat = GroupChatManager.getInstance().getGroupInfosFromLocal(myTemail, talkerTemail);
        List<TmailSearchBean> searchList = new ArrayList<>();
        TmailSearchBean searchBean;
        for (TNMessage msg : searchMsg) {
            if (msg != null) {
                searchBean = new TmailSearchBean();
                searchBean.setMyTemail(myTemail);
                searchBean.setTalkerTemail(talkerTemail);
                searchBean.setSearchType(1001);
                switch (msg.getType()) {
                    case 0: {
                        // Own messages are titled with the own address and take the default card's
                        // avatar when one exists. For others, the counterpart is msg.getTo()
                        // unless that is the own address, else msg.getFrom(). Title and avatar are
                        // set only when getTmailRNT returns exactly three entries.
                        if (TextUtils.equals(msg.getFrom(), myTemail)) {
                            searchBean.setTitle(msg.getFrom());
                            CdtpCard cc = ContactManager.getInstance().getDefaultCard(myTemail);
                            if (cc != null && !TextUtils.isEmpty(cc.getAvatar())) {
                                searchBean.setAvatar(cc.getAvatar());
                            }
                        } else {
                            String[] str = ChatUtils.getTmailRNT(myTemail, !TextUtils.equals(msg.getTo(),myTemail)? msg.getTo():msg.getFrom());
                            if (str.length == 3) {
                                searchBean.setTitle(str[0]);
                                searchBean.setAvatar(str[1]);
                            }
                        }
                    }
                    break;
                    case 1: {
                        if (groupChat != null && groupChat.getMembers() != null && groupChat.getMembers().size() > 0) {
                            List<TNPGroupChatMember> memberList = groupChat.getMembers();
                            for (TNPGroupChatMember member : memberList) {
                                // Takes the first member whose address equals the sender; with no
                                // match, or no loaded members, title and avatar stay unset.
                                if (msg.getFrom().equals(member.getMemberTmail())) {
                                    searchBean.setTitle(member.getTitle());
                                    searchBean.setAvatar(member.getAvatarId());
                                    break;
                                }
                            }
                        }
                    }
                    break;
                }
                searchBean.setMessage(msg);
                searchList.add(searchBean);
            }
        }
        return searchList;
    }

    @Action("group_chat_search_action")
    public void groupChatSearch(LightBundle lightBundle, ActionPromise promise) {
        String myTemail = lightBundle.getValue("a_my_temail");
        String talkerTemail = lightBundle.getValue("a_talker_temail");
        String keyWord = lightBundle.getValue("a_session_search_key");
        String sessionId = lightBundle.getValue("a_session_id");
        List<TNMessage> searchMsg = NativeApiServices.SearchServer.jQueryMsgWithSessionId(myTemail, sessionId, keyWord);
        if (null == searchMsg || searchMsg.size() == 0) {
            promise.resolve("group_chat_search_action", lightBundle);
            return;
        }
        for (int i = searchMsg.size() - 1; i >= 0; i--) {
            TNMessage tnMessage = searchMsg.get(i);
            if (tnMessage.getStatus() != 0) {
                searchMsg.remove(i);
            }
        }
        List<TmailSearchBean> searchList = getTmailSearchBeans(myTemail, talkerTemail, searchMsg);
        lightBundle.putValue("s_search_result", searchList);
        promise.resolve("group_chat_search_action", lightBundle);
    }


    /**
     * 搜索
     */
    @Action("tmail_search_action")
    public synchronized void execSearch(LightBundle lightBundle, ActionPromise promise) {
        String myTemail = lightBundle.getValue("a_my_temail");
        String searchKey = lightBundle.getValue("a_session_search_key");
        List<CTNSession> list = new ArrayList<>();
        List<String> myTmail = ContactManager.getInstance().getMyTemailList();
        // With no own accounts, the result is the empty session list and no contact search runs.
        if (null == myTmail || myTmail.size() == 0) {
            lightBundle.putValue("s_search_result", searchSession(list, lightBundle));
            promise.resolve("tmail_search_action", lightBundle);
            return;
        }

        for (String email : myTmail) {
            List<CTNSession> sessionList = NativeApiServices.ChatServer.getSessionList(email, false);
            if (null != sessionList && sessionList.size() != 0) {
                list.addAll(sessionList);
                // Re-sorted after each account's sessions are appended, so the final list is
                // ordered by last message time, newest first, across all accounts.
                Collections.sort(list, new SortByLastMsgTime());

            }

        }
        // Filling runs before filtering because filterSearchSession skips sessions with an empty
        // title.
        fixSessionTitleAvatar(list);
        List<TmailSearchBean> searchResults = searchSession(list, lightBundle);

        // Contacts follow sessions; each sublist flags its own first item, so both the session
        // block and the contact block start with an item marked first.
        List<TmailSearchBean> contractRes = searchContract(lightBundle, promise);
        if (contractRes != null && contractRes.size() > 0) {
            searchResults.addAll(contractRes);
        }
        lightBundle.putValue("s_search_result", searchResults);
        promise.resolve("tmail_search_action", lightBundle);

    }

    /**
     * 填充会话标题和头像
     */
    private void fixSessionTitleAvatar(List<CTNSession> list) {
        String title;
        String avatarId;
        for (CTNSession session : list) {
            if (session != null) {
                title = session.getTitle();
                avatarId = session.getAvatarId();
                switch (session.getType()) {
                    case 0: {
                        String[] str = ChatUtils.getTmailRNT(session.getMyTmail(), session.getTalkerTmail());
                        if (str.length == 3) {
                            if (TextUtils.isEmpty(title)) {
                                session.setTitle(str[0]);
                            }
                            if (TextUtils.isEmpty(avatarId)) {
                                session.setAvatarId(str[1]);
                            }
                        }
                    }
                    break;
                    case 1: {
                        TNPGroupChat groupChat = GroupChatManager.getInstance().getGroupInfoFromLocal(session.getMyTmail(), session.getTalkerTmail());
                        if (TextUtils.isEmpty(title) && groupChat != null) {
                            session.setTitle(groupChat.getGroupName());
                        }
                        if (TextUtils.isEmpty(avatarId) && groupChat != null) {
                            session.setAvatarId(groupChat.getGroupChatHeadImage());
                        }
                    }
                    break;
                }

            }
        }
    }


    /**
     * 搜索联系人
     */
    private List<TmailSearchBean> searchContract(LightBundle lightBundle, ActionPromise promise) {
        String searchKey = lightBundle.getValue("a_session_search_key");
        List<String> myTmail = ContactManager.getInstance().getMyTemailList();
        List<CdtpContact> contactList = null;
        List<TmailSearchBean> contacts = new ArrayList<>();
        if (null == myTmail || myTmail.size() == 0) {
            lightBundle.putValue("s_search_result", contacts);
            promise.resolve("tmail_search_action", lightBundle);
            return null;
        }

        for (String email : myTmail) {
            contactList = NativeApiServices.SearchServer.jQueryContact(email, searchKey);
            if (null == contactList || contactList.size() == 0) {
                continue;
            }
            for (int i = 0; i < contactList.size(); i++) {
                TmailSearchBean searchBean = contact2Search(contactList.get(i));
                if (searchBean != null) {
                    contacts.add(searchBean);
                }
            }
        }
        if (contacts != null && !contacts.isEmpty()) {
            // Only the first contact overall is flagged first, not the first of each account.
            contacts.get(0).setFirst(true);
        }
        return contacts;
    }

    /**
     * 联系人search
     */
    private TmailSearchBean contact2Search(CdtpContact contact) {
        // Expects a non-null contact; every contact bean is typed 1004, the value the presenter
        // checks to open a vCard.
        TmailSearchBean searchBean = new TmailSearchBean();
        searchBean.setContact(contact);
        searchBean.setTalkerTemail(contact.getTemail());
        searchBean.setMyTemail(contact.getMyTemail());
        searchBean.setSearchType(1004);
        searchBean.setAvatar(contact.getAvartar());
        searchBean.setTitle(contact.getName());

        return searchBean;
    }

    /**
     * Orders by last message time, descending. For times 5 and 9, 5 < 9 returns 1, so the session
     * at 9 comes first; equal times return 0.
     */
    class SortByLastMsgTime implements Comparator {
        @Override
        public int compare(Object o1, Object o2) {
            CTNSession session1 = (CTNSession) o1;
            CTNSession session2 = (CTNSession) o2;
            //按最后消息时间倒序
            return (session1.getLastTime() == session2.getLastTime() ? 0 : (session1.getLastTime() < session2.getLastTime() ? 1 : -1));
        }
    }

    /**
     * Returns an empty list for a null or empty input. Otherwise it keeps each non-null session
     * that filterSearchSession matches, preserving the sorted order, and flags the first kept
     * bean.
     */
    private List<TmailSearchBean> searchSession(List<CTNSession> list, LightBundle lightBundle) {
        List<TmailSearchBean> searchBeans = new ArrayList<>();
        if (null == list || list.size() == 0) {
            return searchBeans;
        }
        int sessionFlag = lightBundle.getValue("a_session_flag");
        String myTemail = lightBundle.getValue("a_my_temail");
        String searchKey = lightBundle.getValue("a_session_search_key");

        for (int i = 0; i < list.size(); i++) {
            CTNSession session = list.get(i);
            if (null == session) {
                continue;
            }
            TmailSearchBean searchBean = filterSearchSession(session, searchKey);
            if (searchBean != null) {
                searchBeans.add(searchBean);
            }

        }
        if (searchBeans.size() > 0) {
            searchBeans.get(0).setFirst(true);
        }
        return searchBeans;
    }

    /**
     * Needs a non-empty title, pinyin and key, then matches the key as a case-sensitive substring.
     * Because && binds tighter than ||, the talker address is checked only when it is non-empty.
     * With key "ab", title "Xy" and pinyin "xy", a session whose talker contains "ab" still
     * matches. A session with an empty pinyin never matches, even if its title contains the key.
     */
    private TmailSearchBean filterSearchSession(CTNSession session, String searchKey) {
        TmailSearchBean searchBean = null;
        String sessionTitle = session.getTitle();
        String sessionPinyin = session.getTitlePinyin();
        if (!TextUtils.isEmpty(sessionTitle) && !TextUtils.isEmpty(sessionPinyin) && !TextUtils.isEmpty(searchKey)) {
            if (sessionTitle.contains(searchKey) || sessionPinyin.contains(searchKey) || !TextUtils.isEmpty(session.getTalkerTmail()) && session.getTalkerTmail().contains(searchKey)) {
                searchBean = new TmailSearchBean();
                searchBean.setTitle(session.getTitle());
                searchBean.setAvatar(session.getAvatarId());
                searchBean.setMyTemail(session.getMyTmail());
                searchBean.setTalkerTemail(session.getTalkerTmail());
                searchBean.setTitlePinyin(session.getTitlePinyin());
                searchBean.setSession(session);
                searchBean.setSearchType(1002);
            }
        }
        return searchBean;
    }
}
