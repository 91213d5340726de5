package com.syvero.toongine.nativeapi.common.page.loading;

public class IOSLoadingView {
}
