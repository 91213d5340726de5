/*
 * Backs the remove-member screen with two action handlers. The init handler turns the member list
 * passed in a parameter map into relation details for every member except the viewer, filling in a
 * nickname and its pinyin spelling where they are missing, and caches that list. The search
 * handler filters the cached list on a ThreadPool thread by matching a key against the spelling,
 * the initials, the nickname and the tmail local part, then resolves with the matches. Search only
 * answers after init has filled the cache; before that it resolves nothing.
 */
package com.garlatro.chat.group;

import android.text.TextUtils;

import com.garlatro.bean.DefaultTMailRelationDetail;
import com.garlatro.bean.chat.TNPGroupChatMember;
import com.syvero.tutils.ThreadPool;
import com.calsatec.chat.interfaces.ITmailRelationDetail;
import com.calsatec.chat.utils.PinyinUtils;
import com.calsatec.common.archframework.annotations.Action;
import com.calsatec.common.archframework.avs.AbstractViewState;
import com.calsatec.common.archframework.avs.ActionPromise;
import com.calsatec.common.archframework.avs.LightBundle;
import com.calsatec.sdk.message.TmailDetail;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ChatGroupRemoveMemberState extends AbstractViewState {

    /**
     * Written on the action thread by getTmailRelationList and read by the search task on a pool
     * thread; each init replaces it with a new list.
     */
    private List<ITmailRelationDetail> tmailRelationDetails;

    @Action(ChatGroupRemoveMemberAction.ACTION_INIT_DATA_ACTION)
    public void initData(LightBundle payload, ActionPromise promise) {
        // Expects a map under KEY_PARAM_MAP with the entries "all_list" (members) and "my_tmail"
        // (viewer); a missing map or member list throws NullPointerException.
        Map<String, Object> params = (Map<String, Object>) payload.getValue(ChatGroupRemoveMemberAction.KEY_PARAM_MAP);
        List<TNPGroupChatMember> tnpGroupChatMembers = (List<TNPGroupChatMember>) params.get("all_list");
        String myTmail = (String) params.get("my_tmail");
        List<ITmailRelationDetail> datas = getTmailRelationList(myTmail, tnpGroupChatMembers);
        payload.putValue(ChatGroupRemoveMemberAction.KEY_GROUP_MEMBER_LIST, datas);
        // The incoming payload is reused as the result, now also holding the built list under
        // KEY_GROUP_MEMBER_LIST.
        promise.resolve(ChatGroupRemoveMemberAction.ACTION_INIT_DATA_ACTION, payload);
    }

    private List<ITmailRelationDetail> getTmailRelationList(String tmail, List<TNPGroupChatMember> tnpGroupChatMembers) {
        List<ITmailRelationDetail> datas = new ArrayList<>();
        for (TNPGroupChatMember member : tnpGroupChatMembers) {
            DefaultTMailRelationDetail tMailRelationDetail = new DefaultTMailRelationDetail();
            // Null entries and the viewer's own tmail are skipped, so the result can be shorter
            // than the input.
            if (member == null || TextUtils.equals(member.getMemberTmail(), tmail)) {
                continue;
            }
            TmailDetail passiveTmail = new TmailDetail();
            TmailDetail activiteTmail = new TmailDetail();
            passiveTmail.setTmail(member.getMemberTmail());
            passiveTmail.setAvatar(member.getHeadImage());
            passiveTmail.setInfourl(member.getMemberVCard());
            // A member without a nickname falls back to the tmail part before '@', so alice@host
            // shows as alice.
            if (!TextUtils.isEmpty(member.getNickname())) {
                passiveTmail.setNickname(member.getNickname());
            } else {
                String name = getTmailName(member.getMemberTmail());
                passiveTmail.setNickname(name);
            }
            // A missing spelling is derived from the chosen nickname, so pinyin search still works
            // for fallback names.
            if (!TextUtils.isEmpty(member.getNicknamePinYin())) {
                passiveTmail.setNicknamespell(member.getNicknamePinYin());
            } else {
                passiveTmail.setNicknamespell(PinyinUtils.getIntance().getPinyin(passiveTmail.getNickname()));
            }
            passiveTmail.setTmailtype(1);
            // The active side carries only the viewer's tmail; no other field is set on it.
            activiteTmail.setTmail(tmail);

            tMailRelationDetail.setPassiveTmail(passiveTmail);
            tMailRelationDetail.setActiviteTmail(activiteTmail);
            datas.add(tMailRelationDetail);
        }
        this.tmailRelationDetails = datas;
        return datas;
    }

    private String getTmailName(String tmail) {
        String name = "";
        if (!TextUtils.isEmpty(tmail) && tmail.contains("@")) {
            name = tmail;
            String[] strs = tmail.split("@");
            if (strs != null && strs.length > 0) {
                name = strs[0];
            }
        }
        return name;
    }

    @Action(ChatGroupRemoveMemberAction.ACTION_SEARCH_CONTENT)
    public void searchContact(LightBundle payload, ActionPromise promise) {
        if (tmailRelationDetails != null) {
            String searchKey = (String) payload.getValue(ChatGroupRemoveMemberAction.KEY_SEARCH_KEY);
            // Matches go into a fresh list in cached order. The payload is reused and the promise
            // is resolved from the pool thread, not the calling thread.
            List<ITmailRelationDetail> feeds = new ArrayList<>();
            ThreadPool.execute(new Runnable() {
                @Override
                public void run() {
                    for (ITmailRelationDetail detail : tmailRelationDetails) {
                        // The cast holds because getTmailRelationList only stores
                        // DefaultTMailRelationDetail objects.
                        DefaultTMailRelationDetail tMailRelationDetail = (DefaultTMailRelationDetail) detail;
                        if (tMailRelationDetail.getPassiveTmail() != null) {
                            TmailDetail tmailDetail = tMailRelationDetail.getPassiveTmail();
                            if (searchHit(searchKey, tmailDetail)) {
                                feeds.add(tMailRelationDetail);
                            }
                        }
                    }
                    payload.putValue(ChatGroupRemoveMemberAction.KEY_SEARCH_KEY, searchKey);
                    payload.putValue(ChatGroupRemoveMemberAction.KEY_SEARCH_DATA, feeds);
                    promise.resolve(ChatGroupRemoveMemberAction.ACTION_SEARCH_CONTENT, payload);
                }
            });
        }
    }

    /**
     * Checks the full spelling, then the syllable initials, then the nickname, then the tmail
     * local part, and returns on the first case-sensitive substring hit. For example, spelling
     * "zhang san" with key "zs" misses the first check and hits the initials. An empty key is
     * contained in any string, so it matches every entry.
     */
    private boolean searchHit(String key, TmailDetail tmailDetail) {
        String pinyin = tmailDetail.getNicknamespell();
        if (pinyin.contains(key)) {
            return true;
        }
        if (!TextUtils.isEmpty(pinyin)) {
            // Initials are the first letter of each space-separated syllable; "zhang san" gives
            // "zs". Empty syllables are skipped.
            String[] strings = pinyin.split(" ");
            StringBuilder headPinYin = new StringBuilder();
            for (int i = 0; i < strings.length; i++) {
                if (!strings[i].isEmpty()) {
                    headPinYin.append(strings[i].charAt(0));
                }
            }
            String strHead = headPinYin.toString();
            if (strHead.contains(key)) {
                return true;
            }
        }
        String name = tmailDetail.getNickname();
        if (!TextUtils.isEmpty(name)) {
            if (name.contains(key)) {
                return true;
            }
        }
        // Only the local part is tested, so a key that matches just the domain, like "host" for
        // alice@host, gets no hit here.
        String tmail = tmailDetail.getTmail();
        tmail = getTmailName(tmail);
        if (!TextUtils.isEmpty(tmail)) {
            if (tmail.contains(key)) {
                return true;
            }
        }
        return false;
    }
}
