package com.syvero.toongine.utils.log;

public class LogUtils {
}
