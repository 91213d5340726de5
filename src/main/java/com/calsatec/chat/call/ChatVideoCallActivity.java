/*
 * Runs a one-to-one or group audio or video call on an RTC engine and drives the call screen from
 * the call's state. initDataFromFront copies the intent extras into fields. onCreateContentView
 * inflates the layout and publishes the static instance. initDataForActivity dispatches on the
 * operation to set callStatus and the visible controls. onPostCreate then posts a delayed
 * permission check that leads to a network check and finally to engine start-up and channel join.
 * Engine callbacks post their view changes to the UI thread, and CallHandler delivers the delayed
 * close and reminder messages. The static instance and videoCall flag let other classes in the
 * package reach the live call.
 */
package com.calsatec.chat.call;

import android.annotation.SuppressLint;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.support.annotation.UiThread;
import android.text.TextUtils;
import android.util.Log;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.email.t.message.R;
import com.syvero.panel.call.ConstantCall;
import com.syvero.toon.scan.utils.NetWorkUtils;
import com.syvero.toon.view.ShapeImageView;
import com.syvero.toon.view.navigationBar.NavigationBuilder;
import com.syvero.tutils.ui.ToastUtil;
import com.solbeto.router.Resolve;
import com.calsatec.chat.utils.ChatUtils;
import com.calsatec.chat.utils.MessageSender;
import com.calsatec.common.BaseTitleActivity;
import com.calsatec.common.util.log.IMLog;
import com.calsatec.module.MessageModel;

import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcEngine;
import io.agora.rtc.video.VideoCanvas;

import java.io.IOException;
import java.util.List;

/**
 * onCreateContentView reads myTmail, talkerTmail and callOperation, which only initDataFromFront
 * fills, so the base class must call initDataFromFront before it.
 */
public class ChatVideoCallActivity extends BaseTitleActivity {
    public static final String TAG = "ChatVideoCallActivity";

    private static final int PERMISSION_REQ_ID_RECORD_AUDIO = 22;
    /**
     * Derived from the audio request id, so it is 22 + 1 = 23.
     */
    private static final int PERMISSION_REQ_ID_CAMERA = PERMISSION_REQ_ID_RECORD_AUDIO + 1;


    /**
     * Static, so isVideoCall can be read without an instance. Only the initiate and incoming
     * operations set it, and the mode-switch paths flip it. onDestroy leaves it unchanged, so it
     * holds the last call's mode until the next initiate or incoming operation.
     */
    private static boolean videoCall = false;

    /**
     * Set in onCreateContentView and cleared in onDestroy, so getInstance returns null when no
     * call screen is alive.
     */
    private static ChatVideoCallActivity instance = null;

    public static boolean isVideoCall() {
        return videoCall;
    }

    public static ChatVideoCallActivity getInstance() {
        return instance;
    }

    /**
     * Filled from myTmail and talkerTmail in onCreateContentView. showCenterPeerInfo shows element
     * 0 as the peer name and passes element 1 to the avatar loader. When it is null, only the
     * panel's visibility changes.
     */
    private String[] temailInfo;
    private String myTmail;
    private String talkerTmail;
    private String channelId;
    /**
     * Defaults to true when the extra is missing. onRemoteUserLeft uses it to choose between a
     * delayed close and an immediate leave-and-finish.
     */
    private boolean singleChat = true;

    /**
     * Toggled only by onMuteAudio and shown by updateMuteControl. The per-button state in
     * onLocalAudioMuteClicked is kept apart from it.
     */
    private boolean muteAudio = false;
    /**
     * Starts true. Headset detection and the audio-mode paths set it false, and
     * onAudioRouteChanged rewrites it from the route code.
     */
    private boolean handFree = true;

    /**
     * Moves IDLE to INITIATE or INCOMING, then to IN_CALL for the caller or ANSWERING for the
     * callee, and becomes DISCONNECTED in onDestroy. ensureStatusOrExit checks it before each
     * transition.
     */
    private ConstantCall.CallStatus callStatus = ConstantCall.CallStatus.IDLE;

    /**
     * Says which container holds the local video. It is true during the preview, false once the
     * first remote frame arrives, and inverted by onSwitchSurface.
     */
    private boolean localOnLargeSurface = false;
    /**
     * Set from onFirstRemoteVideoDecoded. It becomes the remote canvas uid and the surface tag
     * that onRemoteUserVideoMuted compares against.
     */
    private int agoraRemoteUid;

    /**
     * onDestroy sets it to null after clearing its queue. Only onPeerBusy checks it for null
     * before use.
     */
    private CallHandler handler = new CallHandler();

    private String peerTitle;
    private ConstantCall.CallOperation callOperation;

    private MyRingtoneManager ringtoneManager = new MyRingtoneManager();

    /**
     * Guards initAgoraEngineAndJoinChannel so the engine is created once, even though the
     * permission callbacks, the network check and the dialog can each reach it.
     */
    private boolean rtcInited = false;
    private RtcEngine mRtcEngine;
    /**
     * Kept so onDestroy can re-enable the keyguard that wakeUpAndUnlock disabled.
     */
    private KeyguardManager.KeyguardLock keyguardLock;

    public String getChannelId() {
        return channelId;
    }

    public ConstantCall.CallStatus getCallStatus() {
        return callStatus;
    }

    public String getTalkerTmail() {
        return talkerTmail;
    }

    /**
     * @return true if conflict
     */
    private boolean ensureStatusOrExit(ConstantCall.CallStatus currentStatus, ConstantCall.CallStatus requiredStatus) {
        // Every caller passes the callStatus field, so the logged field and the compared value are
        // the same. The activity is finished before true is returned, and callers then skip their
        // own transition.
        if (currentStatus != requiredStatus) {
            IMLog.log_e(
                    TAG,
                    "Initiate call, status conflict, current callStatus:"
                            + callStatus
                            + " expectedStatus: "
                            + requiredStatus);
            finish();
            return true;
        }
        return false;
    }

    @Override
    protected NavigationBuilder onCreateNavigationBarByBuilder(NavigationBuilder builder) {
        // Returns a fresh builder in place of null, so the base class always receives one.
        return builder == null ? new NavigationBuilder() : builder;
    }

    @Override
    public View onCreateContentView() {
        // Hides the base title bar because the call layout draws its own peer info.
        setHeaderVisibility(View.GONE);
        View view = View.inflate(this, R.layout.activity_video_call, null);
        // Published before the operation is validated. An invalid operation still leaves it set
        // until onDestroy clears it.
        instance = this;
        // Needs myTmail and talkerTmail, which initDataFromFront has already read from the intent.
        temailInfo = ChatUtils.getTmailRNT(myTmail, talkerTmail);
        if (callOperation == ConstantCall.CallOperation.INVALID) {
            IMLog.log_e(TAG, "Invalid call operation");
            finish();
            return null;
        }
        return view;
    }

