package com.syvero.toongine.nativeapi.common.net.wsmanager.listener;

public abstract class WsStatusListener {
}
