// Stand-in for the Agora RTC SDK's engine (io.agora.rtc.RtcEngine), which no registry serves here.
// It carries no media: engines in this process that join the same channel name meet in an
// in-memory room and get each other's join/leave/mute/video callbacks on the main thread, so the
// call screen's state machine runs.
package io.agora.rtc;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceView;

import io.agora.rtc.video.VideoCanvas;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RtcEngine {

    private static final Map<String, List<RtcEngine>> ROOMS = new HashMap<>();
    private static RtcEngine sInstance;

    private final IRtcEngineEventHandler mHandler;
    private final Handler mMain = new Handler(Looper.getMainLooper());
    private String mChannel;
    private int mUid;
    private boolean mVideoEnabled;
    private boolean mVideoMuted;
    private boolean mAudioMuted;
    private boolean mSpeaker;
    private VideoCanvas mLocalCanvas;
    private VideoCanvas mRemoteCanvas;

    private RtcEngine(IRtcEngineEventHandler handler) {
        mHandler = handler;
    }

    public static synchronized RtcEngine create(Context context, String appId, IRtcEngineEventHandler handler) throws Exception {
        if (appId == null || appId.isEmpty()) {
            throw new IllegalArgumentException("app id is empty");
        }
        sInstance = new RtcEngine(handler);
        return sInstance;
    }

    public static synchronized void destroy() {
        if (sInstance != null) {
            sInstance.leaveChannel();
            sInstance = null;
        }
    }

    public static SurfaceView CreateRendererView(Context context) {
        return new SurfaceView(context);
    }

    public int enableVideo() {
        setVideo(true);
        return 0;
    }

    public int disableVideo() {
        setVideo(false);
        return 0;
    }

    private void setVideo(final boolean enabled) {
        mVideoEnabled = enabled;
        for (final RtcEngine peer : peers()) {
            peer.post(new Runnable() {
                @Override
                public void run() {
                    peer.mHandler.onUserEnableVideo(mUid, enabled);
                }
            });
        }
    }

    public int setVideoProfile(int profile, boolean swapWidthAndHeight) {
        return 0;
    }

    /**
     * The canvas is only kept in this stub and nothing is drawn into its view, unlike Agora, which
     * renders the user's video there.
     */
    public int setupLocalVideo(VideoCanvas canvas) {
        mLocalCanvas = canvas;
        return 0;
    }

    public int setupRemoteVideo(VideoCanvas canvas) {
        mRemoteCanvas = canvas;
        return 0;
    }

    /**
     * startPreview and switchCamera only return 0 in this stub, unlike Agora, which starts the
     * local camera preview and swaps between the front and rear cameras.
     */
    public int startPreview() {
        return 0;
    }

    public int switchCamera() {
        return 0;
    }

    public int muteLocalAudioStream(boolean muted) {
        mAudioMuted = muted;
        return 0;
    }

    public int muteLocalVideoStream(final boolean muted) {
        mVideoMuted = muted;
        for (final RtcEngine peer : peers()) {
            peer.post(new Runnable() {
                @Override
                public void run() {
                    peer.mHandler.onUserMuteVideo(mUid, muted);
                }
            });
        }
        return 0;
    }

    public int setEnableSpeakerphone(boolean enabled) {
        mSpeaker = enabled;
        final int routing = enabled ? 3 : 1;
        post(new Runnable() {
            @Override
            public void run() {
                mHandler.onAudioRouteChanged(routing);
            }
        });
        return 0;
    }

    /** Joins the room named channelName as uid; returns 0, or -2 for a missing channel name. */
    public int joinChannel(String token, final String channelName, String optionalInfo, final int uid) {
        // The token and optionalInfo are ignored in this stub, so any non-empty channel name
        // joins, unlike Agora, which authenticates the join with its servers.
        if (channelName == null || channelName.isEmpty()) {
            return -2;
        }
        leaveChannel();
        List<RtcEngine> others;
        synchronized (ROOMS) {
            List<RtcEngine> room = ROOMS.get(channelName);
            if (room == null) {
                room = new ArrayList<>();
                ROOMS.put(channelName, room);
            }
            others = new ArrayList<>(room);
            room.add(this);
            mChannel = channelName;
            mUid = uid;
        }
        post(new Runnable() {
            @Override
            public void run() {
                mHandler.onJoinChannelSuccess(channelName, uid, 0);
            }
        });
        for (final RtcEngine peer : others) {
            post(new Runnable() {
                @Override
                public void run() {
                    mHandler.onUserJoined(peer.mUid, 0);
                    if (peer.mVideoEnabled && mVideoEnabled) {
                        // The size is fixed at 640x480 in this stub, unlike Agora, which reports
                        // the decoded stream's real size.
                        mHandler.onFirstRemoteVideoDecoded(peer.mUid, 640, 480, 0);
                    }
                }
            });
            peer.post(new Runnable() {
                @Override
                public void run() {
                    peer.mHandler.onUserJoined(uid, 0);
                    if (peer.mVideoEnabled && mVideoEnabled) {
                        peer.mHandler.onFirstRemoteVideoDecoded(uid, 640, 480, 0);
                    }
                }
            });
        }
        return 0;
    }

    public int leaveChannel() {
        List<RtcEngine> others = peers();
        synchronized (ROOMS) {
            if (mChannel == null) {
                return 0;
            }
            List<RtcEngine> room = ROOMS.get(mChannel);
            if (room != null) {
                room.remove(this);
                if (room.isEmpty()) {
                    ROOMS.remove(mChannel);
                }
            }
            mChannel = null;
        }
        final int uid = mUid;
        for (final RtcEngine peer : others) {
            peer.post(new Runnable() {
                @Override
                public void run() {
                    peer.mHandler.onUserOffline(uid, 0);
                }
            });
        }
        return 0;
    }

    private List<RtcEngine> peers() {
        synchronized (ROOMS) {
            List<RtcEngine> out = new ArrayList<>();
            if (mChannel != null && ROOMS.get(mChannel) != null) {
                for (RtcEngine e : ROOMS.get(mChannel)) {
                    if (e != this) {
                        out.add(e);
                    }
                }
            }
            return out;
        }
    }

    private void post(Runnable r) {
        mMain.post(r);
    }
}
