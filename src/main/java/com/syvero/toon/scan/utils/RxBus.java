package com.syvero.toon.scan.utils;

/**
 * Event bus of the scan module (its own subject); it works as {@link com.syvero.customhomepage.base.view.RxBus}.
 */
public class RxBus extends com.syvero.customhomepage.base.view.RxBus {

    private static final RxBus INSTANCE = new RxBus();

    public static RxBus getInstance() {
        return INSTANCE;
    }
}
