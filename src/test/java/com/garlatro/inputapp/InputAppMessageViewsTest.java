/*
 * Drives Alice's chat with a bot through the same opening path the app uses, then sends
 * content-type 801 messages from the bot and checks what the window's views show. botChat signs in
 * both addresses, records the bot as a type 4 contact of Alice, opens the chat fragment from a
 * plain host activity and returns the started screen. botSays then pushes each JSON payload
 * through the chat server. Both tests call botChat first, so the screen exists before any message
 * arrives, and every check searches text in the window's decor view.
 */
package com.garlatro.inputapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.calsatec.common.SingleFragmentActivity;
import com.calsatec.module.MessageModel;
import com.calsatec.sdk.chat.ContactManager;
import com.calsatec.sdk.entitys.CdtpContact;
import com.calsatec.sdk.message.CTNMessage;
import com.calsatec.sdk.services.NativeApiServices;
import com.garlatro.Accounts;
import com.syvero.toongine.adapter.ToongineActivity;
import com.calsatec.common.util.SharedPreferencesUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

/**
 * How the bot's custom (801) messages show in its chat: a showType 1 card whose only action opens its route (or its
 * web page), a translation bubble (showType 100), and a showType 101 message shown as plain text.
 */
@RunWith(RobolectricTestRunner.class)
public class InputAppMessageViewsTest {

    /**
     * Alice is the signed-in owner of the chat and the receiver of each bot message, while the bot
     * address is always the sender.
     */
    private static final String ALICE = "alice@t.email.com";
    private static final String BOT = "a.bot@alpha.example";

    private static void botSays(String json) {
        CTNMessage m = new CTNMessage();
        m.setFrom(BOT);
        m.setTo(ALICE);
        m.setContentType(801);
        m.setContent(json);
        // The send must report error code 0, so a rejected payload stops the test before any view
        // is searched.
        assertEquals(0, NativeApiServices.ChatServer.sendMessage(m).getErrorCode());
    }

    /** Alice's chat with the bot, opened as the app opens it. */
    private static SingleFragmentActivity botChat() throws Exception {
        Accounts.signIn(ALICE, BOT);
        CdtpContact bot = new CdtpContact();
        bot.setMyTemail(ALICE);
        bot.setTemail(BOT);
        // Type 4 is the contact type that the route test treats as a bot, so the chat opens as a
        // bot chat.
        bot.setType(4);
        ContactManager.getInstance().createContact(bot);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The chat starts in a new activity from host, and Accounts.openStarted is given host to
        // pick that activity up.
        MessageModel.getInstance().openChatFragment(host, "", ALICE, BOT, 0);
        return Accounts.openStarted(host);
    }

    @Test
    public void botCardsTranslationsAndTextAreShown() throws Exception {
        SingleFragmentActivity screen = botChat();
        View root = screen.getWindow().getDecorView();

        // The action's url is a registerDataInterface route whose params carry a businessType and
        // the url to register under it, and clicking Keep later is expected to store that pair.
        botSays("{\"showType\":1,\"showContent\":{\"title\":\"Weather\",\"text\":\"Sunny\"},\"actions\":[{\"title\":\"Keep\","
                + "\"url\":\"tmail://message/registerDataInterface\",\"params\":{\"businessType\":\"bot\",\"url\":\"toon://bot/x\"}}]}");
        botSays("{\"showType\":100,\"showContent\":{\"origin\":\"hello\",\"translation\":\"hola\"}}");
        botSays("{\"showType\":101,\"showContent\":{\"text\":\"plain words\"}}");
        // Only the last message's text is waited for, and the other four texts are then checked
        // once, without waiting.
        assertTrue(Accounts.await(() -> Accounts.findText(root, "plain words") != null));
        assertNotNull(Accounts.findText(root, "Weather"));
        assertNotNull(Accounts.findText(root, "Sunny"));
        assertNotNull(Accounts.findText(root, "hello"));
        assertNotNull(Accounts.findText(root, "hola"));

        // the card's single action runs its route
        Accounts.click(Accounts.findText(root, "Keep"));
        Map<?, ?> registered = SharedPreferencesUtil.getInstance().getObject("registerUrl", Map.class);
        assertEquals("toon://bot/x", registered.get("bot"));
    }

    @Test
    public void botCardsWebLinkOpensThePage() throws Exception {
        SingleFragmentActivity screen = botChat();
        View root = screen.getWindow().getDecorView();
        // The action url here is https, not a tmail route, so the card's action takes the web-page
        // path.
        botSays("{\"showType\":1,\"showContent\":{\"title\":\"News\"},\"actions\":[{\"title\":\"Read\",\"url\":\"https://h5.example/news.html\"}]}");
        assertTrue(Accounts.await(() -> Accounts.findText(root, "Read") != null));
        Accounts.tap(Accounts.findText(root, "Read"));
        // The page is not found in the view tree but as the next activity the shadow saw started
        // from the chat screen.
        Intent page = shadowOf(screen).getNextStartedActivity();
        assertEquals(ToongineActivity.class.getName(), page.getComponent().getClassName());
    }
}
