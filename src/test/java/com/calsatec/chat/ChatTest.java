/*
 * Runs the chat screens under Robolectric, with the native services replaced by shadow classes,
 * and checks what each screen shows or sends. Each screen is opened through the same entry call
 * the app makes. setUp registers and logs in two accounts, opens the chat database for ME and
 * builds a plain Activity as host; each test that opens a screen then reads the Intent the host
 * started and builds a SingleFragmentActivity from it through openStarted. Work is posted to the
 * main Looper, so tests advance it with idle or poll with Accounts.await before asserting. The
 * presenter tests destroy a first presenter while it is loading, then run a second one and wait
 * for that one's view callbacks.
 */
package com.calsatec.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Environment;
import android.os.Looper;
import android.text.format.Formatter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calsatec.chat.contract.ChatDocFileContact;
import com.calsatec.chat.contract.ChatOtherFileContact;
import com.calsatec.chat.contract.ChatVideoFileContact;
import com.calsatec.chat.customviews.ChatRecyclerView;
import com.calsatec.chat.model.ChatModel;
import com.calsatec.chat.model.ChatOtherFileModel;
import com.calsatec.chat.model.ChatVideoFileModel;
import com.calsatec.chat.presenter.ChatDocFilePresenter;
import com.calsatec.chat.presenter.ChatOtherFilePresenter;
import com.calsatec.chat.presenter.ChatVideoFilePresenter;
import com.calsatec.chat.view.ChatBurnActivity;
import com.calsatec.chat.view.ChatFilePreviewActivity;
import com.calsatec.chat.view.ChatGroupFragment;
import com.calsatec.chat.view.ChatReplyFragment;
import com.calsatec.common.SingleFragmentActivity;
import com.calsatec.common.base.CommonConfig;
import com.calsatec.common.util.IMContextUtils;
import com.calsatec.module.MessageModel;
import com.calsatec.sdk.body.CommonBody;
import com.calsatec.sdk.chat.ChatDBManager;
import com.calsatec.sdk.message.CTNMessage;
import com.calsatec.sdk.message.TNMessage;
import com.calsatec.sdk.services.NativeApiServices;
import com.calsatec.sdk.services.ShadowNativeApiServices;
import com.email.t.message.R;
import com.syvero.tutils.TAppManager;
import com.garlatro.Accounts;
import com.garlatro.bean.FileDocListBean;
import com.garlatro.bean.chat.TNPGroupChat;
import com.syvero.panel.utils.NoticeFastClickUtils;
import com.syvero.toon.photo.gallery.entity.MediaInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Group chat, reply thread, burn-after-reading and file preview, each reached the way the app
 * reaches it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = {ShadowNativeApiServices.class, ShadowNativeApiServices.ShadowChatServer.class,
        ShadowNativeApiServices.ShadowTopicManager.class, ShadowNativeApiServices.ShadowContactServer.class,
        ShadowNativeApiServices.ShadowGroupServer.class, ShadowNativeApiServices.ShadowBusinessServer.class,
        ShadowNativeApiServices.ShadowTsbServer.class})
public class ChatTest {

    // The two accounts the tests work with; setUp registers and logs in both, and the one-to-one
    // session id used below is ME + ":" + YOU.
    private static final String ME = "me@t.cn";
    private static final String YOU = "you@t.cn";

    // A plain resumed Activity that only serves as the start point for entry calls, so the Intents
    // they start can be read back from its shadow.
    private Activity host;

