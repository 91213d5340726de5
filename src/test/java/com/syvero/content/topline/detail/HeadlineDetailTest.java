/*
 * Exercises the headline detail screens against the stub server. Helpers post comments, replies,
 * likes and questions straight to the stub with call and read the stub's comment lists back. They
 * also drive the screens as a user would: shownList waits for an exact row count and lays the list
 * out, labelled finds a shown text view by text or hint, send plays the comment input screen and
 * hands its result back, and back does the same for the Replies screen. Results between separately
 * built activities are fed in by hand with receiveResult, against the intent the caller started.
 */
package com.syvero.content.topline.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.garlatro.Accounts;
import com.syvero.content.ShadowRxPlatformDependent;
import com.syvero.content.topline.R;
import com.syvero.content.topline.comment.CommentUtils;
import com.syvero.content.topline.comment.bean.TopLineComment;
import com.syvero.content.topline.comment.impl.TopLineCommentModel;
import com.syvero.content.topline.comment.impl.level.TopLineLevelCommentActivity;
import com.syvero.content.topline.common.widget.input.bean.TopLineContentCommentInput;
import com.syvero.content.topline.detail.hottalk.HotTalkDetailActivity;
import com.syvero.content.topline.detail.impl.TopLineDetailActivity;
import com.syvero.forum.widget.input.CommentEditInputOpen;
import com.syvero.stubserver.ContentHandlers;
import com.syvero.stubserver.StubServer;
import com.syvero.tcloud.Wait;
import com.syvero.tdns.HttpDns;
import com.syvero.tutils.TAppManager;
import com.welreren.content.business.comment.impl.DefaultContentCommentView;
import com.welreren.tuser.common.utils.UserSharedPreferenceUtils;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;
import java.util.concurrent.Callable;

