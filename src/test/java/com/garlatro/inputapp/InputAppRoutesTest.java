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
        Boolean is = AndroidRouter.open("toon", "inpututils", "/isInputApp", args("myTmail", ALICE, "talkerTmail", talker)).getValue();
        return is;
    }

    @Test
    public void botsAreContactsOfTypeFourOrListedBotAddresses() {
        contact(BOB, 0);
        contact("helper@t.email.com", 4);
        contact(BOT, 0);
        assertEquals(false, isInputApp(BOB));
        assertEquals(true, isInputApp("helper@t.email.com"));
        // a bot address is upgraded to type 4 and kept so
        assertEquals(true, isInputApp(BOT));
        assertEquals(4, ContactManager.getInstance().getContact(BOT, ALICE).getType());
    }

    @Test
    public void translateResolvesWithTheBotsReply() throws Exception {
        final Object[] reply = new Object[1];
        AndroidRouter.open("toon", "inpututils", "/translate",
                args("myTmail", ALICE, "talkerTmail", BOT, "content", "hello", "to", "es"))
                .call(new Resolve<Object>() {
                    @Override
                    public void call(Object o) {
                        reply[0] = o;
                    }
                });
        // the bot gets the request and answers with its id
        final String[] id = new String[1];
        assertTrue(Accounts.await(() -> {
            List<CTNMessage> got = NativeApiServices.ChatServer.getMessageList(BOT + ":" + ALICE, "", 10, true);
            for (CTNMessage m : got) {
                Matcher match = Pattern.compile("id\\\\?\"\\s*:\\s*\\\\?\"([0-9a-f-]{36})").matcher(m.getContent());
                if (m.getContentType() == 800 && m.getContent().contains("translate") && match.find()) {
                    id[0] = match.group(1);
                }
            }
            return id[0] != null;
        }));
        CTNMessage answer = new CTNMessage();
        answer.setFrom(BOT);
        answer.setTo(ALICE);
        answer.setContentType(800);
        answer.setContent("{\"id\":\"" + id[0] + "\",\"data\":\"hola\"}");
        assertEquals(0, NativeApiServices.ChatServer.sendMessage(answer).getErrorCode());
        assertTrue(Accounts.await(() -> reply[0] != null));
        assertTrue(String.valueOf(reply[0]), String.valueOf(reply[0]).contains("hola"));
    }

    @Test
    public void chatWithABotOpensTheBotScreenWhichGreetsTheBot() throws Exception {
        contact(BOT, 4);
        android.app.Activity host = org.robolectric.Robolectric.buildActivity(android.app.Activity.class).setup().get();
        com.calsatec.module.MessageModel.getInstance().openChatFragment(host, "", ALICE, BOT, 0);
        com.calsatec.common.SingleFragmentActivity screen = Accounts.openStarted(host);
        assertTrue(screen.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof InputBoardChatFragment));
        // the version handshake reaches the bot
        assertTrue(Accounts.await(() -> !NativeApiServices.ChatServer.getMessageList(BOT + ":" + ALICE, "", 10, true).isEmpty()));
    }
}
