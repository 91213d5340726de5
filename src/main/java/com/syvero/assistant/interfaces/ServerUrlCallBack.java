package com.syvero.assistant.interfaces;

import com.syvero.assistant.entity.MessageEntity;

/**
 * Receives the assistant server's answer (null when the request failed).
 */
public interface ServerUrlCallBack {
    void serverUrl(MessageEntity dataEntity);
}
