package com.syvero.toongine.nativeapi.common.nfc;

public class SPEC {
}
