/*
 * Exercises the inpututils router paths and the bot chat screen for Alice, with Alice and the bot
 * signed in before each test. Contacts are stored with a type, the router is asked through
 * AndroidRouter.open, and the bot's replies are made by sending a content-type 800 message from
 * the bot to Alice. A reply has to quote the id of the request that the code under test sent, so
 * requestId reads that id back out of the bot's session before the answer is built. The last test
 * also stores a saved head menu and follows the bot screen from its handshake message to the
 * translate screen.
 */
package com.garlatro.inputapp;

import static com.garlatro.Accounts.args;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.calsatec.sdk.chat.ContactManager;
import com.calsatec.sdk.entitys.CdtpContact;
import com.calsatec.sdk.message.CTNMessage;
import com.calsatec.sdk.services.NativeApiServices;
import com.garlatro.Accounts;
import com.solbeto.router.AndroidRouter;
import com.solbeto.router.Resolve;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The input-app (bot) routes: which contacts are bots, and a translate request answered by the bot.
 */
@RunWith(RobolectricTestRunner.class)
public class InputAppRoutesTest {

    private static final String ALICE = "alice@t.email.com";
    private static final String BOT = "a.bot@alpha.example";
    private static final String BOB = "bob@t.email.com";

    @Before
    public void setUp() throws Exception {
        // Both addresses are signed in, so messages can be sent and listed in either direction.
        Accounts.signIn(ALICE, BOT);
    }

    private static void contact(String talker, int type) {
        CdtpContact c = new CdtpContact();
        c.setMyTemail(ALICE);
        c.setTemail(talker);
        c.setType(type);
        ContactManager.getInstance().createContact(c);
    }

    private static boolean isInputApp(String talker) {
        // getValue reads the route's answer straight from the call, so the check is synchronous.
        Boolean is = AndroidRouter.open("toon", "inpututils", "/isInputApp", args("myTmail", ALICE, "talkerTmail", talker)).getValue();
        return is;
    }

    @Test
    public void botsAreContactsOfTypeFourOrListedBotAddresses() {
        // Bob and the bot both start as type 0 and the helper as type 4, so the bot's true answer
        // below can only come from its address.
        contact(BOB, 0);
        contact("helper@t.email.com", 4);
        contact(BOT, 0);
        assertEquals(false, isInputApp(BOB));
        assertEquals(true, isInputApp("helper@t.email.com"));
        // a bot address is upgraded to type 4 and kept so
        assertEquals(true, isInputApp(BOT));
        // The type is read back from the contact store after the check, which shows the upgrade
        // was saved and not only returned.
        assertEquals(4, ContactManager.getInstance().getContact(BOT, ALICE).getType());
    }

    @Test
    public void translateResolvesWithTheBotsReply() throws Exception {
        // A one-slot array lets the anonymous Resolve, which may only capture effectively final
        // locals, hand the reply to the test.
        final Object[] reply = new Object[1];
        AndroidRouter.open("toon", "inpututils", "/translate",
                args("myTmail", ALICE, "talkerTmail", BOT, "content", "hello", "to", "es"))
                .call(new Resolve<Object>() {
                    @Override
                    public void call(Object o) {
                        reply[0] = o;
                    }
                });
        CTNMessage answer = new CTNMessage();
        answer.setFrom(BOT);
        answer.setTo(ALICE);
        answer.setContentType(800);
        // the bot gets the request and answers with its id
        answer.setContent("{\"id\":\"" + requestId("translate") + "\",\"data\":\"hola\"}");
        assertEquals(0, NativeApiServices.ChatServer.sendMessage(answer).getErrorCode());
        // The slot fills only once the answer has been handled, and the returned object's text
        // must then contain the bot's hola.
        assertTrue(Accounts.await(() -> reply[0] != null));
        assertTrue(String.valueOf(reply[0]), String.valueOf(reply[0]).contains("hola"));
    }

    /** The id of the newest 800 request at the bot that contains text. */
    private static String requestId(String text) throws Exception {
        final String[] id = new String[1];
        assertTrue(Accounts.await(() -> {
            // Each pass lists up to 10 messages of the bot's session, whose id is the bot address
            // then Alice's joined by a colon.
            for (CTNMessage m : NativeApiServices.ChatServer.getMessageList(BOT + ":" + ALICE, "", 10, true)) {
                // An optional backslash is allowed before each quote, so the id is found both in
                // plain JSON, "id":"…", and when escaped inside another string, \"id\":\"…\"; the
                // capture is 36 lowercase hex digits and dashes.
                Matcher match = Pattern.compile("id\\\\?\"\\s*:\\s*\\\\?\"([0-9a-f-]{36})").matcher(m.getContent());
                // Every 800 message that holds the text and an id overwrites the slot, so the last
                // match in the listed order is the one returned.
                if (m.getContentType() == 800 && m.getContent().contains(text) && match.find()) {
                    id[0] = match.group(1);
                }
            }
            return id[0] != null;
        }));
        return id[0];
    }

