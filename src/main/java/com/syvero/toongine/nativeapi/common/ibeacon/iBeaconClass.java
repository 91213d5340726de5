package com.syvero.toongine.nativeapi.common.ibeacon;

public class iBeaconClass {
}