    @Before
    public void setUp() {
        // a plain Application: the app's own start-up work runs in its own tests
        TAppManager.initApp(RuntimeEnvironment.getApplication());
        IMContextUtils.initApp(RuntimeEnvironment.getApplication());
        // Each account is registered before it logs in, and the chat database is opened for ME
        // alone, the account whose sessions the tests read.
        NativeApiServices.registerTemail(ME);
        NativeApiServices.registerTemail(YOU);
        NativeApiServices.login(ME);
        NativeApiServices.login(YOU);
        ChatDBManager.initDbManger(ME);
        // setup() runs create, start and resume, so the host is resumed before any entry call
        // starts an activity from it.
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void groupChatSendsIntoTheGroupSession() throws Exception {
        // The group is registered through the shadowed group server, and error code 0 is required;
        // getGroupTmail is read only after this call, since nothing above sets it.
        TNPGroupChat group = new TNPGroupChat();
        group.setCreatorTmail(ME);
        group.setGroupChatName("team");
        assertEquals(0, NativeApiServices.GroupServer.registerGroup(group).getErrorCode());

        // Opens the group chat from host for ME; the screen that starts must hold
        // ChatGroupFragment.
        MessageModel.getInstance().openChatFragment(host, "team", ME, group.getGroupTmail(), 1, 0);
        SingleFragmentActivity screen = openStarted();
        assertTrue(screen.getCurrentFragment() instanceof ChatGroupFragment);
        // the title counts the group's members
        assertTrue(com.garlatro.Accounts.await(() -> com.garlatro.Accounts.findText(screen.getWindow().getDecorView(), "team(1)") != null));
        // the one-time reply tip closes from its button
        android.app.Dialog tip = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // getLatestDialog returns the last dialog shown, so this holds only if no other dialog
        // opened after the tip.
        assertTrue(tip instanceof ChatGroupFragment.TipDialog);
        com.garlatro.Accounts.tap(tip.findViewById(R.id.dialog_confirm));
        assertTrue(!tip.isShowing());

        ((ChatGroupFragment) screen.getCurrentFragment()).onSendTextRequest("hello team", null, false);
        idle(500);
        List<CTNMessage> shown = ((ChatRecyclerView) screen.findViewById(R.id.chat_list_view)).getMessageListHelper().getList();
        CTNMessage last = shown.get(shown.size() - 1);
        assertEquals("hello team", ((CommonBody.TextBody) last.getMsgBody()).getText());
        // A group session id joins the sender and the group tmail with a colon, the same form the
        // reply tests use for ME and YOU.
        assertEquals(ME + ":" + group.getGroupTmail(), last.getSessionId());
    }

    @Test
    public void playErrorDialogClosesFromItsButton() throws Exception {
        // Any started screen serves as the activity the error dialog is shown on.
        MessageModel.getInstance().openChatReplyFragment(host, ME, YOU, 0, ME + ":" + YOU, "parent-1", 0);
        SingleFragmentActivity screen = openStarted();
        com.calsatec.chat.utils.dialog.ChatErrorDialog.newInstance("Error Code :1", "bad").showDialog(screen);
        idle(100);
        android.app.Dialog error = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        com.garlatro.Accounts.tap(error.findViewById(R.id.chat_error_confirm));
        assertTrue(!error.isShowing());
    }

    @Test
    public void replyThreadOpensOnTheParentMessage() {
        MessageModel.getInstance().openChatReplyFragment(host, ME, YOU, 0, ME + ":" + YOU, "parent-1", 0);
        SingleFragmentActivity screen = openStarted();
        assertTrue(screen.getCurrentFragment() instanceof ChatReplyFragment);
        // The parent id given to the entry call reaches the fragment as its msgId argument.
        assertEquals("parent-1", screen.getCurrentFragment().getArguments().getString("msgId"));
    }

    @Test
    public void replyInputPreviewsAreRemovedOneByOneAndSent() throws Exception {
        MessageModel.getInstance().openChatReplyFragment(host, ME, YOU, 0, ME + ":" + YOU, "parent-1", 0);
        SingleFragmentActivity screen = openStarted();
        // Storage is marked mounted and the four permissions are granted before the helper is
        // used, so the picture and camera items run with storage and permissions in place.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(screen.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        // the helper's Picture opens the gallery, which answers with two pictures: two previews
        ShadowActivity.IntentForResult toGallery = helperItem(screen, R.string.input_func_picture);
        ArrayList<MediaInfo> picked = new ArrayList<>();
        for (String name : new String[]{"a.png", "b.png"}) {
            // Each MediaInfo points at a real 8x8 PNG written by png; the other arguments are
            // passed as given.
            picked.add(new MediaInfo("image/png", png(screen, name).getPath(), 100, name, null, 0, 8, 8, 0));
        }
        // The result is delivered against the Intent that the helper item started, with the picked
        // list under the MEDIA_INFO key.
        shadowOf(screen).receiveResult(toGallery.intent, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra("MEDIA_INFO", picked));
        idle(100);
        View del = screen.getWindow().getDecorView().findViewById(R.id.del_input_voice);
        // The delete key sits two levels below the row, which holds one child per preview: two
        // pictures give a count of 2, and one tap on the delete key leaves 1.
        ViewGroup row = (ViewGroup) del.getParent().getParent();
        assertEquals(2, row.getChildCount());
        Accounts.tap(del);
        assertEquals(1, row.getChildCount());
        assertTrue(row.isShown());
        sendPreview(screen, 3);

        // the helper's Camera records a video: its preview shows and is sent
        ShadowActivity.IntentForResult toRecorder = helperItem(screen, R.string.input_func_camera);
        // The recorder's answer carries record_type 1, the video path and a width and height of 8;
        // the file behind the path holds the same 8x8 PNG content under an .mp4 name.
        shadowOf(screen).receiveResult(toRecorder.intent, Activity.RESULT_OK, new Intent().putExtra("record_type", 1)
                .putExtra("video_path", png(screen, "v.mp4").getPath()).putExtra("width", 8).putExtra("height", 8));
        idle(100);
        assertTrue(screen.findViewById(R.id.iv_input_video).isShown());
        sendPreview(screen, 10);
    }

    /** Taps the input bar's helper key, then the helper's item of that title; what it starts. */
    private static ShadowActivity.IntentForResult helperItem(SingleFragmentActivity screen, int title) throws Exception {
        // Resets the fast-click record before the taps, so a tap that comes soon after the
        // previous helper call is not treated as a repeat.
        NoticeFastClickUtils.clearLastClickTime();
        Accounts.tap(screen.findViewById(R.id.iv_helper_icon));
        // The item is found by its title text, and the title's parent, the item view, is what gets
        // tapped.
        Accounts.tap((View) Accounts.findText(screen.getWindow().getDecorView(), screen.getString(title)).getParent());
        // the grid clicks its item once the pressed state has shown
        Accounts.idle(500);
        // Returns null if the item started nothing for a result, and the caller then fails on its
        // intent.
        return shadowOf(screen).getNextStartedActivityForResult();
    }

    /** Taps the input view's send key; a message of that type ends the list. */
    private static void sendPreview(SingleFragmentActivity screen, int type) throws Exception {
        // The send key is found by its label inside ll_send_container, not by an id.
        Accounts.tap(Accounts.findText(screen.findViewById(R.id.ll_send_container), screen.getString(R.string.input_secret_send)));
        // Polls until the last message in the list has the given content type, so a send that
        // lands later than one idle step still passes; an empty list counts as not sent yet.
        assertTrue(Accounts.await(() -> {
            List<CTNMessage> list = ((ChatRecyclerView) screen.findViewById(R.id.chat_list_view)).getMessageListHelper().getList();
            return !list.isEmpty() && list.get(list.size() - 1).getContentType() == type;
        }));
    }

    // Writes an 8x8 ARGB PNG at full quality into the screen's cache dir and returns the file; a
    // file of the same name is overwritten.
    private static File png(Activity screen, String name) throws Exception {
        File file = new File(screen.getCacheDir(), name);
        // try-with-resources closes the stream before the path is handed on.
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    @Test
    public void burnViewerShowsTheSecretText() {
        CommonBody.TextBody body = new CommonBody.TextBody();
        body.setText("only once");
        // The message is built from an empty CTNMessage with only a text body, and it goes under
        // the chatMsg extra that the burn activity is started with.
        CTNMessage message = new TNMessage.Builder(new CTNMessage()).content(body).build();
        Intent intent = new Intent(host, ChatBurnActivity.class).putExtra("chatMsg", message);
        ChatBurnActivity burn = Robolectric.buildActivity(ChatBurnActivity.class, intent).setup().get();
        ViewGroup container = burn.findViewById(R.id.fl_burn_container);
        // The secret text is expected as the first child of the burn container.
        assertEquals("only once", ((TextView) container.getChildAt(0)).getText().toString());
    }

    @Test
    public void filePreviewShowsTheFile() {
        CommonBody.FileBody file = new CommonBody.FileBody();
        file.setDesc("plan.pdf");
        file.setSize(2048);
        CTNMessage message = new TNMessage.Builder(new CTNMessage()).content(file).build();
        // openFilePreviewActivity starts the preview from host; its Intent is read back and the
        // activity is built by hand, since Robolectric does not launch started activities.
        new ChatModel().openFilePreviewActivity(host, message);
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(ChatFilePreviewActivity.class.getName(), next.getComponent().getClassName());
        ChatFilePreviewActivity preview = Robolectric.buildActivity(ChatFilePreviewActivity.class, next).setup().get();
        assertEquals("plan.pdf", ((TextView) preview.findViewById(R.id.file_name_tv)).getText().toString());
        // The expected size is Formatter's text for 2048 bytes, so the check follows the locale's
        // formatting and does not use a fixed string.
        assertEquals(Formatter.formatFileSize(preview, 2048), ((TextView) preview.findViewById(R.id.file_size_tv)).getText().toString());
    }

    /** Opening a received file that has no local copy: the preview says the file is missing. */
    @Test
    public void fileWithoutLocalCopySaysItIsMissing() {
        CommonBody.FileBody file = new CommonBody.FileBody();
        file.setDesc("plan.pdf");
        file.setStatus(2);
        // No local path is set on the body, and the test expects that tapping the operate button
        // toasts chat_file_not_exit.
        CTNMessage message = new TNMessage.Builder(new CTNMessage()).content(file).build();
        new ChatModel().openFilePreviewActivity(host, message);
        Intent next = shadowOf(host).getNextStartedActivity();
        ChatFilePreviewActivity preview = Robolectric.buildActivity(ChatFilePreviewActivity.class, next).setup().get();
        preview.findViewById(R.id.file_operate_tv).performClick();
        assertEquals(preview.getString(R.string.chat_file_not_exit), ShadowToast.getTextOfLatestToast());
    }

    /** Choosing a file to send with no documents on the phone: the list says there are none. */
    @Test
    public void chooseFileWithNoDocumentsSaysSo() throws Exception {
        // Opens the file chooser as a single-fragment screen with the CHOOSE_FILE_ACTION action
        // and no other arguments.
        MessageModel.getInstance().openSingleFragment(host, null, "CHOOSE_FILE_ACTION", null, com.calsatec.chat.view.ChatChooseFileFragment.class);
        SingleFragmentActivity screen = openStarted();
        TextView empty = screen.findViewById(R.id.file_empty);
        // The empty view becomes visible only after the document query ends, so the test polls for
        // it.
        assertTrue(Accounts.await(() -> empty.getVisibility() == View.VISIBLE));
        // The view is laid out before the width check, which would read 0 on a view that never
        // went through layout.
        Accounts.layOut(empty);
        assertTrue(empty.isShown() && empty.getWidth() > 0);
        assertEquals(screen.getString(R.string.chat_file_empty), empty.getText().toString());
    }

    /** The document scan ending after its list was left: the result is dropped, not logged as a scan error. */
    @Test
    public void docScanEndingAfterTheListIsLeftIsDropped() throws Exception {
        // The first presenter starts a scan and is destroyed at once, so its scan ends with no
        // live presenter; its view's counter is never read.
        ChatDocFilePresenter left = new ChatDocFilePresenter(docView(new int[1]));
        left.getDocFiles();
        left.onDestroyPresenter();
        int[] shown = new int[1];
        // A completed scan on the second presenter shows the background work has run, and the
        // extra 50 ms idle lets any late callback from the first scan land.
        new ChatDocFilePresenter(docView(shown)).getDocFiles();
        assertTrue(Accounts.await(() -> shown[0] > 0));
        idle(50);
        // An empty DocFile log means the first scan's result was dropped without being logged as
        // an error.
        assertTrue(ShadowLog.getLogsForTag("DocFile").isEmpty());
    }

    // A minimal view that counts showDocFiles calls in a one-element array the test's lambda can
    // read; the other callbacks do nothing, and the context is the test Application.
    private static ChatDocFileContact.View docView(int[] shown) {
        return new ChatDocFileContact.View() {
            public boolean isOverSendLimit() { return false; }
            public void showDocFiles(List<FileDocListBean> files) { shown[0]++; }
            public void refreshAdapter() { }
            public void setPresenter(ChatDocFileContact.Presenter presenter) { }
            public android.content.Context getContext() { return RuntimeEnvironment.getApplication(); }
        };
    }

    /** The video list left while its cached list loads: the list is dropped, not logged as a cache error. */
    @Test
    public void videoListLeftWhileItsCacheLoadsDropsIt() throws Exception {
        // Writes a one-entry cache file first, so getVideoFiles has a cached list to load.
        new ChatVideoFileModel().saveCachedFiles(Collections.singletonList(new CommonBody.FileBody()),
                CommonConfig.Tmail_File_Path.DIR_APP_CACHE_FILE + "/videoTypeFileListCache.tmp");
        ChatVideoFilePresenter left = new ChatVideoFilePresenter(videoView(new int[1]));
        left.getVideoFiles();
        left.onDestroyPresenter();
        int[] shown = new int[1];
        new ChatVideoFilePresenter(videoView(shown)).getVideoFiles();
        // The test waits for more than one show from the second presenter, the first of them
        // coming from the cached list written above.
        assertTrue(Accounts.await(() -> shown[0] > 1));
        idle(50);
        assertTrue(ShadowLog.getLogsForTag("VideoFile").isEmpty());
    }

    // Same counting view as docView, for the video contract: only showVideoFiles calls are
    // counted.
    private static ChatVideoFileContact.View videoView(int[] shown) {
        return new ChatVideoFileContact.View() {
            public boolean isOverSendLimit() { return false; }
            public void showVideoFiles(List<CommonBody.FileBody> files) { shown[0]++; }
            public void refreshItem(CommonBody.FileBody bean, int position) { }
            public void setPresenter(ChatVideoFileContact.Presenter presenter) { }
            public android.content.Context getContext() { return RuntimeEnvironment.getApplication(); }
        };
    }

    /** Choosing a video whose file records its height but no width: it is chosen, the width left 0. */
    @Test
    public void videoWithoutWidthIsChosen() throws Exception {
        // An empty file is enough, because the shadow retriever answers from metadata registered
        // for its path: here a height of 1080 and no width.
        File video = new File(host.getCacheDir(), "clip.mp4");
        video.createNewFile();
        ShadowMediaMetadataRetriever.addMetadata(video.getPath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "1080");
        CommonBody.FileBody clip = new CommonBody.FileBody();
        clip.setLocalPath(video.getPath());
        // The clip goes in with status -2 and must come out of chooseVideo with status 2, the
        // height read as 1080 and the width left at 0 because no width was registered.
        clip.setStatus(-2);
        new ChatVideoFilePresenter(videoView(new int[1])).chooseVideo(clip, 0);
        assertEquals(2, clip.getStatus());
        assertEquals(0, clip.getVideoPicWidth());
        assertEquals(1080, clip.getVideoPicHeight());
    }

    /** The other-files list left while its cached list loads: the list is dropped, not logged as a cache error. */
    @Test
    public void otherFileListLeftWhileItsCacheLoadsDropsIt() throws Exception {
        // Writes a one-entry cache file so that getFiles has a cached list to load.
        new ChatOtherFileModel().saveCachedFiles(Collections.singletonList(new CommonBody.FileBody()),
                CommonConfig.Tmail_File_Path.DIR_APP_CACHE_FILE + "/otherTypeFileListCache.tmp");
        ChatOtherFilePresenter left = new ChatOtherFilePresenter(otherView(new int[1]));
        left.getFiles();
        left.onDestroyPresenter();
        int[] shown = new int[1];
        new ChatOtherFilePresenter(otherView(shown)).getFiles();
        // As in the video test, at least two shows are awaited from the second presenter.
        assertTrue(Accounts.await(() -> shown[0] > 1));
        idle(50);
        assertTrue(ShadowLog.getLogsForTag("VideoFile").isEmpty());
    }

    // Counting view for the other-files contract; showFiles receives a list of lists, and only its
    // calls are counted.
    private static ChatOtherFileContact.View otherView(int[] shown) {
        return new ChatOtherFileContact.View() {
            public boolean isOverSendLimit() { return false; }
            public void showFiles(List<List<CommonBody.FileBody>> files) { shown[0]++; }
            public void refreshAdapter() { }
            public void setPresenter(ChatOtherFileContact.Presenter presenter) { }
            public android.content.Context getContext() { return RuntimeEnvironment.getApplication(); }
        };
    }

    @Test
    public void importantMessagesOpenUnderTheirTitle() {
        com.calsatec.sdk.message.CTNSession session = new com.calsatec.sdk.message.CTNSession();
        // Only the session type is set, and the helper is built with null; its click must still
        // open, from host, a screen titled chat_important_follow.
        session.setType(2002);
        new com.garlatro.chat.session.BusinessNoticeHelper(null).clickToSessionDetail(host, session);
        SingleFragmentActivity screen = openStarted();
        TextView title = screen.findViewById(R.id.tv_item_navigation_bar_title);
        assertEquals(screen.getString(R.string.chat_important_follow), title.getText().toString());
    }

    // Idles 50 ms so the entry call's start reaches the host's shadow, takes the next started
    // Intent, requires it to target SingleFragmentActivity, builds that activity through resume,
    // and idles 500 ms more for the fragment's posted work. Each call uses up one Intent, so a
    // test that starts two screens must call it once per screen.
    private SingleFragmentActivity openStarted() {
        idle(50);
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(SingleFragmentActivity.class.getName(), next.getComponent().getClassName());
        SingleFragmentActivity screen = Robolectric.buildActivity(SingleFragmentActivity.class, next).setup().get();
        idle(500);
        return screen;
    }

    // Moves the main Looper's clock forward by the given time and runs each task due by then;
    // tasks posted for later stay queued.
    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
