/*
 * Drives the forum content detail screen end to end under Robolectric against the local
 * StubServer. setUp creates a forum and shares one text content into it through post, which sends
 * JSON with PhenixRxWrapper and fails the test unless the answer code is 0. Each test opens the
 * screen through the router with open, then polls with waitUntil while draining the main looper.
 * It checks both the visible views, through the recursive shows, and the server's state, through
 * serverDetail, which re-reads the detail as a chosen card. The server must be started and reset
 * before any request, and the route must start the activity before it is built.
 */
package com.syvero.forum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.util.Pair;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garlatro.Accounts;
import com.solbeto.router.AndroidRouter;
import com.syvero.content.ShadowRxPlatformDependent;
import com.syvero.forum.content.detail.bean.ForumContentDetailInput;
import com.syvero.forum.content.detail.bean.ForumContentDetailOutput;
import com.syvero.forum.content.detail.bean.ForumContentDetailShareCardBean;
import com.syvero.forum.content.detail.binder.ForumContentDetailShareCardBinder;
import com.syvero.forum.content.detail.model.ForumContentDetailModel;
import com.syvero.forum.content.detail.view.ForumContentDetailActivity;
import com.syvero.forum.content.lib.content.detail.impl.AContentDetailView;
import com.syvero.forum.widget.input.CommentEditInputOpen;
import com.syvero.stubserver.ContentHandlers;
import com.syvero.stubserver.StubServer;
import com.syvero.tdns.HttpDns;
import com.syvero.tutils.TAppManager;
import com.welreren.content.business.network.PhenixMeta;
import com.welreren.content.business.network.PhenixRxWrapper;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

