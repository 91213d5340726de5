package com.calsatec.sdk.chat;

import com.garlatro.bean.chat.TNPGroupChat;
import com.garlatro.bean.chat.TNPGroupChatMember;
import com.calsatec.sdk.message.CTNFollowFeed;
import com.calsatec.sdk.message.CTNMessage;
import com.calsatec.sdk.message.TmailAddress;
import com.calsatec.sdk.message.TmailDetail;
import com.calsatec.sdk.message.UserTamil;

import java.util.List;

/**
 * 数据提供器
 */
@Deprecated
public class DataProvider {


    /**
     * 获取摘要信息
     *
     * @param message
     * @return
     */
    public static String getAbstractText(CTNMessage message) {
        // Every method in this deprecated class returns a fixed value without reading its
        // arguments. Objects and lists come back as null, counts as 0, flags as false, and the
        // chat background as an empty string. The void methods do nothing, so nothing written
        // through them is ever read back.
        return null;
    }

    /**
     * 通过Mid获取消息
     *
     * @param sessionId
     * @param mid
     * @return
     */
    public static CTNMessage getMessage(String sessionId, String mid) {
        // Always null, whatever sessionId and mid are. Callers must null-check before using the
        // message.
        return null;
    }

    /**
     * 获取未读消息数
     *
     * @param tmail
     * @param sessionId
     * @param isStranger
     * @return
     */
    public static int getUnreadCount(String tmail, String sessionId, boolean isStranger) {
        // Always 0, for strangers as well as regular sessions.
        return 0;
    }

    /**
     * 删除群组信息
     *
     * @param groupTmail
     */
    public static void deleteGroupInfo(String groupTmail) {
    }

    /**
     * 获取群组信息
     *
     * @param feedId
     * @return
     */
    public static List<TNPGroupChat> getGroupInfos(String feedId) {
        return null;
    }

    /**
     * 添加/更新群组员信息
     *
     * @param members
     * @return
     */
    public static boolean updateGroupMembers(List<TNPGroupChatMember> members) {
        // Always false, so callers cannot tell a failed update from a successful one.
        return false;
    }

    /**
     * 删除群组成员
     *
     * @param groupTmail
     * @param memberTmail
     * @return
     */
    public static boolean deleteGroupMember(String groupTmail, String memberTmail) {
        return false;
    }

    /**
     * 获取群组员信息
     *
     * @param groupTmail
     * @return
     */
    public static List<TNPGroupChatMember> getGroupMembers(String groupTmail) {
        return null;
    }

    /**
     * 获取群组员信息(根据feedId)
     *
     * @param groupFeedIds
     * @return
     */
    public static List<TNPGroupChatMember> getGroupMembersWithFeedId(String groupFeedIds) {
        return null;
    }

    /**
     * 获取群组员数量
     *
     * @param groupTmail
     * @return
     */
    public static int getGroupMembersCount(String groupTmail) {
        return 0;
    }

    /**
     * 设置聊天背景图
     *
     * @param sessionId
     * @param bgPath
     * @return
     */
    public static boolean setChatBackground(String sessionId, String bgPath) {
        return false;
    }

    /**
     * 获取聊天背景图
     *
     * @param sessionId
     * @return
     */
    public static String getChatBackground(String sessionId) {
        // Unlike the other getters here, this returns "" rather than null.
        return "";
    }

    /**
     * 清除聊天背景图
     *
     * @param sessionId
     * @return
     */
    public static boolean deleteChatBackground(String sessionId) {
        return false;
    }

    /**
     * 设置重要信息开关
     *
     * @param type
     * @param isOpen
     */
    public static void setImportantSwitch(int type, boolean isOpen) {

    }

    /**
     * 获取重要信息开关
     *
     * @param type
     */
    public static boolean getImportantSwitch(int type) {
        return false;
    }

    /**
     * 获取重要信息列表
     *
     * @param type
     * @param feedId
     * @param timestamp
     * @param msgId
     * @param count
     * @return
     */
    public static List<CTNMessage> getImportantMessageList(int type, String feedId, long timestamp, String msgId, int count) {
        // Always null, whatever the type, feed, timestamp, message ID or count.
        return null;
    }

    /**
     * 删除重要信息
     *
     * @param type
     * @param msgId
     * @return
     */
    public static boolean deleteImportantMessage(int type, String msgId) {
        return false;
    }

    /**
     * 删除所有重要信息
     *
     * @param type
     * @return
     */
    public static boolean deleteAllImportantMessage(int type) {
        return false;
    }

    /**
     * 获取重要信息的数量
     *
     * @param type
     * @return
     */
    public static int getImportantMessageCount(int type) {
        return 0;
    }

    /**
     * 从本地清除订阅号
     *
     * @param followFeedId
     * @return
     */
    public static boolean deleteFollowFeedId(String followFeedId) {
        return false;
    }

    /**
     * 本地设置订阅号关注关系
     *
     * @param followFeedId
     * @param isFollow
     */
    public static void setFollowFeedId(String followFeedId, boolean isFollow) {

    }

    /**
     * 本地设置订阅号关注关系
     *
     * @param followFeedIds
     */
    public static void setFollowFeedIdList(List<CTNFollowFeed> followFeedIds) {

    }


    /**
     * 获取TMAIL名片
     *
     * @param tamil 本人TMAIL
     * @return
     */
    public static TmailDetail getTmailDetail(String tamil) {
        return null;
    }

    /**
     * 我的TMAIL列表
     *
     * @param bindState
     * @return
     */
    public static List<UserTamil> getMyTmailList(int... bindState) {
        // Returns null whether bindState is empty or holds values.
        return null;
    }

    /**
     * 获取地址簿列表
     *
     * @param hostTamil 本人TMAIL
     * @return
     */
    public static List<TmailAddress> getAddressList(String hostTamil) {
        return null;
    }
}
