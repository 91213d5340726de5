package com.syvero.toongine.nativeapi.common.media.audio.record;

public class AudioRecordActivity {
}
