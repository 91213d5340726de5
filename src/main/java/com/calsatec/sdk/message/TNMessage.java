/*
 * Builds outgoing chat messages. A Builder holds one TNMessage, and each setter writes fields
 * straight onto it. resetParam sets the routing fields (type, from, to, parentMsgId), and content
 * fills the body fields from a MessageBody. build then supplies an id if none is set and marks the
 * message as the user's own with sendStatus 1. build returns the same instance the Builder keeps
 * changing, so setter calls made after build still alter the returned message.
 */
package com.calsatec.sdk.message;

import android.text.TextUtils;

import com.calsatec.module.utils.MsgUtils;
import com.calsatec.sdk.body.MessageBody;
import com.calsatec.sdk.chat.MsgBodyHelper;

import java.util.ArrayList;

public class TNMessage extends CTNMessage {

    private TNMessage() {

    }

    private TNMessage(CTNMessage msg) {
        super(msg);
    }

    public static class Builder {
        /**
         * Set to true by the group and reply paths and to false by the single-chat path; no shown
         * code reads it.
         */
        boolean isGroup = false;
        private TNMessage buildMessage;

        /**
         * Starts from an empty message; resetParam fills in the routing fields.
         */
        public Builder(int type, String from, String to, String parentMsgId) {
            this.buildMessage = new TNMessage();
            resetParam(type, from, to, parentMsgId);
        }

        /**
         * Skips resetParam, so type, from, to and parentMsgId keep the values copied from the
         * given message.
         */
        public Builder(CTNMessage message){
            this.buildMessage = new TNMessage(message);
        }

        // type: 0 single chat, 1 group chat, 2 reply
        public void resetParam(int type, String from, String to, String parentMsgId) {
            // A type other than 0, 1 or 2 matches no branch, so the routing fields keep whatever
            // values they already had.
            if (type == 0) {
                buildSingleMessage(from, to, parentMsgId);
            } else if (type == 2) {
                buildReplyMessage(from, to, parentMsgId);
            } else if (type == 1) {
                buildGroupMessage(from, to, parentMsgId);
            }
        }

        private Builder buildSingleMessage(String from, String to, String parentMsgId) {
            isGroup = false;
            this.buildMessage.type = 0;
            this.buildMessage.from = from;
            this.buildMessage.to = to;
            this.buildMessage.parentMsgId = parentMsgId;
            return this;
        }

        private Builder buildGroupMessage(String from, String groupChatId, String parentMsgId) {
            isGroup = true;
            this.buildMessage.type = 1;
            this.buildMessage.from = from;
            this.buildMessage.to = groupChatId;
            this.buildMessage.parentMsgId = parentMsgId;
            return this;
        }

        /**
         * A reply stores type 2 with the group chat id in to; MsgSender later sends type 2 with a
         * parentMsgId as a topic reply.
         */
        private Builder buildReplyMessage(String from, String groupChatId, String parentMsgId) {
            isGroup = true;
            this.buildMessage.type = 2;
            this.buildMessage.from = from;
            this.buildMessage.to = groupChatId;
            this.buildMessage.parentMsgId = parentMsgId;
            return this;
        }

        /**
         * Both at-variants raise priority to 1; atType 2 means a listed set of feeds, while atAll
         * uses atType 1 and leaves atFeeds untouched.
         */
        public Builder atSomebody(ArrayList<Feed> toFeeds) {
            this.buildMessage.priority = 1;
            this.buildMessage.atFeeds = toFeeds;
            this.buildMessage.atType = 2;
            return this;
        }

        public Builder atAll() {
            this.buildMessage.priority = 1;
            this.buildMessage.atType = 1;
            return this;
        }

        public Builder senderName(String senderFeedId) {
            this.buildMessage.senderName = senderFeedId;
            return this;
        }

        public Builder resend() {
            this.buildMessage.isResend = true;
            return this;
        }

        /**
         * Overwrites the type set by resetParam with 103; a later resetParam call with 0, 1 or 2
         * would replace it again.
         */
        public Builder up2App() {
            this.buildMessage.type = 103;
            this.buildMessage.isUp2app = true;
            this.buildMessage.priority = 1;
            return this;
        }

        public Builder push(boolean push) {
            this.buildMessage.isPush = push;
            return this;
        }

        /**
         * body must be non-null because its class is read first; contentType comes from that
         * class, replacing any earlier value.
         */
        public Builder content(MessageBody body) {
            this.buildMessage.contentType = MsgBodyHelper.getContentType(body.getClass());
            this.buildMessage.msgBody = body;
            this.buildMessage.content = body.formatBody();
            this.buildMessage.addition = body.formatAddition();
            return this;
        }

        public TNMessage build() {
            // An id is generated only when msgId is null or empty, so a copied message keeps its
            // existing id unless that id was cleared first.
            if (TextUtils.isEmpty(this.buildMessage.msgId)) {
                this.buildMessage.msgId = MsgUtils.generateId();
            }
            this.buildMessage.isMyself = 1;
            this.buildMessage.sendStatus = 1;
            return this.buildMessage;
        }
    }
}
