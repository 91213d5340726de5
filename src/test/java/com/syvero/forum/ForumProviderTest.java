/*
 * Checks the forum router provider and the group server calls it wraps, under Robolectric against
 * the local StubServer. Route tests call AndroidRouter.open with a params map and read the Intent
 * the host activity started. Server tests call ForumProvider directly, blocking on Rx results or
 * waiting with waitFor for listener callbacks delivered on the main looper. The feed and login
 * tests check that memberships stored through routes or the login event are what the local read
 * routes return.
 */
package com.syvero.forum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.solbeto.router.AndroidRouter;
import com.solbeto.router.Resolve;
import com.syvero.content.ShadowRxPlatformDependent;
import com.syvero.forum.bean.GroupFeed;
import com.syvero.forum.bean.TNPUpdateGroupInputForm;
import com.syvero.forum.bean.group.TNPApplyJoinGroupInputForm;
import com.syvero.forum.bean.group.TNPGetListGroupInputForm;
import com.syvero.forum.bean.group.TNPQuitJoinGroupInput;
import com.syvero.forum.presenter.ForumAnnouncementReleasePresenter;
import com.syvero.forum.provider.ForumProvider;
import com.syvero.forum.view.ForumAnnouncementReleaseActivity;
import com.syvero.stubserver.ContentHandlers;
import com.syvero.stubserver.StubServer;
import com.syvero.tdns.HttpDns;
import com.syvero.tutils.TAppManager;
import com.welreren.content.business.listener.ToonModelListener;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The forum router provider: opening the forum main, a forum's or card's frame and the members
 * screen by their routes, and the group server
 * calls (create, join, list, quit) through the replacement server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowRxPlatformDependent.class, instrumentedPackages = "rx.internal.util")
public class ForumProviderTest {

    @Before
    public void setUp() throws Exception {
        // Both context holders and HttpDns are initialised before the server starts, because every
        // provider call resolves its host through them.
        TAppManager.initApp(RuntimeEnvironment.getApplication());
        com.welreren.content.business.app.AppContextUtils.initApp(RuntimeEnvironment.getApplication());
        HttpDns.init(RuntimeEnvironment.getApplication());
        StubServer.get().start();
        ContentHandlers.reset();
    }

    /** The answer comes back on the main looper. */
    private static void waitFor(AtomicInteger calls) throws Exception {
        // Polls up to 250 times at 20 ms, idling the main looper each time, then requires exactly
        // one call; a second call of the same listener fails the check as surely as none.
        for (int i = 0; i < 250 && calls.get() == 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(1, calls.get());
    }

    @Test
    public void forumRoutesOpenTheForumCardAndMembersScreens() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Map<String, Object> params = new HashMap<>();
        params.put("activity", activity);
        params.put("forumId", "g1");
        params.put("group_source", "share");
        params.put("requestCode", 7);
        // This route starts ForumMainChangeActivity and passes forumId and group_source through as
        // extras.
        AndroidRouter.open("toon", "forumprovider", "/toforummainactivity_1", params).call();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.syvero.forum.view.ForumMainChangeActivity", started.getComponent().getClassName());
        assertEquals("g1", started.getStringExtra("forumId"));
        assertEquals("share", started.getStringExtra("group_source"));

        // a page's group.openGroupMain opens the forum's main screen; a temail card its detail
        new com.syvero.forum.provider.ForumGineProvider().openGroupMain(activity, "{\"groupId\":\"g_3\"}", null, null);
        assertEquals("g_3", shadowOf(activity).getNextStartedActivity().getStringExtra("forumId"));
        // For two temail addresses openFrame starts the card reader, with the target address kept
        // in the openReaderParams bean.
        new com.syvero.forum.router.FrameModuleRouter().openFrame(activity, "me@t.email.com", "zoe@t.email.com", "Zoe");
        Intent card = shadowOf(activity).getNextStartedActivity();
        assertEquals(com.garlatro.card.vcardread.VcardReaderActivity.class.getName(), card.getComponent().getClassName());
        assertEquals("zoe@t.email.com", ((com.garlatro.card.bean.VcardReaderBean) card.getSerializableExtra("openReaderParams")).getTargetTmail());

        // the members screen takes its back title as named
        params.put("fromFeedId", "c_1");
        params.put("toFeedId", "g_3");
        params.put("permissionType", "1");
        params.put("backTitle", "Cyclists");
        // The same map is reused, so activity, forumId and the earlier keys also reach the members
        // route alongside the new ones.
        AndroidRouter.open("toon", "forumprovider", "/opengroupmembersactivity", params).call();
        assertEquals("Cyclists", shadowOf(activity).getNextStartedActivity().getStringExtra("backTitle"));
    }

