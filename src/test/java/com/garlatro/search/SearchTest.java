/*
 * Covers three searches: a chat's local history search reached from the chat settings, the
 * searchContact route for one account, and the cloud search screen over a group's messages.
 * Messages go into the chat server with content type 1 and a JSON text body. The screens are then
 * driven by setting the input field, tapping the search key, pressing the keyboard's search action
 * or dragging the list. Before each test Alice and Bob are signed in and a plain host activity is
 * built, and the screens under test are started from it. Row counts always leave out list headers
 * and footers.
 */
package com.garlatro.search;

import static com.garlatro.Accounts.args;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import com.calsatec.chat.model.ChatModel;
import com.calsatec.customView.pulltorefresh.PullToRefreshListView;
import com.calsatec.common.SingleFragmentActivity;
import com.calsatec.module.MessageModel;
import com.calsatec.sdk.chat.ContactManager;
import com.calsatec.sdk.chat.GroupChatManager;
import com.calsatec.sdk.entitys.CdtpContact;
import com.calsatec.sdk.message.CTNMessage;
import com.calsatec.sdk.services.NativeApiServices;
import com.email.t.message.R;
import com.garlatro.Accounts;
import com.garlatro.bean.chat.TNPGroupChat;
import com.garlatro.search.cloudsearch.TmailCloudsSearchFragment;
import com.solbeto.router.AndroidRouter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Local search of one chat's history (opened from the chat settings), contact search through its route, and the
 * cloud search of a group's messages, over the SDK stand-in's kept messages and contacts.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    private static final String ALICE = "alice@t.email.com";
    private static final String BOB = "bob@t.email.com";
    /**
     * The plain activity that each screen under test starts from, built anew before each test.
     */
    private Activity host;

    @Before
    public void setUp() throws Exception {
        Accounts.signIn(ALICE, BOB);
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private static void send(String from, String to, String text) {
        // Type 0 is used for one-to-one messages, and the group messages below pass 1.
        send(from, to, text, 0);
    }

    private static void send(String from, String to, String text, int type) {
        CTNMessage m = new CTNMessage();
        m.setFrom(from);
        m.setTo(to);
        m.setType(type);
        m.setContentType(1);
        // The text is placed into the JSON unescaped, so test texts must not hold quotes or
        // backslashes.
        m.setContent("{\"text\":\"" + text + "\"}");
        assertEquals(0, NativeApiServices.ChatServer.sendMessage(m).getErrorCode());
    }

    @Test
    public void chatHistorySearchFindsMatches() throws Exception {
        send(ALICE, BOB, "lunch at noon");
        send(ALICE, BOB, "see you");
        send(BOB, ALICE, "noon is fine");
        // The session id is Alice then Bob joined by a colon, the same form the group search
        // passes.
        new ChatModel().openChatSettingActivity(host, 0, ALICE, BOB, ALICE + ":" + BOB, null);
        SingleFragmentActivity settings = Accounts.openStarted(host);
        // The message-record entry is found by its localized label rather than by a view id.
        Accounts.click(Accounts.findText(settings.getWindow().getDecorView(), settings.getString(R.string.setting_message_record)));

        // the settings screen's activity takes the search screen in
        Accounts.idle(500);
        SingleFragmentActivity search = settings;
        ((EditText) search.findViewById(R.id.cet_tmail_search_input)).setText("noon");
        final RecyclerView list = search.findViewById(R.id.rv_tmail_search_result);
        // Two of the three messages contain noon, one sent each way, so both directions of the
        // chat are searched.
        assertTrue(Accounts.await(() -> list.getAdapter().getItemCount() == 2));

        ((EditText) search.findViewById(R.id.cet_tmail_search_input)).setText("nothing like it");
        // A text that matches nothing must bring up the empty view rather than just an empty list.
        assertTrue(Accounts.await(() -> search.findViewById(R.id.ll_tmail_search_empty).isShown()));
    }

    @Test
    public void contactSearchIsPerAccount() {
        Accounts.contact(ALICE, BOB, "Bob Builder");
        // The match on build comes from Bob's saved name, Bob Builder, and his address appears in
        // the JSON result.
        String found = AndroidRouter.open("toon", "chatcontact", "/searchContact", args("temail", ALICE, "searchTxt", "build")).getValue();
        assertTrue(found, found.contains(BOB));
        String none = AndroidRouter.open("toon", "chatcontact", "/searchContact", args("temail", BOB, "searchTxt", "build")).getValue();
        // Bob has no contact of his own, so the same word gives him an empty JSON array.
        assertEquals("[]", none);
    }

    /** A team of Alice's holding the given messages, and its cloud search opened on the key. */
    private SingleFragmentActivity cloudSearch(String key, String... texts) throws Exception {
        TNPGroupChat group = new TNPGroupChat();
        group.setCreatorTmail(ALICE);
        group.setGroupChatName("team");
        // registerGroup must succeed, and it fills in the group's address, which the next line
        // reads.
        assertEquals(0, GroupChatManager.getInstance().registerGroup(group).getErrorCode());
        String g = group.getGroupTmail();
        for (String text : texts) {
            // Type 1 marks these as group messages, each sent from Alice to the group's address.
            send(ALICE, g, text, 1);
        }

        // as the local search's "more results" passes its arguments on
        Bundle bundle = new Bundle();
        bundle.putString("a_my_temail", ALICE);
        bundle.putString("a_talker_temail", g);
        bundle.putString("a_session_id", ALICE + ":" + g);
        bundle.putInt("a_search_type", 1002);
        bundle.putString("key", key);
        MessageModel.getInstance().openSingleFragment(host, bundle, TmailCloudsSearchFragment.class);
        return Accounts.openStarted(host);
    }

    @Test
    public void cloudSearchListsGroupMessages() throws Exception {
        SingleFragmentActivity screen = cloudSearch("friday", "release on friday", "coffee", "friday it is");
        assertTrue(Accounts.await(() -> {
            // The list may not exist yet when the screen first shows, so null counts as not ready.
            ListView list = findList(screen);
            // friday appears in two of the three texts, so two message rows are expected once
            // headers and footers are taken off.
            return list != null && list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 2;
        }));
        // another word, searched with the key beside the field
        ((android.widget.EditText) screen.findViewById(R.id.cet_tmail_search_input)).setText("coffee");
        // The search key is looked up by its label inside the search view only, so a view with the
        // same label elsewhere on the screen isn't picked.
        Accounts.tap(Accounts.findText(screen.findViewById(R.id.search_view), screen.getString(R.string.search)));
        assertTrue(Accounts.await(() -> {
            ListView list = findList(screen);
            return list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 1;
        }));
        // a word that matches nothing says so, and a matching word after it lists its messages
        ((android.widget.EditText) screen.findViewById(R.id.cet_tmail_search_input)).setText("zebra");
        Accounts.tap(Accounts.findText(screen.findViewById(R.id.search_view), screen.getString(R.string.search)));
        // zebra matches none of the three texts, so the No results text must be shown.
        assertTrue(Accounts.await(() -> Accounts.findText(screen.getWindow().getDecorView(), "No results").isShown()));
        ((android.widget.EditText) screen.findViewById(R.id.cet_tmail_search_input)).setText("friday");
        Accounts.tap(Accounts.findText(screen.findViewById(R.id.search_view), screen.getString(R.string.search)));
        assertTrue(Accounts.await(() -> {
            ListView list = findList(screen);
            // The list must be shown again after the empty state, and not just refilled.
            return list.isShown() && list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 2;
        }));
    }

    @Test
    public void keyboardSearchAfterASecondPageListsTheNewWordFromItsFirstPage() throws Exception {
        // Sixteen friday texts and one coffee: the first page shows 15 rows, so the 16th friday
        // only comes with a second page.
        String[] texts = new String[17];
        java.util.Arrays.fill(texts, "friday");
        texts[16] = "coffee";
        SingleFragmentActivity screen = cloudSearch("friday", texts);
        assertTrue(Accounts.await(() -> findList(screen) != null && rows(findList(screen)) == 15));
        // the first drag scrolls to the last row; pulling up past it loads the next page and ends the pull
        Accounts.dragUp(findList(screen));
        Accounts.dragUp(findList(screen));
        PullToRefreshListView pull = screen.findViewById(R.id.listview);
        assertTrue(Accounts.await(() -> rows(findList(screen)) == 16 && !pull.isRefreshing()));
        EditText input = screen.findViewById(R.id.cet_tmail_search_input);
        input.setText("coffee");
        // The keyboard's search action replaces the key here, and the new word must list from its
        // first page, giving 1 row rather than adding to the 16 already shown.
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertTrue(Accounts.await(() -> rows(findList(screen)) == 1));
    }

    /**
     * List rows without headers and footers; for example, a count of 17 with one header and one
     * footer gives 15.
     */
    private static int rows(ListView list) {
        return list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /**
     * Breadth-first walk of the window's views, so the shallowest ListView is returned, or null
     * while none exists.
     */
    private static ListView findList(Activity screen) {
        java.util.ArrayDeque<android.view.View> todo = new java.util.ArrayDeque<>();
        todo.add(screen.getWindow().getDecorView());
        while (!todo.isEmpty()) {
            android.view.View v = todo.poll();
            if (v instanceof ListView) {
                return (ListView) v;
            }
            if (v instanceof android.view.ViewGroup) {
                for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                    todo.add(((android.view.ViewGroup) v).getChildAt(i));
                }
            }
        }
        return null;
    }
}
