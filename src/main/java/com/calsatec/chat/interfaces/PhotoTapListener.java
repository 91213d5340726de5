package com.calsatec.chat.interfaces;

/**
 * Taps in the full-screen picture/video viewer.
 */
public interface PhotoTapListener {
    void onPhotoTap(int position, boolean isLongPress);

    void onVideoBackPress();

    void onVideoMorePress(String localPath, String mimeType);
}
