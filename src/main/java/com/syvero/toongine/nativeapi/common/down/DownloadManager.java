package com.syvero.toongine.nativeapi.common.down;

public class DownloadManager {
}
