package com.syvero.toongine.nativeapi.common.media.video.record;

public class VideoRecorderActivity {
}
