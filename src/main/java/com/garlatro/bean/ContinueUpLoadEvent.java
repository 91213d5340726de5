/*
 * Holds one CTNMessage, set and read through plain accessors, as the payload of a message-resume
 * event.
 */
package com.garlatro.bean;

import com.calsatec.sdk.message.CTNMessage;

/**
 * Description：消息续传
 * <BR/>
 */
public class ContinueUpLoadEvent {
    private CTNMessage msgBean;

    public CTNMessage getMsgBean() {
        return msgBean;
    }

    public void setMsgBean(CTNMessage msgBeans) {
        this.msgBean = msgBeans;
    }
}
