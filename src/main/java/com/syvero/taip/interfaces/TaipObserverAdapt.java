package com.syvero.taip.interfaces;

import com.syvero.taip.events.NetEvent;

/**
 * Observer of the secure channel's network events.
 */
public abstract class TaipObserverAdapt {
    public abstract void onNetEvent(NetEvent event);
}
