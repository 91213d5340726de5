package com.syvero.toongine.nativeapi.common.net.request.util;

public class RequestCall {
}
