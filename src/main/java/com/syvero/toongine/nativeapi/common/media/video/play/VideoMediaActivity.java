package com.syvero.toongine.nativeapi.common.media.video.play;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.VideoView;

/** Plays a video file or URL (extra "path") full screen, upright or (verticalFullScreen false) landscape. */
public class VideoMediaActivity extends Activity {
    private static final String EXTRA_PATH = "path";
    private static final String EXTRA_VERTICAL = "verticalFullScreen";

    public static Intent initializationIntent(Activity activity, String path, boolean verticalFullScreen) {
        return new Intent(activity, VideoMediaActivity.class).putExtra(EXTRA_PATH, path).putExtra(EXTRA_VERTICAL, verticalFullScreen);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(getIntent().getBooleanExtra(EXTRA_VERTICAL, true)
                ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        VideoView video = new VideoView(this);
        setContentView(video);
        video.setMediaController(new MediaController(this));
        video.setVideoPath(getIntent().getStringExtra(EXTRA_PATH));
        video.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                finish();
            }
        });
        video.start();
    }
}
