package com.syvero.toongine.common.utils;

public class ScreenUtil {
}
