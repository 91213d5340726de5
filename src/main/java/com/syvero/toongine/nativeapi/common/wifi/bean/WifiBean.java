package com.syvero.toongine.nativeapi.common.wifi.bean;

public class WifiBean {
}
