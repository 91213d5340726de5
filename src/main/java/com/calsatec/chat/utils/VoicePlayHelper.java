/*
 * Plays one MediaPlayer at a time. startVoice stops and releases any current player, prepares the
 * file synchronously and reports onStart. Completion, player errors and setup exceptions each
 * release the player before calling onFinish or onError. As a proximity SensorEventListener it
 * switches the AudioManager between normal loudspeaker output and communication mode with the
 * speakerphone off, and unRegisterListener restores normal mode with the speakerphone on.
 */
package com.calsatec.chat.utils;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.MediaPlayer;

/**
 * Plays a voice message. While playing, the proximity sensor switches between loudspeaker and
 * earpiece (registerListener/unRegisterListener follow the screen's life).
 */
public class VoicePlayHelper implements SensorEventListener {

    public interface OnVoiceFinishListener {
        void onStart();

        void onFinish();

        void onError();
    }

    private final Context mContext;
    private final AudioManager mAudioManager;
    private final SensorManager mSensorManager;
    private MediaPlayer mPlayer;
    private OnVoiceFinishListener mListener;

    public VoicePlayHelper(Context context) {
        // Keeps the application context so this helper does not hold on to an Activity; the
        // fallback covers a context that returns null there.
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        mAudioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
        mSensorManager = (SensorManager) mContext.getSystemService(Context.SENSOR_SERVICE);
    }

    public void setOnVoiceFinishListener(OnVoiceFinishListener listener) {
        mListener = listener;
    }

    public void startVoice(String path) {
        // Stopping first keeps a single player; the previous player is released without its
        // listener getting onFinish.
        stopVoice();
        try {
            mPlayer = new MediaPlayer();
            mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mPlayer.setDataSource(path);
            mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    release();
                    if (mListener != null) {
                        mListener.onFinish();
                    }
                }
            });
            mPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    release();
                    if (mListener != null) {
                        mListener.onError();
                    }
                    // Returning true marks the error as handled, so MediaPlayer does not also call
                    // the completion listener.
                    return true;
                }
            });
            // prepare blocks the calling thread until the file is ready; a bad path or format
            // throws here and reaches the catch below.
            mPlayer.prepare();
            mPlayer.start();
            if (mListener != null) {
                mListener.onStart();
            }
        } catch (Exception e) {
            // An exception from setDataSource, prepare or start releases the half-built player, so
            // mPlayer is null again before onError.
            release();
            if (mListener != null) {
                mListener.onError();
            }
        }
    }

    public void stopVoice() {
        if (mPlayer != null) {
            try {
                // stop throws IllegalStateException in player states where it is not allowed; the
                // player is released either way.
                mPlayer.stop();
            } catch (IllegalStateException e) {
                // not started
            }
            release();
        }
    }

    public boolean isPlaying() {
        // isPlaying can throw in an error state, which is reported as not playing.
        try {
            return mPlayer != null && mPlayer.isPlaying();
        } catch (IllegalStateException e) {
            return false;
        }
    }

    public void registerListener() {
        if (mSensorManager != null) {
            Sensor sensor = mSensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
            if (sensor != null) {
                mSensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_NORMAL);
            }
        }
    }

    public void unRegisterListener() {
        if (mSensorManager != null) {
            mSensorManager.unregisterListener(this);
        }
        if (mAudioManager != null) {
            mAudioManager.setMode(AudioManager.MODE_NORMAL);
            mAudioManager.setSpeakerphoneOn(true);
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (mAudioManager == null) {
            return;
        }
        // A reading below the sensor's maximum range counts as near; on a sensor with range 5 that
        // reports only 0 or 5, 0 is near and 5 is far.
        boolean near = event.values[0] < event.sensor.getMaximumRange();
        // Covering the sensor while idle changes nothing, but a far reading always switches back
        // to the loudspeaker, even when nothing is playing.
        if (near && !isPlaying()) {
            return;
        }
        // Near sends audio to the earpiece through communication mode with the speakerphone off;
        // far restores normal mode and the speakerphone.
        mAudioManager.setMode(near ? AudioManager.MODE_IN_COMMUNICATION : AudioManager.MODE_NORMAL);
        mAudioManager.setSpeakerphoneOn(!near);
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    /**
     * Nulling the field lets stopVoice and isPlaying treat the helper as idle after a release.
     */
    private void release() {
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }
    }
}
