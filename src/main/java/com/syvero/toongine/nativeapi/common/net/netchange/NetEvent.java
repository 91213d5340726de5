package com.syvero.toongine.nativeapi.common.net.netchange;

public interface NetEvent {
}
