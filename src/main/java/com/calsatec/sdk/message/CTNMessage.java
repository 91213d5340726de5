/*
 * Represents one chat message on top of BaseMessage, adding at-mention data, reply-thread
 * counters, tmail addresses and client view flags. It also turns the stored content string into a
 * typed MessageBody. The body is parsed lazily in getMsgBody through the class MsgBodyHelper maps
 * to contentType, then cached in a transient field, so after deserialization it is rebuilt from
 * content and addition on the next call. At-mention feeds round-trip through JSON with
 * setAtFeeds(String) and getAtFeedsJson using the keys tmail and userId. equals treats two
 * messages as the same when their identity, thread, owner and status fields match.
 */
package com.calsatec.sdk.message;

import android.text.TextUtils;

import com.calsatec.common.util.log.IMLog;
import com.calsatec.sdk.body.MessageBody;
import com.calsatec.sdk.chat.MsgBodyHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CTNMessage<T extends MessageBody> extends BaseMessage {

    List<Feed> atFeeds;
    int atType = 0;
    String addition;

    int msgType = 0;
    private String digest;
    private boolean isSyncOffline;

    int sendStatus;

    /**
     * Cache for the parsed body; it is transient, so it is not serialized and getMsgBody rebuilds
     * it from content and addition.
     */
    transient MessageBody msgBody;

    private boolean isShowTime;
    private boolean isChoose;


    private String talkerTmail;
    private String tmail;
    private String myTmail;

    boolean isPush;

    String parentMsgId;
    String lastReplyMsgId;
    long lastReplyMsgTime;
    int replyCount;
    int unreadReplyCount;

    String atTemails;

    public CTNMessage() {
    }

    /**
     * Copies the identity, routing, content, tmail, reply-thread and atTemails fields from msg.
     * The parsed body is shared by reference, not re-parsed. catalogId, subCatalogId, atFeeds,
     * atType, isShowTime, isChoose, isResend and isUp2app are not copied and keep their defaults.
     */
    public CTNMessage(CTNMessage msg) {
        super();
        type = msg.type;
        msgId = msg.msgId;
        from = msg.from;
        to = msg.to;
        sessionId = msg.sessionId;
        timestamp = msg.timestamp;
        expireTime = msg.expireTime;
        status = msg.status;
        priority = msg.priority;
        seqId = msg.seqId;

        contentType = msg.contentType;
        content = msg.content;
        addition = msg.addition;
        senderName = msg.senderName;
        msgBody = msg.msgBody;
        sendStatus = msg.sendStatus;
        isMyself = msg.isMyself;

        talkerTmail = msg.talkerTmail;
        tmail = msg.tmail;
        myTmail = msg.myTmail;
        isPush = msg.isPush;

        msgType = msg.msgType;
        digest = msg.digest;
        isSyncOffline = msg.isSyncOffline;

        parentMsgId = msg.parentMsgId;
        lastReplyMsgId = msg.lastReplyMsgId;
        lastReplyMsgTime = msg.lastReplyMsgTime;
        replyCount = msg.replyCount;
        unreadReplyCount = msg.unreadReplyCount;

        atTemails = msg.atTemails;
    }

    public int getSendStatus() {
        return sendStatus;
    }

    @Override
    public int getContentType() {
        return contentType;
    }

    /**
     * Returns the cached body if present. Otherwise it asks MsgBodyHelper for the body class of
     * contentType, creates an instance and lets it build itself from content and addition. It
     * returns null when no class is mapped or the instance cannot be created; in those cases
     * nothing is cached, so the next call tries again.
     */
    public T getMsgBody() {

        if (msgBody == null) {

            Class<? extends MessageBody> clz = MsgBodyHelper.getContentBodyClass(contentType);
            if (clz == null) {
                return (T) msgBody;
            }
            try {
                MessageBody mb = clz.newInstance();
                // The result of toBody, not mb itself, is cached and returned, so a body type may
                // hand back a different instance.
                msgBody = mb.toBody(content, addition);
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }

        return (T) msgBody;
    }

    public void setContentType(int contentType) {
        this.contentType = contentType;
    }

    @Override
    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getAddition() {
        return addition;
    }

    public void setAddition(String addition) {
        this.addition = addition;
    }

    public void setSenderName(String senderName) {
        this.senderName = senderName;
    }

    public int getAtType(){
        return atType;
    }

    public void setAtType(int type){
        this.atType = type;
    }

    public List<Feed> getAtFeeds() {
        return atFeeds;
    }

    public void setAtFeeds(List<Feed> atFeeds) {
        this.atFeeds = atFeeds;
    }

    /**
     * A null argument leaves the current list untouched; any other value replaces it with a new
     * list. Each array element gives one Feed, with its tmail key as feedId and its userId key as
     * userId; optString yields an empty string for a missing key. If parsing fails partway, the
     * feeds read so far stay in the list. Example: [{tmail:a, userId:7}] gives one Feed with
     * feedId a and userId 7.
     */
    public void setAtFeeds(String atFeedsJson) {
        try {
            if (atFeedsJson != null) {
                atFeeds = new ArrayList<Feed>();
                JSONArray array = new JSONArray(atFeedsJson);
                int size = array.length();
                for (int i = 0; i < size; i++) {
                    Feed fd = new Feed();
                    fd.setFeedId(array.getJSONObject(i).optString("tmail"));
                    fd.setUserId(array.getJSONObject(i).optString("userId"));
                    atFeeds.add(fd);
                }
            }
        } catch (Exception ignore) {
            ignore.printStackTrace();
        }
    }

    /**
     * Inverse of setAtFeeds(String). It returns null for a null or empty list, otherwise one JSON
     * object per Feed with keys tmail and userId, in list order. A put that throws is logged and
     * the object is still added, possibly without that key.
     */
    public String getAtFeedsJson() {
        String output = null;
        if ((atFeeds != null) && (atFeeds.size() != 0)) {
            JSONArray array = new JSONArray();
            for (Feed fd : atFeeds) {
                JSONObject object = new JSONObject();
                try {
                    object.put("tmail", fd.getFeedId());
                    object.put("userId", fd.getUserId());
                } catch (JSONException e) {
                    IMLog.log_e("CTNMessage", e, "atfeed json exception");
                }
                array.put(object);
            }
            output = array.toString();
        }
        return output;
    }

    public void setSendStatus(int sendStatus) {
        this.sendStatus = sendStatus;
    }

    public boolean isShowTime() {
        return isShowTime;
    }

    public void setShowTime(boolean showTime) {
        isShowTime = showTime;
    }

    public boolean isChoose() {
        return isChoose;
    }

    public void setChoose(boolean choose) {
        isChoose = choose;
    }

    public String getTalkerTmail() {
        return talkerTmail;
    }

    public void setTalkerTmail(String talkerTmail) {
        this.talkerTmail = talkerTmail;
    }

    public String getTmail() {
        return tmail;
    }

    public void setTmail(String tmail) {
        this.tmail = tmail;
    }

    public String getMyTmail() {
        return myTmail;
    }

    public void setMyTmail(String myTmail) {
        this.myTmail = myTmail;
    }

    public void setPush(boolean push) {
        isPush = push;
    }

    public int getMsgType() {
        return msgType;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public String getDigest() {
        return digest;
    }

    public void setDigest(String digest) {
        this.digest = digest;
    }

    public boolean isSyncOffline() {
        return isSyncOffline;
    }

    public void setSyncOffline(boolean syncOffline) {
        isSyncOffline = syncOffline;
    }

    public String getParentMsgId() {
        return parentMsgId;
    }

    public void setParentMsgId(String parentMsgId) {
        this.parentMsgId = parentMsgId;
    }

    public String getLastReplyMsgId() {
        return lastReplyMsgId;
    }

    public void setLastReplyMsgId(String lastReplyMsgId) {
        this.lastReplyMsgId = lastReplyMsgId;
    }

    public long getLastReplyMsgTime() {
        return lastReplyMsgTime;
    }

    public void setLastReplyMsgTime(long lastReplyMsgTime) {
        this.lastReplyMsgTime = lastReplyMsgTime;
    }

    public int getReplyCount() {
        return replyCount;
    }

    public void setReplyCount(int replyCount) {
        this.replyCount = replyCount;
    }

    public int getUnreadReplyCount() {
        return unreadReplyCount;
    }

    public void setUnreadReplyCount(int unreadReplyCount) {
        this.unreadReplyCount = unreadReplyCount;
    }

    public void setAtTemails(String ats) {
        this.atTemails = ats;
    }

    public String getAtTemails() {
        return atTemails;
    }

    /**
     * Equal when msgId, seqId, sessionId, parentMsgId, msgType, myTmail and status all match;
     * TextUtils.equals treats two null strings as equal. Content is not compared, so an edited
     * copy still matches, while the same message after a status change does not.
     */
    @Override
    public boolean equals(Object object) {
        if (object instanceof CTNMessage) {
            CTNMessage message = (CTNMessage) object;
            if (TextUtils.equals(message.getMsgId(), this.getMsgId()) &&
                    message.getSeqId() == this.getSeqId() &&
                    TextUtils.equals(message.getSessionId(), this.getSessionId()) &&
                    TextUtils.equals(message.getParentMsgId(), this.getParentMsgId()) &&
                    message.getMsgType() == this.getMsgType() &&
                    TextUtils.equals(message.getMyTmail(), this.getMyTmail()) &&
                    message.getStatus() == this.getStatus()) {
                return true;
            }
        }
        return false;
    }
}
