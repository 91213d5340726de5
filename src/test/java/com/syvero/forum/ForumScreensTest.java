/*
 * Drives the forum screens end to end under Robolectric against the local StubServer. Each test
 * seeds data with post, opens a screen through AndroidRouter or through a click on an earlier
 * screen, acts on its views, and then reads the stored forum back with forum to check what reached
 * the server. setUp must run before every test: it initialises the app helpers, starts the server
 * and resets ContentHandlers. Screens are chained with startNext, which consumes the intent the
 * previous activity started. Anything loaded asynchronously is awaited with waitUntil, which pumps
 * the main looper between polls.
 */
package com.syvero.forum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.util.Pair;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.solbeto.router.AndroidRouter;
import com.syvero.content.ShadowRxPlatformDependent;
import com.syvero.forum.content.content.view.TopicTypeManageActivity;
import com.syvero.forum.model.ForumMainModel;
import com.syvero.forum.view.CreateForumActivity;
import com.syvero.forum.view.EditForumActivity;
import com.syvero.forum.view.ForumAddGroupChatActivity;
import com.syvero.forum.view.ForumInfoActivity;
import com.syvero.forum.view.ForumMembersActivity;
import com.syvero.forum.view.LineBreakLayout;
import com.syvero.forum.view.SelectForumActivity;
import com.syvero.stubserver.ContentHandlers;
import com.syvero.stubserver.StubServer;
import com.syvero.tdns.HttpDns;
import com.syvero.tutils.TAppManager;
import com.welreren.content.business.network.PhenixMeta;
import com.welreren.content.business.network.PhenixRxWrapper;
import com.welreren.content.business.util.ClickDelayUtil;
import com.welreren.content.business.router.share.bean.ShareContentBean;
import com.welreren.content.business.view.base.BaseTitleActivity;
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

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

