/*
 * Drives the video call screen under Robolectric with the native services shadowed, and uses a
 * second RtcEngine in the same process as the peer. Before each test two accounts are registered
 * and logged in. Each test starts ChatVideoCallActivity either through ChatModel.openVideoActivity
 * or from a hand-built intent. It then joins or leaves the peer's engine on the same channel id
 * and advances the main looper so the screen reacts. Audio and camera permissions are granted and
 * the active network type is set first, because the tests expect the screen to prompt on mobile
 * data but not on Wi-Fi.
 */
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
import com.calsatec.customView.CommonDialogView;
import com.calsatec.chat.model.ChatModel;
import com.email.t.message.R;
import com.syvero.tutils.TAppManager;
import com.syvero.panel.call.ConstantCall;

import com.calsatec.common.util.IMContextUtils;
import com.calsatec.sdk.services.NativeApiServices;
import com.calsatec.sdk.services.ShadowNativeApiServices;
import com.garlatro.Accounts;

import org.junit.Before;
import org.robolectric.annotation.Config;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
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

    // The two accounts. Their hashCode values act as RTC uids, so the join checks compare against
    // hashCode.
    private static final String ME = "me@t.cn";
    private static final String YOU = "you@t.cn";

    @Before
    public void setUp() {
        // a plain Application: the app's own start-up work runs in its own tests
        TAppManager.initApp(RuntimeEnvironment.getApplication());
        IMContextUtils.initApp(RuntimeEnvironment.getApplication());
        // Both accounts are registered and logged in, so either one can be the local side or the
        // peer in a call.
        NativeApiServices.registerTemail(ME);
        NativeApiServices.registerTemail(YOU);
        NativeApiServices.login(ME);
        NativeApiServices.login(YOU);
    }

    @Test
    public void videoCallShowsPeerAndEndsWhenPeerLeaves() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA);
        // Wi-Fi is the active network, so the mobile-data prompt checked in the incoming-call test
        // is not expected here.
        network(ConnectivityManager.TYPE_WIFI);

        ChatModel.VideoCallBundle bundle = new ChatModel.VideoCallBundle();
        bundle.myFeedId = ME;
        bundle.talker = YOU;
        bundle.singleChat = true;
        // An outgoing video call. The channel id uses the session form myTmail:talker that
        // makeSession builds.
        bundle.operation = ConstantCall.CallOperation.INITIATE_VIDEO_CALL.toString();
        bundle.channelId = ME + ":" + YOU;
        bundle.operatorName = "You";
        // openVideoActivity only starts the activity; the test takes the started intent and builds
        // the screen from it.
        new ChatModel().openVideoActivity(app, bundle);

        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(ChatVideoCallActivity.class.getName(), started.getComponent().getClassName());
        // the peer's name reaches the call screen (read there as peerTitle)
        assertEquals("You", started.getStringExtra("operatorName"));

        // setup() runs create, start and resume, and the 300 ms idle lets posted start-up work run
        // before the status is read.
        ChatVideoCallActivity call = Robolectric.buildActivity(ChatVideoCallActivity.class, started).setup().get();
        idle(300);
        // Until the peer joins, the screen is expected to stay in the INITIATE status.
        assertEquals(ConstantCall.CallStatus.INITIATE, call.getCallStatus());

        final int[] seen = new int[1];
        // The peer's handler records the uid of whoever joins, which shows whether the call screen
        // really entered the channel.
        RtcEngine peer = peerSeeing(app, seen);
        // The peer joins with YOU.hashCode() as its uid, which is the tag the large container's
        // child is expected to carry.
        peer.joinChannel(null, bundle.channelId, "", YOU.hashCode());
        idle(100);

        // both sides are in the session's channel, and the peer's video is on the large surface
        assertEquals(ME.hashCode(), seen[0]);
        // seen[0] holding ME's hash shows that the screen joined with its own account hash as uid.
        // The large container's first child must carry the peer's uid tag, and the small container
        // must be visible.
        FrameLayout large = call.findViewById(R.id.video_view_container_large);
        assertEquals(YOU.hashCode(), large.getChildAt(0).getTag());
        assertEquals(View.VISIBLE, call.findViewById(R.id.video_view_container_small).getVisibility());

        // The long idle gives the screen time to react to the peer leaving, and the screen must
        // then be finishing.
        peer.leaveChannel();
        idle(2500);
        assertTrue(call.isFinishing());
    }

    @Test
    public void peerMutingItsCameraKeepsTheVideoCall() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA);
        network(ConnectivityManager.TYPE_WIFI);
        // The screen is built straight from an intent, without ChatModel. The mute:-prefixed
        // channel id differs from the other tests' channels.
        ChatVideoCallActivity call = Robolectric.buildActivity(ChatVideoCallActivity.class,
                callIntent(ConstantCall.CallOperation.INITIATE_VIDEO_CALL, "mute:" + ME)).setup().get();
        idle(300);
        // This peer needs no callbacks, so its handler overrides nothing.
        RtcEngine peer = RtcEngine.create(app, "peer", new IRtcEngineEventHandler() {
        });
        peer.enableVideo();
        peer.joinChannel(null, "mute:" + ME, "", YOU.hashCode());
        final FrameLayout large = call.findViewById(R.id.video_view_container_large);
        // Accounts.await polls until the peer's surface is in the large container with its uid
        // tag. Integer.valueOf is needed because the tag is an Object while the hash is an int.
        assertTrue(Accounts.await(() -> large.getChildAt(0) != null && Integer.valueOf(YOU.hashCode()).equals(large.getChildAt(0).getTag())));

        // the peer turns its camera off with the mute button: its surface hides, the call stays a video call
        peer.muteLocalVideoStream(true);
        // Muting is expected to hide the peer's surface with GONE rather than remove it, so
        // getChildAt(0) stays non-null.
        assertTrue(Accounts.await(() -> large.getChildAt(0) != null && large.getChildAt(0).getVisibility() == View.GONE));
        // isVideoCall is static, so it gives the call type without a reference to the activity.
        assertTrue(ChatVideoCallActivity.isVideoCall());
        peer.leaveChannel();
    }

    @Test
    public void incomingCallOnMobileDataConnectsWhenAnswered() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA);
        // Mobile data as the active network is what makes the screen ask before connecting.
        network(ConnectivityManager.TYPE_MOBILE);
        final int[] seen = new int[1];
        RtcEngine peer = peerSeeing(app, seen);
        // The peer is already in the channel before the screen starts, and the channel id is in
        // talker-first form because the call comes in from YOU.
        peer.joinChannel(null, YOU + ":" + ME, "", YOU.hashCode());

        ChatVideoCallActivity call = Robolectric.buildActivity(ChatVideoCallActivity.class,
                callIntent(ConstantCall.CallOperation.INCOMING_VIDEO_CALL, YOU + ":" + ME)).setup().get();
        // on mobile data the screen asks first; the user goes on and answers
        assertTrue(Accounts.await(() -> ShadowDialog.getLatestDialog() instanceof CommonDialogView
                && ShadowDialog.getLatestDialog().isShowing()));
        // Confirming the dialog lets the call go on over mobile data; only after that is the
        // answer button tapped.
        Accounts.tap(((CommonDialogView) ShadowDialog.getLatestDialog()).confirm);
        Accounts.tap(call.findViewById(R.id.iv_ringing_answer));
        // The answered call counts as connected once the peer's engine sees ME's uid join.
        assertTrue(Accounts.await(() -> seen[0] == ME.hashCode()));
        peer.leaveChannel();
    }

    // Sets a connected network of the given type as the active one, with subtype 0 and the
    // availability flag set to true.
    private static void network(int type) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                type, 0, true, NetworkInfo.State.CONNECTED));
    }

    // Builds the extras the call screen reads. The keys match those that openVideoActivity is seen
    // to put, such as operatorName in the first test.
    private static Intent callIntent(ConstantCall.CallOperation operation, String channelId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatVideoCallActivity.class);
        intent.putExtra("myTmail", ME);
        intent.putExtra("talkerTmail", YOU);
        intent.putExtra("channelId", channelId);
        intent.putExtra("singleChat", true);
        intent.putExtra("operation", operation.toString());
        intent.putExtra("operatorName", "You");
        return intent;
    }

    // Advances the paused main looper's clock by millis and runs every task that falls due in that
    // time.
    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The peer's video engine; seen[0] takes the uid of whoever joins its channel. */
    private static RtcEngine peerSeeing(Application app, final int[] seen) throws Exception {
        // Creates a second engine for the peer in the same process; only onUserJoined is
        // overridden.
        RtcEngine peer = RtcEngine.create(app, "peer", new IRtcEngineEventHandler() {
            @Override
            public void onUserJoined(int uid, int elapsed) {
                seen[0] = uid;
            }
        });
        // Video is enabled so that the peer sends a video stream for the screen to show.
        peer.enableVideo();
        return peer;
    }
}
