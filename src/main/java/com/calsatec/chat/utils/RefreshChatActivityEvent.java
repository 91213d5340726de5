/*
 * Plain mutable event carrying a refresh type code and a list of messages. They stay 0 and null
 * until the setters are called, and the list is kept by reference.
 */
package com.calsatec.chat.utils;

import com.calsatec.sdk.message.CTNMessage;

import java.util.List;

/**
 * RxBus event that tells the open chat screen to refresh messages.
 */
public class RefreshChatActivityEvent {

    private int refreshType;
    private List<CTNMessage> msgBeans;

    public int getRefreshType() {
        return refreshType;
    }

    public void setRefreshType(int refreshType) {
        this.refreshType = refreshType;
    }

    public List<CTNMessage> getMsgBeans() {
        return msgBeans;
    }

    public void setMsgBeans(List<CTNMessage> msgBeans) {
        this.msgBeans = msgBeans;
    }
}
