/*
 * Runs a normal start, the splash and then the main window built from the intent the splash
 * starts. It then opens the new-tmail route with a plain activity as host and a shared URL. It
 * checks that the route starts the share activity and that the composer fragment carries the
 * receiver and one share item. It then drives the composer: a tap on the input area reveals the
 * send control, and a tap on the shared row's delete button removes the row.
 */
package com.garlatro.email;

import static com.garlatro.Accounts.args;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.email.t.message.R;
import com.garlatro.Accounts;
import com.garlatro.email.sender.TmailSenderFragment;
import com.garlatro.email.share.ShareNewTemailActivity;
import com.solbeto.router.AndroidRouter;
import com.syvero.launcher.SplashActivity;
import com.ui.template.bottom.tab.WindowTemplateActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Sharing a link into a new tmail after a normal start: the share screen hosts the composer, addressed and
 * titled from the caller.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareToNewTmailTest {

    @Test
    public void afterANormalStartAShareOpensTheComposer() throws Exception {
        // Both accounts are signed in so that the sender and the receiver exist locally.
        Accounts.signIn("alice@t.email.com", "bob@t.email.com");
        // the launcher's start: the splash, then the main window
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent[] main = new Intent[1];
        // The splash starts the main window only later, so the test polls until an intent appears,
        // capturing it through the array.
        assertTrue(Accounts.await(() -> (main[0] = shadowOf(splash).getNextStartedActivity()) != null));
        // The main window is built from the captured intent so that the start finishes as it does
        // after a launch.
        Robolectric.buildActivity(WindowTemplateActivity.class, main[0]).setup();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();

        // The host passed as "activity" is the one the route starts from, so its next started
        // activity is inspected below.
        AndroidRouter.open("tmail", "message", "/openNewTmail", args("activity", host, "talkerTmail", "bob@t.email.com",
                "myTmail", "alice@t.email.com", "url", "https://news.example/a", "format", "1")).call();
        Intent started = shadowOf(host).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(ShareNewTemailActivity.class.getName(), started.getComponent().getClassName());
        ShareNewTemailActivity share = Robolectric.buildActivity(ShareNewTemailActivity.class, started).setup().get();
        // Gives the share activity time to add its composer fragment before the fragments are
        // searched.
        Accounts.idle(300);
        // Finds the composer by type among the added fragments, or null if none was added.
        android.support.v4.app.Fragment composer = share.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof TmailSenderFragment).findFirst().orElse(null);
        assertNotNull(composer);
        assertEquals("bob@t.email.com", composer.getArguments().getString("topic_receiveTmail"));
        // The single URL shows up as one item in share_data.
        assertEquals(1, composer.getArguments().getParcelableArrayList("share_data").size());
        // a tap on the empty space below the content starts writing
        android.view.View send = composer.getView().findViewById(R.id.tv_send);
        // The send control stays hidden until writing starts.
        assertFalse(send.isShown());
        Accounts.tap(composer.getView().findViewById(R.id.new_topic_input_container));
        assertTrue(send.isShown());
        // the shared file's row has a delete button; a tap removes the row
        Accounts.tap(composer.getView().findViewById(com.email.t.message.R.id.topic_text_item_cut));
        // The removal may happen asynchronously, so the test waits until the delete button's view
        // has gone from the composer.
        assertTrue(Accounts.await(() -> composer.getView().findViewById(com.email.t.message.R.id.topic_text_item_cut) == null));
    }
}