/**
 * The forum screens as the app reaches them: create, info/settings and share-into-a-forum (forum
 * router), edit, group chats and topic types (from the info screen), against the replacement group
 * server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowRxPlatformDependent.class, instrumentedPackages = "rx.internal.util")
public class ForumScreensTest {

    /**
     * Runs before each test, so every test starts from freshly reset server handlers and a cleared
     * click timestamp.
     */
    @Before
    public void setUp() throws Exception {
        // The app helpers and HttpDns are initialised before the server starts, because post and
        // the screens resolve the API host through HttpDns.
        TAppManager.initApp(RuntimeEnvironment.getApplication());
        com.welreren.content.business.app.AppContextUtils.initApp(RuntimeEnvironment.getApplication());
        HttpDns.init(RuntimeEnvironment.getApplication());
        StubServer.get().start();
        // Clears what ContentHandlers holds, so ids and forums made by one test are not seen by
        // the next.
        ContentHandlers.reset();
        // Sets the static long upClickTime of ClickDelayUtil to 0 through reflection (setLong with
        // a null target only works on a static field), so no value left by an earlier test's
        // clicks carries over.
        Field last = ClickDelayUtil.class.getDeclaredField("upClickTime");
        last.setAccessible(true);
        last.setLong(null, 0);
    }

    /**
     * Sends a JSON POST to the forum API and returns the answer as a JSONObject; the test fails at
     * once unless the response meta code is 0.
     */
    private static JSONObject post(String path, String json) throws Exception {
        // Gson reads the relaxed text the tests write, with unquoted keys and single quotes such
        // as {feedId:'c_1'}, into maps and lists before the request serialises it.
        Object body = new com.google.gson.Gson().fromJson(json, Object.class);
        // toBlocking().single() waits for the one emission, so the caller gets the server's answer
        // synchronously.
        Pair<PhenixMeta, Object> answer = PhenixRxWrapper.addPostJsonRequest(HttpDns.firstIp("api.forum.example"), path, body)
                .toBlocking().single();
        // The body is the assertion message, so a failing call shows what the server answered.
        assertEquals(String.valueOf(answer.second), 0, answer.first.getCode());
        String data = String.valueOf(answer.second);
        // Array bodies are wrapped: an answer of [{...}] becomes {"list":[{...}]}, which is why
        // the group chat list is read with getJSONArray("list").
        return data.startsWith("[") ? new JSONObject().put("list", new JSONArray(data)) : new JSONObject(data);
    }

    /**
     * Reads the forum's current server state through the app's own ForumMainModel, blocking for
     * the JSON string; the tests use it to confirm what a screen saved.
     */
    private static JSONObject forum(String id) throws Exception {
        return new JSONObject(new ForumMainModel().getForumMainInfo(id).toBlocking().single());
    }

    /**
     * Polls done up to 250 times; each round idles the main looper first, so posted UI work runs,
     * then sleeps 20 ms. That is about 5 seconds plus call time. The final assertTrue fails the
     * test if the condition still does not hold.
     */
    private static void waitUntil(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 250 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(done.call());
    }

    /** The header's text button on the right (its last view). */
    private static View rightButton(BaseTitleActivity screen) {
        // Works only while the header's root view is a ViewGroup whose last child is the right
        // button; the cast throws if that layout changes.
        ViewGroup bar = (ViewGroup) screen.getHeader().getView();
        return bar.getChildAt(bar.getChildCount() - 1);
    }

    /**
     * Takes the intent the from activity last started, checks it targets type, then builds that
     * activity from the same intent through setup, so it receives the extras the app put in.
     */
    private static <T extends Activity> T startNext(Activity from, Class<T> type) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup().get();
    }

    /**
     * Opens the forum info screen through the router, the way the app does, with visitor as the
     * viewer and forumId as the forum. A plain host activity is created to start it from.
     */
    private static ForumInfoActivity openInfo(String visitor, String forumId) throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Map<String, Object> params = new HashMap<>();
        params.put("activity", host);
        params.put("visitFeedId", visitor);
        params.put("beVisitFeedId", forumId);
        params.put("backTitle", "Forums");
        params.put("resultCode", 5);
        AndroidRouter.open("toon", "forumprovider", "/openforuminfoactivity", params).call();
        final ForumInfoActivity info = startNext(host, ForumInfoActivity.class);
        // The forum name is filled in only after the data arrives, so a non-empty name means the
        // screen has loaded.
        waitUntil(() -> ((TextView) info.findViewById(R.id.tv_forum_name)).getText().length() > 0);
        return info;
    }

    /** The creator's info screen of the forum, then its Edit. */
    private static EditForumActivity openEdit(String forumId) throws Exception {
        // Opens the info screen as c_1, which is the feedId every calling test creates its forums
        // with, so the screen shows the creator's Edit row that is clicked next.
        ForumInfoActivity info = openInfo("c_1", forumId);
        info.findViewById(R.id.tv_edit).performClick();
        return startNext(info, EditForumActivity.class);
    }

    /**
     * Creates a forum through the create screen and checks the stored title, creator and category,
     * then the success dialog.
     */
    @Test
    public void createForumOnTheServer() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Map<String, Object> params = new HashMap<>();
        params.put("activity", host);
        params.put("createId", "c_1");
        params.put("fromWhere", "relation");
        params.put("groupSource", "discovery");
        params.put("requestCode", 118);
        AndroidRouter.open("toon", "forumprovider", "/opencreateforumactivity", params).call();
        final CreateForumActivity screen = startNext(host, CreateForumActivity.class);
        final LineBreakLayout labels = screen.findViewById(R.id.layout_category);
        // The category labels come from the server; until they appear there is no label at index 1
        // to pick.
        waitUntil(() -> labels.getChildCount() > 0);
        ((EditText) screen.findViewById(R.id.et_forum_name)).setText("Cyclists");
        ((EditText) screen.findViewById(R.id.et_forum_subtitle)).setText("Rides on Sunday");
        labels.getChildAt(1).performClick();
        // With a name and a category set, the header's save button must be enabled.
        assertTrue(rightButton(screen).isEnabled());
        rightButton(screen).performClick();
        // The screen finishes only after the create request returns, so the result checks that
        // follow see the final state.
        waitUntil(screen::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        // The new forum's id comes back in the result intent's forumId extra and is then used to
        // read the forum from the server.
        String forumId = shadowOf(screen).getResultIntent().getStringExtra("forumId");
        JSONObject created = forum(forumId);
        assertEquals("Cyclists", created.getString("title"));
        assertEquals("c_1", created.getString("creatorFeedId"));
        assertEquals(((TextView) labels.getChildAt(1)).getText().toString(), created.getString("bbsType"));

        // the success notice the relation screen then shows says so, and closes on OK
        new com.syvero.forum.mutual.OpenForumAssist().showCreateForumSuccessView(host, forumId, "c_1", "discovery", 118);
        android.app.Dialog done = ShadowDialog.getLatestDialog();
        assertEquals(host.getString(R.string.forum_create_success), ((TextView) done.findViewById(R.id.tv_dialog_content)).getText().toString());
        com.garlatro.Accounts.click(done.findViewById(R.id.forum_create_success_know));
        assertTrue(!done.isShowing());
    }

    /** The picture view's "take a photo" choice, answered by the camera with a shot. */
    private static void shootFor(Activity screen, View picture) throws Exception {
        com.garlatro.Accounts.tap(picture);
        android.widget.ListView choices = (android.widget.ListView) ShadowDialog.getLatestDialog()
                .findViewById(com.welreren.toon.view.R.id.operate_dialog_list_view);
        choices.performItemClick(choices.getChildAt(0), 0, 0);
        Intent camera = shadowOf(screen).getNextStartedActivity();
        assertEquals(android.provider.MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        android.graphics.Bitmap shot = android.graphics.Bitmap.createBitmap(160, 120, android.graphics.Bitmap.Config.ARGB_8888);
        shadowOf(screen).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("data", shot));
    }

    /**
     * A user with no Mail address shoots a photo for the avatar: it is uploaded to the user server, the forum is
     * created with the URL the upload answers, which others load.
     */
    @Test
    public void aPhotoShotForTheAvatarIsUploadedAndKeptAsItsUrl() throws Exception {
        // Opens the create screen with only activity and createId, unlike the first test, which
        // also passes fromWhere, groupSource and requestCode.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        AndroidRouter.open("toon", "forumprovider", "/opencreateforumactivity",
                com.garlatro.Accounts.args("activity", host, "createId", "c_1")).call();
        final CreateForumActivity screen = startNext(host, CreateForumActivity.class);
        // the cover's "Change cover" mark has its picture
        assertTrue(((android.widget.ImageView) screen.findViewById(R.id.iv_take_bg_pic)).getDrawable() != null);
        // The photo goes to the head picture, not the cover.
        shootFor(screen, screen.findViewById(R.id.iv_forum_head_shadow));
        // tv_forum_head is hidden once a picture is set, so GONE signals the upload has been
        // handled.
        waitUntil(() -> screen.findViewById(R.id.tv_forum_head).getVisibility() == View.GONE);
        final LineBreakLayout labels = screen.findViewById(R.id.layout_category);
        waitUntil(() -> labels.getChildCount() > 0);
        ((EditText) screen.findViewById(R.id.et_forum_name)).setText("Cyclists");
        labels.getChildAt(1).performClick();
        rightButton(screen).performClick();
        waitUntil(screen::isFinishing);
        String forumId = shadowOf(screen).getResultIntent().getStringExtra("forumId");
        String avatar = forum(forumId).getString("avatarId");
        assertTrue(avatar, avatar.startsWith("http://127.0.0.1:" + StubServer.PORT + "/member/account/image/"));
        // another member opening the forum gets the picture from that url
        final android.widget.ImageView head = openInfo("c_2", forumId).findViewById(R.id.iv_head_logo);
        // Only a BitmapDrawable counts, so the wait ends once the image is actually loaded from
        // that URL for another viewer, c_2.
        waitUntil(() -> head.getDrawable() instanceof android.graphics.drawable.BitmapDrawable);
    }

    @Test
    public void forumInfoShowsTheForumByTheViewersPermission() throws Exception {
        // c_1 creates the forum and c_2 applies to join; the test then checks what each viewer's
        // info screen shows.
        String id = post("/user/createGroup", "{feedId:'c_1',title:'Cyclists',subtitle:'Rides'}").getString("groupFeedId");
        post("/user/applyJoinGroup", "{groupFeedId:'" + id + "',feedId:'c_2'}");

        ForumInfoActivity member = openInfo("c_2", id);
        assertEquals("Rides", ((TextView) member.findViewById(R.id.tv_forum_subtitle)).getText().toString());
        TextView count = member.findViewById(R.id.layout_forum_member_count).findViewById(R.id.tv_arrow_value);
        // The count is 2: the creator plus c_2.
        assertEquals("2", count.getText().toString());
        // A plain member gets Quit but not Edit; the creator's view below shows Edit and topic
        // types.
        assertEquals(View.VISIBLE, member.findViewById(R.id.tv_quit).getVisibility());
        assertEquals(View.GONE, member.findViewById(R.id.tv_edit).getVisibility());

        ForumInfoActivity creator = openInfo("c_1", id);
        assertEquals(View.VISIBLE, creator.findViewById(R.id.tv_edit).getVisibility());
        assertEquals(View.VISIBLE, creator.findViewById(R.id.layout_topic_classify).getVisibility());
        // the moderator's link and app sections carry their titles, the edit row its arrow
        assertEquals(creator.getString(R.string.forum_link_act_title), ((TextView) creator.findViewById(R.id.tv_forum_link)).getText().toString());
        assertTrue(creator.findViewById(R.id.tv_forum_app).isShown() && ((TextView) creator.findViewById(R.id.tv_forum_app)).getText().length() > 0);
        assertTrue(((android.widget.ImageView) creator.findViewById(R.id.iv_edit_arrow)).getDrawable() != null);
        // the moderator's join mode row offers the modes
        com.garlatro.Accounts.tap(creator.findViewById(R.id.layout_join_mode));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        // a forum the server does not know: the empty view instead of the data
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Map<String, Object> params = new HashMap<>();
        params.put("activity", host);
        params.put("visitFeedId", "c_1");
        params.put("beVisitFeedId", "g_none");
        params.put("backTitle", "Forums");
        params.put("resultCode", 5);
        AndroidRouter.open("toon", "forumprovider", "/openforuminfoactivity", params).call();
        final ForumInfoActivity missing = startNext(host, ForumInfoActivity.class);
        // For the unknown id g_none, the scroll view holding the data is hidden.
        waitUntil(() -> missing.findViewById(R.id.sv_view).getVisibility() == View.GONE);
    }

    @Test
    public void membersApplicationsAndPlaceOpenFromTheInfoScreen() throws Exception {
        // enrollType '1' together with address, lat and lng; c_2's request is then shown as an
        // application awaiting approval.
        final String id = post("/user/createGroup", "{feedId:'c_1',title:'Cyclists',enrollType:'1',address:'1 Park Road',lat:'40.5',lng:'116.5'}")
                .getString("groupFeedId");
        post("/user/applyJoinGroup", "{groupFeedId:'" + id + "',feedId:'c_2'}");
        ForumInfoActivity info = openInfo("c_1", id);

        info.findViewById(R.id.layout_forum_apply).performClick();
        ForumMembersActivity applies = startNext(info, ForumMembersActivity.class);
        // Takes the container's last child as the application list.
        final android.widget.ListView waiting = (android.widget.ListView) applies.container.getChildAt(applies.container.getChildCount() - 1);
        // A count of 1 means c_2's pending application is listed.
        waitUntil(() -> waiting.getAdapter().getCount() == 1);
        // The ListView creates child rows only when laid out, so it is measured and laid out at
        // 480x800 before getChildAt(0).
        waiting.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        waiting.layout(0, 0, 480, 800);
        waiting.getChildAt(0).findViewById(R.id.tv_agree).performClick();
        // Agreeing to the application adds c_2, so the forum then has 2 members.
        waitUntil(() -> forum(id).getJSONArray("members").length() == 2);

        info.findViewById(R.id.layout_forum_member_count).performClick();
        ForumMembersActivity members = startNext(info, ForumMembersActivity.class);
        final android.support.v7.widget.RecyclerView list = (android.support.v7.widget.RecyclerView) members.container.getChildAt(members.container.getChildCount() - 1);
        // The members screen lists both the creator and the accepted c_2.
        waitUntil(() -> list.getAdapter().getItemCount() == 2);

        info.findViewById(R.id.layout_location).performClick();
        Intent map = shadowOf(info).getNextStartedActivity();
        // The location row starts a geo intent built from lat, lng and the address as its label,
        // with spaces encoded: 40.5,116.5 and "1 Park Road" give the string asserted here.
        assertEquals("geo:40.5,116.5?q=40.5,116.5(1%20Park%20Road)", map.getDataString());
    }

    @Test
    public void editForumFromTheInfoScreenSavesOnTheServer() throws Exception {
        String id = post("/user/createGroup", "{feedId:'c_1',title:'Cyclists',subtitle:'Rides',bbsType:'Sports'}").getString("groupFeedId");
        final EditForumActivity edit = openEdit(id);
        assertEquals("Cyclists", ((EditText) edit.findViewById(R.id.edit_forum_name)).getText().toString());
        // Save stays disabled until a field differs from the loaded forum.
        assertTrue(!rightButton(edit).isEnabled());
        ((EditText) edit.findViewById(R.id.edit_forum_subtitle)).setText("Rides and repairs");
        assertTrue(rightButton(edit).isEnabled());
        rightButton(edit).performClick();
        waitUntil(edit::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
        JSONObject saved = forum(id);
        assertEquals("Rides and repairs", saved.getString("subtitle"));
        // The category was not touched on the edit screen, so it must stay Sports after saving.
        assertEquals("Sports", saved.getString("bbsType"));
    }

    /** On the edit screen a tap on the cover offers the photo choices; a photo shot for the avatar is saved. */
    @Test
    public void editScreenSavesAPhotoShotForTheAvatar() throws Exception {
        String id = post("/user/createGroup", "{feedId:'c_1',title:'Cyclists',subtitle:'Rides',bbsType:'Sports'}").getString("groupFeedId");
        final EditForumActivity edit = openEdit(id);
        // A tap on the cover must show the photo choice dialog.
        com.garlatro.Accounts.tap(edit.findViewById(R.id.edit_iv_background));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // The dialog is dismissed so that in shootFor, getLatestDialog finds the head picture's
        // dialog and not this one.
        ShadowDialog.getLatestDialog().dismiss();
        shootFor(edit, edit.findViewById(R.id.edit_iv_forum_head_shadow));
        // Save becomes enabled only after the shot has been handled, so the test waits instead of
        // clicking at once.
        waitUntil(() -> rightButton(edit).isEnabled());
        rightButton(edit).performClick();
        waitUntil(edit::isFinishing);
        // As on the create screen, the saved avatar is a stub server image URL.
        assertTrue(forum(id).getString("avatarId").startsWith("http://127.0.0.1:" + StubServer.PORT + "/member/account/image/"));
    }

    @Test
    public void groupChatsAttachedFromTheInfoScreen() throws Exception {
        String id = post("/user/createGroup", "{feedId:'c_1',title:'Cyclists'}").getString("groupFeedId");
        ForumInfoActivity info = openInfo("c_1", id);
        // With no chat yet, a new one is created from the chat screen and attached to the forum.
        info.findViewById(R.id.layout_group_chat).performClick();
        final ForumAddGroupChatActivity chats = startNext(info, ForumAddGroupChatActivity.class);
        final RecyclerView list = chats.findViewById(R.id.lv_group_chat_forum_list);
        // no chat yet: create one named after the forum
        chats.findViewById(R.id.ll_create_new_group_chat).performClick();
        // The adapter can be null until the list loads, so it is checked before its count.
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        // measure(0, 0) uses UNSPECIFIED specs; with layout the RecyclerView creates row views, so
        // getChildAt(0) has a row to click.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        // Selecting the row is what enables the confirm button checked next.
        list.getChildAt(0).performClick();
        assertTrue(rightButton(chats).isEnabled());
        rightButton(chats).performClick();
        waitUntil(chats::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(chats).getResultCode());
        JSONArray attached = forum(id).getJSONArray("groupChats");
        assertEquals(1, attached.length());
        // The server answers an array, which post wraps under list; the new chat is named after
        // the forum, Cyclists.
        JSONArray mine = post("/user/getGroupChatList", "{feedId:'c_1',groupFeedId:'" + id + "'}").getJSONArray("list");
        assertEquals("Cyclists", mine.getJSONObject(0).getString("groupName"));
        // checked is asserted as the string "2" for the attached chat.
        assertEquals("2", mine.getJSONObject(0).getString("checked"));
    }

    @Test
    public void topicTypesListedAndSortedFromTheInfoScreen() throws Exception {
        String id = post("/user/createGroup", "{feedId:'c_1',title:'Cyclists'}").getString("groupFeedId");
        // Two types, Routes then Repairs, are added on the server; the id of Routes is kept to
        // check its position after sorting.
        long first = post("/user/addContentClassify", "{feedId:'c_1',groupFeedId:'" + id + "',classifyName:'Routes'}").getLong("classifyId");
        post("/user/addContentClassify", "{feedId:'c_1',groupFeedId:'" + id + "',classifyName:'Repairs'}");
        ForumInfoActivity info = openInfo("c_1", id);
        info.findViewById(R.id.layout_topic_classify).performClick();
        final TopicTypeManageActivity manage = startNext(info, TopicTypeManageActivity.class);
        final RecyclerView types = manage.findViewById(R.id.activity_topictype_recyclerview);
        // Both types must be listed before sort mode is opened.
        waitUntil(() -> types.getAdapter().getItemCount() == 2);

        // sort mode is a second manage screen; "finish" uploads the order
        manage.findViewById(R.id.forum_content_typemanager_top_sort).performClick();
        // Sort mode is a second TopicTypeManageActivity, started from the first one.
        final TopicTypeManageActivity sort = startNext(manage, TopicTypeManageActivity.class);
        final RecyclerView sorted = sort.findViewById(R.id.activity_topictype_recyclerview);
        waitUntil(() -> sorted.getAdapter().getItemCount() == 2);
        // Laying out the list creates the view holders that dragFirstBelowSecond needs at
        // positions 0 and 1.
        sorted.measure(0, 0);
        sorted.layout(0, 0, 1000, 1000);
        dragFirstBelowSecond(sorted);
        // The right button uploads the new order and finishes the sort screen.
        rightButton(sort).performClick();
        waitUntil(sort::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(sort).getResultCode());
        JSONArray kept = forum(id).getJSONArray("classify");
        assertEquals(2, kept.length());
        // After the move, Routes (first) is stored at index 1: Routes, Repairs becomes Repairs,
        // Routes.
        assertEquals(first, kept.getJSONObject(1).getLong("classifyId"));
    }

    /** Share into a forum (forum router): picking a forum and confirming stores the share. */
    @Test
    public void shareIntoAForumReachesTheServer() throws Exception {
        String id = post("/user/createGroup", "{feedId:'c_1',title:'Cyclists'}").getString("groupFeedId");
        // The stored user id c_1 is the creator of the forum, so it is listed on the select
        // screen, and the share is recorded under c_1 rather than the bean's c_9.
        UserSharedPreferenceUtils.getInstance().putUserId("c_1");
        ShareContentBean share = new ShareContentBean();
        share.setFeedId("c_9");
        share.setShareTitle("New bike lane");
        share.setShareContent("Opens on Monday");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Map<String, Object> params = new HashMap<>();
        params.put("activity", host);
        params.put("bean", share);
        // The share bean travels to the select screen in the router params.
        AndroidRouter.open("toon", "forumprovider", "/jumptoselectforumactivity", params).call();
        final SelectForumActivity select = startNext(host, SelectForumActivity.class);
        final RecyclerView forums = select.findViewById(R.id.recycleview);
        // Exactly one forum, the one created above, is offered.
        waitUntil(() -> forums.getAdapter().getItemCount() == 1);
        // onItemClick is called directly for position 0 instead of tapping a laid-out row.
        select.onItemClick(null, null, 0, 0);
        // Confirming the dialog sends the share; the screen finishes once it is stored.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_confirm).performClick();
        waitUntil(select::isFinishing);

        JSONObject shared = forum(id).getJSONArray("shared").getJSONObject(0);
        assertEquals("New bike lane", shared.getString("title"));
        // The stored share carries the current user c_1 as its feedId, not the bean's c_9.
        assertEquals("c_1", shared.getString("feedId"));
    }

    /** What a drag of the sort icon does: the touch helper's callback moves row 0 to row 1. */
    private static void dragFirstBelowSecond(RecyclerView list) throws Exception {
        // ItemTouchHelper adds itself to the RecyclerView as an item decoration when attached, so
        // scanning the decorations finds the sort screen's helper.
        for (int i = 0; i < list.getItemDecorationCount(); i++) {
            if (list.getItemDecorationAt(i) instanceof ItemTouchHelper) {
                // The callback is read from the helper's private mCallback field, so the move can
                // be made without simulated touch events.
                Field field = ItemTouchHelper.class.getDeclaredField("mCallback");
                field.setAccessible(true);
                ItemTouchHelper.Callback callback = (ItemTouchHelper.Callback) field.get(list.getItemDecorationAt(i));
                // Calls onMove with the holders at positions 0 and 1, as a drag of row 0 onto row
                // 1 would. The holders exist only after the list has been laid out.
                callback.onMove(list, list.findViewHolderForAdapterPosition(0), list.findViewHolderForAdapterPosition(1));
                return;
            }
        }
        // No helper means the screen has no drag sorting, so the test fails here.
        throw new AssertionError("no drag in sort mode");
    }
}
