package com.syvero.toongine.nativeapi.common.net.request.callback;

public abstract class MyCallBack {
}
