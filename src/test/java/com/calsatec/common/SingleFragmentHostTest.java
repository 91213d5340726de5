/*
 * Checks how SingleFragmentActivity hosts and stacks BaseTitleFragment screens opened through
 * MessageModel.openSingleFragment. Each test first opens the protocol fragment from a plain
 * activity, takes the started intent and builds the host from it. It then opens further fragments
 * into that host with one of the host's add flags, and idles the main looper so that posted
 * transactions and animations finish. The checks read the host's current fragment and require it
 * to be the expected class, to be added and to have a view.
 */
package com.calsatec.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;

import com.calsatec.common.util.IMContextUtils;
import com.syvero.toon.view.navigationBar.NavigationBuilder;
import com.calsatec.module.MessageModel;
import com.calsatec.notification.view.TemailProtocolFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/**
 * The screen host of the messaging screens: MessageModel.openSingleFragment starts
 * SingleFragmentActivity, which shows the fragment under the messaging title bar.
 */
@RunWith(RobolectricTestRunner.class)
public class SingleFragmentHostTest {

    @Before
    public void setUp() {
        // The application is handed to IMContextUtils before any messaging screen is opened.
        IMContextUtils.initApp((Application) RuntimeEnvironment.getApplication());
    }

    @Test
    public void protocolScreenOpensInTheHost() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // The title "About" and an empty bundle are enough here; the fragment class decides what
        // the host shows.
        MessageModel.getInstance().openSingleFragment(from, "About", new Bundle(), TemailProtocolFragment.class);
        // The looper is idled so that any work posted by openSingleFragment runs before the
        // started intent is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(from).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(SingleFragmentActivity.class.getName(), started.getComponent().getClassName());

        SingleFragmentActivity host = Robolectric.buildActivity(SingleFragmentActivity.class, started).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The failure message prints the current fragment, so a wrong screen is named in the
        // report.
        assertTrue(String.valueOf(host.getCurrentFragment()), host.getCurrentFragment() instanceof TemailProtocolFragment);
        View content = host.getCurrentFragment().getView();
        assertNotNull(content);
        // The fragment's view must contain the title bar from the tmailview module's resources.
        assertNotNull(content.findViewById(com.tmailview.R.id.tmail_title_bar));
    }

    /** A plain screen for the host to stack. */
    public static class NoteFragment extends BaseTitleFragment {
        @Override
        protected NavigationBuilder onCreateNavigationBarByBuilder(NavigationBuilder builder) {
            // Keeps a builder that is passed in and creates a new one only on null, so the title
            // bar always gets a builder.
            return builder == null ? new NavigationBuilder() : builder;
        }

        @Override
        public View onCreateContentView() {
            // An empty view is enough content, since the tests only check that the fragment is
            // added and has a view.
            return new View(getContext());
        }
    }

    /**
     * Runs the same steps as the first test but returns the controller, so a test can drive the
     * host's lifecycle to destroy at the end.
     */
    private static ActivityController<SingleFragmentActivity> openProtocolHost() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        MessageModel.getInstance().openSingleFragment(from, "About", new Bundle(), TemailProtocolFragment.class);
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(from).getNextStartedActivity();
        ActivityController<SingleFragmentActivity> host = Robolectric.buildActivity(SingleFragmentActivity.class, started).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return host;
    }

    private static void open(SingleFragmentActivity host, Class<? extends BaseTitleFragment> cls, int flag) {
        // Opens the fragment with the host itself as the caller, and the tests expect it to become
        // the host's current fragment. The flag decides how it is stacked.
        MessageModel.getInstance().openSingleFragment(host, "", "", new Bundle(), cls, flag, true);
        // Runs the posted add and the slide animation.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static void assertShows(SingleFragmentActivity host, Class<?> cls) {
        BaseTitleFragment current = host.getCurrentFragment();
        // isInstance also accepts subclasses, and the message names the actual fragment on
        // failure.
        assertTrue(String.valueOf(current), cls.isInstance(current));
        // A current fragment that is not added or has no view would mean its transaction did not
        // complete.
        assertTrue(current.isAdded());
        assertNotNull(current.getView());
    }

    @Test
    public void aScreenOpenedAgainAfterBackingToAnEarlierOneIsShown() {
        ActivityController<SingleFragmentActivity> controller = openProtocolHost();
        SingleFragmentActivity host = controller.get();
        // NORMAL is expected to stack the note on top of the protocol screen.
        open(host, NoteFragment.class, SingleFragmentActivity.FLAG_ADD_FRAGMENT_NORMAL);
        assertShows(host, NoteFragment.class);
        // Back to the protocol screen, which closes the note screen above it.
        open(host, TemailProtocolFragment.class, SingleFragmentActivity.FLAG_ADD_FRAGMENT_SINGLE);
        assertShows(host, TemailProtocolFragment.class);

        // The note, closed by the SINGLE open of the protocol screen, must be shown again when it
        // is reopened with SINGLE.
        open(host, NoteFragment.class, SingleFragmentActivity.FLAG_ADD_FRAGMENT_SINGLE);
        assertShows(host, NoteFragment.class);
        // Drives the host through pause, stop and destroy once the checks have passed.
        controller.pause().stop().destroy();
    }

    @Test
    public void aScreenClearedAwayCanBeOpenedAgain() {
        ActivityController<SingleFragmentActivity> controller = openProtocolHost();
        SingleFragmentActivity host = controller.get();
        // The test expects CLEAR to clear the protocol screen away beneath the note, so the later
        // SINGLE open must bring it back.
        open(host, NoteFragment.class, SingleFragmentActivity.FLAG_ADD_FRAGMENT_CLEAR);
        assertShows(host, NoteFragment.class);

        open(host, TemailProtocolFragment.class, SingleFragmentActivity.FLAG_ADD_FRAGMENT_SINGLE);
        assertShows(host, TemailProtocolFragment.class);
        controller.pause().stop().destroy();
    }
}
