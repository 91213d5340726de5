/*
 * Runs one MediaRecorder at a time. start stops any earlier recording and records AMR-NB from the
 * microphone into the given file. It also starts a main-thread poll that reports the decibel
 * level. stop ends the poll, releases the recorder and returns the file. getDuration counts from
 * the last successful start.
 */
package com.syvero.panel.utils;

import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.IOException;

/** Records AMR voice with MediaRecorder and reports the sound level every 100 ms while recording. */
public class VoiceRecordHelper {

    /** Told the current sound level in decibels (0 to about 90). */
    public interface OnCallBackSoundDecibel {
        void callBackSoundDecibel(int decibel);
    }

    private MediaRecorder recorder;
    private File file;
    private long startTime;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnCallBackSoundDecibel decibelCallback;
    private final Runnable poll = new Runnable() {
        @Override
        public void run() {
            if (recorder != null && decibelCallback != null) {
                int amplitude = recorder.getMaxAmplitude();
                // 20·log10 of the peak amplitude since the last read: 1000 gives 60 and 32767
                // gives 90, while 0 or 1 give 0.
                int db = amplitude > 1 ? (int) (20 * Math.log10(amplitude)) : 0;
                decibelCallback.callBackSoundDecibel(db);
                // The poll reschedules itself only while both a recorder and a callback exist, so
                // nulling the recorder ends the loop.
                handler.postDelayed(this, 100);
            }
        }
    };

    public void start(File output, OnCallBackSoundDecibel callback) throws IOException {
        // Stopping first releases any recorder still running, so two recordings never share this
        // helper.
        stop();
        File dir = output.getParentFile();
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        file = output;
        decibelCallback = callback;
        recorder = new MediaRecorder();
        try {
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            recorder.setOutputFile(output.getAbsolutePath());
            recorder.prepare();
            recorder.start();
        } catch (IOException | RuntimeException e) {
            recorder.release();
            recorder = null;
            throw e;
        }
        startTime = System.currentTimeMillis();
        handler.post(poll);
    }

    /** Stops recording; returns the file, or null when nothing was recorded. */
    public File stop() {
        handler.removeCallbacks(poll);
        if (recorder == null) {
            return null;
        }
        try {
            recorder.stop();
        } catch (RuntimeException e) {
            // MediaRecorder.stop throws when no valid audio was captured, for example right after
            // start; the caller then gets null.
            file = null;
        }
        recorder.release();
        recorder = null;
        return file;
    }

    public long getDuration() {
        return System.currentTimeMillis() - startTime;
    }

    public boolean isRecording() {
        return recorder != null;
    }
}
