package com.syvero.toongine.nativeapi.common.page;

public abstract class ActionSheetUtil {
}
