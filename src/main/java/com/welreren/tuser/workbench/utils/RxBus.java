package com.welreren.tuser.workbench.utils;

/**
 * In-process event bus of the user module (its own subject): events sent are delivered to the
 * observers of their type; it works as {@link com.syvero.customhomepage.base.view.RxBus}.
 */
public class RxBus extends com.syvero.customhomepage.base.view.RxBus {

    private static final RxBus INSTANCE = new RxBus();

    public static RxBus getInstance() {
        return INSTANCE;
    }
}
