/*
 * Runs the translate input app end to end under Robolectric with two logged-in mail accounts: ME
 * is the user and BOT is played by the Bot listener. setUp must finish first; it registers and
 * logs in both accounts, waits until both links are up and registers Bot for incoming messages.
 * The test opens the translate screen through the router, and Bot answers its getTransTools
 * request by sending the channel list back through the router's sender. The test then picks the
 * second language and sends text, and finally inspects the requests Bot recorded in botGot.
 */
package com.syvero.inputapps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.calsatec.chat.interfaces.OnChatMsgReceiveListener;
import com.calsatec.common.util.IMContextUtils;
import com.calsatec.module.TmailInitManager;
import com.calsatec.sdk.message.CTNMessage;
import com.calsatec.sdk.message.MessageDocker;
import com.calsatec.sdk.services.NativeApiServices;
import com.solbeto.router.AndroidRouter;
import com.syvero.inputapps.translate.TranslateActivity;
import com.syvero.inputapps.translate.TranslateListActivity;
import com.syvero.inputapps.view.ExchangeButton;
import com.syvero.tcloud.IoThread;
import com.syvero.tcloud.Wait;
import com.syvero.tutils.TAppManager;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Translate in chat: toon://translate/open asks the translate bot (a mail account on the other end
 * of the chat) for its channels over toon://inputapp/request, the user picks a target language and
 * the text goes to the bot.
 */
@RunWith(RobolectricTestRunner.class)
public class TranslateTest {
    private static final String ME = "me@t.email.com";
    private static final String BOT = "translate@t.email.com";
    /**
     * Bot writes to this list from its receive callback while the test reads it in Wait.until
     * polls; a copy-on-write list allows that without locking.
     */
    private final List<JSONObject> botGot = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() throws Exception {
        // IoThread.forget is called both before and after each test.
        IoThread.forget();
        Application app = RuntimeEnvironment.getApplication();
        TAppManager.initApp(app);
        // the mail module and its two accounts, as the start prepares them
        IMContextUtils.initApp(app);
        NativeApiServices.loadSmartDns("localhost");
        new TmailInitManager().initAppTmail(app);
        NativeApiServices.registerTemail(ME);
        NativeApiServices.registerTemail(BOT);
        TmailInitManager manager = new TmailInitManager();
        manager.loginSuccess(ME);
        manager.loginSuccess(BOT);
        // Maps each account the manager reports to the same value before prepareTmail.
        Map<String, String> accounts = new HashMap<>();
        for (String temail : manager.getTemails()) {
            accounts.put(temail, "123");
        }
        manager.prepareTmail(app, accounts);
        // Both ME and BOT must be logged in before Bot can receive messages or send replies.
        Wait.until("both accounts", () -> NativeApiServices.linkIsLoggedIn(ME) && NativeApiServices.linkIsLoggedIn(BOT));
        MessageDocker.getInstance().registerMessageReceiveListener(new Bot());
    }

    @After
    public void tearDown() {
        IoThread.forget();
    }

