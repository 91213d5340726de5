package com.calsatec.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.text.format.Formatter;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calsatec.chat.customviews.ChatRecyclerView;
import com.calsatec.chat.model.ChatModel;
import com.calsatec.chat.view.ChatBurnActivity;
import com.calsatec.chat.view.ChatFilePreviewActivity;
import com.calsatec.chat.view.ChatGroupFragment;
import com.calsatec.chat.view.ChatReplyFragment;
import com.calsatec.common.SingleFragmentActivity;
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
import com.garlatro.bean.chat.TNPGroupChat;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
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
public class ChatJobsTest {

    private static final String ME = "me@t.cn";
    private static final String YOU = "you@t.cn";

    private Activity host;

    @Before
    public void setUp() {
        // a plain Application: the app's own start-up work runs in its own tests
        TAppManager.initApp(RuntimeEnvironment.getApplication());
        IMContextUtils.initApp(RuntimeEnvironment.getApplication());
        NativeApiServices.registerTemail(ME);
        NativeApiServices.registerTemail(YOU);
        NativeApiServices.login(ME);
        NativeApiServices.login(YOU);
        ChatDBManager.initDbManger(ME);
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void groupChatSendsIntoTheGroupSession() throws Exception {
        TNPGroupChat group = new TNPGroupChat();
        group.setCreatorTmail(ME);
        group.setGroupChatName("team");
        assertEquals(0, NativeApiServices.GroupServer.registerGroup(group).getErrorCode());

        MessageModel.getInstance().openChatFragment(host, "team", ME, group.getGroupTmail(), 1, 0);
        SingleFragmentActivity screen = openStarted();
        assertTrue(screen.getCurrentFragment() instanceof ChatGroupFragment);
        // the title counts the group's members
        assertTrue(com.garlatro.Accounts.await(() -> com.garlatro.Accounts.findText(screen.getWindow().getDecorView(), "team(1)") != null));

        ((ChatGroupFragment) screen.getCurrentFragment()).onSendTextRequest("hello team", null, false);
        idle(500);
        List<CTNMessage> shown = ((ChatRecyclerView) screen.findViewById(R.id.chat_list_view)).getMessageListHelper().getList();
        CTNMessage last = shown.get(shown.size() - 1);
        assertEquals("hello team", ((CommonBody.TextBody) last.getMsgBody()).getText());
        assertEquals(ME + ":" + group.getGroupTmail(), last.getSessionId());
    }

    @Test
    public void replyThreadOpensOnTheParentMessage() {
        MessageModel.getInstance().openChatReplyFragment(host, ME, YOU, 0, ME + ":" + YOU, "parent-1", 0);
        SingleFragmentActivity screen = openStarted();
        assertTrue(screen.getCurrentFragment() instanceof ChatReplyFragment);
        assertEquals("parent-1", screen.getCurrentFragment().getArguments().getString("msgId"));
    }

    @Test
    public void burnViewerShowsTheSecretText() {
        CommonBody.TextBody body = new CommonBody.TextBody();
        body.setText("only once");
        CTNMessage message = new TNMessage.Builder(new CTNMessage()).content(body).build();
        Intent intent = new Intent(host, ChatBurnActivity.class).putExtra("chatMsg", message);
        ChatBurnActivity burn = Robolectric.buildActivity(ChatBurnActivity.class, intent).setup().get();
        ViewGroup container = burn.findViewById(R.id.fl_burn_container);
        assertEquals("only once", ((TextView) container.getChildAt(0)).getText().toString());
    }

    @Test
    public void filePreviewShowsTheFile() {
        CommonBody.FileBody file = new CommonBody.FileBody();
        file.setDesc("plan.pdf");
        file.setSize(2048);
        CTNMessage message = new TNMessage.Builder(new CTNMessage()).content(file).build();
        new ChatModel().openFilePreviewActivity(host, message);
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(ChatFilePreviewActivity.class.getName(), next.getComponent().getClassName());
        ChatFilePreviewActivity preview = Robolectric.buildActivity(ChatFilePreviewActivity.class, next).setup().get();
        assertEquals("plan.pdf", ((TextView) preview.findViewById(R.id.file_name_tv)).getText().toString());
        assertEquals(Formatter.formatFileSize(preview, 2048), ((TextView) preview.findViewById(R.id.file_size_tv)).getText().toString());
    }

    @Test
    public void importantMessagesOpenUnderTheirTitle() {
        com.calsatec.sdk.message.CTNSession session = new com.calsatec.sdk.message.CTNSession();
        session.setType(2002);
        new com.garlatro.chat.session.BusinessNoticeHelper(null).clickToSessionDetail(host, session);
        SingleFragmentActivity screen = openStarted();
        TextView title = screen.findViewById(R.id.tv_item_navigation_bar_title);
        assertEquals(screen.getString(R.string.chat_important_follow), title.getText().toString());
    }

    private SingleFragmentActivity openStarted() {
        idle(50);
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(SingleFragmentActivity.class.getName(), next.getComponent().getClassName());
        SingleFragmentActivity screen = Robolectric.buildActivity(SingleFragmentActivity.class, next).setup().get();
        idle(500);
        return screen;
    }

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
