package com.syvero.toongine.nativeapi.common.net.wsmanager;

public class WsManager {
}
