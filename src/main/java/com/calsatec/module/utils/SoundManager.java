/*
 * Gives feedback for chat messages: the default notification sound for a received message, a short
 * generated tone for a sent one, and a 200 ms vibration. A single shared instance creates one
 * ToneGenerator on first use and reuses it for later send tones.
 */
package com.calsatec.module.utils;

import android.content.Context;
import android.media.AudioManager;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.media.ToneGenerator;
import android.os.Vibrator;

/**
 * Sounds and vibration of sent and received messages.
 */
public class SoundManager {

    private static final SoundManager sInstance = new SoundManager();

    /**
     * Created on the first send tone and kept for later ones; it is never released here.
     */
    private ToneGenerator mTone;

    private SoundManager() {
    }

    public static SoundManager getInstance() {
        return sInstance;
    }

    /**
     * The device's notification sound, for a received message.
     */
    public void playPromitReceMsgVoice(Context context) {
        // A new Ringtone is made on each call; when it comes back null, nothing plays.
        Ringtone ringtone = RingtoneManager.getRingtone(context,
                RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
        if (ringtone != null) {
            ringtone.play();
        }
    }

    /**
     * A short tone, for a sent message (not in silent or vibrate mode).
     */
    public void playPromitSendMsgVoice(Context context) {
        AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // Silent and vibrate modes skip the tone. If the audio service is missing, the tone is
        // still tried.
        if (am != null && am.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
            return;
        }
        try {
            if (mTone == null) {
                // Volume 60 on ToneGenerator's 0 to 100 scale, on the notification stream so that
                // stream's volume setting applies.
                mTone = new ToneGenerator(AudioManager.STREAM_NOTIFICATION, 60);
            }
            // Plays for 120 ms. If the constructor throws, mTone stays null and the next send
            // tries to create it again.
            mTone.startTone(ToneGenerator.TONE_PROP_ACK, 120);
        } catch (RuntimeException e) {
            // no audio output
        }
    }

    public void vibrate(Context context) {
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null && vibrator.hasVibrator()) {
            // Vibrates for 200 ms.
            vibrator.vibrate(200);
        }
    }
}
