package com.syvero.toongine.nativeapi.common.page;

public class AlertUtil {
}
