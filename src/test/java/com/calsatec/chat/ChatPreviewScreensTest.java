/*
 * Robolectric tests that check the chat module's preview screens: a mail file, a group QR code, a
 * chat's picture list, a meeting reply and the full-screen picture viewer. Before each test, setUp
 * registers and logs in two accounts through the shadowed native services, opens the chat database
 * for ME and builds a new plain host Activity. Most tests ask the app to start a screen from that
 * host, then started() reads back the recorded Intent and builds the SingleFragmentActivity from
 * it. Work that finishes later is polled with Wait.until. The find and collect helpers search view
 * trees, and count reads the database.
 */
package com.calsatec.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.calsatec.chat.model.ChatModel;
import com.calsatec.chat.utils.ChatUtils;
import com.calsatec.chat.utils.MessageSender;
import com.calsatec.chat.view.ChatGroupQrCodeFragment;
import com.calsatec.chat.view.ChatMailPreviewFragment;
import com.calsatec.chat.view.ChatResourcesActivity;
import com.calsatec.common.SingleFragmentActivity;
import com.calsatec.common.util.IMContextUtils;
import com.calsatec.module.MessageModel;
import com.calsatec.notification.utils.OpenFileUtils;
import com.calsatec.sdk.body.CommonBody;
import com.calsatec.sdk.body.MailBody;
import com.calsatec.sdk.chat.ChatDBManager;
import com.calsatec.sdk.message.CTNMessage;
import com.calsatec.sdk.message.TNMessage;
import com.calsatec.sdk.services.NativeApiServices;
import com.calsatec.sdk.services.ShadowNativeApiServices;
import com.email.t.message.R;
import com.garlatro.bean.chat.TNPGroupChat;
import com.syvero.tcloud.Wait;
import com.syvero.tutils.TAppManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import com.calsatec.chat.view.ChatPhotoPreviewViewer;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * A mail attachment opens the mail preview, a group's QR code is drawn, and the pictures of a chat
 * are listed in its resources screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = {ShadowNativeApiServices.class, ShadowNativeApiServices.ShadowChatServer.class,
        ShadowNativeApiServices.ShadowTopicManager.class, ShadowNativeApiServices.ShadowContactServer.class,
        ShadowNativeApiServices.ShadowGroupServer.class, ShadowNativeApiServices.ShadowBusinessServer.class,
        ShadowNativeApiServices.ShadowTsbServer.class})
public class ChatPreviewScreensTest {

    // ME owns the chat database opened in setUp, so count() and the resources screen read ME's
    // side; YOU is the talker in every session built here.
    private static final String ME = "me@t.cn";
    private static final String YOU = "you@t.cn";

    // Rebuilt before each test; its shadow records each activity it starts, which started() and
    // the resources test read back.
    private Activity host;

