package com.syvero.toongine.nativeapi.common.media.audio.record;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.syvero.toongine.utils.event.GlobalEventBus;
import com.syvero.toongine.utils.event.bean.GlobalBean;
import com.syvero.toongine.utils.event.bean.Value;

import org.json.JSONObject;

import java.io.File;

/**
 * Records AMR audio into dir/name: tap to start, tap again (or the time limit) to stop. The result
 * {path, duration (s)} is posted as event 900.
 */
public class AudioRecordActivity extends Activity {
    private static final String EXTRA_DIR = "dir";
    private static final String EXTRA_NAME = "name";
    private static final String EXTRA_MAX = "maxSeconds";
    private MediaRecorder recorder;
    private long start;
    private File file;
    private TextView view;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable limit = new Runnable() {
        @Override
        public void run() {
            stopAndPost();
        }
    };

    public static Intent initializationIntent(Activity activity, String dir, String name, int maxSeconds) {
        return new Intent(activity, AudioRecordActivity.class).putExtra(EXTRA_DIR, dir).putExtra(EXTRA_NAME, name)
                .putExtra(EXTRA_MAX, maxSeconds);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        view = new TextView(this);
        view.setGravity(Gravity.CENTER);
        view.setText("Tap to record");
        setContentView(view);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (recorder == null) {
                    startRecording();
                } else {
                    stopAndPost();
                }
            }
        });
    }

    private void startRecording() {
        File dir = new File(getIntent().getStringExtra(EXTRA_DIR));
        dir.mkdirs();
        file = new File(dir, getIntent().getStringExtra(EXTRA_NAME));
        try {
            recorder = new MediaRecorder();
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            recorder.setOutputFile(file.getAbsolutePath());
            recorder.prepare();
            recorder.start();
            start = System.currentTimeMillis();
            view.setText("Tap to stop");
            handler.postDelayed(limit, getIntent().getIntExtra(EXTRA_MAX, 60) * 1000L);
        } catch (Exception e) {
            if (recorder != null) {
                recorder.release();
            }
            recorder = null;
            finish();
        }
    }

    private void stopAndPost() {
        handler.removeCallbacks(limit);
        if (recorder == null) {
            return;
        }
        try {
            recorder.stop();
        } catch (RuntimeException ignored) {
            // nothing recorded
            recorder.release();
            recorder = null;
            finish();
            return;
        }
        recorder.release();
        recorder = null;
        JSONObject json = new JSONObject();
        try {
            json.put("path", file.getAbsolutePath());
            json.put("duration", (System.currentTimeMillis() - start) / 1000);
        } catch (Exception ignored) {
            // keys are fixed
        }
        GlobalEventBus.post(new GlobalBean(900, new Value(0, "msg-success", json.toString())));
        finish();
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacks(limit);
        if (recorder != null) {
            recorder.release();
            recorder = null;
        }
        super.onDestroy();
    }
}