    @Test
    public void aPagesChatRequestGoesToTheBotAndAnswersItsReply() throws Exception {
        android.app.Activity host = org.robolectric.Robolectric.buildActivity(android.app.Activity.class).setup().get();
        // The page opens for Alice's chat with the bot, given as the extra JSON, and is started
        // from host; its intent is then built into a running ToongineActivity so the page API has
        // a live page.
        com.syvero.toongine.adapter.provider.ToongineProvider.openapp(host, "https://h5.example/a.html", null, "{}", "{}",
                "{\"myTmail\":\"" + ALICE + "\",\"talkerTmail\":\"" + BOT + "\"}", "t");
        com.syvero.toongine.adapter.ToongineActivity page = org.robolectric.Robolectric.buildActivity(
                com.syvero.toongine.adapter.ToongineActivity.class, org.robolectric.Shadows.shadowOf(host).getNextStartedActivity()).setup().get();
        final List<com.syvero.toongine.aewebview.bean.CallbackObj> answers = new java.util.concurrent.CopyOnWriteArrayList<>();
        // The page sends a content-type 800 chat request whose path is weather, and each callback
        // is appended to a copy-on-write list so that appends and the test's reads don't clash.
        com.syvero.toongine.adapter.provider.ToongineProvider.useToongineApi(page, "chat.request",
                "{\"contentType\":800,\"content\":\"{\\\"path\\\":\\\"weather\\\"}\"}", null, answers::add);
        CTNMessage answer = new CTNMessage();
        answer.setFrom(BOT);
        answer.setTo(ALICE);
        answer.setContentType(800);
        // weather is the text that requestId looks for, which ties this answer to the page's
        // request.
        answer.setContent("{\"id\":\"" + requestId("weather") + "\",\"data\":\"sunny\"}");
        assertEquals(0, NativeApiServices.ChatServer.sendMessage(answer).getErrorCode());
        assertTrue(Accounts.await(() -> !answers.isEmpty()));
        // The first callback must carry code 0 and data that contains the bot's sunny.
        assertEquals(0, answers.get(0).getCode());
        assertTrue(answers.get(0).getData(), answers.get(0).getData().contains("sunny"));
    }

    @Test
    public void chatWithABotOpensTheBotScreenWhichGreetsTheBot() throws Exception {
        contact(BOT, 4);
        // the bot's head menu, kept from an earlier visit: one entry that opens translate
        NativeApiServices.ContactServer.uploadPrivateSetting(ALICE, "input_app_" + BOT + "_"
                + com.syvero.tutils.Multilingual.MultilingualUtil.currentLanguage(),
                "{\"version\":1,\"headers\":[{\"title\":\"Translate\",\"url\":\"toon://translate/open\"}]}");
        android.app.Activity host = org.robolectric.Robolectric.buildActivity(android.app.Activity.class).setup().get();
        com.calsatec.module.MessageModel.getInstance().openChatFragment(host, "", ALICE, BOT, 0);
        com.calsatec.common.SingleFragmentActivity screen = Accounts.openStarted(host);
        // With the bot stored as type 4, the chat screen must hold an InputBoardChatFragment.
        assertTrue(screen.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof InputBoardChatFragment));
        // the version handshake reaches the bot
        assertTrue(Accounts.await(() -> !NativeApiServices.ChatServer.getMessageList(BOT + ":" + ALICE, "", 10, true).isEmpty()));

        // the head menu's entry opens translate for this chat
        android.view.View root = screen.getWindow().getDecorView();
        com.calsatec.chat.view.ChatPersonOperationView menu = find(root, com.calsatec.chat.view.ChatPersonOperationView.class);
        // setOperationView is called directly, and a short idle follows, so the menu entries exist
        // before Translate is searched for.
        menu.setOperationView();
        Accounts.idle(100);
        Accounts.click(Accounts.findText(root, "Translate"));
        android.content.Intent translate = org.robolectric.Shadows.shadowOf(screen).getNextStartedActivity();
        assertEquals(com.syvero.inputapps.translate.TranslateActivity.class.getName(), translate.getComponent().getClassName());
        // The started intent must carry the bot as the talker extra, so translate opens for this
        // chat.
        assertEquals(BOT, translate.getStringExtra(com.syvero.inputapps.translate.TranslateActivity.TALKER_TMAIL));
    }

    /**
     * Depth-first search from view, which counts the view itself; it returns the first view of the
     * type and null when the tree has none.
     */
    private static <T> T find(android.view.View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                T found = find(((android.view.ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
