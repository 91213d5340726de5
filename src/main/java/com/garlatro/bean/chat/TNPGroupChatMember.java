/*
 * Models one member of a group chat: the group and member identifiers, display name and its
 * spelled form, avatar, status code, role code, timestamp and card data, serializable as a whole.
 * The nickname, nickname-spelling and head-image accessors read and write the same fields as
 * title, titlePinYin and avatarId, so a write through either name changes one shared value.
 * fromTmailDetail builds a member from a TmailDetail and fills only the member-side fields,
 * leaving the rest for the caller to set.
 */
package com.garlatro.bean.chat;

import com.solbeto.router.interfaces.IRouter;
import com.calsatec.sdk.message.TmailDetail;

import java.io.Serializable;

public class TNPGroupChatMember implements Serializable, IRouter {
    private String groupTmail; // group id 群id
    private String memberTmail; // member id 成员id
    private String title; // member name 成员昵称
    private String titlePinYin; //成员昵称全拼
    private String avatarId; // member headimg 成员头像
    private int status; // 是否在群聊中,0为正常状态
    private int type;  //群成员类型  0为普通成员  1为群主  2为管理员
    private long timestamp;
    /**
     * Filled from TmailDetail.getCardId in fromTmailDetail; stays 0 on objects built any other way
     * until setMemberCardId is called.
     */
    private long memberCardId;
    private String memberVCard;


    /**
     * Values stored in status; of these, only MEMBER_STATUS_DELETE is tested inside this class, by
     * isDeleted.
     */
    public static final int MEMBER_STATUS_NORMAL = 0;
    public static final int MEMBER_STATUS_DELETE = 1;
    public static final int MEMBER_STATUS_INVITING = 2;
    public static final int MEMBER_STATUS_JOINING = 3;
    public static final int MEMBER_STATUS_QUIT = 4;
    public static final int MEMBER_STATUS_JOIN_AUDIT_FAILED = 5;
    public static final int MEMBER_STATUS_INVITE_REJECT = 6;
    public static final int MEMBER_STATUS_BLACKLIST = 7; //黑名单

    /**
     * Values stored in type; compare by these numbers, since the field comment above describes 1
     * and 2 with different role words than these constant names use.
     */
    public static final int MEMBER_TYPE_GROUP_MEMBER = 0;
    public static final int MEMBER_TYPE_GROUP_ADMIN = 1;
    public static final int MEMBER_TYPE_GROUP_MANAGER = 2;

    public String getGroupTmail() {
        return groupTmail;
    }

    public void setGroupTmail(String groupTmail) {
        this.groupTmail = groupTmail;
    }

    public String getMemberTmail() {
        return memberTmail;
    }

    public void setMemberTmail(String memberTmail) {
        this.memberTmail = memberTmail;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitlePinYin() {
        return titlePinYin;
    }

    public void setTitlePinYin(String titlePinYin) {
        this.titlePinYin = titlePinYin;
    }

    public String getAvatarId() {
        return avatarId;
    }

    public void setAvatarId(String avatarId) {
        this.avatarId = avatarId;
    }

    /**
     * Reads title, the same field as getTitle.
     */
    public String getNickname() {
        return title;
    }

    public void setNickname(String title) {
        this.title = title;
    }


    /**
     * Reads and writes titlePinYin, the same field as the getTitlePinYin pair above.
     */
    public String getNicknamePinYin() {
        return titlePinYin;
    }

    public void setNicknamePinYin(String titlePinYin) {
        this.titlePinYin = titlePinYin;
    }

    /**
     * Reads avatarId, so getHeadImage and getAvatarId always return the same value.
     */
    public String getHeadImage() {
        return avatarId;
    }

    public void setHeadImage(String avatarId) {
        this.avatarId = avatarId;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public long getMemberCardId() {
        return memberCardId;
    }

    public void setMemberCardId(long memberCardId) {
        this.memberCardId = memberCardId;
    }

    /**
     * Copies the tmail, nickname, its spelling, avatar and card id from the detail. groupTmail,
     * timestamp and memberVCard stay null or 0, and status and type stay 0, which reads as
     * MEMBER_STATUS_NORMAL and MEMBER_TYPE_GROUP_MEMBER until the caller sets them. A null detail
     * throws NullPointerException on the first getter call.
     */
    public static TNPGroupChatMember fromTmailDetail(TmailDetail tmailDetail) {
        TNPGroupChatMember tnpGroupChatMember = new TNPGroupChatMember();
        tnpGroupChatMember.setMemberTmail(tmailDetail.getTmail());
        tnpGroupChatMember.setNickname(tmailDetail.getNickname());
        tnpGroupChatMember.setNicknamePinYin(tmailDetail.getNicknamespell());
        tnpGroupChatMember.setAvatarId(tmailDetail.getAvatar());
        tnpGroupChatMember.setMemberCardId(tmailDetail.getCardId());
        return tnpGroupChatMember;
    }

    public String getMemberVCard() {
        return memberVCard;
    }

    public void setMemberVCard(String memberVCard) {
        this.memberVCard = memberVCard;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
    /**
     * True only for status 1; quit, blacklisted, inviting and other non-normal statuses all return
     * false.
     */
    public boolean isDeleted() {
        return status == MEMBER_STATUS_DELETE;
    }
}
