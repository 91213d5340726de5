/*
 * Serializable, IRouter-capable bean describing a group chat. It holds identity, display, creator,
 * member and version data, plus selection and sort helpers. Most accessors read or write one field
 * directly. Some are aliases: the group name methods and the disturb-status methods map to
 * differently named fields. Constants for group types and content kinds are declared here as
 * public ints.
 */
package com.garlatro.bean.chat;

import com.solbeto.router.interfaces.IRouter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Description：
 * 群聊
 * <BR/>
 */
public class TNPGroupChat implements Serializable , IRouter {
    /**
     * Group type codes 0 to 3. The class stores groupType as a plain int and does not check it
     * against these values.
     */
    public static final int GROUP_TYPE_FRIEND = 0;
    public static final int GROUP_TYPE_OPEN = 1;
    public static final int GROUP_TYPE_COOPERATE = 2;
    public static final int GROUP_TYPE_COMPANY_OPEN_TYPE = 3;

    /**
     * Content kind codes 0 to 2, declared for callers. No field in this class is tied to them.
     */
    public static final int GROUP_CONTENT_DISCUSS = 0;
    public static final int GROUP_CONTENT_NEWS = 1;
    public static final int GROUP_CONTENT_FILE = 2;

    private boolean checked;
    private int initial_ascii;
    private String myMemberTmail;
    private String creatorVCard;

    private String groupTmail;
    private String groupChatName;
    private String groupChatHeadImage;
    private int groupType;
    private int interactType;
    private String topic;
    private String creatorTmail;
    private String creatorAvatarUrl;
    private String creatorPubKey;
    private int maxNum;
    private int currNum;
    /**
     * Starts at 1 rather than the int default of 0, so a fresh object reports status 1 until
     * setStatus runs.
     */
    private int status = 1;
    private ArrayList<TNPGroupChatMember> members;
    private String pinyinHeader;
    private String titlePinyin;
    private String sharedKey;
    /**
     * Read and written only through getDisturbStatus and setDisturbStatus.
     */
    private int sessionStatus;
    /**
     * A long here, while the list wrapper classes keep version as a String.
     */
    private long version;
    private ArrayList<TNPGroupChatMember> membersInviting;
    private String groupVcard;

    public boolean isChecked() {
        return checked;
    }

    public int getInitial_ascii() {
        return initial_ascii;
    }

    public void setInitial_ascii(int initial_ascii) {
        this.initial_ascii = initial_ascii;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public String getCreatorTmail() {
        return creatorTmail;
    }

    public void setCreatorTmail(String creatorTmail) {
        this.creatorTmail = creatorTmail;
    }

    public String getGroupTmail() {
        return groupTmail;
    }

    public void setGroupTmail(String groupTmail) {
        this.groupTmail = groupTmail;
    }

    public String getGroupChatName() {
        return groupChatName;
    }

    public void setGroupChatName(String groupChatName) {
        this.groupChatName = groupChatName;
    }

    public String getGroupChatHeadImage() {
        return groupChatHeadImage;
    }

    public void setGroupChatHeadImage(String groupChatHeadImage) {
        this.groupChatHeadImage = groupChatHeadImage;
    }

    public String getTopic() {
        return topic;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }

    /**
     * Alias of getGroupChatName: both return groupChatName.
     */
    public String getGroupName() {
        return groupChatName;
    }

    /**
     * Alias of setGroupChatName: writes the same groupChatName field.
     */
    public void setGroupName(String groupChatName) {
        this.groupChatName = groupChatName;
    }

    public int getCurrNum() {
        return currNum;
    }

    public void setCurrNum(int currNum) {
        this.currNum = currNum;
    }

    public int getMaxNum() {
        return maxNum;
    }

    public void setMaxNum(int maxNum) {
        this.maxNum = maxNum;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getDisturbStatus() {
        return sessionStatus;
    }

    public void setDisturbStatus(int disturbStatus) {
        this.sessionStatus = disturbStatus;
    }

    public String getMyMemberTmail() {
        return myMemberTmail;
    }

    public void setMyMemberTmail(String myMemberTmail) {
        this.myMemberTmail = myMemberTmail;
    }

    public String getTitlePinyin() {
        return titlePinyin;
    }

    public void setTitlePinyin(String titlePinyin) {
        this.titlePinyin = titlePinyin;
    }

    public String getPinyinHeader() {
        return pinyinHeader;
    }

    public void setPinyinHeader(String pinyinHeader) {
        this.pinyinHeader = pinyinHeader;
    }

    public long getVersion() {
        return version;
    }

    public void setVersion(long version) {
        this.version = version;
    }

    /**
     * Returns the stored list itself, so changes made by callers show up in this object.
     */
    public List<TNPGroupChatMember> getMembers() {
        return members;
    }

    /**
     * Returns the stored membersInviting list reference directly.
     */
    public List<TNPGroupChatMember> getInvitingMembers() {
        return membersInviting;
    }

    /**
     * The cast requires an ArrayList or null. Any other List type, such as a List.of result,
     * throws ClassCastException here.
     */
    public void setMembers(List<TNPGroupChatMember> members) {
        this.members = (ArrayList<TNPGroupChatMember>) members;
    }

    /**
     * Reads groupVcard; the setter below writes the same field.
     */
    public String getGroupCard() {
        return groupVcard;
    }

    public void setGroupCard(String groupCard) {
        this.groupVcard = groupCard;
    }

    /**
     * Stores the creator's vCard text in creatorVCard, which getCreatorCard returns.
     */
    public void setCreatorCard(String myCardVcf) {
        this.creatorVCard = myCardVcf;
    }

    public String getCreatorCard() {
        return creatorVCard;
    }

    public int getGroupType() {
        return groupType;
    }

    public void setGroupType(int groupType) {
        this.groupType = groupType;
    }

    public int getInteractType() {
        return interactType;
    }

    public void setInteractType(int interactType) {
        this.interactType = interactType;
    }
}
