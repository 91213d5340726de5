/*
 * Draws a chat background into a given LinearLayout. The background is either one cropped image, a
 * ViewPager that steps through several images every five seconds with an optional looping audio
 * track, or a looping video that fades in. The pager, its adapter, the video view and the timer
 * state are static, so every instance shares them with one main-thread-style Handler. That handler
 * drives both the slide timer (message 1) and the video fade (message 2). The code expects
 * showBackground first, then any pause/restart pairs, then destroyBackground, which stops
 * playback, releases the player and clears queued messages.
 */
package com.garlatro.chat.single.view.background;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.VideoView;

import com.syvero.panel.R;
import com.syvero.tlog.TLog;
import com.syvero.toon.imageloader.ToonDisplayImageConfig;
import com.syvero.toon.imageloader.ToonImageLoader;
import com.syvero.toon.imageloader.ToonImageScaleType;
import com.syvero.tutils.TAppManager;
import com.syvero.tutils.ThreadPool;
import com.syvero.tutils.ui.ScreenUtil;

import java.io.IOException;
import java.util.List;

public class ChatBackgroundView {

    /**
     * Static so the static handler can reach it; a later showBackground with several images
     * replaces the shared pager.
     */
    private static ViewPager mViewPager;
    private static ImageViewAdapter mImageViewAdapter;
    private MediaPlayer mMediaPlayer;
    private static VideoView mVideoView;

    /**
     * Caches in memory and on disk, decodes as RGB_565, applies no scaling, honours EXIF
     * orientation, and shows the same color resource while loading, for an empty URI and on
     * failure.
     */
    private ToonDisplayImageConfig option = new ToonDisplayImageConfig.Builder()
            .cacheInMemory(true).cacheOnDisk(true)
            .showImageOnLoading(R.color.c5).showImageForEmptyUri(R.color.c5).showImageOnFail(R.color.c5)
            .bitmapConfig(Bitmap.Config.RGB_565).imageScaleType(ToonImageScaleType.NONE).considerExifParams(true).build();

    /**
     * Milliseconds between slide advances, so 5000 ms.
     */
    private static long delay = 5 * 1000;
    /**
     * Current video opacity, raised by 0.1 per fade tick and reset to 0 by destroyBackground.
     */
    private static float alpha = 0;
    /**
     * Gate for both message kinds; pause clears it so messages already queued do nothing.
     */
    private static boolean isRunning = true;

