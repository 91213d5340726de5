package com.calsatec.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.calsatec.chat.call.ChatVideoCallActivity;
import com.calsatec.chat.model.ChatModel;
import com.email.t.message.R;
import com.syvero.tutils.TAppManager;
import com.syvero.panel.call.ConstantCall;

import com.calsatec.common.util.IMContextUtils;
import com.calsatec.sdk.services.NativeApiServices;
import com.calsatec.sdk.services.ShadowNativeApiServices;

import org.junit.Before;
import org.robolectric.annotation.Config;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.time.Duration;

import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcEngine;

/**
 * Audio/video call: the chat opens the call screen, which joins the session's channel; the peer's
 * join shows its video and its leaving ends the call.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = {ShadowNativeApiServices.class, ShadowNativeApiServices.ShadowChatServer.class,
        ShadowNativeApiServices.ShadowTopicManager.class, ShadowNativeApiServices.ShadowContactServer.class,
        ShadowNativeApiServices.ShadowGroupServer.class, ShadowNativeApiServices.ShadowBusinessServer.class,
        ShadowNativeApiServices.ShadowTsbServer.class})
public class ChatVideoCallTest {

    private static final String ME = "me@t.cn";
    private static final String YOU = "you@t.cn";

    @Before
    public void setUp() {
        // a plain Application: the app's own start-up work runs in its own tests
        TAppManager.initApp(RuntimeEnvironment.getApplication());
        IMContextUtils.initApp(RuntimeEnvironment.getApplication());
        NativeApiServices.registerTemail(ME);
        NativeApiServices.registerTemail(YOU);
        NativeApiServices.login(ME);
        NativeApiServices.login(YOU);
    }

    @Test
    public void videoCallShowsPeerAndEndsWhenPeerLeaves() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA);
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));

        ChatModel.VideoCallBundle bundle = new ChatModel.VideoCallBundle();
        bundle.myFeedId = ME;
        bundle.talker = YOU;
        bundle.singleChat = true;
        bundle.operation = ConstantCall.CallOperation.INITIATE_VIDEO_CALL.toString();
        bundle.channelId = ME + ":" + YOU;
        bundle.operatorName = "You";
        new ChatModel().openVideoActivity(app, bundle);

        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(ChatVideoCallActivity.class.getName(), started.getComponent().getClassName());
        // the peer's name reaches the call screen (read there as peerTitle)
        assertEquals("You", started.getStringExtra("operatorName"));

        ChatVideoCallActivity call = Robolectric.buildActivity(ChatVideoCallActivity.class, started).setup().get();
        idle(300);
        assertEquals(ConstantCall.CallStatus.INITIATE, call.getCallStatus());

        final int[] seen = new int[1];
        RtcEngine peer = RtcEngine.create(app, "peer", new IRtcEngineEventHandler() {
            @Override
            public void onUserJoined(int uid, int elapsed) {
                seen[0] = uid;
            }
        });
        peer.enableVideo();
        peer.joinChannel(null, bundle.channelId, "", YOU.hashCode());
        idle(100);

        // both sides are in the session's channel, and the peer's video is on the large surface
        assertEquals(ME.hashCode(), seen[0]);
        FrameLayout large = call.findViewById(R.id.video_view_container_large);
        assertEquals(YOU.hashCode(), large.getChildAt(0).getTag());
        assertEquals(View.VISIBLE, call.findViewById(R.id.video_view_container_small).getVisibility());

        peer.leaveChannel();
        idle(2500);
        assertTrue(call.isFinishing());
    }

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
