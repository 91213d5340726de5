/*
 * Describes one conversation in the session list: who it is between, display title and avatar,
 * last message preview, unread and at-me state, draft and sort keys, plus optional topic and group
 * data. Several flags are packed into the single status int, and the isX and setX methods read or
 * toggle them with bit masks. Topic participants arrive as a JSON string and are parsed into
 * CdtpContact objects on first request, then cached. Equality and hashing use only sessionId, so
 * sessions act as set or map keys by that id.
 */
package com.calsatec.sdk.message;

import android.text.TextUtils;

import com.garlatro.bean.chat.TNPGroupChat;
import com.syvero.tutils.JsonConversionUtil;
import com.calsatec.sdk.entitys.CdtpContact;

import java.io.Serializable;
import java.util.List;

public class CTNSession implements Serializable {
    private String sessionId;

    private String myTmail;
    private String talkerTmail;

    private String lastTimeShow; // 显示用的时间
    private long lastTime; // 消息的时间

    private int type;
    private String title;
    private String avatarId;

    private String topic;
    private String topicParticipants;
    /**
     * Parsed form of topicParticipants, filled lazily by getTopicParticipantsList; it is null
     * until the first successful parse.
     */
    private List<CdtpContact> topicParticipantsList;

    private String draft;
    private String atMeMsgId;

    private String lastMsg;
    private String lastMsgId;
    private int lastMsgSendStatus;
    private long sortTime;

    private long readSeqId;

    private int unreadCount;

    // 客户端使用：UI排序的时候使用
    private int index;

    /**
     * Bit field read by the flag methods below: 0x02 isVIP, 0x04 isNoDisturb, 0x08 isBlack, 0x10
     * isTop, 0x20 isRelationing, 0x40 isArchived; a value of 0 as a whole is what isStranger
     * tests.
     */
    private int status;

    private String ext;

    private String titlePinyin;

    private String stickMsgId;

    /*话题信息*/
    private CTNMessage topicMessage;

