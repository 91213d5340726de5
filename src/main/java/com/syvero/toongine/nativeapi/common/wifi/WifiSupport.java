package com.syvero.toongine.nativeapi.common.wifi;

public class WifiSupport {
}