    @SuppressLint("HandlerLeak")
    private static Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int what = msg.what;
            if (isRunning) {
                // Slide tick: moves one page forward and wraps, e.g. with 3 pages at index 2 it
                // goes to (2+1)%3 = 0, then re-posts itself so it repeats every delay.
                if (what == 1) {
                    if (mViewPager != null) {
                        int index = mViewPager.getCurrentItem();
                        mViewPager.setCurrentItem((index + 1) % mImageViewAdapter.getCount());
                        mHandler.sendEmptyMessageDelayed(1, delay);
                    }

                }else if (what == 2){
                    // Fade tick: adds 0.1 and re-posts after 30 ms until alpha reaches 1, about
                    // ten ticks or roughly 300 ms; setAlpha is clamped because float steps of 0.1
                    // can overshoot 1.
                    if (mVideoView != null && !(alpha >= 1f)){
                        alpha = alpha + 0.1f;
                        mVideoView.setAlpha(alpha > 1f ? 1f : alpha);
                        if (alpha < 1f){
                            mHandler.sendEmptyMessageDelayed(2, 30);
                        }
                    }
                }
            }
        }
    };

    public ChatBackgroundView(){

    }

    /**
     * 显示聊天背景
     * @param context
     * @param parent
     * @param chatBackgroundEntity
     */
    public void showBackground(Context context, LinearLayout parent, ChatBackgroundEntity chatBackgroundEntity) {

        // A null entity adds nothing to the parent.
        if (chatBackgroundEntity == null){
            return;
        }

        // Type 1 shows images plus optional audio, type 2 shows video, and any other number adds
        // no view.
        int type = Integer.valueOf(chatBackgroundEntity.getType());
        if (type == 1){
            if (chatBackgroundEntity.getImageData() != null){
                List<String> images = chatBackgroundEntity.getImageData();
                if (images != null && !images.isEmpty()){
                    // A single image is added directly, with no pager and no slide timer.
                    if (images.size() == 1){
                        String path = images.get(0);
                        ImageView imageView = new ImageView(context);
                        imageView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        if (path.startsWith("http")){
                            ToonImageLoader.getInstance().displayImage(path, imageView, option);
                        }else{
                            ToonImageLoader.getInstance().displayImage("file://" + path, imageView, option);
                        }
                        imageView.setBackgroundColor(TAppManager.getContext().getResources().getColor(R.color.transparent));
                        parent.addView(imageView);
                    }else{
                        // Two or more images get a pager with ImageViewAdapter, and the first
                        // slide tick is queued one delay later.
                        mViewPager = new ViewPager(context);
                        mViewPager.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                        mImageViewAdapter = new ImageViewAdapter(context, chatBackgroundEntity);
                        mViewPager.setAdapter(mImageViewAdapter);
                        mViewPager.setBackgroundColor(TAppManager.getContext().getResources().getColor(R.color.transparent));
                        parent.addView(mViewPager);
                        mHandler.sendEmptyMessageDelayed(1, delay);
                    }
                }
            }
            // Audio is only read in the image branch; it loops, and onPrepared starts it only if
            // destroyBackground has not already released and cleared the field.
            if (chatBackgroundEntity.getVoiceData() != null){
                mMediaPlayer = new MediaPlayer();
                mMediaPlayer.setLooping(true);
                mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        if (mMediaPlayer != null) {
                            mMediaPlayer.start();
                        }
                    }
                });
                // Captured locally so the background task keeps using this player even if the
                // field is later replaced or set to null.
                final MediaPlayer player = mMediaPlayer;
                // The blocking prepare call runs on a ThreadPool thread, so the caller's thread
                // does not wait for the audio source.
                ThreadPool.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            String path = chatBackgroundEntity.getVoiceData();
                            player.setDataSource(path);
                            player.setAudioStreamType(AudioManager.STREAM_MUSIC);
                            player.prepare();
                        } catch (IOException | IllegalStateException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        }else if (type == 2 && !TextUtils.isEmpty(chatBackgroundEntity.getVideoData())){
            // The video starts fully transparent and fades in once prepared; its height is the
            // screen height less ScreenUtil.getViewWidth(160).
            mVideoView = new VideoView(context);
            mVideoView.setBackgroundColor(TAppManager.getContext().getResources().getColor(R.color.transparent));
            mVideoView.setLayoutParams(new LinearLayout.LayoutParams(ScreenUtil.widthPixels,
                    ScreenUtil.heightPixels - ScreenUtil.getViewWidth(160)));
            mVideoView.setAlpha(0f);
            parent.addView(mVideoView);
            String path = chatBackgroundEntity.getVideoData();
            mVideoView.setVideoPath(path);
            mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mp.setVideoScalingMode(MediaPlayer.VIDEO_SCALING_MODE_SCALE_TO_FIT);
                    // The fade begins 180 ms after preparation.
                    mHandler.sendEmptyMessageDelayed(2, 180);
                }
            });

            mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // Looping is done by reloading the same path and starting again, and only
                    // while the view still exists and is enabled.
                    if (mVideoView != null){
                        if (mVideoView.isEnabled()) {
                            mVideoView.setVideoPath(path);
                            mVideoView.start();
                        }
                    }
                }
            });
            mVideoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    // Returning true reports the error as handled to VideoView, so its own error
                    // handling is not run.
                    TLog.logD("====== showBackground onError =======");
                    return true;
                }
            });
            // Called before preparation; VideoView holds the start request until the source is
            // prepared.
            mVideoView.start();
        }
    }

    /**
     * 销毁
     */
    public void destroyBackground(){

        // Resets the shared fade and running state so the next showBackground starts from
        // transparent with ticks enabled.
        alpha = 0f;
        isRunning = true;
        if (mViewPager != null){
            mViewPager.removeAllViews();
            mViewPager = null;
        }
        if (mImageViewAdapter != null){
            mImageViewAdapter = null;
        }

        // The player is stopped only when it is playing, then released and cleared, so a late
        // onPrepared skips start.
        if (mMediaPlayer != null){
            if (mMediaPlayer.isPlaying()){
                mMediaPlayer.stop();
            }
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        // Drops both queued slide and fade messages.
        mHandler.removeCallbacksAndMessages(null);
        if (mVideoView != null){
            if (mVideoView.isPlaying()){
                mVideoView.stopPlayback();
            }
            // suspend releases the video view's underlying player before the reference is cleared.
            mVideoView.suspend();
            mVideoView = null;
        }

    }

    /**
     * 暂停
     */
    public void pause(){
        // Only slide messages are removed; queued fade messages stay but do nothing while
        // isRunning is false.
        isRunning = false;
        mHandler.removeMessages(1);
        if (mMediaPlayer != null && mMediaPlayer.isPlaying()){
            mMediaPlayer.pause();
        }
        if (mVideoView != null && mVideoView.isPlaying()){
            mVideoView.pause();
        }
    }

    /**
     * 恢复继续播放
     */
    public void restart(){
        // Sends both ticks at once: message 1 advances one page now and re-arms the timer when a
        // pager exists, and message 2 resumes the fade from the current alpha or does nothing when
        // alpha is already 1 or there is no video.
        isRunning = true;
        mHandler.sendEmptyMessage(1);
        mHandler.sendEmptyMessage(2);
        if (mMediaPlayer != null && !mMediaPlayer.isPlaying()){
            mMediaPlayer.start();
        }
        if (mVideoView != null && !mVideoView.isPlaying()){
            mVideoView.start();
        }
    }

}