    /*群聊信息*/
    private int groupAtMsgCount;
    private TNPGroupChat groupChatInfo;
    /*
    * 会话id
    * */
    public String getSessionId() {
        return sessionId;
    }
    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }
    /*
    * 自己的tmail
    * */
    public String getMyTmail() {
        return myTmail;
    }
    public void setMyTmail(String myTmail) {
        this.myTmail = myTmail;
    }
    /*
    * 会话对象的tmail
    * */
    public String getTalkerTmail() {
        return talkerTmail;
    }
    public void setTalkerTmail(String talkerTmail) {
        this.talkerTmail = talkerTmail;
    }

    /**
     * This reads talkerTmail, not the topic field, the same as getTalker; setTopic likewise writes
     * talkerTmail.
     */
    @Deprecated
    public String getTopic() {
        return talkerTmail;
    }

    public void setTalker(String talker) {
        this.talkerTmail =  talker;
    }

    public String getTalker() {
        return talkerTmail;
    }

    @Deprecated
    public void setTopic(String topic) {
        this.talkerTmail = topic;
    }
    /*
    * 会话标题
    * */
    public String getTitle() {
        return title;
    }
    public void setTitle(String title) {
        this.title = title;
    }
    /*
    * 会话头像
    * */
    public String getAvatarId() {
        return avatarId;
    }
    public void setAvatarId(String avatarId) {
        this.avatarId = avatarId;
    }
    /*
    * 未读消息数
    * */
    public int getUnreadCount() {
        return unreadCount;
    }
    public void setUnreadCount(int unreadCount) {
        this.unreadCount = unreadCount;
    }
    /*
    * 草稿
    * */
    public String getDraft() {
        return draft;
    }
    public void setDraft(String draft) {
        this.draft = draft;
    }
    /*
    * 会话类型
    * */
    public int getType() {
        return type;
    }
    public void setType(int type) {
        this.type = type;
    }
    /*
    * 会话的时间
    * */
    public long getLastTime() {
        return lastTime;
    }
    public void setLastTime(long lastTime) {
        this.lastTime = lastTime;
    }
    /*
    * 会话相对时间
    * */
    public String getLastTimeShow() {
        return lastTimeShow;
    }

    public void setLastTimeShow(String lastTimeShow) {
        this.lastTimeShow = lastTimeShow;
    }
    /*
    * 排序的时间
    * */
    public long getSortTime() {
        return sortTime;
    }

    public void setSortTime(long sortTime) {
        this.sortTime = sortTime;
    }

    /*
* 最后一条消息的显示用内容
* */
    public String getLastMsg() {
        return lastMsg;
    }

    public void setLastMsg(String lastMsg) {
        this.lastMsg = lastMsg;
    }

    /*
* 最后一条消息的id
* */
    public String getLastMsgId() {
        return lastMsgId;
    }

    public void setLastMsgId(String lastMsgId) {
        this.lastMsgId = lastMsgId;
    }

    public int getLastMsgSendStatus() {
        return lastMsgSendStatus;
    }

    public void setLastMsgSendStatus(int lastMsgSendStatus) {
        this.lastMsgSendStatus = lastMsgSendStatus;
    }

    public long getReadSeqId() {
        return readSeqId;
    }

    public void setReadSeqId(long readSeqId) {
        this.readSeqId = readSeqId;
    }

    /*
    * 是否有@自己的消息
    * */
    public boolean isAtMe() {
        // True only when atMeMsgId holds a non-null, non-empty id.
        return atMeMsgId != null && atMeMsgId.length() > 0 ? true : false;
    }

    /*
    * 索引位置
    * */
    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    /**
     * Compares the whole status to 0, so any set bit, such as top 0x10 alone, makes the session
     * not a stranger.
     */
    public boolean isStranger() {
        return ((status == 0) ? true : false);
    }

    public boolean isTop() {
        return ((status & 0x10) == 0x10) ? true : false;
    }

    /**
     * Sets or clears only bit 0x10 and keeps the others; for example, status 0x14 with
     * setTop(false) becomes 0x04.
     */
    public void setTop(boolean isTop) {
        status = isTop ? status | 0x10 : status & ~0x10;
    }

    public boolean isNoDisturb() {
        return ((status & 0x04) == 0x04) ? true : false;
    }

    /**
     * Same pattern on bit 0x04: status 0x10 with setNoDisturb(true) becomes 0x14.
     */
    public void setNoDisturb(boolean noDisturb) {
        status = noDisturb ? status | 0x04 : status & ~0x04;
    }

    public boolean isVIP() {
        return ((status & 0x02) == 0x02) ? true : false;
    }

    public boolean isBlack() {
        return ((status & 0x08) == 0x08) ? true : false;
    }

    public boolean isRelationing() {
        return ((status & 0x20) == 0x20) ? true : false;
    }

    public boolean isArchived() {
        return ((status & 0x40) == 0x40) ? true : false;
    }

    public int getStatus() {
        return status;
    }

    public String getTitlePinyin() {
        return titlePinyin;
    }

    /**
     * Returns the cached list if one exists. Otherwise a null or empty topicParticipants yields
     * null without caching. A non-empty one is parsed by JsonConversionUtil and stored, so later
     * calls return that same list without re-reading the string.
     */
    public List<CdtpContact> getTopicParticipantsList() {
        if (topicParticipantsList != null) {
            return topicParticipantsList;
        }

        if (TextUtils.isEmpty(topicParticipants)) {
            return null;
        }

        // 从JSON解析并缓存
        List<CdtpContact> participants = JsonConversionUtil.fromJsonList(topicParticipants, CdtpContact.class);
        topicParticipantsList = participants;
        return topicParticipantsList;
    }

    public CTNMessage getTopicMessage() {
        return topicMessage;
    }

    public int getGroupAtMsgCount() {
        return groupAtMsgCount;
    }

    /**
     * Two sessions are equal when their sessionId strings match, including when both are null; all
     * other fields are ignored.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj != null) {
            if (obj == this) {
                return true;
            }
            if (obj instanceof CTNSession) {
                CTNSession session = (CTNSession) obj;
                return TextUtils.equals(session.getSessionId(), this.getSessionId());
            }
        }
        return false;
    }

    /**
     * Matches equals: the sessionId hash, or 0 when sessionId is null, so equal sessions always
     * hash alike.
     */
    @Override
    public int hashCode() {
        int hashCode = 0;
        if (sessionId != null) {
            hashCode = sessionId.hashCode();
        }
        return hashCode;
    }

    public String getStickMsgId() {
        return stickMsgId;
    }

    public void setStickMsgId(String stickMsgId) {
        this.stickMsgId = stickMsgId;
    }

    public TNPGroupChat getGroupChatInfo() {
        return groupChatInfo;
    }

    public void setGroupChatInfo(TNPGroupChat groupChatInfo) {
        this.groupChatInfo = groupChatInfo;
    }

    public String getExt() {
        return ext;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }
}
