package com.calsatec.sdk.body;

import java.io.Serializable;

/**
 * Content of a message of one content type (see MsgBodyHelper): written to the message's content
 * and addition strings by formatBody / formatAddition, and read back from them by toBody.
 * Subclasses need a no-argument constructor (the body is made by reflection).
 */
public abstract class MessageBody<T extends MessageBody> implements Serializable {

    /**
     * Short text for notifications and the session list.
     */
    public abstract String getPushInfo();

    /**
     * The body as the message's content string.
     */
    public abstract String formatBody();

    /**
     * The extra part of the body stored beside the content; a body with none gives "".
     */
    public String formatAddition() {
        return "";
    }

    /**
     * A new body read from the content and addition strings.
     */
    public abstract T toBody(String body, String addition);
}