    @Override
    public void initDataForActivity() {
        super.initDataForActivity();
        // Only the initiate and incoming branches set videoCall. The other operations keep
        // whatever value the static flag already holds.
        if (callOperation == ConstantCall.CallOperation.INITIATE_VIDEO_CALL
                || callOperation == ConstantCall.CallOperation.INITIATE_AUDIO_CALL) {
            ChatVideoCallActivity.videoCall = callOperation == ConstantCall.CallOperation.INITIATE_VIDEO_CALL;
            onInitiateCall();
        } else if (callOperation == ConstantCall.CallOperation.INCOMING_VIDEO_CALL
                || callOperation == ConstantCall.CallOperation.INCOMING_AUDIO_CALL) {
            ChatVideoCallActivity.videoCall = callOperation == ConstantCall.CallOperation.INCOMING_VIDEO_CALL;
            onIncomingCall();
        } else if (callOperation == ConstantCall.CallOperation.PEER_ANSWER) {
            onPeerAnswer();
        } else if (callOperation == ConstantCall.CallOperation.PEER_REJECT) {
            onPeerReject();
        } else if (callOperation == ConstantCall.CallOperation.HANGUP) {
            onPeerHangup();
            // onPeerHangup has already queued the close, so this toast shows during the 2000 ms
            // before the screen goes.
            showLongToast(getString(R.string.call_peer_hangup));
        } else if (callOperation == ConstantCall.CallOperation.PAUSE_VIDEO
                || callOperation == ConstantCall.CallOperation.PAUSE_AUDIO
                || callOperation == ConstantCall.CallOperation.RESUME_VIDEO
                || callOperation == ConstantCall.CallOperation.RESUME_AUDIO
                || callOperation == ConstantCall.CallOperation.SWITCH_VIDEO_MODE
                || callOperation == ConstantCall.CallOperation.SWITCH_AUDIO_MODE) {
            // no action needed for these operations here
        } else {
            // Reached by any operation none of the branches lists, and the activity closes.
            IMLog.log_e(TAG, "Invalid call operation:" + callOperation);
            finish();
        }
    }

