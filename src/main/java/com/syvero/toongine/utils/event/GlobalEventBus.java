package com.syvero.toongine.utils.event;

public class GlobalEventBus {
}
