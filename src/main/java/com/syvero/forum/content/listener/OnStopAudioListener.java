package com.syvero.forum.content.listener;

/**
 * Stops a playing voice item.
 */
public interface OnStopAudioListener {
    void stopAudio();
}
