/*
 * Callbacks a topic composer uses to add content bodies to the input area, send or attach topic
 * content, and reset its controls.
 */
package com.garlatro.email.sender;

import com.calsatec.sdk.body.TopicBody;

import java.util.List;

public interface TmailSenderListener {
    void addInputView(TopicBody.TopicContentBody body);
    void addInputView(List<TopicBody.TopicContentBody> bodyList);
    void addTopicContent(List<TopicBody.TopicContentBody> bodys,boolean isSendTopic) ;
    void hideInputControl();
    void clearControlBarText();
}
