/*
 * Turns press, release and cancel gestures on one square button into voice action codes, which
 * reach the panel listener through onPanelItemClick. A press first checks the microphone
 * permission through the listener and only then starts timing and marks a recording as running. A
 * release uses that flag and the time held to pick cancel, too short or send, and it clears the
 * flag so each recording is ended once. getOnCallBackSoundDecibel hands out a callback that grows
 * the button with the sound level.
 */
package com.syvero.panel;

import android.Manifest;
import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.syvero.panel.interfaces.IPanel;
import com.syvero.panel.interfaces.OnPanelItemClickListener;
import com.syvero.panel.utils.VoiceRecordHelper;

import java.util.List;

/**
 * Hold-to-talk panel. Pressing starts a recording (voice action 1; VOICE_PERMISSION when the
 * microphone may not be used), releasing sends it (2, with the time held), releasing after moving
 * up out of the button cancels it (3), a press shorter than a second is too short (4). The
 * actions go to the listener as TYPE_VOICE items.
 */
public class PanelVoiceUpCancelView extends FrameLayout implements IPanel {

    /**
     * Sent in place of action 1 when RECORD_AUDIO is not granted. mRecording stays false, so the
     * release of that press sends nothing.
     */
    public static final int VOICE_PERMISSION = 5;
    /**
     * In milliseconds: presses held for less than this are reported as too short.
     */
    private static final long MIN_TIME = 1000;

    private final OnPanelItemClickListener mListener;
    private final TextView mButton;
    /**
     * Wall-clock milliseconds of the press; meaningful only while mRecording is true.
     */
    private long mDownTime;
    /**
     * Set by a press that started recording and cleared on release, so each release or cancel ends
     * at most one recording.
     */
    private boolean mRecording;

    public PanelVoiceUpCancelView(Activity activity, OnPanelItemClickListener listener) {
        super(activity);
        mListener = listener;
        mButton = new TextView(activity);
        mButton.setGravity(Gravity.CENTER);
        mButton.setTextColor(Color.DKGRAY);
        mButton.setText(R.string.message_voice_start_record);
        int size = (int) (120 * activity.getResources().getDisplayMetrics().density);
        addView(mButton, new LayoutParams(size, size, Gravity.CENTER));
        mButton.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return onButtonTouch(v, event);
            }
        });
    }

    private void send(int action, long time) {
        if (mListener != null) {
            // The voice action travels in the position slot and the held time in the fourth slot,
            // with no item object.
            mListener.onPanelItemClick(PanelFactoryImp.TYPE_VOICE, action, null, time, "");
        }
    }

    private boolean onButtonTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // With a null listener the permission check is skipped, and send then delivers
                // nothing.
                if (mListener != null && !mListener.hasPanelPermission(Manifest.permission.RECORD_AUDIO)) {
                    send(VOICE_PERMISSION, 0);
                    // Returning true keeps this view receiving the rest of the gesture.
                    return true;
                }
                mDownTime = System.currentTimeMillis();
                mRecording = true;
                mButton.setText(R.string.message_voice_end_record);
                send(1, 0);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!mRecording) {
                    return true;
                }
                mRecording = false;
                mButton.setText(R.string.message_voice_start_record);
                // Time held, e.g. a press released 800 ms later gives 800.
                long time = System.currentTimeMillis() - mDownTime;
                // A negative Y means the finger was above the button's top edge, and a system
                // cancel counts as outside too. Outside is checked before the length, so 800 ms
                // released above the button gives 3, 800 ms released inside gives 4, and 2500 ms
                // released inside gives 2.
                boolean outside = event.getY() < 0 || event.getAction() == MotionEvent.ACTION_CANCEL;
                if (outside) {
                    send(3, time);
                } else if (time < MIN_TIME) {
                    send(4, time);
                } else {
                    send(2, time);
                }
                return true;
            default:
                // Moves and other actions are consumed without effect, so nothing changes while
                // the finger is outside before release.
                return true;
        }
    }

    /** Shows the sound level on the button while recording. */
    public VoiceRecordHelper.OnCallBackSoundDecibel getOnCallBackSoundDecibel() {
        return new VoiceRecordHelper.OnCallBackSoundDecibel() {
            @Override
            public void callBackSoundDecibel(int decibel) {
                // The level is capped at 90, so the scale goes from 1 up to 1.3; e.g. 60 dB gives
                // 1.2.
                float scale = 1f + Math.min(decibel, 90) / 300f;
                mButton.setScaleX(scale);
                mButton.setScaleY(scale);
            }
        };
    }

    @Override
    public View obtainView() {
        // Nothing to load, so the panel is returned as it is.
        return this;
    }

    @Override
    public void onPermissionGranted(int requestCode, List<String> perms) {
    }

    @Override
    public void onPermissionDenied(int requestCode, List<String> perms) {
    }
}
