package com.syvero.toongine.nativeapi.common.media.video.play;

public class VideoMediaActivity {
}
