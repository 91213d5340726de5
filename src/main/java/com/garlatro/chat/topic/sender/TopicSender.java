/*
 * Builds and posts topic messages through the native topic manager. The overload that takes a
 * subject and content bodies builds a message with buildTopicMessage and then posts it through the
 * overload that takes a ready message. Both return the CdtpError from the native post call.
 */
package com.garlatro.chat.topic.sender;

import com.calsatec.chat.utils.MessageSender;
import com.calsatec.sdk.body.TopicBody;
import com.calsatec.sdk.entitys.CdtpError;
import com.calsatec.sdk.message.CTNMessage;
import com.calsatec.sdk.message.TNMessage;
import com.calsatec.sdk.services.NativeApiServices;

import java.util.List;
import java.util.UUID;

public class TopicSender {
    private MessageSender mMessageSender = new MessageSender();

    public CdtpError sendTopic(String myTmail, CTNMessage message, List<String> receivers, List<String> ccs) {
        return NativeApiServices.TopicManager.postTopicMessage(myTmail, message, receivers, ccs);
    }

    public CdtpError sendTopic(String subject, String myTmail, List<String> receivers, List<String> ccs, List<TopicBody.TopicContentBody> bodies) {
        CTNMessage message = buildTopicMessage(subject, myTmail, receivers, ccs, bodies);
        return sendTopic(myTmail, message, receivers, ccs);
    }

    public CTNMessage buildTopicMessage(String subject, String sendTmail, List<String> receivers, List<String> ccs, List<TopicBody.TopicContentBody> bodies) {
        // The receivers and ccs are placed inside the topic body and also passed separately to the
        // native post call.
        TopicBody body = mMessageSender.buildChatTopic(subject, "", receivers, ccs, bodies);
        // The builder's receiver slot gets a fresh random UUID on every call, not an address; the
        // real recipients travel in the body.
        TNMessage message = buildMessage(sendTmail, UUID.randomUUID().toString(), body);
        // 30: topic message type
        message.setType(30);
        return message;
    }

    /**
     * Wraps the topic body in a TNMessage from fromId; buildTopicMessage then changes its type.
     */
    private TNMessage buildMessage(String fromId, String receiver, TopicBody body) {
        TNMessage.Builder builder = new TNMessage.Builder(1, fromId, receiver, "");
        builder.content(body);
        return builder.build();
    }
}
