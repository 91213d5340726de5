package com.calsatec.chat.call;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

/**
 * Whether an audio/video call may start: the microphone (and the camera for video) must be
 * granted.
 */
public class CallUtils {

    public static boolean patchCallPermission(Context context, boolean needAudio, boolean isVideo) {
        if (context == null) {
            return false;
        }
        if (needAudio && ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO)
                != PackageManager.PERMISSION_GRANTED) {
            return false;
        }
        return !isVideo || ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA)
                == PackageManager.PERMISSION_GRANTED;
    }
}
