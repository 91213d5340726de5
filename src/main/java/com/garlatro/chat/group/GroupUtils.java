/*
 * Checks whether a tmail appears among a group's members with member type 1 or 2; a null group or
 * a null or empty member list gives false.
 */
package com.garlatro.chat.group;

import android.text.TextUtils;

import com.garlatro.bean.chat.TNPGroupChat;
import com.garlatro.bean.chat.TNPGroupChatMember;

import java.util.List;

public class GroupUtils {
    /**
     * 判断传入的tmail在该群中的成员类型是否为1或2
     */
    public static boolean isCurrentTmailGroupOwner(TNPGroupChat groupChat, String tmail){
        if (groupChat == null){
            return false;
        }
        List<TNPGroupChatMember> memberList = groupChat.getMembers();
        if (memberList != null && memberList.size() > 0){
            for (TNPGroupChatMember tnpGroupChatMember : memberList){
                int type = tnpGroupChatMember.getType();
                // TextUtils.equals treats two nulls as equal, so a null tmail matches a member
                // whose tmail is null; the scan returns on the first match of type 1 or 2.
                if (TextUtils.equals(tmail, tnpGroupChatMember.getMemberTmail())){
                    if ((type == 1)
                            || (type == 2)){
                        return true;
                    }
                }
            }

        }
        return false;
    }
}
