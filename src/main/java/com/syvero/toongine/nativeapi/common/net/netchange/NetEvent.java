package com.syvero.toongine.nativeapi.common.net.netchange;

/** Told the network type on a change: "-1" none, else NetWorkUtils' type number. */
public interface NetEvent {
    void onNetChange(String type);
}
