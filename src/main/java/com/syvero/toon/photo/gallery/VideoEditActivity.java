/*
 * Screen for trimming a picked video before it is returned to the caller. startActivityForResult
 * passes a PhotoEntry, and onCreate builds a frame holding a VideoPlayerView, an action bar and a
 * bottom bar, then starts a low-priority background thread. Tapping done posts the compress task
 * to that thread, which checks the cut length, converts the video into the external cache dir,
 * adds it to the gallery and returns a MediaInfo with RESULT_OK. Tapping the content fades both
 * bars in or out, and onDestroy stops the thread and releases the player.
 */
package com.syvero.toon.photo.gallery;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;

import com.syvero.picture.gallery.Utils.VideoUtils;
import com.syvero.toon.photo.R;
import com.syvero.toon.photo.gallery.Actionbar.ActionBar;
import com.syvero.toon.photo.gallery.Components.PickerBottomLayout;
import com.syvero.toon.photo.gallery.Components.VideoPlayerView;
import com.syvero.toon.photo.gallery.Utils.AndroidUtilities;
import com.syvero.toon.photo.gallery.Utils.Constants;
import com.syvero.toon.photo.gallery.Utils.LayoutHelper;
import com.syvero.toon.photo.gallery.Utils.MediaController;
import com.syvero.toon.photo.gallery.entity.MediaInfo;
import com.syvero.toon.photo.gallery.entity.VideoEditedInfo;
import com.syvero.tutils.ThemeConfigUtil;

public class VideoEditActivity extends Activity {
    private static final String ENTRY = "ENTRY";
    /**
     * Request code the caller's onActivityResult receives. The result intent carries a MediaInfo
     * under NEW_MEDIA_INFO.
     */
    public static final int REQ_EDIT_CODE = 200;
    public static final String NEW_MEDIA_INFO = "NEW_MEDIA_INFO";

    private ActionBar actionBar;

    private MediaController.PhotoEntry currentEntry;
    /**
     * Handler on handlerThread. It stays null when onCreate finds no entry and is reset to null in
     * onDestroy, which uses it to tell whether setup ran.
     */
    private Handler compressHandler;
    private VideoPlayerView videoPlayerView;
    /**
     * True while the bars are hidden or fading out. Each content tap flips it.
     */
    private boolean fullScreen = false;
    private HandlerThread handlerThread;

    /**
     * The running fade, if any. It is cancelled before a new one starts so two fades never
     * overlap.
     */
    private AnimatorSet animatorSet;
    private PickerBottomLayout bottomLayout;

