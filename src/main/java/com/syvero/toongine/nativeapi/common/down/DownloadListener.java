package com.syvero.toongine.nativeapi.common.down;

public abstract class DownloadListener {
}
