package com.syvero.toongine.utils;

public class ToastUtils {
}
