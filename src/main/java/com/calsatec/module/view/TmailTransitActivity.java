/*
 * A transit Activity opened from a message notification that routes on the integer extra
 * "pushIntentType" and then finishes itself. Known types open the main screen and then a single
 * chat, a group chat, a secretary chat or a reply thread. The default case opens a URL from the
 * "url" extra, or only the main screen. For chat and reply types, dealSessionUnRead enters the
 * session and dispatches a reload on a background task. onCreate and onNewIntent route the same
 * way, and onResume clears all notifications.
 */
package com.calsatec.module.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.garlatro.chat.session.BusinessNoticeAction;
import com.syvero.tdispatcher.TaskDispatcher;
import com.calsatec.chat.model.ChatModel;
import com.calsatec.chat.utils.ChatUtils;
import com.calsatec.common.archframework.avs.ActionDispatcher;
import com.calsatec.common.view.BaseActivity;
import com.calsatec.module.MessageModel;
import com.calsatec.module.utils.NotificationUtils;
import com.calsatec.sdk.services.NativeApiServices;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

/**
 * 消息通知进入APP中转Activity
 */
public class TmailTransitActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handleData(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleData(intent);
    }

    private void handleData(Intent intent) {
        // A missing extra yields -1, which falls through to the default URL case.
        switch (intent.getIntExtra("pushIntentType", -1)) {

            case 1000:
                // In every branch the main screen is opened before any target screen, so the
                // target is started after it.
                MessageModel.getInstance().openMainActivity(this);
                String myFeedId = intent.getStringExtra("myFeedId");
                String talker = intent.getStringExtra("talker");
                // Session type 0 matches the 0 passed to ChatUtils.getSession below, so the unread
                // handling targets the same conversation that was opened.
                new ChatModel().openChatActivity(TmailTransitActivity.this, 0, "", myFeedId, talker, 0);
                String singleSession = ChatUtils.getSession(0, myFeedId, talker);
                dealSessionUnRead(singleSession);
                break;
            case 1001:
                MessageModel.getInstance().openMainActivity(this);
                String myFeedId_group = intent.getStringExtra("myFeedId");
                String talker_group = intent.getStringExtra("talker");
                // Group chats use type 1 both for opening and for the session key.
                new ChatModel().openChatActivity(TmailTransitActivity.this, 1, "", myFeedId_group, talker_group, 0);
                String groupSession = ChatUtils.getSession(1, myFeedId_group, talker_group);
                dealSessionUnRead(groupSession);
                break;
            case 1004:
                MessageModel.getInstance().openMainActivity(this);
                String talker_secretary = intent.getStringExtra("talker");
                boolean isSecretary = intent.getBooleanExtra("secretary", false);//是否是秘书
                // When the secretary flag is false or missing, only the main screen opens, and no
                // session is marked as read in this case.
                if (isSecretary) {//是秘书的话,跳秘书界面
                    new ChatModel().openChatActivity(TmailTransitActivity.this, 103, "", null, talker_secretary, 0);
                }
                break;
            case 1006:
                MessageModel.getInstance().openMainActivity(this);
                String myFeedId_reply = intent.getStringExtra("myFeedId");
                String sessionId = intent.getStringExtra("sessionId");
                String parentMsgId = intent.getStringExtra("parentMsgId");
                // Reply threads use type 2, and sessionId is passed both as the session and as the
                // talker argument.
                int sessionType = 2;
                MessageModel.getInstance().openChatReplyFragment(TmailTransitActivity.this, myFeedId_reply, sessionId, sessionType, sessionId, parentMsgId, 0);
                String replySession = ChatUtils.getSession(sessionType, myFeedId_reply, sessionId);
                dealSessionUnRead(replySession);
                break;
            default:
                String url = intent.getStringExtra("url");
                if (!TextUtils.isEmpty(url)) {
                    try {
                        //推送过来的URL需要解码
                        url = URLDecoder.decode(url, "utf-8");
                    } catch (UnsupportedEncodingException e) {
                        // If decoding fails, url keeps its raw value and is still opened below.
                        e.printStackTrace();
                    }
                    MessageModel.getInstance().openMainActivity(this);
                    MessageModel.getInstance().openToonProtocal(this, null, url, null);
                } else {
                    // No URL: the main screen opens.
                    MessageModel.getInstance().openMainActivity(this);
                }
                break;
        }

        // Reached after every branch, so this Activity closes as soon as it has routed the intent.
        finish();

    }

    private void dealSessionUnRead(final String sessionId) {
        // TaskDispatcher runs the work off the calling thread, so handleData can finish without
        // waiting for it.
        TaskDispatcher.exec(new Runnable() {
            @Override
            public void run() {
                // The session is entered before the load action is dispatched, so the reload
                // starts only after enterSession returns.
                NativeApiServices.ChatServer.enterSession(sessionId);
                ActionDispatcher.getInstance().dispatch(BusinessNoticeAction.loadSessionAction(sessionId));
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        //清掉所有消息提醒
        NotificationUtils.getInstance().cancelAll();
    }
}