    @Override
    public void initDataFromFront() {
        super.initDataFromFront();

        Intent intent = getIntent();
        if (intent != null) {
            IMLog.log_d(TAG, "operation:" + callOperation);
            myTmail = intent.getStringExtra("myTmail");
            talkerTmail = intent.getStringExtra("talkerTmail");
            channelId = intent.getStringExtra("channelId");
            singleChat = intent.getBooleanExtra("singleChat", true);
            // The operation arrives as a string and is mapped through
            // ConstantCall.getCallOperation. Every branch in initDataForActivity tests the value
            // this produces.
            callOperation = ConstantCall.getCallOperation(intent.getStringExtra("operation"));
            peerTitle = intent.getStringExtra("operatorName");
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // The 100 ms delay and the isFinishing check mean that an activity already finished by a
        // status conflict or a bad operation never requests permissions or starts the engine.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isFinishing()) {
                    checkPermissionAndInit();
                }
            }
        }, 100);
    }

    /**
     * An inner class that holds the activity, hence the lint suppression. onDestroy removes its
     * messages so no delayed close runs on a destroyed screen. The delay constants are in
     * milliseconds: 2000, 60000 and 30000.
     */
    @SuppressLint("HandlerLeak")
    @UiThread
    class CallHandler extends Handler {
        public static final int MSG_CLOSE_ACTIVITY = 0;
        public static final int MSG_PEER_NOT_ANSWER_CLOSE_ACTIVITY = 1;
        public static final int MSG_30_SEC_NOTIFY = 2;
        public static final int TIME_DELAY_CLOSE_ACTIVITY = 2000;
        public static final int TIME_DELAY_CLOSE_ACTIVITY_PEER_NOT_ANSWER = 60000;
        public static final int TIME_DELAY_NOTIFY_PEER_NOT_ANSWER = 30000;

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // The channel is left before finishing, so every delayed close also leaves the
                // engine's channel.
                case MSG_CLOSE_ACTIVITY:
                    leaveChannel();
                    finish();
                    break;
                // Fires 60 s after onInitiateCall unless onPeerAnswer or onUserJoined removes it
                // first. It tells the peer with operation 102 before closing.
                case MSG_PEER_NOT_ANSWER_CLOSE_ACTIVITY:
                    showLongToast(getString(R.string.call_peer_not_answer));
                    sendOperationMessage(102);
                    leaveChannel();
                    finish();
                    break;

                // Only reminds the user. The call keeps waiting until the 60 s message fires.
                case MSG_30_SEC_NOTIFY:
                    showToast(getString(R.string.call_suggest_call_later));
                    break;

                default:
                    break;
            }
        }
    }

    private void checkPermissionAndInit(){
        // When this returns false, the peer is sent operation 102 and the activity finishes
        // without asking for runtime permissions.
        boolean granted = CallUtils.patchCallPermission(this,true,videoCall);
        if(!granted){
            sendOperationMessage(102);
            finish();
            return;
        }

        // A video call needs both audio and camera, and an audio call needs audio only. With them
        // held, control goes straight to the network check.
        if (videoCall && hasPermission("android.permission.RECORD_AUDIO", "android.permission.CAMERA")) {
            checkMobileNetwork();
            return;
        } else if (!videoCall && hasPermission("android.permission.RECORD_AUDIO")) {
            checkMobileNetwork();
            return;
        }
        // Asks for both permissions whatever the mode. The answer arrives in onPermissionGranted
        // or onPermissionDenied.
        requestPermissions("android.permission.RECORD_AUDIO", "android.permission.CAMERA");
    }

    private void onInitiateCall() {
        // Valid only from IDLE. The status moves to INITIATE before any view changes.
        if (!ensureStatusOrExit(callStatus, ConstantCall.CallStatus.IDLE)) {
            callStatus = ConstantCall.CallStatus.INITIATE;
            if (videoCall) {
                showTopPeerInfo();
                showCenterMessage(getString(R.string.call_waiting_peer_accept));
                hideCenterPeerInfo();
                hideCenterPeerNotice();
                // These window flags keep the screen on and let the call show over the lock screen
                // while waiting for the peer.
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                        | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                        | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                        | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
                hideSystemUI();
            } else {
                // The audio layout replaces the top banner with the centred avatar and notice on a
                // black background, with the video surfaces hidden.
                hideTopPeerInfo();
                hideCenterMessage();
                showCenterPeerInfo();
                showCenterPeerNotice(getString(R.string.call_waiting_peer_accept));
                setAudioCallBackground();
                hideVideoSurfaceAll();
            }
            showInitiateControl();
            hideInComingControl();
            hideInCallControl();
            updateMuteControl();
            updateHandFreeControl();
            // Starts the two unanswered-call timers: the reminder at 30 000 ms and the close at 60
            // 000 ms, the same values as the CallHandler constants.
            handler.sendEmptyMessageDelayed(CallHandler.MSG_30_SEC_NOTIFY, 30 * 1000);
            handler.sendEmptyMessageDelayed(CallHandler.MSG_PEER_NOT_ANSWER_CLOSE_ACTIVITY, 60 * 1000);
        }
    }

    private void hideSystemUI() {
        // APIs 12 to 18 only hide the navigation bar. From 19 the immersive sticky flag is added
        // so a swipe shows it only briefly. API 11 and below are left unchanged.
        if (Build.VERSION.SDK_INT > 11 && Build.VERSION.SDK_INT < 19) {// lower api
            View v = this.getWindow().getDecorView();
            v.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        } else if (Build.VERSION.SDK_INT >= 19) {
            int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            getWindow().getDecorView().setSystemUiVisibility(uiOptions);
        }
    }

    public void showNavKey() {
        // Replaces every system UI flag with LAYOUT_FULLSCREEN alone, which clears HIDE_NAVIGATION
        // so the navigation keys come back.
        int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        getWindow().getDecorView().setSystemUiVisibility(uiOptions);
    }

    public void wakeUpAndUnlock() {
        //获取电源管理器对象
        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        // The wake lock is taken only when the screen is off. The keyguard part below runs either
        // way.
        boolean screenOn = pm.isScreenOn();
        if (!screenOn) {
            //获取PowerManager.WakeLock对象,后面的参数|表示同时传入两个值,最后的是调试用的Tag
            PowerManager.WakeLock wl = pm.newWakeLock(PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "bright");
            //点亮屏幕
            wl.acquire(10 * 1000);
            //释放
            wl.release();
        }

        //屏幕解锁
        KeyguardManager km = (KeyguardManager) this.getSystemService(Context.KEYGUARD_SERVICE);
        KeyguardManager.KeyguardLock kl = km.newKeyguardLock("unLock");
        //屏幕锁定
        kl.reenableKeyguard();
        kl.disableKeyguard(); //解锁
        // Stored so onDestroy can call reenableKeyguard on the same lock.
        keyguardLock = kl;
    }

    private void onIncomingCall() {
        // Valid only from IDLE. The device is woken before the status changes and the ringtone
        // starts.
        if (!ensureStatusOrExit(callStatus, ConstantCall.CallStatus.IDLE)) {
            wakeUpAndUnlock();
            callStatus = ConstantCall.CallStatus.INCOMING;
            // true selects the louder 0.8 volume in MyRingtoneManager.ringing.
            ringtoneManager.ringing(true);
            hideTopPeerInfo();
            hideCenterMessage();
            showCenterPeerInfo();
            showCenterPeerNotice(videoCall ?
                    getString(R.string.call_offline_invite_video_call) :
                    getString(R.string.call_offline_invite_audio_call));
            showInComingControl();
            hideInitiateControl();
            hideInCallControl();
            updateMuteControl();
            updateHandFreeControl();
            if (videoCall) {
                // The video layout keeps the screen on over the lock screen and shows the
                // navigation keys. The audio layout only darkens the background and hides the
                // surfaces.
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                        | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                        | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                        | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
                showNavKey();
            } else {
                setAudioCallBackground();
                hideVideoSurfaceAll();
            }
        }
    }

    public void onPeerAnswer() {
        // An answer only counts while this side is calling out, that is in INITIATE.
        if (!ensureStatusOrExit(callStatus, ConstantCall.CallStatus.INITIATE)) {
            callStatus = ConstantCall.CallStatus.IN_CALL;
            // With a headset, only the label changes to earpiece. An audio call without a headset
            // also switches the engine off the speaker through setHandFree. A video call without a
            // headset keeps the current speaker state.
            if (isWiredHeadSet()) {
                handFree = false;
                updateHandFreeControl();
            } else if (!videoCall) {
                showLongToast(getString(R.string.call_suggest_use_headphone));
                showCenterPeerInfo();
                setHandFree(handFree = false);
            }

            hideInitiateControl();
            hideInComingControl();
            hideCenterPeerNotice();
            hideCenterMessage();
            showInCallControl();

            // Cancels both unanswered-call timers queued by onInitiateCall.
            handler.removeMessages(CallHandler.MSG_30_SEC_NOTIFY);
            handler.removeMessages(CallHandler.MSG_PEER_NOT_ANSWER_CLOSE_ACTIVITY);
        }
    }

    public void onPeerReject() {
        // Accepted only in INITIATE. callStatus is left unchanged, and the close arrives 2000 ms
        // later through MSG_CLOSE_ACTIVITY, which also leaves the channel.
        if (!ensureStatusOrExit(callStatus, ConstantCall.CallStatus.INITIATE)) {
            hideCenterPeerInfo();
            hideInCallControl();
            hideInComingControl();

            showLongToast(getString(R.string.call_reject_invite));
            disableAllControl();
            handler.sendMessageDelayed(Message.obtain(handler, CallHandler.MSG_CLOSE_ACTIVITY),
                    CallHandler.TIME_DELAY_CLOSE_ACTIVITY);
        }
    }

    public void onPeerHangup() {
        // Has no status guard, so the HANGUP operation and onRemoteUserLeft can both use it in any
        // state.
        hideCenterPeerInfo();
        hideInCallControl();
        hideInComingControl();

        disableAllControl();
        handler.sendMessageDelayed(Message.obtain(handler, CallHandler.MSG_CLOSE_ACTIVITY),
                CallHandler.TIME_DELAY_CLOSE_ACTIVITY);
    }

    /**
     * Changes only the flag and the control set. The engine's video state is not touched here.
     */
    void onPeerSwitchVideoMode() {
        showLongToast(getString(R.string.call_peer_switch_to_video_mode));
        videoCall = true;
        hideInCallControlVoice();
        showInCallControlVideo();
    }

    /**
     * Guarded by videoCall, so repeated reports from onUserEnableVideo switch the layout only
     * once. The guard also requires an engine.
     */
    void onPeerSwitchAudioMode() {
        if (videoCall && mRtcEngine != null) {
            mRtcEngine.disableVideo();
            videoCall = false;
            hideInCallControlVideo();
            hideCenterPeerInfo();
            hideInComingControl();
            hideInitiateControl();
            hideVideoSurfaceAll();
            hideTopPeerInfo();
            showCenterPeerInfo();
            hideCenterPeerNotice();
            showInCallControlVoice();
            resetLocalVideo();
            resetRemoteVideo();
            setAudioCallBackground();
            setHandFree(false);
            showLongToast(getString(R.string.call_suggest_use_headphone));
        }
    }

    void onPeerPauseVideo() {

    }

    void onPeerPauseAudio() {

    }

    void onPeerResumeVideo() {

    }

    void onPeerResumeAudio() {

    }

    @Override
    public void onBackPressed() {
        // The peer is sent operation 102 before the base class handles the back press.
        sendOperationMessage(102);
        super.onBackPressed();
    }

    public void onHangupClicked(View view) {
        // Unlike the back key, this keeps the screen for 2000 ms with controls disabled and leaves
        // the channel through MSG_CLOSE_ACTIVITY.
        sendOperationMessage(102);

        showLongToast(getString(R.string.call_end_call));
        disableAllControl();
        handler.sendMessageDelayed(Message.obtain(handler, CallHandler.MSG_CLOSE_ACTIVITY),
                CallHandler.TIME_DELAY_CLOSE_ACTIVITY);
    }


    /*
     * init agora after permission granted success
     */
    private void initAgoraEngineAndJoinChannel() {
        // Video starts with the local camera on the large container. An incoming call only
        // previews and waits for onAnswerClicked to join. An outgoing call joins at once.
        if (!rtcInited) {
            rtcInited = true;
            initializeAgoraEngine();

            if (videoCall) {
                localOnLargeSurface = true;
                setupVideoProfile();
                setupPreviewVideo();

                if (callStatus == ConstantCall.CallStatus.INCOMING) {
                    startPreview();
                } else {
                    joinChannel();
                }

                if (isWiredHeadSet()) {
                    // Posted through runOnUiThread so the label update runs on the UI thread
                    // whichever path called in, including the dialog callback.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            handFree = false;
                            updateHandFreeControl();
                        }
                    });
                }
            } else {
                // An incoming audio call only shows the peer and waits. The join happens in
                // onAnswerClicked.
                if (callStatus == ConstantCall.CallStatus.INCOMING) {
                    showCenterPeerInfo();

                } else {
                    joinChannel();
                }
            }
        }
    }

    private void showToast(final String text) {
        // Hops to the UI thread so engine callbacks on other threads can show toasts.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtil.showVerboseToast(text);
            }
        });
    }

    public void showLongToast(final String text) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtil.showVerboseToastLong(text);
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Leaves the channel before RtcEngine.destroy. It removes queued messages and then drops
        // the handler, so a pending delayed close cannot run on this destroyed activity.
        rtcInited = false;
        ringtoneManager.stopRinging();
        ringtoneManager.release();
        if (keyguardLock != null) {
            keyguardLock.reenableKeyguard();
        }
        leaveChannel();
        mRtcEngine = null;
        instance = null;
        RtcEngine.destroy();
        callStatus = ConstantCall.CallStatus.DISCONNECTED;
        handler.removeMessages(CallHandler.MSG_CLOSE_ACTIVITY);
        handler.removeMessages(CallHandler.MSG_PEER_NOT_ANSWER_CLOSE_ACTIVITY);
        handler.removeMessages(CallHandler.MSG_30_SEC_NOTIFY);
        hideSystemUI();
        handler.removeCallbacksAndMessages(null);
        handler = null;
        super.onDestroy();
    }

    /**
     * The button's selected state is the source of truth: selected means muted. The surface is
     * child 0 of whichever container holds the local video, and an empty container is skipped.
     */
    public void onLocalVideoMuteClicked(View view){
        if(mRtcEngine!=null){
            ImageView iv = (ImageView) view;
            if (iv.isSelected()) {
                iv.setSelected(false);
                iv.clearColorFilter();
            } else {
                iv.setSelected(true);
                // The button is tinted with colorPrimary while the local stream is muted.
                iv.setColorFilter(getResources().getColor(R.color.colorPrimary), PorterDuff.Mode.MULTIPLY);
            }
            mRtcEngine.muteLocalVideoStream(iv.isSelected());
            // Picks the container that holds the local video now, so the right surface is hidden
            // after onSwitchSurface or the first remote frame.
            FrameLayout container = (FrameLayout) mContentView.findViewById(
                    localOnLargeSurface ? R.id.video_view_container_large : R.id.video_view_container_small);
            SurfaceView surfaceView = (SurfaceView) container.getChildAt(0);
            if (surfaceView != null) {
                surfaceView.setZOrderMediaOverlay(!iv.isSelected());
                surfaceView.setVisibility(iv.isSelected() ? View.GONE : View.VISIBLE);
            }
        }
    }

    /**
     * Keeps its state on the button itself, apart from the muteAudio field toggled by onMuteAudio.
     * Both drive the same engine mute call.
     */
    public void onLocalAudioMuteClicked(View view) {
        if (mRtcEngine != null) {
            ImageView iv = (ImageView) view;
            if (iv.isSelected()) {
                iv.setSelected(false);
                iv.clearColorFilter();
            } else {
                iv.setSelected(true);
                iv.setColorFilter(getResources().getColor(R.color.colorPrimary), PorterDuff.Mode.MULTIPLY);
            }
            mRtcEngine.muteLocalAudioStream(iv.isSelected());
        }
    }

    public void onSwitchToAudioModeClicked(View view) {
        if (mRtcEngine != null) {
            // Does the same layout switch as onPeerSwitchAudioMode, but without its videoCall
            // guard, so it runs whenever an engine exists.
            videoCall = false;
            hideInCallControlVideo();
            showInCallControlVoice();
            mRtcEngine.disableVideo();
            resetLocalVideo();
            resetRemoteVideo();
            setAudioCallBackground();
            hideVideoSurfaceAll();
            hideTopPeerInfo();
            showCenterPeerInfo();
            setHandFree(false);
            showLongToast(getString(R.string.call_suggest_use_headphone));
        }

    }

    public void onMuteAudio(View view) {
        if (mRtcEngine != null) {
            // Flips the field first, so the engine and the label both receive the new value.
            muteAudio = !muteAudio;
            mRtcEngine.muteLocalAudioStream(muteAudio);
            updateMuteControl();
        }
    }

    public void onSwitchCameraClicked(View view) {
        if (mRtcEngine != null) {
            mRtcEngine.switchCamera();
        }
    }

    public void onHandFreeClicked(View view) {
        if (mRtcEngine != null) {
            // Toggles only when an engine exists. Without one, the click changes nothing.
            handFree = !handFree;
            mRtcEngine.setEnableSpeakerphone(handFree);
            updateHandFreeControl();
        }
    }

    /**
     * The field and label update even without an engine. The engine is told only when it exists.
     */
    private void setHandFree(boolean handFree) {
        this.handFree = handFree;
        if (mRtcEngine != null) {
            mRtcEngine.setEnableSpeakerphone(this.handFree);
        }
        updateHandFreeControl();
    }

    public void onAnswerClicked(View view) {
        // The Boolean tag is what isAnswerClicked reads back later.
        view.setTag(new Boolean(true));
        // ANSWERING, not IN_CALL, marks the callee side after the answer.
        callStatus = ConstantCall.CallStatus.ANSWERING;
        ringtoneManager.stopRinging();
        // The peer is sent operation 103 before this side joins the channel.
        sendOperationMessage(103);
        hideInitiateControl();
        hideInComingControl();
        showInCallControl();
        hideTopPeerInfo();
        showCenterPeerInfo();
        hideCenterPeerNotice();

        if (isWiredHeadSet()) {
            handFree = false;
            updateHandFreeControl();
        } else if(!isVideoCall()){
            showLongToast(getString(R.string.call_suggest_use_headphone));
            handFree = false;
            // setHandFree also tells the engine, whereas the headset branch above only updates the
            // label.
            setHandFree(handFree);
        }
        // Joins only if initAgoraEngineAndJoinChannel has created the engine. Otherwise
        // joinChannel does nothing.
        joinChannel();
    }

    public void onRejectClicked(View view) {
        ringtoneManager.stopRinging();
        // Sends operation 104 and leaves the channel at once. The delayed close calls leaveChannel
        // a second time.
        sendOperationMessage(104);


        showLongToast(getString(R.string.call_end_call));
        if (mRtcEngine != null) {
            mRtcEngine.leaveChannel();
        }
        handler.sendMessageDelayed(Message.obtain(handler, CallHandler.MSG_CLOSE_ACTIVITY),
                CallHandler.TIME_DELAY_CLOSE_ACTIVITY);
    }

    public void onSwitchSurface(View view) {
        // Switch view
        resetLocalVideo();
        resetRemoteVideo();
        localOnLargeSurface = !localOnLargeSurface;
        setupInCallLocalVideo(localOnLargeSurface);
        setupRemoteVideo(!localOnLargeSurface);
    }

    private void initializeAgoraEngine() {
        try {
            // The app id comes from a string resource. Any creation failure is rethrown and
            // crashes the activity, so the call never continues without an engine.
            String app = getString(R.string.agora_app_id);
            mRtcEngine = RtcEngine.create(getBaseContext(), app, mRtcEventHandler);
        } catch (Exception e) {
            Log.e(TAG, Log.getStackTraceString(e));
            throw new RuntimeException("NEED TO check rtc sdk init fatal error\n" + Log.getStackTraceString(e));
        }
    }

    private void setupVideoProfile() {
        if (mRtcEngine != null) {
            mRtcEngine.enableVideo();
            // Video has to be enabled on the engine before either preview or in-call surfaces
            // render.
            mRtcEngine.setVideoProfile(52, false);
        }
    }

    private void setupInCallLocalVideo(boolean onLargeContainer) {
        if (mRtcEngine != null) {
            FrameLayout container = (FrameLayout) mContentView.findViewById(
                    onLargeContainer? R.id.video_view_container_large: R.id.video_view_container_small);

            // In the small container the surface is made a media overlay so it draws above the
            // large one. The canvas uid 0 targets the local camera.
            SurfaceView surface = RtcEngine.CreateRendererView(getBaseContext());
            container.addView(surface);
            if (!onLargeContainer) {
                surface.setZOrderMediaOverlay(true);
            }
            mRtcEngine.setupLocalVideo(new VideoCanvas(
                    surface, 3, 0));
        }
    }

    private void setupPreviewVideo() {
        if (mRtcEngine != null) {
            // During the preview the small container is hidden, and the local camera fills the
            // large container.
            mContentView.findViewById(R.id.video_view_container_small).setVisibility(View.GONE);

            FrameLayout container = (FrameLayout) mContentView.findViewById(R.id.video_view_container_large);

            SurfaceView surface = RtcEngine.CreateRendererView(getBaseContext());
            surface.setZOrderMediaOverlay(true);
            container.addView(surface);

            mRtcEngine.setupLocalVideo(new VideoCanvas(
                    surface, 3, 0));
        }
    }

    private void resetLocalVideo() {
        if (mRtcEngine != null) {
            // Detaches the local canvas and empties only the small container. A local view sitting
            // on the large container is cleared by resetRemoteVideo.
            mRtcEngine.setupLocalVideo(null);
            FrameLayout container = (FrameLayout) mContentView.findViewById(R.id.video_view_container_small);
            container.removeAllViews();
        }
    }

    private void startPreview() {
        if (mRtcEngine != null) {
            mRtcEngine.startPreview();
        }
    }

    private void joinChannel() {
        if (mRtcEngine != null) {
            int uid = getMyUid();
            if (mRtcEngine != null) {
                // Joins channelId with no token and the uid from getMyUid. The returned status is
                // only logged, so a failed join does not stop the flow here.
                int status = mRtcEngine.joinChannel(null, channelId, "Extra Optional Data", uid);
                IMLog.log_d(TAG, "join channel status:" + status);
            }
        }
    }

    private int getMyUid(){
        // Uses String.hashCode of myTmail, so myTmail "a" gives uid 97. Results can be negative,
        // and a null or empty value gives 0. onUserJoined compares against the same value to skip
        // this side.
        return TextUtils.isEmpty(myTmail)?0:myTmail.hashCode();
    }

    private void resetRemoteVideo() {
        if (mRtcEngine != null) {
            mRtcEngine.setupRemoteVideo(null);
            FrameLayout container = (FrameLayout) mContentView.findViewById(R.id.video_view_container_large);
            container.removeAllViews();
        }
    }

    private void setupRemoteVideo(boolean onLargeContainer) {
        FrameLayout container = (FrameLayout) mContentView.findViewById(
                onLargeContainer ? R.id.video_view_container_large : R.id.video_view_container_small);
        // Returns early if the container already holds a view, so callers must reset it first or
        // the new remote view is not created.
        if (container.getChildCount() >= 1) {
            return;
        }

        if (mRtcEngine != null) {
            SurfaceView surface = RtcEngine.CreateRendererView(getBaseContext());
            container.addView(surface);
            if (!onLargeContainer) {
                surface.setZOrderMediaOverlay(true);
            }
            mRtcEngine.setupRemoteVideo(new VideoCanvas(surface, 3, agoraRemoteUid));
            // The uid tag lets onRemoteUserVideoMuted confirm that the surface belongs to the user
            // who muted.
            surface.setTag(agoraRemoteUid);
        }
    }

    private void hidePreviewCover() {
        FrameLayout vRoot = (FrameLayout) mContentView.findViewById(R.id.preview_video_cover);
        vRoot.setVisibility(View.GONE);
    }

    /**
     * The engine calls these methods off the UI thread. Those that change views post through
     * runOnUiThread.
     */
    private IRtcEngineEventHandler mRtcEventHandler = new IRtcEngineEventHandler() {
        @Override
        public void onFirstRemoteVideoDecoded(final int uid, int width, int height, int elapsed) {
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    // On the first remote frame both containers are cleared. The local view moves
                    // to the now-visible small container and the remote view takes the large one.
                    // Then the preview cover and peer info are hidden.
                    agoraRemoteUid = uid;
                    resetLocalVideo();
                    resetRemoteVideo();

                    FrameLayout frameLayout = (FrameLayout) mContentView.findViewById(R.id.video_view_container_small);
                    frameLayout.setVisibility(View.VISIBLE);
                    localOnLargeSurface = false;
                    setupInCallLocalVideo(localOnLargeSurface);
                    setupRemoteVideo(localOnLargeSurface == false);
                    hidePreviewCover();
                    hideTopPeerInfo();
                    hideCenterPeerInfo();
                }
            });
        }

        @Override
        public void onAudioRouteChanged(final int routing) {
            super.onAudioRouteChanged(routing);

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Route codes -1, 3 and 4 set the speaker state on, and 0, 1, 2 and 5 set it
                    // off. Any other code is ignored. Only the label changes; the engine is not
                    // told.
                    switch (routing) {
                        case -1:
                        case 3:
                        case 4:
                            handFree = true;
                            updateHandFreeControl();
                            break;
                        case 0:
                        case 1:
                        case 2:
                        case 5:
                            handFree = false;
                            updateHandFreeControl();
                            break;
                        default:
                            break;
                    }
                }
            });
        }

        @Override
        public void onUserJoined(int uid, int elapsed) {
            // Any uid other than this side's stops the ringtone and cancels both unanswered-call
            // timers.
            if (uid != getMyUid()) {
                ringtoneManager.stopRinging();
                handler.removeMessages(CallHandler.MSG_30_SEC_NOTIFY);
                handler.removeMessages(CallHandler.MSG_PEER_NOT_ANSWER_CLOSE_ACTIVITY);
            }
        }

        @Override
        public void onUserOffline(int uid, int reason) {
            // Does not check the uid, so any user going offline ends the call through
            // onRemoteUserLeft.
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    onRemoteUserLeft();
                }
            });
        }

        @Override
        public void onUserMuteVideo(final int uid, final boolean muted) {
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    onRemoteUserVideoMuted(uid, muted);
                }
            });
        }


        @Override
        public void onUserEnableVideo(int uid, final boolean enabled) {
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    // Only a disable is acted on. A peer turning video back on does not bring the
                    // video layout back.
                    if (!enabled) {
                        onPeerSwitchAudioMode();
                    }
                }
            });
        }


        @Override
        public void onNetworkQuality(int uid, int txQuality, int rxQuality) {
            // Only reports for uid 0 are checked. A value of 4 or 5 in either direction shows a
            // toast, so every such report toasts again.
            if (uid == 0 && (txQuality == 4
                    || txQuality == 5
                    || rxQuality == 4
                    || rxQuality == 5)) {
                showToast(getString(R.string.call_quality_bad));
            }
        }

        @Override
        public void onConnectionLost() {
            // Closes through MSG_CLOSE_ACTIVITY, so the channel is left 2000 ms after the toast.
            showToast(getString(R.string.call_connection_lost));
            // close after 2s
            handler.sendEmptyMessageDelayed(CallHandler.MSG_CLOSE_ACTIVITY, 2000);
        }

        @Override
        public void onError(int err) {
            super.onError(err);

            // Only code 101 is handled. It shows a dialog with no buttons and does not close the
            // activity.
            if (err == 101) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        MessageModel.getInstance().showDialogWithNoBtn(
                                ChatVideoCallActivity.this, "",
                                getString(R.string.call_service_stop_and_exit));
                    }

                });
            }
        }

        @Override
        public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
            // Only the side that initiated sends an invite code after joining: 101 for audio, 100
            // for video. The callee already sent 103 in onAnswerClicked.
            if (callOperation == ConstantCall.CallOperation.INITIATE_AUDIO_CALL) {
                sendOperationMessage(101);
            } else if (callOperation == ConstantCall.CallOperation.INITIATE_VIDEO_CALL) {
                sendOperationMessage(100);
            }
        }
    };


    private void onRemoteUserLeft() {
        // The remote surface is removed before deciding how to end.
        FrameLayout container = (FrameLayout) mContentView.findViewById(R.id.video_view_container_large);
        container.removeAllViews();
        IMLog.log_d(TAG, "remote user left");

        // A single chat closes after the 2000 ms delay of onPeerHangup. A group call leaves and
        // finishes at once.
        if (singleChat) {
            onPeerHangup();
        } else {
            leaveChannel();
            finish();
        }
    }

    /**
     * Reads child 0 of the large container, a SurfaceView tagged by setupRemoteVideo, and does
     * nothing when it is empty. The visibility changes only when the tag matches the reporting uid.
     */
    private void onRemoteUserVideoMuted(int uid, boolean muted) {
        FrameLayout container = (FrameLayout) mContentView.findViewById(R.id.video_view_container_large);

        SurfaceView surfaceView = (SurfaceView) container.getChildAt(0);

        Object tag = surfaceView == null ? null : surfaceView.getTag();
        if (tag != null && (Integer) tag == uid) {
            surfaceView.setVisibility(muted ? View.GONE : View.VISIBLE);
        }
    }

    private void leaveChannel() {
        // Does nothing without an engine. Several close paths call it, sometimes more than once
        // for the same call.
        if (mRtcEngine != null) {
            mRtcEngine.leaveChannel();
        }
    }

    private void disableAllControl() {
        // Disables the three control containers so a second tap cannot start another close while
        // the delayed close is pending.
        ViewGroup control1 = (ViewGroup) mContentView.findViewById(R.id.ll_ringing_control);
        control1.setEnabled(false);
        ViewGroup control2 = (ViewGroup) mContentView.findViewById(R.id.ll_video_in_call_control);
        control2.setEnabled(false);
        ViewGroup control3 = (ViewGroup) mContentView.findViewById(R.id.ll_initiate_control);
        control3.setEnabled(false);
    }

    private void showInComingControl() {
        ViewGroup viewGroup = (ViewGroup) mContentView.findViewById(R.id.ll_ringing_control);
        viewGroup.setVisibility(View.VISIBLE);
    }

    void hideInComingControl() {
        ViewGroup viewGroup = (ViewGroup) mContentView.findViewById(R.id.ll_ringing_control);
        viewGroup.setVisibility(View.GONE);
    }

    private void hideInCallControl() {
        // Hides both the video and voice in-call control sets.
        hideInCallControlVideo();
        hideInCallControlVoice();
    }

    private void hideInCallControlVideo() {
        ViewGroup viewGroup = (ViewGroup) mContentView.findViewById(R.id.ll_video_in_call_control);
        viewGroup.setVisibility(View.GONE);

    }

    private void hideInCallControlVoice() {
        ViewGroup viewGroup = (ViewGroup) mContentView.findViewById(R.id.ll_voice_in_call_control);
        viewGroup.setVisibility(View.GONE);

    }

    private void showInCallControl() {
        // Shows the in-call set that matches videoCall and hides the other, so at most one set is
        // visible.
        if (videoCall) {
            showInCallControlVideo();
            hideInCallControlVoice();
        } else {
            showInCallControlVoice();
            hideInCallControlVideo();
        }
    }

    private void showInCallControlVideo() {
        ViewGroup viewGroup = (ViewGroup) mContentView.findViewById(R.id.ll_video_in_call_control);
        viewGroup.setVisibility(View.VISIBLE);

    }

    private void showInCallControlVoice() {
        ViewGroup viewGroup = (ViewGroup) mContentView.findViewById(R.id.ll_voice_in_call_control);
        viewGroup.setVisibility(View.VISIBLE);

    }


    private void showInitiateControl() {
        ViewGroup viewGroup = (ViewGroup) mContentView.findViewById(R.id.ll_initiate_control);
        viewGroup.setVisibility(View.VISIBLE);
    }

    private void hideInitiateControl() {
        ViewGroup viewGroup = (ViewGroup) mContentView.findViewById(R.id.ll_initiate_control);
        viewGroup.setVisibility(View.GONE);
    }

    private void sendOperationMessage(int operation) {
        // Every call code in this activity goes through here. A new sender is built each time from
        // myTmail, talkerTmail and channelId.
        MessageSender sender = new MessageSender();
        sender.setSendInfo(0, this.myTmail, this.talkerTmail);
        sender.sendCallVideo(operation, ChatVideoCallActivity.this.channelId);
    }

    private void showCenterPeerNotice(String noticeText) {
        // Shows the notice and sets its text in one step, so callers need not show it separately.
        TextView textView = (TextView) mContentView.findViewById(R.id.tv_audio_peer_notice);
        textView.setVisibility(View.VISIBLE);
        textView.setText(noticeText);
    }

    private void hideCenterPeerNotice() {
        mContentView.findViewById(R.id.tv_audio_peer_notice).setVisibility(View.GONE);
    }

    void hideVideoSurfaceAll() {
        mContentView.findViewById(R.id.layout_surface_container).setVisibility(View.GONE);
    }

    private void showCenterPeerInfo() {
        LinearLayout ll_audio_peer = (LinearLayout) mContentView.findViewById(R.id.ll_center_peer_info);
        ll_audio_peer.setVisibility(View.VISIBLE);
        TextView textView = (TextView) mContentView.findViewById(R.id.tv_audio_peer_name);
        ShapeImageView iv_avatar = (ShapeImageView) mContentView.findViewById(R.id.iv_audio_peer_avatar);
        // Without temailInfo, the panel is shown with whatever name and avatar it already had.
        if (temailInfo != null) {
            textView.setText(temailInfo[0]);
            MessageModel.getInstance().showAvatar(
                    temailInfo[1], 4,
                    talkerTmail, iv_avatar);
        }
    }

    private void hideCenterPeerInfo() {
        LinearLayout ll_audio_peer = (LinearLayout) mContentView.findViewById(R.id.ll_center_peer_info);
        ll_audio_peer.setVisibility(View.GONE);
    }

    private void showTopPeerInfo() {
        ViewGroup viewGroup = (ViewGroup) mContentView.findViewById(R.id.ll_top_peer_info);
        viewGroup.setVisibility(View.VISIBLE);
        TextView textView = (TextView) mContentView.findViewById(R.id.tv_video_peer_name);
        // peerTitle comes from the operatorName extra and may be null if the intent lacked it.
        textView.setText(peerTitle);
    }

    private void hideTopPeerInfo() {
        ViewGroup viewGroup = (ViewGroup) mContentView.findViewById(R.id.ll_top_peer_info);
        viewGroup.setVisibility(View.GONE);
    }

    private void showCenterMessage(String msg) {
        TextView textView = (TextView) mContentView.findViewById(R.id.tv_center_message);
        textView.setText(msg);
        textView.setVisibility(View.VISIBLE);
    }

    private void hideCenterMessage() {
        TextView textView = (TextView) mContentView.findViewById(R.id.tv_center_message);
        textView.setVisibility(View.GONE);
    }

    private void setAudioCallBackground() {

        ViewGroup fullBackground = (ViewGroup) mContentView.findViewById(R.id.full_background);
        // The audio layouts draw their controls on this black background in place of video.
        fullBackground.setBackgroundColor(Color.BLACK);
    }

    private void updateMuteControl() {

        ImageView imageView = (ImageView) mContentView.findViewById(R.id.iv_mute);
        // Image and label both follow muteAudio, so call this after every change to the field.
        imageView.setImageResource(muteAudio ?
                R.drawable.call_mute_status_true :
                R.drawable.call_mute_status_false);
        TextView textView = (TextView) mContentView.findViewById(R.id.tv_mute);
        textView.setText(getString(muteAudio ?
                R.string.call_un_mute :
                R.string.call_mute));
    }

    private void updateHandFreeControl() {
        ImageView imageView = (ImageView) mContentView.findViewById(R.id.iv_voice_hand_free);
        // The image follows handFree. Every path that changes the field calls this to refresh it.
        imageView.setImageResource(handFree ?
                R.drawable.call_hand_free_status_opened :
                R.drawable.call_hand_free_status_closed);
        TextView textView = (TextView) mContentView.findViewById(R.id.tv_voice_hand_free);
        textView.setText(getString(handFree ?
                R.string.call_open_hand_free :
                R.string.call_open_hand_free));

    }

    @Override
    public void onPermissionGranted(List<String> allAcceptedPermissions) {
        super.onPermissionGranted(allAcceptedPermissions);
        // Repeats the check in checkPermissionAndInit. If a needed permission is still missing
        // after this grant, nothing happens here.
        if (videoCall && hasPermission("android.permission.RECORD_AUDIO", "android.permission.CAMERA")) {
            checkMobileNetwork();
            return;
        } else if (!videoCall && hasPermission("android.permission.RECORD_AUDIO")) {
            checkMobileNetwork();
        }
    }

    @Override
    public void onPermissionDenied(List<String> deniedPermissions) {
        super.onPermissionDenied(deniedPermissions);
        // Each denied permission among these three sends 102 and queues a close. Denying both
        // audio and camera therefore sends 102 twice and queues two closes.
        for(int i=0;i<deniedPermissions.size();i++){
            switch (deniedPermissions.get(i)){
                case "android.permission.RECORD_AUDIO":
                case "android.permission.CAMERA":
                case "android.permission.WRITE_EXTERNAL_STORAGE":
                    sendOperationMessage(102);
                    disableAllControl();
                    handler.sendMessageDelayed(Message.obtain(handler, CallHandler.MSG_CLOSE_ACTIVITY),
                            CallHandler.TIME_DELAY_CLOSE_ACTIVITY);
                    break;
                default:
                    break;
            }
        }
    }

    public boolean isAnswerClicked() {
        View view = mContentView.findViewById(R.id.iv_ringing_answer);
        boolean answerClicked = false;
        if (view.getTag() != null) {
            // The tag was stored as a Boolean and unboxes here. It stays false until
            // onAnswerClicked runs.
            answerClicked = (boolean) view.getTag();
        }
        return answerClicked;
    }

    public boolean isIncomingCall() {
        // Decided from the launch operation alone, not from callStatus.
        return callOperation == ConstantCall.CallOperation.INCOMING_AUDIO_CALL
                || callOperation == ConstantCall.CallOperation.INCOMING_VIDEO_CALL;
    }

    public void onPeerBusy() {
        showLongToast(getString(R.string.call_peer_busy));
        // Checks for null because onDestroy sets handler to null, and this may be called on an
        // activity that is already closing.
        if (handler != null) {
            handler.sendEmptyMessageDelayed(CallHandler.MSG_CLOSE_ACTIVITY,
                    CallHandler.TIME_DELAY_CLOSE_ACTIVITY);
        }
    }

    /**
     * Only a call this side initiates gets the engine on the Wi-Fi fast path. An incoming call
     * never returns there. It falls through to the mobile-network check, and on mobile the
     * continue choice initialises the engine for it too.
     */
    private void checkMobileNetwork() {
        boolean isNetWorkAvailable = NetWorkUtils.isNetworkAvailable(this);
        // With no network the activity finishes at once, without notifying the peer.
        if (!isNetWorkAvailable) {
            showLongToast(getString(R.string.call_no_network));
            finish();
            return;
        }

        boolean isWifi = NetWorkUtils.isWifi(this);

        if (isWifi && !isIncomingCall()) {
            initAgoraEngineAndJoinChannel();
            return;
        }

        boolean isMobileNetwork = NetWorkUtils.isMOBILE(this);
        if (isMobileNetwork) {
            // On mobile data the user chooses in a dialog worded for the current mode. Any network
            // type other than Wi-Fi or mobile goes straight to engine start-up.
            MessageModel.getInstance().showDialogWithNoTitle(this,
                    getString(videoCall?R.string.call_mobile_network_alert_video:R.string.call_mobile_network_alert_audio),
                    getString(R.string.cancel),
                    getString(R.string.call_mobile_network_continue),
                    new Resolve<Integer>() {
                        @Override
                        public void call(Integer i) {
                            // Result 2 sends 102 to the peer and finishes. Result 1 initialises
                            // the engine. Any other result
                            // does nothing, which leaves the activity open with no engine.
                            if (i == 2) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        sendOperationMessage(102);
                                        disableAllControl();
                                        finish();
                                    }
                                });
                            } else if (i == 1) {
                                initAgoraEngineAndJoinChannel();
                            }
                        }
                    });
        } else {
            // This is also the path an incoming call on Wi-Fi takes when isMOBILE reports false.
            initAgoraEngineAndJoinChannel();
        }
    }

    private boolean isWiredHeadSet() {
        AudioManager audioManager = (AudioManager) this.getSystemService(Context.AUDIO_SERVICE);
        if (audioManager != null) {
            // Returns false when the audio service is unavailable, which the callers treat as no
            // headset.
            return audioManager.isWiredHeadsetOn();
        }
        return false;
    }

    /**
     * Plays the looping em_outgoing raw resource through the music stream. release resets the
     * audio mode only when audioManager has been set.
     */
    private class MyRingtoneManager {
        MediaPlayer mediaPlayer;
        AudioManager audioManager;

        public void ringing(boolean ring) {
            try {
                // A new player is built on each call. stopRinging and release act only on the most
                // recent one.
                mediaPlayer = new MediaPlayer();
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                mediaPlayer.setOnCompletionListener(null);
                AssetFileDescriptor file;
                try {
                    file = getResources().openRawResourceFd(R.raw.em_outgoing);
                    mediaPlayer.setDataSource(file.getFileDescriptor(), file.getStartOffset(), file.getLength());
                    file.close();
                    // ring true plays at 0.8, otherwise at 0.5. An IOException from the resource
                    // is silently dropped, and other exceptions only print a stack trace.
                    float volume = ring ? 0.8f : 0.5f;
                    mediaPlayer.setVolume(volume, volume);
                    mediaPlayer.prepare();

                    mediaPlayer.setLooping(true);
                    mediaPlayer.start();
                } catch (IOException e) {
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        void stopRinging() {
            // Stops only while playing, so calling it again after the ringtone has stopped does
            // nothing.
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                mediaPlayer.setVolume(0.7f, 0.7f);
                mediaPlayer.stop();
            }
        }

        void release() {
            if (mediaPlayer != null) {
                mediaPlayer.release();
                // Cleared after release, so onDestroy can call this even if ringing never started.
                mediaPlayer = null;
            }
            if (audioManager != null) {
                audioManager.setMode(AudioManager.MODE_NORMAL);
                audioManager.setMicrophoneMute(false);
            }
        }
    }

}
