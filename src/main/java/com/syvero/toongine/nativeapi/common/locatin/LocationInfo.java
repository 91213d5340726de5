package com.syvero.toongine.nativeapi.common.locatin;

public class LocationInfo {
}
