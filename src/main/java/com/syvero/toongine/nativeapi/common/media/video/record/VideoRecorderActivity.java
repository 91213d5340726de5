package com.syvero.toongine.nativeapi.common.media.video.record;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import com.syvero.toongine.utils.DateHelper;
import com.syvero.toongine.utils.FileHelper;
import com.syvero.toongine.utils.event.GlobalEventBus;
import com.syvero.toongine.utils.event.bean.GlobalBean;
import com.syvero.toongine.utils.event.bean.Value;

import org.json.JSONObject;

import java.io.File;

/**
 * Records a video with the device's camera app into dir/name (at most maxMs); the result
 * {base64 (first frame), videoDuration, videoPath} is posted as event 901.
 */
public class VideoRecorderActivity extends Activity {
    private static final String EXTRA_DIR = "dir";
    private static final String EXTRA_NAME = "name";
    private static final String EXTRA_MAX = "maxMs";
    private static final int REQUEST_VIDEO = 1;
    private File file;

    public static Intent initializationIntent(Activity activity, String dir, String name, int maxMs) {
        return new Intent(activity, VideoRecorderActivity.class).putExtra(EXTRA_DIR, dir).putExtra(EXTRA_NAME, name)
                .putExtra(EXTRA_MAX, maxMs);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        File dir = new File(getIntent().getStringExtra(EXTRA_DIR));
        dir.mkdirs();
        file = new File(dir, getIntent().getStringExtra(EXTRA_NAME));
        Intent capture = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        Uri out = FileProvider.getUriForFile(this, getPackageName() + ".fileProvider", file);
        capture.putExtra(MediaStore.EXTRA_OUTPUT, out);
        capture.putExtra(MediaStore.EXTRA_DURATION_LIMIT, Math.max(1, getIntent().getIntExtra(EXTRA_MAX, 10000) / 1000));
        capture.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        try {
            startActivityForResult(capture, REQUEST_VIDEO);
        } catch (Exception e) {
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_VIDEO && resultCode == RESULT_OK && file.exists()) {
            MediaMetadataRetriever mmr = new MediaMetadataRetriever();
            try {
                mmr.setDataSource(file.getAbsolutePath());
                JSONObject json = new JSONObject();
                json.put("base64", FileHelper.bitmapToBase64(mmr.getFrameAtTime(), android.graphics.Bitmap.CompressFormat.JPEG, 50));
                json.put("videoDuration", DateHelper.showTime(Integer.parseInt(
                        mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION))));
                json.put("videoPath", file.getAbsolutePath());
                GlobalEventBus.post(new GlobalBean(901, new Value(0, "msg-success", json.toString())));
            } catch (Exception ignored) {
                // a file that cannot be read is not reported
            } finally {
                try {
                    mmr.release();
                } catch (Exception ignored) {
                    // already released
                }
            }
        }
        finish();
    }
}
