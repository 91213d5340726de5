package com.garlatro.chat.topic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;

import com.calsatec.chat.view.ChatReplyFragment;
import com.calsatec.common.SingleFragmentActivity;
import com.calsatec.sdk.body.TopicBody;
import com.calsatec.sdk.chat.ContactManager;
import com.calsatec.sdk.entitys.CdtpCard;
import com.calsatec.sdk.entitys.CdtpContact;
import com.calsatec.sdk.services.NativeApiServices;
import com.email.t.message.R;
import com.garlatro.Accounts;
import com.garlatro.chat.topic.sender.TopicSender;
import com.garlatro.email.sender.TmailSenderHelper;
import com.garlatro.global.TemailTabPlugin;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/**
 * A new topic to two contacts picked in the contact book reaches both, and its participants screen lists them; a
 * receiver opens it from the session list and replies, and the sender's row opens it with the reply, which she deletes
 * for herself; a topic one participant deleted opens again for her with another's later reply; a new mail reaches
 * its receiver.
 */
@RunWith(RobolectricTestRunner.class)
public class TopicTest {

    private static final String ALICE = "alice@t.email.com";
    private static final String BOB = "bob@t.email.com";
    private static final String CARL = "carl@t.email.com";
    private Activity host;

    @Before
    public void setUp() throws Exception {
        Accounts.signIn(ALICE, BOB, CARL);
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private static void contact(String temail, String name) {
        CdtpContact c = new CdtpContact();
        c.setMyTemail(ALICE);
        c.setTemail(temail);
        c.setName(name);
        c.setNamePinyin(name.toLowerCase());
        ContactManager.getInstance().createContact(c);
    }

    private static View top(SingleFragmentActivity screen) {
        List<Fragment> fragments = screen.getSupportFragmentManager().getFragments();
        return fragments.get(fragments.size() - 1).getView();
    }

    /** The Temail tab's session list of one account, as its side menu picks it. */
    private static RecyclerView listOf(String temail) throws Exception {
        FragmentActivity main = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Fragment tab = (Fragment) new TemailTabPlugin().getWindow(main);
        main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        View root = tab.getView();
        DrawerLayout drawer = root.findViewById(R.id.notice_drawer_layout);
        Accounts.tap(root.findViewById(R.id.notice_top_left));
        drawer.openDrawer(Gravity.START, false); // the drawer's slide ends (no frames are drawn here)
        Accounts.layOut(root);
        Accounts.tap(Accounts.findText(root.findViewById(R.id.notice_navigation), temail));
        drawer.closeDrawer(Gravity.START, false);
        Accounts.idle(500);
        return root.findViewById(R.id.id_content_view);
    }

    /** Taps the row of the list titled so; the screen it opens. */
    private static SingleFragmentActivity openRow(RecyclerView list, String title) throws Exception {
        assertTrue(Accounts.await(() -> Accounts.findText(Accounts.layOut(list), title) != null));
        Accounts.tap(Accounts.findText(list, title));
        return Accounts.openStarted((Activity) list.getContext());
    }

    @Test
    public void newTopicReachesBothParticipantsWhoAreListedAndOpensFromTheList() throws Exception {
        CdtpCard card = new CdtpCard();
        card.setTemail(ALICE);
        card.setName("Alice A");
        ContactManager.getInstance().createMyCard(card);
        contact(BOB, "Bob Builder");
        contact(CARL, "Carl Cook");

        // as the single chat's settings open it
        Bundle bundle = new Bundle();
        bundle.putString("topic_myTmail", ALICE);
        TmailSenderHelper.newTopic(host, bundle, 2);
        SingleFragmentActivity screen = Accounts.openStarted(host);
        ((EditText) screen.findViewById(R.id.new_topic_title_edit)).setText("Lunch plans");
        screen.findViewById(R.id.topic_sender_participants_add).performClick();
        Accounts.idle(500);
        View picker = top(screen);
        assertTrue(Accounts.await(() -> Accounts.findText(picker, "Carl Cook") != null));
        Accounts.click(Accounts.findText(picker, "Bob Builder"));
        Thread.sleep(600); // the list drops a tap that follows another within half a second
        Accounts.idle(100);
        Accounts.click(Accounts.findText(picker, "Carl Cook"));
        Accounts.idle(100);
        picker.findViewById(R.id.ll_item_navigation_bar_right).performClick();
        Accounts.idle(500);
        Thread.sleep(600); // the send button drops a tap that follows another within half a second
        top(screen).findViewById(R.id.ll_item_navigation_bar_right).performClick();

        final String[] topicSession = new String[1];
        assertTrue(Accounts.await(() -> {
            for (String who : new String[]{BOB, CARL}) {
                for (com.calsatec.sdk.message.CTNSession s : NativeApiServices.ChatServer.getSessionList(who, false)) {
                    if (s.getSessionId().startsWith(who + ":") && !s.getTalkerTmail().contains("@")) {
                        topicSession[0] = s.getTalkerTmail();
                    }
                }
            }
            return topicSession[0] != null;
        }));
        // the sent topic's reply screen takes the sender's place, titled by the topic, its right text the participants
        assertTrue(Accounts.await(() -> screen.getSupportFragmentManager().getFragments().get(0) instanceof ChatReplyFragment));
        View window = screen.getWindow().getDecorView();
        assertTrue(Accounts.await(() -> Accounts.findText(window, "Lunch plans") != null
                && Accounts.findText(window, "Participants (3)") != null));
        Thread.sleep(600); // the bar drops a tap that follows another (the send) within half a second
        Accounts.tap(screen.findViewById(R.id.ll_item_navigation_bar_right));
        Accounts.idle(500);
        View participants = top(screen);
        assertTrue(Accounts.await(() -> Accounts.findText(participants, "Bob Builder") != null
                && Accounts.findText(participants, "Carl Cook") != null));

        // bob taps the topic's row in his list: its reply screen, with the topic's message, and his reply there
        SingleFragmentActivity bobs = openRow(listOf(BOB), "Lunch plans");
        View bobsWindow = bobs.getWindow().getDecorView();
        assertTrue(Accounts.await(() -> Accounts.findText(bobsWindow, "Participants (3)") != null
                && bobs.findViewById(R.id.layout_topic_left) != null));
        Accounts.tap(bobs.findViewById(R.id.et_content));
        ((EditText) bobs.findViewById(R.id.et_content)).setText("Count me in");
        Accounts.tap(bobs.findViewById(R.id.tv_send));
        // alice's row opens the topic, her message and bob's reply
        SingleFragmentActivity alices = openRow(listOf(ALICE), "Lunch plans");
        View alicesWindow = alices.getWindow().getDecorView();
        assertTrue(Accounts.await(() -> Accounts.findText(alicesWindow, "Count me in") != null
                && alices.findViewById(R.id.layout_topic_right) != null));
        // she deletes the reply: gone when she opens the topic again, kept for bob
        View reply = Accounts.findText(alicesWindow, "Count me in");
        while (!reply.isLongClickable()) {
            reply = (View) reply.getParent();
        }
        reply.performLongClick();
        Accounts.idle(100);
        Accounts.tap(Accounts.findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Delete"));
        Accounts.idle(500);
        SingleFragmentActivity again = openRow(listOf(ALICE), "Lunch plans");
        assertTrue(Accounts.await(() -> again.findViewById(R.id.layout_topic_right) != null));
        assertNull(Accounts.findText(again.getWindow().getDecorView(), "Count me in"));
        assertEquals(2, NativeApiServices.ChatServer.getMessageList(BOB + ":" + topicSession[0], "", 10, true).size());
    }

    @Test
    public void topicDeletedByOneOpensAgainForHerWithAReplyOfAnother() throws Exception {
        new TopicSender().sendTopic("Picnic", ALICE, java.util.Arrays.asList(BOB, CARL),
                new java.util.ArrayList<String>(), new java.util.ArrayList<TopicBody.TopicContentBody>());
        // bob deletes the topic from its reply screen (a long press on its message)
        SingleFragmentActivity bobs = openRow(listOf(BOB), "Picnic");
        assertTrue(Accounts.await(() -> bobs.findViewById(R.id.layout_topic_left) != null));
        bobs.findViewById(R.id.layout_topic_left).performLongClick();
        Accounts.idle(100);
        Accounts.tap(Accounts.findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Delete"));
        Accounts.idle(500);
        // carl replies; bob's row comes back and opens the topic's message with the reply
        SingleFragmentActivity carls = openRow(listOf(CARL), "Picnic");
        assertTrue(Accounts.await(() -> carls.findViewById(R.id.layout_topic_left) != null));
        Accounts.tap(carls.findViewById(R.id.et_content));
        ((EditText) carls.findViewById(R.id.et_content)).setText("Bring cake");
        Accounts.tap(carls.findViewById(R.id.tv_send));
        SingleFragmentActivity again = openRow(listOf(BOB), "Picnic");
        assertTrue(Accounts.await(() -> again.findViewById(R.id.layout_topic_left) != null
                && Accounts.findText(again.getWindow().getDecorView(), "Bring cake") != null));
    }

    @Test
    public void newMailReachesItsReceiver() throws Exception {
        CdtpCard card = new CdtpCard();
        card.setTemail(ALICE);
        card.setName("Alice A");
        ContactManager.getInstance().createMyCard(card);
        // as the chat screen opens the composer for its peer
        Bundle bundle = new Bundle();
        bundle.putString("topic_myTmail", ALICE);
        bundle.putStringArrayList("receive_tmail_list", new java.util.ArrayList<>(java.util.Collections.singletonList(BOB)));
        TmailSenderHelper.newTopic(host, bundle, 1);
        SingleFragmentActivity screen = Accounts.openStarted(host);
        ((EditText) screen.findViewById(R.id.new_topic_title_edit)).setText("Quarterly report");
        Accounts.idle(100);
        screen.findViewById(R.id.ll_item_navigation_bar_right).performClick();
        assertTrue(Accounts.await(() -> {
            for (com.calsatec.sdk.message.CTNSession s : NativeApiServices.ChatServer.getSessionList(BOB, false)) {
                for (com.calsatec.sdk.message.CTNMessage m : NativeApiServices.ChatServer.getMessageList(s.getSessionId(), "", 10, true)) {
                    if (m.getContent() != null && m.getContent().contains("Quarterly report")) {
                        return true;
                    }
                }
            }
            return false;
        }));
    }
}
