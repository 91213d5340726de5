/*
 * Opens two group fragments directly through MessageModel.openSingleFragment with hand-built
 * argument bundles, and runs the old settings screen's presenter against a proxy view. The first
 * test walks from the kind chooser through the content screen to the create screen, then checks
 * that the chosen kind and content arrive as ints in the create fragment's arguments with both
 * temails. The second reads the old settings screen's texts and its member grid's adapter list.
 * The third calls ChatGroupOperatePresenter.getChatGroupInfo with a dynamic proxy implementing the
 * contract's View and keeps only the flag passed to setChatGroupMembers.
 */
package com.garlatro.chat.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.calsatec.chat.contract.ChatGroupOperateContract;
import com.calsatec.common.SingleFragmentActivity;
import com.calsatec.common.adapter.BaseRecyclerAdapter;
import com.calsatec.module.MessageModel;
import com.calsatec.sdk.message.TmailDetail;
import com.email.t.message.R;
import com.garlatro.Accounts;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * Two group screens nothing in the app opens (the chat's settings and "create group" go to the newer screens), opened
 * the way another module opens a screen: the group-kind chooser and the old group settings screen.
 */
@RunWith(RobolectricTestRunner.class)
public class UnlaunchedGroupScreensTest {

    private static final String ALICE = "alice@t.email.com";
    private static final String BOB = "bob@t.email.com";
    private Activity host;

    @Before
    public void setUp() throws Exception {
        Accounts.signIn(ALICE, BOB);
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void chosenKindAndContentReachTheCreateScreen() throws Exception {
        // These two values reappear unchanged in the create screen's arguments, as the last
        // assertions check.
        Bundle args = new Bundle();
        args.putString("myTmail", ALICE);
        args.putString("receive_tmail", BOB);
        MessageModel.getInstance().openSingleFragment(host, "", args, ChatSelectCreateGroupFragment.class);
        SingleFragmentActivity screen = Accounts.openStarted(host);
        // no organisation domain: only the personal kinds are offered
        assertEquals(View.GONE, screen.findViewById(R.id.ll_sel_company_open_group).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ll_sel_group_open).getVisibility());

        assertNotNull(Accounts.findText(screen.findViewById(R.id.ll_sel_group_open), screen.getString(R.string.group_type_open)));
        Accounts.tap(screen.findViewById(R.id.ll_sel_group_open));
        assertTrue(Accounts.await(() -> screen.getCurrentFragment() instanceof ChatSelectGroupContentFragment));
        // The news row is in the content fragment's view and is clicked directly.
        screen.getCurrentFragment().getView().findViewById(R.id.ll_group_content_news).performClick();
        assertTrue(Accounts.await(() -> screen.getCurrentFragment() instanceof ChatCreateGroupFragment));
        Bundle made = screen.getCurrentFragment().getArguments();
        // The open kind and the news content both arrive as 1.
        assertEquals(1, made.getInt("group_type"));
        assertEquals(1, made.getInt("group_content_type"));
        assertEquals(ALICE, made.getString("myTmail"));
        assertEquals(BOB, made.getString("receive_tmail"));
    }

    @Test
    public void oldSettingsScreenShowsTheGroupAndItsMembers() throws Exception {
        String g = Accounts.team(ALICE, BOB);
        Accounts.join(BOB, g);

        Bundle args = new Bundle();
        args.putString("myTmail", ALICE);
        // The talker is the group itself, and the session id has the form "me:group".
        args.putString("talkerTmail", g);
        args.putString("session_id", ALICE + ":" + g);
        MessageModel.getInstance().openSingleFragment(host, "", args, ChatGroupOperateFragment.class);
        SingleFragmentActivity screen = Accounts.openStarted(host);
        View root = screen.getWindow().getDecorView();
        // The group id showing as text means the group has loaded.
        assertTrue(Accounts.await(() -> Accounts.findText(root, g) != null));
        // the owner may disband
        assertNotNull(Accounts.findText(root, screen.getString(R.string.group_setting_destroy)));
        RecyclerView grid = screen.findViewById(R.id.gv_chat_group_member);
        assertTrue(Accounts.await(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() > 0));
        Set<String> shown = new HashSet<>();
        // Every adapter entry is cast to TmailDetail, so a different entry type would fail the
        // test with a ClassCastException.
        for (Object o : ((BaseRecyclerAdapter<?>) grid.getAdapter()).getList()) {
            shown.add(((TmailDetail) o).getTmail());
        }
        // both members, and the owner's add and remove buttons
        assertEquals(new HashSet<>(Arrays.asList(ALICE, BOB, "-3", "-6")), shown);
        // The count here is 2, the members only; the two button entries in the grid are not
        // counted.
        assertNotNull(Accounts.findText(root, screen.getString(R.string.group_members, "2")));
    }

    @Test
    public void previewOfAGroupLargerThanItSaysMembersAreLeftOut() throws Exception {
        // alice and 13 members: with her add and remove buttons the preview holds 13 of the 14
        String[] others = new String[13];
        // Member names run from member0 to member12.
        for (int i = 0; i < others.length; i++) {
            others[i] = "member" + i + "@t.email.com";
        }
        String g = Accounts.team(ALICE, others);
        for (String member : others) {
            Accounts.join(member, g);
        }
        // The activity is built but not set up; it only serves as the context for the presenter
        // and for the proxy's getContext.
        SingleFragmentActivity screen = Robolectric.buildActivity(SingleFragmentActivity.class).get();
        // One-element array so the lambda can write to it; it stays null until setChatGroupMembers
        // is called, which the wait below detects.
        final Boolean[] more = new Boolean[1];
        ChatGroupOperateContract.View view = (ChatGroupOperateContract.View) Proxy.newProxyInstance(
                ChatGroupOperateContract.View.class.getClassLoader(), new Class<?>[]{ChatGroupOperateContract.View.class},
                (proxy, method, args) -> {
                    // The second argument of setChatGroupMembers is the flag under test. Every
                    // other method returns null, except getContext.
                    if (method.getName().equals("setChatGroupMembers")) {
                        more[0] = (Boolean) args[1];
                    }
                    return method.getName().equals("getContext") ? screen : null;
                });
        new ChatGroupOperatePresenter(screen, view).getChatGroupInfo(ALICE, g);
        assertTrue(Accounts.await(() -> more[0] != null));
        // True here: the 14 people do not all fit in the preview.
        assertTrue(more[0]);
    }
}
