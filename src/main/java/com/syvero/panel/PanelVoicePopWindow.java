/*
 * Pairs a square popup that shows a recording prompt with one VoiceRecordHelper, and turns the
 * numeric voice actions into recorder calls and listener callbacks. showPop and dismissPop only
 * control what is displayed and are independent of recording. recordMedia must receive action 1
 * before 2, 3 or 4, because those actions stop the recorder and read the file it wrote. While a
 * recording runs, every level callback rewrites the popup text and is then forwarded to the
 * caller's decibel callback.
 */
package com.syvero.panel;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.syvero.panel.utils.VoiceRecordHelper;

import java.io.File;
import java.io.IOException;

/**
 * Recording popup. recordMedia drives the recording by the voice actions of the input panels:
 * 1 starts (the listener's startVoiceRecord, then AMR recording into the app's cache), 2 stops
 * and hands the file on (onVoiceRecordSuccess with the time), 3 cancels, 4 (too short) drops it.
 */
public class PanelVoicePopWindow {

    public interface OnVoiceRecordListener {
        void startVoiceRecord();

        void stopVoiceRecord();

        void onVoiceRecordSuccess(String path, long duration);

        void onVoiceRecordFail(int code);
    }

    private final Context mContext;
    private final PopupWindow mPopupWindow;
    private final TextView mTextView;
    /**
     * A single recorder reused for every recording of this popup; starting and stopping happen
     * only through recordMedia.
     */
    private final VoiceRecordHelper mRecorder = new VoiceRecordHelper();
    private OnVoiceRecordListener mListener;

    public PanelVoicePopWindow(Context context) {
        mContext = context;
        mTextView = new TextView(context);
        mTextView.setTextColor(Color.WHITE);
        mTextView.setGravity(Gravity.CENTER);
        mTextView.setText(R.string.message_voice_end_record);
        // 150 dp square, e.g. 300 by 300 px at density 2.
        int size = (int) (150 * context.getResources().getDisplayMetrics().density);
        mPopupWindow = new PopupWindow(mTextView, size, size);
        // ARGB colour with alpha 0xCC, which is about 80% opaque black.
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(0xCC000000));
    }

    public void showPop(View anchor) {
        // Shown only when the anchor sits in a window, because a null window token means it is
        // detached. The isShowing check keeps a second call from showing it again.
        if (!mPopupWindow.isShowing() && anchor != null && anchor.getWindowToken() != null) {
            mPopupWindow.showAtLocation(anchor, Gravity.CENTER, 0, 0);
        }
    }

    public void dismissPop() {
        if (mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
    }

    public boolean isShowing() {
        return mPopupWindow.isShowing();
    }

    public void setOnVoiceRecordListener(OnVoiceRecordListener listener) {
        mListener = listener;
    }

    /**
     * time is read only by action 2, decibel receives each level after the popup text is updated,
     * and an IOException can only come out of action 1.
     */
    public void recordMedia(int what, long time, final VoiceRecordHelper.OnCallBackSoundDecibel decibel) throws IOException {
        switch (what) {
            case 1:
                if (mListener != null) {
                    // The listener hears about the start before the recorder starts. If the start
                    // then fails, it gets stopVoiceRecord and then onVoiceRecordFail(-2).
                    mListener.startVoiceRecord();
                }
                // Prefers the external cache and falls back to the internal cache when
                // getExternalCacheDir returns null. Each file is named by the current
                // milliseconds, as "<millis>.amr".
                File dir = new File(mContext.getExternalCacheDir() != null ? mContext.getExternalCacheDir() : mContext.getCacheDir(), "voice");
                try {
                    mRecorder.start(new File(dir, System.currentTimeMillis() + ".amr"), new VoiceRecordHelper.OnCallBackSoundDecibel() {
                        @Override
                        public void callBackSoundDecibel(int db) {
                            // Rebuilt from the fixed prompt on every callback, so the text shows
                            // only the latest level, e.g. the prompt, a newline and "42 dB".
                            mTextView.setText(mContext.getString(R.string.message_voice_end_record) + "\n" + db + " dB");
                            if (decibel != null) {
                                decibel.callBackSoundDecibel(db);
                            }
                        }
                    });
                } catch (IOException | RuntimeException e) {
                    // Stops the recorder before reporting so the failed start does not leave it
                    // running. The exception is then rethrown, with RuntimeExceptions wrapped, so
                    // callers handle only IOException.
                    mRecorder.stop();
                    if (mListener != null) {
                        mListener.stopVoiceRecord();
                        mListener.onVoiceRecordFail(-2);
                    }
                    throw e instanceof IOException ? (IOException) e : new IOException(e);
                }
                break;
            case 2: {
                // Read before stop. A positive caller time wins, e.g. 2300 ms held gives 2300;
                // otherwise the recorder's own duration is used.
                long duration = time > 0 ? time : mRecorder.getDuration();
                File file = mRecorder.stop();
                if (mListener != null) {
                    mListener.stopVoiceRecord();
                    // A missing or zero-length file is reported as failure -2 instead of being
                    // handed on as a success.
                    if (file != null && file.exists() && file.length() > 0) {
                        mListener.onVoiceRecordSuccess(file.getAbsolutePath(), duration);
                    } else {
                        mListener.onVoiceRecordFail(-2);
                    }
                }
                break;
            }
            case 3:
            case 4: {
                // Cancel and too-short share this path: the file is deleted and the listener gets
                // only stopVoiceRecord, with no success or failure callback.
                File file = mRecorder.stop();
                if (file != null) {
                    file.delete();
                }
                if (mListener != null) {
                    mListener.stopVoiceRecord();
                }
                break;
            }
            // Any other code, such as the permission action 5 of the hold-to-talk panel, does
            // nothing.
            default:
                break;
        }
    }
}
