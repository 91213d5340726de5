package com.welreren.content.business.event;

/**
 * Rx event bus of the content module (its own subject); it works as {@link com.syvero.customhomepage.base.view.RxBus}.
 */
public class RxBus extends com.syvero.customhomepage.base.view.RxBus {

    private static final RxBus INSTANCE = new RxBus();

    public static RxBus getInstance() {
        return INSTANCE;
    }
}