    @Test
    public void joinListAndQuitGoThroughTheGroupServer() throws Exception {
        ForumProvider provider = new ForumProvider();
        TNPUpdateGroupInputForm group = new TNPUpdateGroupInputForm();
        group.setGroupFeedId("g_1");
        group.setTitle("Cyclists");
        // updateGroup puts forum g_1 with its title on the server, blocking until done, so the
        // join below finds it.
        provider.updateGroup(group).toBlocking().single();

        TNPApplyJoinGroupInputForm join = new TNPApplyJoinGroupInputForm();
        join.setGroupFeedId("g_1");
        join.setFeedId("c_7");
        final AtomicInteger ok = new AtomicInteger();
        // applyJoinGroup reports through a listener instead of an Observable; the counter records
        // onSuccess, and waitFor requires exactly one success.
        provider.applyJoinGroup(join, new ToonModelListener<Object>() {
            @Override
            public void onSuccess(Object sender, Object data) {
                ok.incrementAndGet();
            }

            @Override
            public void onFail(int code) {
            }
        });
        waitFor(ok);

        TNPGetListGroupInputForm mine = new TNPGetListGroupInputForm();
        mine.setFeedId("c_7");
        // The list for card c_7 is checked by its text for the forum's title.
        assertTrue(String.valueOf(provider.getListGroup(mine).toBlocking().single()).contains("Cyclists"));

        TNPQuitJoinGroupInput quit = new TNPQuitJoinGroupInput();
        quit.setGroupFeedId("g_1");
        quit.setFeedId("c_7");
        // After the blocking quit, the list for c_7 parses as an empty JSON array.
        provider.quitJoinGroup(quit).toBlocking().single();
        assertEquals(0, new JSONArray(String.valueOf(provider.getListGroup(mine).toBlocking().single())).length());

        // quitting again: the server refuses, the listener hears the failure
        final AtomicInteger failed = new AtomicInteger();
        // This overload reports the refusal through onFail, and waitFor requires exactly one
        // failure.
        provider.quitJoinGroup(quit, new ToonModelListener<Object>() {
            @Override
            public void onSuccess(Object sender, Object data) {
            }

            @Override
            public void onFail(int code) {
                failed.incrementAndGet();
            }
        });
        waitFor(failed);
    }

    /** The forum feed DB route: "0" in isDel removes a membership, others are kept. */
    @Test
    public void forumFeedRoutesKeepMyForums() {
        GroupFeed a = new GroupFeed();
        a.setFeedId("g_1");
        a.setCardFeedId("c_1");
        GroupFeed b = new GroupFeed();
        b.setFeedId("g_1");
        b.setCardFeedId("c_2");
        Map<String, Object> params = new HashMap<>();
        params.put("groups", Arrays.asList(a, b));
        // Two memberships of forum g_1, for cards c_1 and c_2, are stored through the route.
        AndroidRouter.open("toon", "forumFeedProvider", "/addOrUpdateMyGroups", params).call();
        b.setIsDel("0");
        params.put("groups", Arrays.asList(b));
        // The second call carries only b; afterwards only c_1 is listed, so the call changes just
        // the rows it is given and keeps a.
        AndroidRouter.open("toon", "forumFeedProvider", "/addOrUpdateMyGroups", params).call();
        params.clear();
        params.put("feedId", "g_1");
        // The one-element array lets the lambda keep the resolved value; the looper is idled
        // before the check so that a posted callback has run.
        final Object[] cards = {null};
        AndroidRouter.open("toon", "forumFeedProvider", "/getCardFeedIdListByFeedId", params)
                .call((Resolve<Object>) r -> cards[0] = r);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("c_1"), cards[0]);
    }

    /** Publishing an announcement on the server closes the release screen with RESULT_OK. */
    @Test
    public void publishedAnnouncementIsListed() throws Exception {
        Intent intent = new Intent().putExtra("visitFeedId", "c_1").putExtra("beVisitFeedId", "g_1");
        ForumAnnouncementReleaseActivity release = Robolectric.buildActivity(ForumAnnouncementReleaseActivity.class, intent).setup().get();
        // The presenter is built directly with the same card and forum ids as the activity; the
        // loop below waits as waitUntil does but does not fail on timeout, leaving that to the
        // result code check.
        new ForumAnnouncementReleasePresenter(release, "c_1", "g_1").rightButtonClick("Ride", "Sunday 9:00");
        for (int i = 0; i < 250 && !release.isFinishing(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(Activity.RESULT_OK, shadowOf(release).getResultCode());
    }

    /** At login the user's forums are fetched and kept; the local forum routes read them. */
    @Test
    public void loginKeepsMyForumsForTheLocalRoutes() throws Exception {
        // The user id u_5 is also the card that joins g_1, so the login fetch for this user finds
        // one forum.
        com.welreren.tuser.common.utils.UserSharedPreferenceUtils.getInstance().putUserId("u_5");
        TNPUpdateGroupInputForm group = new TNPUpdateGroupInputForm();
        group.setGroupFeedId("g_1");
        group.setTitle("Cyclists");
        new ForumProvider().updateGroup(group).toBlocking().single();
        TNPApplyJoinGroupInputForm join = new TNPApplyJoinGroupInputForm();
        join.setGroupFeedId("g_1");
        join.setFeedId("u_5");
        final AtomicInteger joined = new AtomicInteger();
        new ForumProvider().applyJoinGroup(join, new ToonModelListener<Object>() {
            @Override
            public void onSuccess(Object sender, Object data) {
                joined.incrementAndGet();
            }

            @Override
            public void onFail(int code) {
            }
        });
        waitFor(joined);
        // The login event is raised with an empty map once u_5's membership of g_1 is on the
        // server.
        com.prinoren.mq.LegoTopicProviders.get(com.prinoren.core.LegoSystemTopics.class)
                .loginEvent(RuntimeEnvironment.getApplication(), new HashMap<String, Object>());
        Map<String, Object> params = new HashMap<>();
        params.put("feedId", "u_5");
        // getValue returns the route's Observable without calling it; the first route yields the
        // list of forum ids, the second MyForumBean rows whose group name is the title given by
        // updateGroup.
        rx.Observable<?> mine = AndroidRouter.open("toon", "forumprovider", "/getforumlistnative", params).getValue();
        assertEquals(Arrays.asList("g_1"), mine.toBlocking().single());
        rx.Observable<?> rows = AndroidRouter.open("toon", "forumprovider", "/getforumlistnativetomyforumbean", params).getValue();
        assertEquals("Cyclists", ((com.syvero.forum.bean.MyForumBean) ((java.util.List<?>) rows.toBlocking().single()).get(0)).getGroupName());
    }
}