/**
 * Headline detail screens: the article with its comments (like, reply thread), the hot topic with
 * its questions, and the comment rules they rest on.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowRxPlatformDependent.class, instrumentedPackages = "rx.internal.util")
public class HeadlineDetailTest {

    @Before
    public void setUp() throws Exception {
        TAppManager.initApp(RuntimeEnvironment.getApplication());
        com.syvero.tutils.skin.SkinResourcesManager.clean();
        com.welreren.content.business.app.AppContextUtils.initApp(RuntimeEnvironment.getApplication());
        HttpDns.init(RuntimeEnvironment.getApplication());
        StubServer.get().start();
        ContentHandlers.reset();
    }

    /**
     * GETs the path when body is null and POSTs body as UTF-8 JSON otherwise; the Scanner with the
     * \A delimiter (start of input) returns the whole response in one next(), which must parse as
     * a JSON object.
     */
    private static JSONObject call(String path, JSONObject body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + StubServer.PORT + path).openConnection();
        if (body != null) {
            c.setDoOutput(true);
            c.setRequestMethod("POST");
            c.getOutputStream().write(body.toString().getBytes("UTF-8"));
        }
        String text = new Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A").next();
        c.disconnect();
        return new JSONObject(text);
    }

    private static String comment(String contentId, String text) throws Exception {
        // Returns the new comment's id, taken from data.commentId in the stub's answer.
        return call("/user/addComment", new JSONObject().put("contentId", contentId).put("content", text))
                .getJSONObject("data").getString("commentId");
    }

    private static JSONArray serverComments(String objectId) throws Exception {
        // objectId may be a headline's content id or a comment's id; with a comment id it lists
        // that comment's replies, as used further down.
        return call("/user/getCommentList?objectId=" + objectId, null).getJSONObject("data").getJSONArray("commentList");
    }

    /** Comments "First!" and "Second" on the headline and "A reply" to the first: the first's id. */
    private static String twoCommentsAndAReply(String contentId) throws Exception {
        String first = comment(contentId, "First!");
        comment(contentId, "Second");
        // A body with commentId makes this a reply to first rather than a new top-level comment.
        call("/user/addComment", new JSONObject().put("commentId", first).put("contentId", contentId).put("content", "A reply"));
        return first;
    }

    /** The headline's detail screen, opened with its content id. */
    private static TopLineDetailActivity detail(String contentId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TopLineDetailActivity.class).putExtra("content_id", contentId);
        return Robolectric.buildActivity(TopLineDetailActivity.class, intent).setup().get();
    }

    /**
     * Waits for exactly count rows, then measures and lays the list out at 480 by 1600 so that row
     * views exist for getChildAt.
     */
    private static RecyclerView shownList(Activity activity, final int count) throws Exception {
        final RecyclerView list = (RecyclerView) activity.findViewById(R.id.id_content_view);
        Wait.until(count + " rows", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter() != null && list.getAdapter().getItemCount() == count;
            }
        });
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 1600);
        return list;
    }

    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static Intent opened(Activity from) {
        // getNextStartedActivity takes the intent off the shadow's queue, so each call returns the
        // next start, or null when there is none.
        return shadowOf(from).getNextStartedActivity();
    }

    /** The shown text view under view whose text or hint is label. */
    private static TextView labelled(View view, String label) {
        // Depth-first; a view matches on either its text or its hint and only when it is shown, so
        // hidden copies of a label are passed over.
        if (view instanceof TextView && view.isShown() && (label.contentEquals(((TextView) view).getText())
                || label.contentEquals(String.valueOf(((TextView) view).getHint())))) {
            return (TextView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = labelled(((ViewGroup) view).getChildAt(i), label);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The reply count shown beside a comment's Reply. */
    private static String replies(View row) {
        // The count is the view right after the Reply label in the same parent, so this relies on
        // that layout order; a missing label makes it throw.
        View reply = labelled(row, row.getContext().getString(R.string.string_reply_comment));
        ViewGroup block = (ViewGroup) reply.getParent();
        return ((TextView) block.getChildAt(block.indexOfChild(reply) + 1)).getText().toString();
    }

    /** Taps the Replies screen's back arrow; the detail gets what the screen gave back. */
    private static void back(Activity detail, Intent thread, Activity level) throws Exception {
        // receiveResult finds the request started with thread and delivers the Replies screen's
        // result code and intent to the detail.
        Accounts.tap(labelled(level.getWindow().getDecorView(), "\u2039"));
        shadowOf(detail).receiveResult(thread, shadowOf(level).getResultCode(), shadowOf(level).getResultIntent());
    }

    /** Signs Alice in as the user server knows her. */
    private static void signInAlice() throws Exception {
        // Registers a user on the stub and stores the returned userId as the current user; the
        // user name is stored separately.
        UserSharedPreferenceUtils.getInstance().putUserId(ContentHandlers.register("13800000001", "pw", "Alice").getString("userId"));
        UserSharedPreferenceUtils.getInstance().putUserName("Alice");
    }

    /** Types the text into the comment input the screen opened and taps Send; the screen gets what was sent. */
    private static void send(Activity screen, String text) throws Exception {
        // Takes the intent of the last startActivityForResult, builds the input screen from it,
        // types the text, taps Send and passes the input's result back to the screen that asked.
        Intent open = shadowOf(screen).getNextStartedActivityForResult().intent;
        CommentEditInputOpen input = Robolectric.buildActivity(CommentEditInputOpen.class, open).setup().get();
        ((TextView) input.findViewById(R.id.et_content)).setText(text);
        Accounts.tap(input.findViewById(R.id.btn_send));
        shadowOf(screen).receiveResult(open, shadowOf(input).getResultCode(), shadowOf(input).getResultIntent());
    }

    @Test
    public void aCommentWrittenOnTheDetailShowsInItsList() throws Exception {
        signInAlice();
        String contentId = ContentHandlers.publishHeadline(new JSONObject().put("title", "Rain")).getString("contentId");
        comment(contentId, "older");
        TopLineDetailActivity detail = detail(contentId);
        // Waits for the existing comment so the screen has loaded before the comment hint is
        // tapped.
        shownList(detail, 1);
        Accounts.tap(labelled(detail.getWindow().getDecorView(), detail.getString(R.string.forum_content_detail_comment_hint)));
        send(detail, "Take an umbrella");
        RecyclerView list = shownList(detail, 2);
        // The new comment is row 0 on the screen but entry 1 on the stub, whose list keeps the
        // older comment first.
        assertEquals("Take an umbrella", ((TextView) list.getChildAt(0).findViewById(R.id.tv_top_comment_binder_text)).getText().toString());
        assertEquals("Alice", serverComments(contentId).getJSONObject(1).getJSONObject("author").getString("title"));
    }

    @Test
    public void repliesWrittenInTheRepliesScreenShowInItsList() throws Exception {
        signInAlice();
        String contentId = ContentHandlers.publishHeadline(new JSONObject().put("title", "Rain")).getString("contentId");
        String first = comment(contentId, "First!");
        // The reply carries its own author object, so it belongs to a user other than the
        // signed-in one.
        call("/user/addComment", new JSONObject().put("commentId", first).put("contentId", contentId).put("content", "Bring boots")
                .put("author", new JSONObject().put("identityId", "bob").put("title", "Bob")));
        TopLineDetailActivity detail = detail(contentId);
        Accounts.tap(shownList(detail, 1).getChildAt(0).findViewById(R.id.top_comment_binder_view));
        TopLineLevelCommentActivity level = Robolectric.buildActivity(TopLineLevelCommentActivity.class, opened(detail)).setup().get();

        // the header's Reply answers the comment, a tap on Bob's reply answers Bob
        Accounts.tap(labelled(shownList(level, 2).getChildAt(0), level.getString(R.string.string_reply_comment)));
        send(level, "Me too");
        // Replies are inserted just under the header: after the first send the rows are header,
        // "Me too", then the other user's reply, which is why row 2 is tapped; after the second
        // send they are header, second reply, first reply, that reply.
        Accounts.tap(shownList(level, 3).getChildAt(2).findViewById(R.id.top_comment_binder_view));
        send(level, "Thanks Bob");
        RecyclerView list = shownList(level, 4);
        assertEquals("Thanks Bob", ((TextView) list.getChildAt(1).findViewById(R.id.tv_top_comment_binder_text)).getText().toString());
        assertEquals("Me too", ((TextView) list.getChildAt(2).findViewById(R.id.tv_top_comment_binder_text)).getText().toString());
        // Entry 2 of the first comment's replies on the stub is the last one sent, addressed to
        // the other user.
        assertEquals("Bob", serverComments(first).getJSONObject(2).getJSONObject("toAuthor").getString("title"));
    }

    @Test
    public void aCommentRowAndItsRepliesHeaderShowItsReplyCount() throws Exception {
        String contentId = ContentHandlers.publishHeadline(new JSONObject().put("title", "Rain")).getString("contentId");
        twoCommentsAndAReply(contentId);
        TopLineDetailActivity detail = detail(contentId);
        RecyclerView list = shownList(detail, 2);
        // Only the first comment has a reply, so its row shows 1 and the second row shows 0.
        assertEquals("1", replies(list.getChildAt(0)));
        assertEquals("0", replies(list.getChildAt(1)));
        Accounts.tap(list.getChildAt(0).findViewById(R.id.top_comment_binder_view));
        TopLineLevelCommentActivity level = Robolectric.buildActivity(TopLineLevelCommentActivity.class, opened(detail)).setup().get();
        assertEquals("1", replies(shownList(level, 2).getChildAt(0)));
    }

    @Test
    public void aLikeAndRepliesGivenInTheRepliesScreenShowOnTheRowAfterBack() throws Exception {
        signInAlice();
        String contentId = ContentHandlers.publishHeadline(new JSONObject().put("title", "Rain")).getString("contentId");
        call("/user/addComment", new JSONObject().put("contentId", contentId).put("content", "First!")
                .put("author", new JSONObject().put("identityId", "bob").put("title", "Bob")));
        TopLineDetailActivity detail = detail(contentId);
        Accounts.tap(shownList(detail, 1).getChildAt(0).findViewById(R.id.top_comment_binder_view));
        Intent thread = shadowOf(detail).getNextStartedActivityForResult().intent;
        TopLineLevelCommentActivity level = Robolectric.buildActivity(TopLineLevelCommentActivity.class, thread).setup().get();
        String reply = level.getString(R.string.string_reply_comment);
        // In the Replies screen the header's like box is tapped and two replies are sent; after
        // back, the row must show a checked box with 1 like and 2 replies.
        Accounts.tap(find(shownList(level, 1).getChildAt(0), CheckBox.class));
        Accounts.tap(labelled(shownList(level, 1).getChildAt(0), reply));
        send(level, "one");
        Accounts.tap(labelled(shownList(level, 2).getChildAt(0), reply));
        send(level, "two");
        shownList(level, 3);
        back(detail, thread, level);
        View row = shownList(detail, 1).getChildAt(0);
        assertTrue(find(row, CheckBox.class).isChecked());
        assertEquals("1", find(row, CheckBox.class).getText().toString());
        assertEquals("2", replies(row));

        // deleting one of my replies there: 1
        Accounts.tap(row.findViewById(R.id.top_comment_binder_view));
        thread = shadowOf(detail).getNextStartedActivityForResult().intent;
        level = Robolectric.buildActivity(TopLineLevelCommentActivity.class, thread).setup().get();
        // Row 1 is the newest reply, the signed-in user's own; tapping it opens a dialog whose
        // delete entry removes it, leaving 2 rows there and a reply count of 1 after back.
        Accounts.tap(shownList(level, 3).getChildAt(1).findViewById(R.id.top_comment_binder_view));
        Accounts.tap(labelled(ShadowDialog.getLatestDialog().getWindow().getDecorView(), level.getString(R.string.string_del_comment)));
        shownList(level, 2);
        back(detail, thread, level);
        assertEquals("1", replies(shownList(detail, 1).getChildAt(0)));
    }

    /** The first comment's row on the headline's detail as the signed-in user sees it. */
    private static View firstRow(String contentId) throws Exception {
        // Builds a new detail screen on each call, so the row shows the like state for whoever is
        // the current user.
        return shownList(detail(contentId), 1).getChildAt(0);
    }

    /** Taps the like box; the screen shows checked and count, and the server has count likes. */
    private static void like(CheckBox box, boolean checked, final String count, final String contentId) throws Exception {
        // The box must change at once, before the server answers; the stub's likeCount is then
        // awaited, read as a string with optString.
        Accounts.tap(box);
        assertEquals(checked, box.isChecked());
        assertEquals(count, box.getText().toString());
        Wait.until("server count " + count, new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return count.equals(serverComments(contentId).getJSONObject(0).optString("likeCount"));
            }
        });
    }

    @Test
    public void eachUserLikesACommentForHimself() throws Exception {
        signInAlice();
        String alice = UserSharedPreferenceUtils.getInstance().getUserId();
        String contentId = ContentHandlers.publishHeadline(new JSONObject().put("title", "Rain")).getString("contentId");
        comment(contentId, "First!");
        like(find(firstRow(contentId), CheckBox.class), true, "1", contentId);
        // Switching users only replaces the stored userId; the first user's like stays counted, so
        // the box is unchecked but shows 1.
        UserSharedPreferenceUtils.getInstance().putUserId(ContentHandlers.register("13800000002", "pw", "Tomas").getString("userId"));
        CheckBox box = find(firstRow(contentId), CheckBox.class);
        assertFalse(box.isChecked());
        assertEquals("1", box.getText().toString());
        like(box, true, "2", contentId);
        like(box, false, "1", contentId);

        // Back as the first user, the like is still that user's, both on the row and in the
        // Replies header.
        UserSharedPreferenceUtils.getInstance().putUserId(alice);
        View row = firstRow(contentId);
        assertTrue(find(row, CheckBox.class).isChecked());
        assertEquals("1", find(row, CheckBox.class).getText().toString());
        Accounts.tap(row.findViewById(R.id.top_comment_binder_view));
        // The row's context is the detail activity that started the Replies screen.
        TopLineLevelCommentActivity level = Robolectric.buildActivity(TopLineLevelCommentActivity.class, opened((Activity) row.getContext())).setup().get();
        CheckBox header = find(shownList(level, 1).getChildAt(0), CheckBox.class);
        assertTrue(header.isChecked());
        assertEquals("1", header.getText().toString());
    }

    @Test
    public void articleListsCommentsTakesLikesAndOpensTheReplyThread() throws Exception {
        String contentId = ContentHandlers.publishHeadline(new JSONObject().put("title", "Rain")).getString("contentId");
        String first = twoCommentsAndAReply(contentId);

        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // openDetail starts the detail from caller, and the test then builds the detail from the
        // intent that was started.
        TopLineDetailRouter.openDetail(caller, "http://files.example/news/1.html", contentId, "me", null);
        TopLineDetailActivity detail = Robolectric.buildActivity(TopLineDetailActivity.class, opened(caller)).setup().get();
        RecyclerView list = shownList(detail, 2);
        View row = list.getChildAt(0);
        assertEquals("First!", ((TextView) row.findViewById(R.id.tv_top_comment_binder_text)).getText().toString());

        // optInt reads a missing likeCount as 0, so the wait ends only once the stub has counted
        // the like.
        find(row, CheckBox.class).performClick();
        Wait.until("like kept", new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return serverComments(contentId).getJSONObject(0).optInt("likeCount") == 1;
            }
        });

        row.findViewById(R.id.top_comment_binder_view).performClick();
        Intent thread = opened(detail);
        assertEquals(TopLineLevelCommentActivity.class.getName(), thread.getComponent().getClassName());
        // The Replies screen is told which comment to show through the commentId extra.
        assertEquals(first, thread.getStringExtra("commentId"));
        TopLineLevelCommentActivity level = Robolectric.buildActivity(TopLineLevelCommentActivity.class, thread).setup().get();
        shownList(level, 2); // the parent comment, then its reply
        // Finishing sets the result the detail would get: the comment under commentBeanKey, with
        // its 1 reply and the 1 like given above.
        level.finish();
        TopLineComment back = (TopLineComment) shadowOf(level).getResultIntent().getSerializableExtra("commentBeanKey");
        assertEquals(1, back.getCommentCount());
        assertEquals(1, back.getLikeCount());
    }

    @Test
    public void hotTopicCountsTheBrowseAndListsItsQuestions() throws Exception {
        // The question is posted before the topic opens, so the topic's list has one row.
        call("/user/addQuestion", new JSONObject().put("contentId", "topic-7").put("content", "Why?"));
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        TopLineDetailRouter.openTopicDetail(caller, "topic-7");
        // Opening the topic counts a browse on the stub asynchronously, so the count of 1 is
        // awaited.
        Wait.until("browse counted", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ContentHandlers.browseCount("topic-7") == 1;
            }
        });
        Intent intent = opened(caller);
        assertEquals(HotTalkDetailActivity.class.getName(), intent.getComponent().getClassName());
        HotTalkDetailActivity topic = Robolectric.buildActivity(HotTalkDetailActivity.class, intent).setup().get();
        RecyclerView list = shownList(topic, 1);
        assertEquals("Why?", ((TextView) list.getChildAt(0).findViewById(R.id.tv_top_comment_binder_text)).getText().toString());
        list.getChildAt(0).findViewById(R.id.top_comment_binder_view).performClick();
        // A question tapped in the topic starts the next screen with sourceTag "form_hot_talk".
        assertEquals("form_hot_talk", opened(topic).getStringExtra("sourceTag"));
    }

    @Test
    public void commentRules() throws Exception {
        // a headline that takes no comments shows the closed row instead of comments
        String closed = ContentHandlers.publishHeadline(new JSONObject().put("title", "Closed").put("allowComment", false))
                .getString("contentId");
        // With allowComment false, even a comment present on the stub leaves the closed-comment
        // row as the only row.
        comment(closed, "ignored");
        RecyclerView list = shownList(detail(closed), 1);
        assertTrue(list.getChildAt(0).findViewById(com.welreren.content.business.R.id.content_comment_closed_text) != null);

        // a comment written on the screen goes to the server and to the top of the list
        String open = ContentHandlers.publishHeadline(new JSONObject().put("title", "Open")).getString("contentId");
        comment(open, "older");
        TopLineDetailActivity detail = detail(open);
        shownList(detail, 1);
        // The comment is added through the model behind the detail's first fragment rather than
        // the input screen; the list must then show it on top and the stub must hold 2 comments.
        TopLineContentCommentInput input = CommentUtils.getDefaultContentCommentInput("", null, open, null);
        input.setmTxt("newer");
        DefaultContentCommentView view = (DefaultContentCommentView) detail.getSupportFragmentManager().getFragments().get(0);
        TopLineCommentModel model = (TopLineCommentModel) ((com.syvero.content.topline.comment.impl.TopLineCommentPresenter)
                view.getCommentPresenter()).getCommentModel();
        model.requestAddComment(CommentUtils.generateContentCommentAddInput(input, null));
        list = shownList(detail, 2);
        assertEquals("newer", ((TextView) list.getChildAt(0).findViewById(R.id.tv_top_comment_binder_text)).getText().toString());
        assertEquals(2, serverComments(open).length());

        // more comments than a page: the next page starts after the last one shown
        for (int i = 0; i < 20; i++) {
            comment(open, "c" + i);
        }
        // With 22 comments on the stub, the refresh shows 20 and requestMore loads the remaining
        // 2, giving 22 rows.
        view.getCommentPresenter().requestComments(view, null); // pull to refresh
        shownList(detail, 20);
        view.getCommentPresenter().requestMore();
        list = shownList(detail, 22);

        // a like the server refuses (comment gone) is taken back on the screen
        final String gone = serverComments(open).getJSONObject(0).getString("commentId");
        call("/user/deleteComment", new JSONObject().put("commentId", gone));
        final CheckBox like = find(list.getChildAt(0), CheckBox.class);
        like.performClick();
        assertEquals("1", like.getText().toString());
        Wait.until("like taken back", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !like.isChecked() && "0".contentEquals(like.getText());
            }
        });
    }
}