/**
 * The forum content detail (toon://forumprovider/openrichdetailactivity) on a content shared into a
 * forum of the replacement server: text, like and comment through the screen; the author's delete.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowRxPlatformDependent.class, instrumentedPackages = "rx.internal.util")
public class ForumContentDetailTest {

    /**
     * Id of the content shared in setUp; every test opens the detail of this content, created anew
     * after ContentHandlers.reset.
     */
    private String mContentId;
    /**
     * Group feed id from createGroup; the share card test expects tapping a share card to open
     * this forum.
     */
    private String mForumId;

    @Before
    public void setUp() throws Exception {
        // HttpDns is initialised before any request because post resolves the server host through
        // HttpDns.firstIp.
        TAppManager.initApp(RuntimeEnvironment.getApplication());
        com.welreren.content.business.app.AppContextUtils.initApp(RuntimeEnvironment.getApplication());
        HttpDns.init(RuntimeEnvironment.getApplication());
        // The server is started and its content handlers reset before the two posts below, so the
        // forum and content of this test are created after the reset.
        StubServer.get().start();
        ContentHandlers.reset();
        // The author card c_author creates the forum first; its groupFeedId is then the target of
        // the share, so these two calls cannot be swapped.
        mForumId = post("/user/createGroup", "{feedId:'c_author',title:'Cyclists'}").getString("groupFeedId");
        mContentId = post("/user/shareContentToGroup", "{groupFeedId:'" + mForumId
                + "',feedId:'c_author',title:'Sunday ride',content:'We meet at the bridge at 9'}").getString("contentId");
    }

    /**
     * Sends a request through the same network wrapper the app uses and blocks on its single
     * answer. The string is read with Gson, which accepts the single-quoted, unquoted-key JSON the
     * callers write, and goes out as a generic map. A non-zero meta code fails the test with the
     * raw answer as the message. Otherwise the answer is parsed as a JSON object, so this helper
     * suits only calls that answer with an object.
     */
    private static JSONObject post(String path, String json) throws Exception {
        Object body = new com.google.gson.Gson().fromJson(json, Object.class);
        Pair<PhenixMeta, Object> answer = PhenixRxWrapper.addPostJsonRequest(HttpDns.firstIp("api.forum.example"), path, body)
                .toBlocking().single();
        assertEquals(String.valueOf(answer.second), 0, answer.first.getCode());
        return new JSONObject(String.valueOf(answer.second));
    }

    /**
     * Polls the condition up to 250 times, idling the main looper and sleeping 20 ms between
     * tries, about five seconds in all. Idling runs the callbacks posted to the main looper, which
     * Robolectric does not run on its own. The final call re-checks the condition so that a
     * timeout fails with an assertion instead of passing.
     */
    private static void waitUntil(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 250 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(done.call());
    }

    /**
     * Walks the view tree depth first and is true when some TextView whose text contains the
     * fragment is shown; isShown also needs every ancestor visible. A matching but hidden TextView
     * returns false for its branch and the loop goes on with its siblings, so a visible copy
     * elsewhere still counts.
     */
    private static boolean shows(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            return view.isShown();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Opens the detail as other modules do, through the router: the route starts an activity from
     * a plain host, and the recorded Intent is built and set up as ForumContentDetailActivity, so
     * the screen reads exactly the extras the route wrote. The tests use feedId to view the
     * content as the reader or as the author.
     */
    private ForumContentDetailActivity open(String contentId, String feedId) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Map<String, Object> params = new HashMap<>();
        params.put("activity", host);
        params.put("contentId", contentId);
        params.put("forumId", "g_x");
        params.put("feedId", feedId);
        params.put("visitType", 0);
        params.put("requestCode", 3);
        AndroidRouter.open("toon", "forumprovider", "/openrichdetailactivity", params).call();
        Intent next = shadowOf(host).getNextStartedActivity();
        // Fails at once if the route started any screen other than the detail screen.
        assertEquals(ForumContentDetailActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(ForumContentDetailActivity.class, next).setup().get();
    }

    /**
     * Fetches the detail through the model, blocking on the single answer. The feedId picks the
     * viewer, which is why like status is read as the liker and like count as a different card.
     */
    private ForumContentDetailOutput serverDetail(String feedId) {
        return new ForumContentDetailModel().requestDetail(new ForumContentDetailInput(mContentId, feedId)).toBlocking().single();
    }

    @Test
    public void routeShowsTheContentAndTheScreenLikesAndComments() throws Exception {
        final ForumContentDetailActivity screen = open(mContentId, "c_reader");
        final View root = screen.getWindow().getDecorView();
        // The content text appears first, then the empty-comment hint, which shows that the
        // comment list finished loading with no comments.
        waitUntil(() -> shows(root, "We meet at the bridge at 9"));
        waitUntil(() -> shows(root, screen.getString(R.string.content_detail_comment_empty)));

        final View like = screen.findViewById(R.id.likeBtn);
        // The click disables the like button while its request runs; it turns clickable again once
        // the answer is handled, and only then is the server read.
        like.performClick();
        assertFalse(like.isClickable());
        waitUntil(like::isClickable);
        // Status is read as the liking reader and the count as another card, c_other, so the like
        // is shown to count for the content and not only for the liker.
        assertEquals(1, serverDetail("c_reader").getLikeStatus());
        assertEquals(1, serverDetail("c_other").getLikeCount());
        // a second click (half a second later) takes the like back
        Thread.sleep(600);
        // The second click removes the like; the count is polled because this click's request
        // finishes asynchronously.
        like.performClick();
        waitUntil(() -> serverDetail("c_other").getLikeCount() == 0);

        long now = SystemClock.uptimeMillis();
        // A touch down on the comment field, not a click, starts the comment input screen for a
        // result; the event sits at x=1, y=1 with meta state 0.
        screen.findViewById(R.id.et_content).dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        Intent input = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(CommentEditInputOpen.class.getName(), input.getComponent().getClassName());
        // Answering with RESULT_OK and the text under EXTRA_TXT returns the comment as if typed;
        // the screen posts it, and the test waits first for a server count of 1, then for the text
        // in the list.
        shadowOf(screen).receiveResult(input, Activity.RESULT_OK, new Intent().putExtra(CommentEditInputOpen.EXTRA_TXT, "Count me in"));
        waitUntil(() -> serverDetail("c_reader").getCommentCount() == 1);
        waitUntil(() -> shows(root, "Count me in"));
    }

    /** A picture picked for a comment can be taken off again with its delete mark. */
    @Test
    public void pickedCommentPictureIsRemovedWithItsDeleteMark() throws Exception {
        ForumContentDetailActivity screen = open(mContentId, "c_reader");
        waitUntil(() -> shows(screen.getWindow().getDecorView(), "We meet at the bridge at 9"));
        long now = SystemClock.uptimeMillis();
        screen.findViewById(R.id.et_content).dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        // The input screen is built from the very Intent the detail screen started for a result,
        // so it receives the same extras.
        CommentEditInputOpen input = Robolectric.buildActivity(CommentEditInputOpen.class,
                shadowOf(screen).getNextStartedActivityForResult().intent).setup().get();
        // Tapping the picture button starts a picker for a result; answering it with a file Uri
        // makes the input show the picture row with its delete mark drawn.
        Accounts.tap(input.findViewById(R.id.img_btn));
        Intent pick = shadowOf(input).getNextStartedActivityForResult().intent;
        shadowOf(input).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(android.net.Uri.parse("file:///sdcard/bridge.jpg")));
        assertEquals(View.VISIBLE, input.findViewById(R.id.rl_img).getVisibility());
        assertTrue(((android.widget.ImageView) input.findViewById(R.id.img_del)).getDrawable() != null);
        // The 600 ms wait puts the delete tap more than half a second after the picture tap.
        Thread.sleep(600);
        Accounts.tap(input.findViewById(R.id.img_del));
        assertEquals(View.GONE, input.findViewById(R.id.rl_img).getVisibility());
    }

    @Test
    public void aShareCardOpensTheSharedForum() throws Exception {
        final ForumContentDetailActivity screen = open(mContentId, "c_reader");
        waitUntil(() -> shows(screen.getWindow().getDecorView(), "Sunday ride"));
        // A share card whose shared feed is the forum from setUp is bound straight into the
        // detail; the cast relies on the detail fragment being the first fragment in the manager.
        ForumContentDetailShareCardBean card = new ForumContentDetailShareCardBean("c_author", "Ann", "", "");
        card.setShareFeedId(mForumId);
        ((AContentDetailView) screen.getSupportFragmentManager().getFragments().get(0))
                .bindDetailToView(Collections.singletonList(new ForumContentDetailShareCardBinder(card)));
        // The decor view is laid out before the tap so that the card view has a measured size.
        Accounts.layOut(screen.getWindow().getDecorView());
        Accounts.tap(screen.findViewById(R.id.content_detail_share_card_rlt));
        // Tapping the card must start a screen that carries this forum's id as forumId.
        assertEquals(mForumId, shadowOf(screen).getNextStartedActivity().getStringExtra("forumId"));
    }

    @Test
    public void onlyTheAuthorDeletesAndADeletedContentShowsTheEmptyView() throws Exception {
        ForumContentDetailActivity reader = open(mContentId, "c_reader");
        waitUntil(() -> shows(reader.getWindow().getDecorView(), "Sunday ride"));
        ViewGroup bar = (ViewGroup) reader.getHeader().getView();
        // The header's last child is the right-hand delete button; for a reader who is not the
        // author it is disabled.
        assertFalse(bar.getChildAt(bar.getChildCount() - 1).isEnabled());

        final ForumContentDetailActivity author = open(mContentId, "c_author");
        waitUntil(() -> shows(author.getWindow().getDecorView(), "Sunday ride"));
        bar = (ViewGroup) author.getHeader().getView();
        View delete = bar.getChildAt(bar.getChildCount() - 1);
        assertTrue(delete.isEnabled());
        // For the author the button is enabled; clicking it must finish the screen with RESULT_OK,
        // which waitUntil and the result check confirm.
        delete.performClick();
        waitUntil(author::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(author).getResultCode());

        // Reopening the same content after the delete shows the empty view.
        final ForumContentDetailActivity gone = open(mContentId, "c_reader");
        waitUntil(() -> gone.findViewById(R.id.empty_view).getVisibility() == View.VISIBLE);
    }
}
