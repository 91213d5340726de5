/*
 * Searches the local stub server's headlines from the headline search screen and checks the result
 * list under Robolectric. The setup initialises the app-wide managers and DNS helper, starts the
 * stub server and resets its content handlers before each test. The test publishes two headlines,
 * launches the search screen from the intent its own start helper records, and submits a keyword.
 * It then idles the main looper until the result list fills, checks the row count, and lays out
 * the list so a recursive view-tree walk can find the first row's title.
 */
package com.syvero.content.topline.search;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syvero.content.ShadowRxPlatformDependent;
import com.syvero.content.topline.R;
import com.syvero.content.topline.search.ui.THeadLineSearchActivity;
import com.syvero.stubserver.ContentHandlers;
import com.syvero.stubserver.StubServer;
import com.syvero.tdns.HttpDns;
import com.syvero.tutils.TAppManager;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Headline search: a keyword is searched on the headline server and the hits are listed.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowRxPlatformDependent.class, instrumentedPackages = "rx.internal.util")
public class HeadlineSearchTest {

    @Before
    public void setUp() throws Exception {
        // Runs before each test, so every case starts with freshly initialised singletons, a
        // started stub server and empty content handlers.
        TAppManager.initApp(RuntimeEnvironment.getApplication());
        com.syvero.tutils.skin.SkinResourcesManager.clean();
        com.welreren.content.business.app.AppContextUtils.initApp(RuntimeEnvironment.getApplication());
        HttpDns.init(RuntimeEnvironment.getApplication());
        StubServer.get().start();
        // Reset after the server starts, so headlines published by an earlier test cannot show up
        // among this test's hits.
        ContentHandlers.reset();
    }

    /**
     * Depth-first walk of the view tree: true as soon as any TextView at or below view contains
     * text as a substring. A view that is neither a TextView nor a ViewGroup gives false, and so
     * does null, since instanceof is false for null.
     */
    private static boolean showsText(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (showsText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void keywordListsOnlyTheMatchingHeadlines() throws Exception {
        // Only this title shares its words with the keyword. The assertion expects exactly one hit
        // for lowercase "rain" with this capitalised title shown, so it relies on the match not
        // depending on case.
        ContentHandlers.publishHeadline(new JSONObject().put("title", "Rain expected tomorrow").put("source", "Daily"));
        ContentHandlers.publishHeadline(new JSONObject().put("title", "Market opens").put("source", "Daily"));
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // Under Robolectric this call only records the intent on the caller. The intent is taken
        // back and used to build the screen, so its extras are the ones the helper sets.
        THeadLineSearchActivity.startActivity(caller, "rain", false);
        Intent intent = shadowOf(caller).getNextStartedActivity();
        THeadLineSearchActivity search = Robolectric.buildActivity(THeadLineSearchActivity.class, intent).setup().get();
        // The keyword is submitted by calling onEditorAction directly, without typing into the
        // field.
        search.onEditorAction("rain");

        RecyclerView list = (RecyclerView) search.findViewById(R.id.id_content_view);
        // Polls for at most 250 rounds of idling the main looper and sleeping 20 ms, about 5
        // seconds, until the adapter exists and has rows. The sleep gives work on other threads
        // time to finish, and idle runs whatever it posted back.
        for (int i = 0; i < 250 && (list.getAdapter() == null || list.getAdapter().getItemCount() == 0); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // If the loop ran out with no adapter, this line throws; with an empty adapter, it fails
        // on the count.
        assertEquals(1, list.getAdapter().getItemCount());
        // A RecyclerView has no child views until it is measured and laid out. Exact sizes of 480
        // by 800 leave room for the first row, so getChildAt(0) is not null.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        assertEquals(true, showsText(list.getChildAt(0), "Rain expected tomorrow"));
    }
}
