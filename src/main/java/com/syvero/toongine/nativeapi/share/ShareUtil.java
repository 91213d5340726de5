package com.syvero.toongine.nativeapi.share;

public class ShareUtil {
}
