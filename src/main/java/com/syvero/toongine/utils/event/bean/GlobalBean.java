package com.syvero.toongine.utils.event.bean;

/** An event of the H5 container's bus: its key and value. */
public class GlobalBean {
    private final int key;
    private final Value value;

    public GlobalBean(int key, Value value) {
        this.key = key;
        this.value = value;
    }

    public int getKey() {
        return key;
    }

    public Value getValue() {
        return value;
    }
}