    @Test
    public void channelsLoadATargetIsPickedAndTheTextGoesToTheBot() throws Exception {
        Activity chat = Robolectric.buildActivity(Activity.class).setup().get();
        Map<String, Object> params = new HashMap<>();
        params.put("activity", chat);
        params.put("myTmail", ME);
        params.put("talkerTmail", BOT);
        // The router opens the translate screen from a plain host activity, with ME chatting to
        // BOT.
        AndroidRouter.open("toon://translate/open", params).call();
        Intent open = shadowOf(chat).getNextStartedActivity();
        TranslateActivity screen = Robolectric.buildActivity(TranslateActivity.class, open).setup().get();
        ExchangeButton channel = screen.findViewById(R.id.eb_activity_translate_channel);
        ExchangeButton target = screen.findViewById(R.id.eb_activity_translate_target);
        // The channel button shows Dict, the toolName in Bot's reply, only after that reply has
        // arrived, so this waits out the round trip.
        Wait.until("the bot's channels", () -> channel.getText() != null && channel.getText().contains("Dict"));
        // Before any choice, the target shows the first language label in the reply's langList.
        assertEquals("英文", target.getText());

        // target picker: the languages of the channel; pick the second one
        screen.findViewById(R.id.eb_activity_translate_target).performClick();
        Intent pick = shadowOf(screen).getNextStartedActivity();
        assertEquals(TranslateListActivity.class.getName(), pick.getComponent().getClassName());
        // The picker is started with TRANSLATE_TYPE 2, and it lists the channel's languages.
        assertEquals(2, pick.getIntExtra(TranslateListActivity.TRANSLATE_TYPE, 0));
        TranslateListActivity list = Robolectric.buildActivity(TranslateListActivity.class, pick).setup().get();
        ListView rows = list.findViewById(R.id.lv_activity_translate_list);
        // Two rows, one for each entry of Bot's langList.
        assertEquals(2, rows.getAdapter().getCount());
        // getView builds the row passed to performItemClick; picking position 1 selects the second
        // language and finishes the picker.
        rows.performItemClick(rows.getAdapter().getView(1, null, rows), 1, 0);
        assertTrue(list.isFinishing());
        // The picker's result is passed back to the translate screen by hand, since each activity
        // here is built on its own.
        shadowOf(screen).receiveResult(pick, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
        Wait.until("the picked target", () -> "法文".equals(target.getText()));

        ((EditText) screen.findViewById(R.id.et_translate_app)).setText("hello");
        screen.findViewById(R.id.btn_translate_execute).performClick();
        // Executing the translation finishes the screen immediately; the request reaches Bot
        // asynchronously.
        assertTrue(screen.isFinishing());
        // botGot holds two requests: the getTransTools request first, then the translate request.
        Wait.until("the request at the bot", () -> botGot.size() == 2);
        JSONObject data = botGot.get(1).getJSONObject("data");
        // The request carries the text, from "auto" (Bot's channel has supportAuto true), the
        // picked language's name "fr" and the channel's toolKey "dict".
        assertEquals("hello", data.getString("q"));
        assertEquals("auto", data.getString("from"));
        assertEquals("fr", data.getString("to"));
        assertEquals("dict", data.getString("translator"));
    }

    /** The translate bot: answers the channel list, takes translate requests. */
    private final class Bot implements OnChatMsgReceiveListener {
        @Override
        public void onMessageArrived(CTNMessage message) {
            // Handles only messages that arrive for BOT with content type 800; messages for ME and
            // other types are ignored.
            if (!BOT.equals(message.getMyTmail()) || message.getContentType() != 800) {
                return;
            }
            try {
                JSONObject request = new JSONObject(message.getContent());
                botGot.add(request);
                // Only getTransTools gets an answer; other requests, such as the translate
                // request, are just recorded.
                if ("getTransTools".equals(request.optString("path"))) {
                    JSONArray langs = new JSONArray()
                            .put(new JSONObject().put("lang", "英文").put("name", "en"))
                            .put(new JSONObject().put("lang", "法文").put("name", "fr"));
                    JSONObject tools = new JSONObject().put("data", new JSONArray().put(new JSONObject()
                            .put("toolName", "Dict").put("toolKey", "dict").put("supportAuto", true).put("langList", langs)));
                    // The reply echoes the request's id and carries the tool list as a JSON string
                    // in its data field.
                    JSONObject reply = new JSONObject().put("id", request.getString("id")).put("data", tools.toString());
                    final Map<String, Object> send = new HashMap<>();
                    send.put("myTmail", BOT);
                    send.put("talkerTmail", ME);
                    send.put("contentType", 800);
                    send.put("content", reply.toString());
                    // The reply is sent from BOT to ME on a new thread, so it is not sent from
                    // within this receive callback.
                    new Thread(() -> AndroidRouter.open("toon://inputapp/sender", send).call()).start();
                }
            } catch (Exception e) {
                // JSON errors are rethrown unchecked, because the listener method does not declare
                // checked exceptions.
                throw new IllegalStateException(e);
            }
        }

        @Override
        public void onOfflineMessage(String fromTmail, long startTime, long endTime) {
        }

        @Override
        public void onMsgSticked(CTNMessage message, boolean isStick) {
        }

        @Override
        public void onMsgDeleted(String msgId, String fromTmail) {
        }

        @Override
        public void onGroupAtMsgCountChanged(String s, int i) {
        }

        @Override
        public void onOperateMsgResp(String s, String s1, int i, boolean b) {
        }

        @Override
        public void onMsgBurnedResp(CTNMessage ctnMessage) {
        }
    }
}
