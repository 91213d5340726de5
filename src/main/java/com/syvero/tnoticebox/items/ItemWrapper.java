/*
 * Immutable pair of a stored notice and its parsed card, so list code reads both without parsing
 * the JSON again.
 */
package com.syvero.tnoticebox.items;

import com.syvero.tnoticebox.db.MsgItem;

/**
 * A stored notice together with its parsed card.
 */
public class ItemWrapper {
    private final MsgItem msg;
    private final BodyItem body;

    public ItemWrapper(MsgItem msg, BodyItem body) {
        this.msg = msg;
        this.body = body;
    }

    public MsgItem getMsg() {
        return msg;
    }

    public BodyItem getBody() {
        return body;
    }
}
