package com.syvero.toon.scan.bean;

/** Network connectivity changed (sent on the scan RxBus). */
public class EventNetChange {
    public boolean isConnect;
}