    /**
     * Runs on the background handler thread, so each toast and the final result are posted back
     * with runOnUiThread.
     */
    private Runnable compress = new Runnable() {
        @Override
        public void run() {
            VideoEditedInfo videoEditedInfo = videoPlayerView.getCurrentVideoEditedInfo();

            // Integer division by 1000 truncates: a cut duration of 15800 gives 15, and anything
            // below 1000 gives 0, which the next check rejects.
            final int duration = (int) (videoPlayerView.getCutDuration() / 1000);

            if (duration <= 0) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        AndroidUtilities.showToast(getString(R.string.InvalidVideo));
                    }
                });
                return;
            }

            // Upper bound comes from the gallery config. A duration exactly equal to the maximum
            // is still accepted.
            if (duration > GalleryActivity.getConfig().getMaxVideoTime()) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        AndroidUtilities.showToast(String.format(getString(R.string.VideoTimeOutOfRange),
                                GalleryActivity.getConfig().getMaxVideoTime()));
                    }
                });
                return;
            }

            // Conversion runs synchronously on this background thread. The returned output path is
            // then registered with the media gallery.
            final String path = VideoUtils.getInstance().convertVideo(videoEditedInfo, getExternalCacheDir().getAbsolutePath());
            AndroidUtilities.addMediaToGallery(path);

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The result uses the trimmed duration, not the source's. The remaining size
                    // and dimension fields are zero or empty.
                    MediaInfo mediaInfo = new MediaInfo(currentEntry.mimeType, path, 0L, "", "", duration, 0, 0, 0);

                    Intent intent = new Intent();
                    intent.putExtra(NEW_MEDIA_INFO, mediaInfo);

                    setResult(RESULT_OK, intent);
                    finish();
                }
            });
        }
    };

    private View.OnClickListener mOnContentViewClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (actionBar == null) {
                return;
            }
            // Cancelling runs the old set's end listener at once, while fullScreen still holds its
            // previous value.
            if (animatorSet != null) {
                animatorSet.cancel();
                animatorSet = null;
            }
            fullScreen = !fullScreen;

            // After a fade-out completes, or is cancelled just above, the bars are GONE. They must
            // be made visible again before fading in from their current alpha.
            if (!fullScreen && actionBar.getVisibility() == View.GONE) {
                actionBar.setVisibility(View.VISIBLE);
                bottomLayout.setVisibility(View.VISIBLE);
            }
            animatorSet = new AnimatorSet();
            animatorSet.setInterpolator(new DecelerateInterpolator());
            // 180 ms fade in which both bars animate alpha together: to 1 when leaving full screen
            // and to 0 when entering it.
            animatorSet.setDuration(180);
            animatorSet.playTogether(ObjectAnimator.ofFloat(actionBar, "alpha", !fullScreen ? 1.0f : 0.0f),
                    ObjectAnimator.ofFloat(bottomLayout, "alpha", !fullScreen ? 1.0f : 0.0f));
            animatorSet.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // Clears the field only if it still points at this animation, so a newer set
                    // started afterwards is not lost.
                    if (animation.equals(animatorSet)) {
                        animatorSet = null;
                    }
                    // Once faded out, the bars are set GONE so they stop taking space and touches.
                    if (fullScreen) {
                        actionBar.setVisibility(View.GONE);
                        bottomLayout.setVisibility(View.GONE);
                    }
                }
            });
            animatorSet.start();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        FrameLayout container = createContentView();

        setContentView(container);

        Intent intent = getIntent();
        // Without an entry the activity stays an empty frame. No thread or player is created, and
        // onDestroy detects this because compressHandler is null.
        currentEntry = (MediaController.PhotoEntry) intent.getSerializableExtra(ENTRY);

        if (currentEntry == null) {
            return;
        }

        // Lowest priority keeps the video conversion from competing with the UI thread.
        handlerThread = new HandlerThread("backgroud", android.os.Process.THREAD_PRIORITY_LOWEST);
        handlerThread.start();
        compressHandler = new Handler(handlerThread.getLooper());

        videoPlayerView = new VideoPlayerView(this);
        videoPlayerView.prepareVideoPlayer(currentEntry.path, true, false);
        container.addView(videoPlayerView, LayoutHelper.createFrame(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));


        actionBar = new ActionBar(this);

        actionBar.setBackgroundColor(Constants.DARK_THEME ? 0x7f000000 : 0xfff9f9f9);
        actionBar.setOccupyStatusBar(false);
        actionBar.setItemsBackgroundColor(0x40ffffff);
        actionBar.setBackButtonImage();

        container.addView(actionBar, LayoutHelper.createFrame(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        actionBar.setActionBarMenuOnItemClick(new ActionBar.ActionBarMenuOnItemClick() {
            @Override
            public void onItemClick(int id) {
                // Any menu item closes the screen without setting a result, so the caller receives
                // RESULT_CANCELED.
                finish();
            }
        });

        bottomLayout = new PickerBottomLayout(this);
        bottomLayout.setBackgroundColor(ThemeConfigUtil.getColor("inputboard_backgroundColor"));
        bottomLayout.setEditState(false, true);
        bottomLayout.setOriginalViewVisibility(View.GONE);
        container.addView(bottomLayout, LayoutHelper.createFrame(ViewGroup.LayoutParams.MATCH_PARENT, 48, Gravity.BOTTOM));
        bottomLayout.doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Removing first means repeated taps before the task starts queue only one
                // compression. A run already in progress is not stopped.
                compressHandler.removeCallbacks(compress);
                compressHandler.post(compress);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // PhotoViewer is stopped while this screen is shown and started again in onDestroy.
        PhotoViewer.getInstance().stop();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        PhotoViewer.getInstance().start();
        // If onCreate returned early, the thread and player were never created, so their teardown
        // is skipped.
        if (compressHandler == null) {
            return;
        }
        // A queued compression is dropped before the thread's looper is quit.
        compressHandler.removeCallbacks(compress);
        compressHandler = null;

        handlerThread.quit();
        handlerThread = null;

        videoPlayerView.release();
        videoPlayerView = null;
    }

    private FrameLayout createContentView() {
        FrameLayout frameLayout = new FrameLayout(this);

        frameLayout.setBackgroundColor(ThemeConfigUtil.getColor("backgroundColor"));
        frameLayout.setLayoutParams(LayoutHelper.createFrame(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Taps on the frame toggle full-screen mode.
        frameLayout.setOnClickListener(mOnContentViewClickListener);

        return frameLayout;
    }

    /**
     * Entry point for callers. The result arrives in the caller's onActivityResult with
     * REQ_EDIT_CODE, and the screen slides in from the bottom.
     */
    public static void startActivityForResult(Activity activity, MediaController.PhotoEntry photoEntry) {
        Intent intent = new Intent(activity, VideoEditActivity.class);
        intent.putExtra(VideoEditActivity.ENTRY, photoEntry);
        activity.startActivityForResult(intent, REQ_EDIT_CODE);
        activity.overridePendingTransition(R.anim.push_bottom_in, 0);
    }

    @Override
    public void finish() {
        // finish is overridden so every close path, including the result path, slides out toward
        // the bottom.
        super.finish();
        overridePendingTransition(0, R.anim.push_bottom_out);
    }
}
