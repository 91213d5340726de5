package com.syvero.taip.events;

/**
 * A network event of the secure channel (type 4: the session is gone).
 */
public class NetEvent {
    private final int type;

    public NetEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
