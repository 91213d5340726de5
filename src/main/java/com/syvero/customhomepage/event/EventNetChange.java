package com.syvero.customhomepage.event;

/** Network connectivity changed (home RxBus). */
public class EventNetChange {
    public boolean isConnect;
}