    @Before
    public void setUp() {
        // Both app managers get the Robolectric application before any account is registered or
        // logged in.
        TAppManager.initApp(RuntimeEnvironment.getApplication());
        IMContextUtils.initApp(RuntimeEnvironment.getApplication());
        NativeApiServices.registerTemail(ME);
        NativeApiServices.registerTemail(YOU);
        NativeApiServices.login(ME);
        NativeApiServices.login(YOU);
        // Only ME's database is opened, so the database queries in these tests see ME's copies of
        // the messages.
        ChatDBManager.initDbManger(ME);
        // setup() takes the host through create, start and resume, so it can start other
        // activities.
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    // Runs the main-looper tasks that fall due within 300 ms of simulated time; a posted activity
    // start or fragment transaction runs only when the looper is advanced like this.
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    private SingleFragmentActivity started() {
        // The host is idled first so that a start posted by the calling code has been recorded.
        idle();
        // This takes the recorded Intent off the queue, so a second call in the same test returns
        // the next one, or null if no other start was made.
        Intent next = shadowOf(host).getNextStartedActivity();
        SingleFragmentActivity screen = Robolectric.buildActivity(SingleFragmentActivity.class, next).setup().get();
        // A second idle lets the screen attach its fragment and build its views before the test
        // looks them up.
        idle();
        return screen;
    }

    @Test
    public void emlAttachmentOpensTheMailPreview() throws Exception {
        File dir = RuntimeEnvironment.getApplication().getCacheDir();
        MailBody.MailEmlBody mail = new MailBody.MailEmlBody();
        mail.from = new MailBody.MailAddress();
        mail.from.addr = YOU;
        mail.from.name = "You";
        mail.to = new MailBody.MailAddress[]{new MailBody.MailAddress()};
        mail.to[0].addr = ME;
        MailBody.TextAttribute subject = new MailBody.TextAttribute();
        subject.text = "Quarterly plan";
        mail.subject = new MailBody.TextAttribute[]{subject};
        MailBody.TextAttribute text = new MailBody.TextAttribute();
        text.type = "text/html";
        text.text = "<p>see the plan</p>";
        mail.body = new MailBody.TextAttribute[]{text};
        // four files: one page of attachments, pinned under the text
        mail.attachment = new MailBody.AttachmentAttribute[4];
        // Writes four one-byte files, part0.txt to part3.txt, in the cache directory, so each
        // attachment's local path points at a real file.
        for (int i = 0; i < 4; i++) {
            File part = new File(dir, "part" + i + ".txt");
            java.nio.file.Files.write(part.toPath(), "x".getBytes());
            mail.attachment[i] = new MailBody.AttachmentAttribute();
            mail.attachment[i].localPath = part.getAbsolutePath();
        }
        String eml = new File(dir, "plan.eml").getAbsolutePath();
        // The test stops here unless generateEML returns true after writing the .eml file to that
        // path.
        assertTrue(ChatUtils.getInstance().generateEML(eml, mail));

        // The .eml file is wrapped as a file message from YOU to ME; openFilePreview picks the
        // screen from this message, and the next assertion expects the mail preview.
        CommonBody.FileBody file = new CommonBody.FileBody();
        file.setDesc("plan.eml");
        file.setLocalPath(eml);
        CTNMessage message = new TNMessage.Builder(0, YOU, ME, null).content(file).build();
        OpenFileUtils.openFilePreview(host, message);
        final SingleFragmentActivity screen = started();
        assertTrue(screen.getCurrentFragment() instanceof ChatMailPreviewFragment);
        // The subject is polled rather than read once, because it is filled after the screen
        // opens.
        Wait.until("the mail is shown", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "Quarterly plan".equals(((TextView) screen.findViewById(R.id.subject_d)).getText().toString());
            }
        });
        // Before the details toggle, the sender view shows the display name set above, not the
        // address.
        assertEquals("You", ((TextView) screen.findViewById(R.id.sender_d)).getText().toString());
        // Layout is forced so that isShown and the web view's measured height describe a laid-out
        // tree; an unmeasured view would report a height of zero.
        com.garlatro.Accounts.layOut(screen.getWindow().getDecorView());
        assertTrue(screen.findViewById(R.id.widget_mail_attachment).isShown());
        assertTrue(screen.findViewById(R.id.wb_mail_content).getMeasuredHeight() > 0);
        // After the toggle, other_layout is gone and the sender view shows YOU's address instead
        // of the name.
        com.garlatro.Accounts.tap(screen.findViewById(R.id.show_hide));
        assertEquals(View.GONE, screen.findViewById(R.id.other_layout).getVisibility());
        assertEquals(YOU, ((TextView) screen.findViewById(R.id.sender_d)).getText().toString());
    }

    @Test
    public void groupQrCodeIsDrawn() throws Exception {
        TNPGroupChat group = new TNPGroupChat();
        group.setCreatorTmail(ME);
        group.setGroupChatName("team");
        NativeApiServices.GroupServer.registerGroup(group);
        // The bundle passes my account, the group address read after registration, and the group
        // QR type to the fragment started by openSingleFragment.
        Bundle bundle = new Bundle();
        bundle.putString("myTmail", ME);
        bundle.putString("group_tmail", group.getGroupTmail());
        bundle.putString("qr_code_type", "qr_code_type_group");
        MessageModel.getInstance().openSingleFragment(host, "", bundle, ChatGroupQrCodeFragment.class);
        final SingleFragmentActivity screen = started();
        // Any image view in the fragment that holds a bitmap drawable at least 100 pixels wide
        // passes, so small bitmaps don't count as the code.
        Wait.until("the QR code is drawn", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                java.util.List<ImageView> images = new java.util.ArrayList<>();
                collect(screen.getCurrentFragment().getView(), ImageView.class, images);
                for (ImageView image : images) {
                    if (image.getDrawable() instanceof android.graphics.drawable.BitmapDrawable
                            && image.getDrawable().getIntrinsicWidth() >= 100) {
                        return true;
                    }
                }
                return false;
            }
        });
    }

    /** The n-th (0-based) view of a type, depth first. */
    private static <T extends View> T find(View root, Class<T> type, int n) {
        // Collects every match and then indexes into the list; it returns null when there are n or
        // fewer matches, e.g. n = 0 on a tree with no GridView.
        java.util.List<T> found = new java.util.ArrayList<>();
        collect(root, type, found);
        return found.size() > n ? found.get(n) : null;
    }

    @SuppressWarnings("unchecked")
    private static <T extends View> void collect(View root, Class<T> type, java.util.List<T> found) {
        // The root is checked before its children, so a matching parent comes before any matching
        // descendant.
        if (type.isInstance(root)) {
            found.add((T) root);
        }
        // Children are visited in index order, which fixes the depth-first order that find's index
        // counts in.
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                collect(((ViewGroup) root).getChildAt(i), type, found);
            }
        }
    }

    @Test
    public void chatPicturesAreListedInItsResources() throws Exception {
        // An 8x8 yellow PNG in the cache directory is the picture; sendImg is given its path for
        // both path arguments.
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "sun.png");
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.YELLOW);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        MessageSender sender = new MessageSender();
        // Chat type 0 from ME to YOU; one picture and one text are sent, so the list below can
        // tell them apart.
        sender.setSendInfo(0, ME, YOU);
        sender.sendImg(picture.getPath(), picture.getPath(), 8, 8, true);
        sender.sendText("and some text");
        Wait.until("the picture is sent", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // True only when exactly one content-type-3 message is stored for ME:YOU; the text
                // message does not count.
                return count(ME + ":" + YOU) == 1;
            }
        });

        new ChatModel().openChatFilesActivity(host, ME, YOU, 0);
        Intent next = shadowOf(host).getNextStartedActivity();
        // openChatFilesActivity starts ChatResourcesActivity directly, so its class is checked
        // before the activity is built from the Intent.
        assertEquals(ChatResourcesActivity.class.getName(), next.getComponent().getClassName());
        ChatResourcesActivity resources = Robolectric.buildActivity(ChatResourcesActivity.class, next).setup().get();
        GridView grid = find(resources.getWindow().getDecorView(), GridView.class, 0);
        // The first GridView in depth-first order; a count of one means the picture is listed and
        // the text is not.
        assertEquals(1, grid.getAdapter().getCount());
    }

    @Test
    public void meetingInvitationIsJoinedWithAReply() throws Exception {
        com.calsatec.sdk.body.BizBody.MeetingBody body = new com.calsatec.sdk.body.BizBody.MeetingBody();
        body.setTitle("Kickoff");
        body.setFromEmail(YOU);
        body.setToEmail(ME);
        // The start is 3600000 ms (one hour) from now and the end is 7200000 ms (two hours) from
        // now.
        body.setDtStart(System.currentTimeMillis() + 3600000L);
        body.setDtEnd(System.currentTimeMillis() + 7200000L);
        // The meeting body is serialized into the bundle along with a message id and the session
        // id ME:YOU.
        Bundle data = new Bundle();
        data.putSerializable("body", body);
        data.putInt("accessType", -1);
        data.putString("msgId", "invite-1");
        data.putString("sessionId", ME + ":" + YOU);
        MessageModel.getInstance().openSingleFragment(host, "", data, com.calsatec.chat.view.MeetingFragment.class);
        SingleFragmentActivity screen = started();
        com.calsatec.chat.view.MeetingFragment meeting = (com.calsatec.chat.view.MeetingFragment) screen.getCurrentFragment();
        assertEquals("Kickoff", ((TextView) screen.findViewById(R.id.et_chat_meeting_title)).getText().toString());

        String[] calendar = {android.Manifest.permission.READ_CALENDAR, android.Manifest.permission.WRITE_CALENDAR};
        // Both calendar permissions are reported as denied in each answer.
        int[] denied = {android.content.pm.PackageManager.PERMISSION_DENIED, android.content.pm.PackageManager.PERMISSION_DENIED};
        // the calendar check on opening is answered, then "join" is tapped (calendar still refused)
        meeting.onRequestPermissionsResult(0x1102, calendar, denied);
        // After the first answer, the title bar's right button is clicked, and the second answer
        // below replies to the check that follows it.
        screen.findViewById(R.id.ll_item_navigation_bar_right).performClick();
        meeting.onRequestPermissionsResult(0x1102, calendar, denied);
        Wait.until("the reply reaches the organiser", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The reply counts as arrived when YOU's session, YOU:ME, holds exactly one
                // message.
                return NativeApiServices.ChatServer.getMessageList(YOU + ":" + ME, "", 10, false).size() == 1;
            }
        });
    }

    @Test
    public void tappedPictureOpensTheFullScreenViewer() throws Exception {
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "moon.png");
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        MessageSender sender = new MessageSender();
        sender.setSendInfo(0, ME, YOU);
        sender.sendText("before");
        // The picture is sent between two texts, so the viewer's page count can show that the
        // texts are left out.
        sender.sendImg(picture.getPath(), picture.getPath(), 8, 8, true);
        sender.sendText("after");
        Wait.until("the picture is sent", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return count(ME + ":" + YOU) == 1;
            }
        });

        MessageModel.getInstance().openChatFragment(host, "You", ME, YOU, 0, 0, null);
        final SingleFragmentActivity chat = started();
        Wait.until("a picture is shown", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Polls until a picture row on my side of the chat exists before it is clicked.
                return chat.findViewById(R.id.layout_pic_right) != null;
            }
        });
        chat.findViewById(R.id.layout_pic_right).performClick();
        // Lets the click's posted work run so the viewer can appear.
        idle();

        android.view.WindowManager wm = (android.view.WindowManager) chat.getSystemService(android.content.Context.WINDOW_SERVICE);
        // Every view the window manager holds is searched, and the last viewer found is kept.
        List<View> windows = ((org.robolectric.shadows.ShadowWindowManagerImpl) org.robolectric.shadow.api.Shadow.extract(wm)).getViews();
        ChatPhotoPreviewViewer viewer = null;
        for (View window : windows) {
            ChatPhotoPreviewViewer found = find(window, ChatPhotoPreviewViewer.class, 0);
            if (found != null) {
                viewer = found;
            }
        }
        assertNotNull("the viewer is over the chat", viewer);
        android.support.v4.view.ViewPager pager = find(viewer, android.support.v4.view.ViewPager.class, 0);
        // One page means only the picture is paged; the texts before and after it are left out.
        assertEquals("the chat's picture, not its texts", 1, pager.getAdapter().getCount());
        final View download = pager.findViewById(R.id.pic_download);
        // The test polls until the download button has a click listener and treats that as the
        // picture being loaded.
        Wait.until("the picture is loaded", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return download.hasOnClickListeners();
            }
        });
        com.garlatro.Accounts.tap(download);
        // Any non-empty text in the latest toast passes.
        assertTrue(String.valueOf(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()).length() > 0);
    }

    /** Pictures in a session. */
    private static int count(String session) {
        // Counts the messages of content type 3 in the session from ME's database; session ids
        // here are the owner's account, a colon, then the talker.
        return ChatDBManager.getMessageByContentType(session, 3).size();
    }
}
