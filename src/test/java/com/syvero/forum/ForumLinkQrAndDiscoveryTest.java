/*
 * Exercises forum links, the forum QR card, adding a topic type and the my-forums and discovery
 * screen under Robolectric against the local StubServer. Screens are reached through router routes
 * or static openers, then built from the recorded Intent by startNext, so each step runs with the
 * extras the previous screen actually wrote. post sends setup and check requests, waitUntil drains
 * the main looper while polling, and rightButton reaches the title bar's last child. setUp zeroes
 * the static upClickTime of ClickDelayUtil so that a click time kept from an earlier test cannot
 * swallow the first click of this one.
 */
package com.syvero.forum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v4.util.Pair;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.solbeto.router.AndroidRouter;
import com.syvero.content.ShadowRxPlatformDependent;
import com.syvero.forum.bean.GroupLinkBean;
import com.syvero.forum.content.content.bean.TopicTypeListBean;
import com.syvero.forum.content.content.view.TopicTypeAddActivity;
import com.syvero.forum.model.ForumMainModel;
import com.syvero.forum.view.ForumInfoActivity;
import com.syvero.forum.view.ForumQrCodeActivity;
import com.syvero.forum.view.ForumRelationActivity;
import com.syvero.forum.view.link.ForumLinkEditActivity;
import com.syvero.forum.view.link.ForumLinkIconChooseActivity;
import com.syvero.stubserver.ContentHandlers;
import com.syvero.stubserver.StubServer;
import com.syvero.tdns.HttpDns;
import com.syvero.toon.scan.core.QRCodeUtil;
import com.syvero.tutils.TAppManager;
import com.welreren.content.business.network.PhenixMeta;
import com.welreren.content.business.network.PhenixRxWrapper;
import com.welreren.content.business.util.ClickDelayUtil;
import com.welreren.content.business.view.base.BaseTitleActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

/**
 * Forum links (editor and icon picker), the forum QR card, adding a topic type and the
 * discovery / my-forums screen, against the replacement forum server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowRxPlatformDependent.class, instrumentedPackages = "rx.internal.util")
public class ForumLinkQrAndDiscoveryTest {

    @Before
    public void setUp() throws Exception {
        TAppManager.initApp(RuntimeEnvironment.getApplication());
        com.welreren.content.business.app.AppContextUtils.initApp(RuntimeEnvironment.getApplication());
        HttpDns.init(RuntimeEnvironment.getApplication());
        StubServer.get().start();
        ContentHandlers.reset();
        // The field is static, so it is written by reflection with a null target object;
        // setAccessible is needed before setLong can write it.
        Field last = ClickDelayUtil.class.getDeclaredField("upClickTime");
        last.setAccessible(true);
        last.setLong(null, 0);
    }

    /**
     * Sends a request through the app's network wrapper, blocking on the single answer, and fails
     * on a non-zero meta code with the answer as the message.
     */
    private static JSONObject post(String path, String json) throws Exception {
        Object body = new com.google.gson.Gson().fromJson(json, Object.class);
        Pair<PhenixMeta, Object> answer = PhenixRxWrapper.addPostJsonRequest(HttpDns.firstIp("api.forum.example"), path, body)
                .toBlocking().single();
        assertEquals(String.valueOf(answer.second), 0, answer.first.getCode());
        String data = String.valueOf(answer.second);
        // An answer that is a JSON array is wrapped as an object under "list", so callers always
        // get a JSONObject; the getListGroup check in the discovery test reads it with
        // getJSONArray("list").
        return data.startsWith("[") ? new JSONObject().put("list", new JSONArray(data)) : new JSONObject(data);
    }

    /**
     * Polls up to 250 times at 20 ms, idling the main looper each time, then asserts the condition
     * once more so that a timeout fails.
     */
    private static void waitUntil(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 250 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(done.call());
    }

    /**
     * The title bar's right-hand action is taken as its last child; it saves in the link editor
     * and confirms in the icon picker.
     */
    private static View rightButton(BaseTitleActivity screen) {
        ViewGroup bar = (ViewGroup) screen.getHeader().getView();
        return bar.getChildAt(bar.getChildCount() - 1);
    }

    /**
     * Each call consumes one started Intent, so calls must follow the order in which the screens
     * were started; the class check fails at once if another screen was started.
     */
    private static <T extends Activity> T startNext(Activity from, Class<T> type) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup().get();
    }

    @Test
    public void linkAddedFromTheInfoScreenIsKeptAndListed() throws Exception {
        final String id = post("/user/createGroup", "{feedId:'c_1',title:'Cyclists'}").getString("groupFeedId");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Map<String, Object> params = new HashMap<>();
        params.put("activity", host);
        params.put("visitFeedId", "c_1");
        params.put("beVisitFeedId", id);
        params.put("backTitle", "Forums");
        params.put("resultCode", 5);
        // The info route is opened as the creator c_1 visiting the forum just created, with a back
        // title and a result code passed along.
        AndroidRouter.open("toon", "forumprovider", "/openforuminfoactivity", params).call();
        final ForumInfoActivity info = startNext(host, ForumInfoActivity.class);
        final ListView links = info.findViewById(R.id.lv_forum_link);
        // For the creator the link list starts with a single row, the add row; the adapter is set
        // only after loading, hence the null check.
        waitUntil(() -> links.getAdapter() != null && links.getAdapter().getCount() == 1);

        // the creator's only row is "add": it opens the editor with the default icon
        info.onItemClick(links, null, 0, 0);
        ForumLinkEditActivity edit = startNext(info, ForumLinkEditActivity.class);
        // The editor marks the default icon by keeping its url as the icon view's tag.
        assertEquals(ForumLinkEditActivity.DEFAULT_ICON_URL, edit.findViewById(R.id.forum_link_icon).getTag());
        ((EditText) edit.findViewById(R.id.forum_link_input_title)).setText("Maps");
        ((EditText) edit.findViewById(R.id.forum_link_input_address)).setText("ftp://maps.example");
        // With an ftp address the save does not finish the editor even after the looper is
        // drained, so this address is refused.
        rightButton(edit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(edit.isFinishing());

        ((EditText) edit.findViewById(R.id.forum_link_input_address)).setText("https://maps.example");
        rightButton(edit).performClick();
        // With an https address the save finishes the editor; its result Intent carries the saved
        // link under RESULT_KEY_LINK with the title and the forum id.
        waitUntil(edit::isFinishing);
        Intent result = shadowOf(edit).getResultIntent();
        GroupLinkBean saved = (GroupLinkBean) result.getSerializableExtra(ForumLinkEditActivity.RESULT_KEY_LINK);
        assertEquals("Maps", saved.getTitle());
        assertEquals(id, saved.getGroupId());

        // back on the info screen the list is reloaded from the server: the link and "add"
        shadowOf(info).receiveResult(shadowOf(info).getNextStartedActivityForResult().intent, Activity.RESULT_OK, result);
        waitUntil(() -> links.getAdapter().getCount() == 2);
        // The new link is the first row and the add row moves to the end, giving a count of 2.
        assertEquals("https://maps.example", ((GroupLinkBean) links.getAdapter().getItem(0)).getUrl());
    }

    @Test
    public void iconPickerListsTheServersIconsAndReturnsThePickedOne() throws Exception {
        // The editor is built with no Intent, because only its icon button is used here.
        ForumLinkEditActivity edit = Robolectric.buildActivity(ForumLinkEditActivity.class).setup().get();
        edit.findViewById(R.id.forum_link_select_icon).performClick();
        final ForumLinkIconChooseActivity icons = startNext(edit, ForumLinkIconChooseActivity.class);
        final GridView grid = icons.findViewById(R.id.gv_other_way);
        // The picker loads its icons from the server and shows six; the test picks position 2 and
        // confirms, and the picker finishes with that icon's url under "icon".
        waitUntil(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 6);
        icons.onItemClick(grid, null, 2, 2);
        rightButton(icons).performClick();
        assertTrue(icons.isFinishing());
        assertEquals("http://files.example/f/shop-link-icon.png", shadowOf(icons).getResultIntent().getStringExtra("icon"));
    }

    @Test
    public void qrCardCarriesTheForumLink() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The QR screen is opened by its static opener from a plain host, then built from the
        // Intent it started.
        ForumQrCodeActivity.openQrCode(host, "g_42", "Cyclists", "Rides", "http://files.example/f/a.png", "c_1");
        final ForumQrCodeActivity card = startNext(host, ForumQrCodeActivity.class);
        assertEquals("Cyclists", ((TextView) card.findViewById(R.id.tv_group_name)).getText().toString());
        final ImageView qr = card.findViewById(R.id.iv_group_code);
        // The code image is drawn after an asynchronous step, so the test polls until the image
        // view has a background.
        waitUntil(() -> qr.getBackground() != null);
        // the card shows the code of the forum's link, made without a margin
        Bitmap code = ((BitmapDrawable) qr.getBackground()).getBitmap();
        // The expected bitmap comes from the same utility, for the forum link of g_42 at 400 by
        // 400 with margin 0. Comparing all 400 × 400 = 160000 pixels shows that the card encodes
        // exactly that link.
        Bitmap expected = QRCodeUtil.getQrcodeBitmap("http://app.forum.example/efz?forumType=forumMain&forumId=g_42", 400, 400, 0, null);
        assertEquals(400, code.getWidth());
        int[] shown = new int[400 * 400];
        int[] wanted = new int[400 * 400];
        code.getPixels(shown, 0, 400, 0, 0, 400, 400);
        expected.getPixels(wanted, 0, 400, 0, 0, 400, 400);
        assertTrue(Arrays.equals(wanted, shown));
    }

    @Test
    public void savingTheQrCardWritesAPictureIntoTheCameraFolder() throws Exception {
        // Write permission is granted and external storage marked mounted before the card is
        // opened, so the save runs with both in place.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE");
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ForumQrCodeActivity.openQrCode(host, "g_42", "Cyclists", "Rides", "http://files.example/f/a.png", "c_1");
        ForumQrCodeActivity card = startNext(host, ForumQrCodeActivity.class);
        com.garlatro.Accounts.tap(card.findViewById(R.id.bt_qrcode_save));
        // One non-empty file must appear in the camera cache folder; the check comes straight
        // after the tap with no waiting, so the file must be written within the tap.
        java.io.File[] saved = new java.io.File(com.welreren.content.business.config.CommonFilePathConfig.DIR_APP_CACHE_CAMERA).listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].length() > 0);
    }

    @Test
    public void addedTopicTypeIsKeptOnTheServer() throws Exception {
        final String id = post("/user/createGroup", "{feedId:'c_1',title:'Cyclists'}").getString("groupFeedId");
        // The add screen receives the creator's card and the forum's id as extras.
        Intent intent = new Intent().putExtra("feedId", "c_1").putExtra("groupFeedId", id);
        final TopicTypeAddActivity add = Robolectric.buildActivity(TopicTypeAddActivity.class, intent).setup().get();
        EditText name = add.findViewById(R.id.activity_topictype_add_head_et_name);
        // a name with punctuation is refused before any request
        name.setText("Routes!");
        // The refused name leaves the screen open and shows the letters-and-digits toast, with no
        // request made.
        com.garlatro.Accounts.tap(add.findViewById(R.id.forum_content_add_type_ok));
        assertFalse(add.isFinishing());
        assertEquals("The name can contain only letters and digits", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());

        name.setText("Routes");
        Thread.sleep(600); // the button takes one click per 500 ms
        // performClick is used here, after the wait, for the second attempt with a valid name.
        add.findViewById(R.id.forum_content_add_type_ok).performClick();
        waitUntil(add::isFinishing);
        // The result Intent holds the new type under "addedTypeItem". Reading the forum main info
        // back shows it as the first classify entry with the same name and id, and the id is
        // compared as text on both sides.
        TopicTypeListBean added = (TopicTypeListBean) shadowOf(add).getResultIntent().getSerializableExtra("addedTypeItem");
        assertEquals("Routes", added.getClassifyName());
        JSONObject kept = new JSONObject(new ForumMainModel().getForumMainInfo(id).toBlocking().single())
                .getJSONArray("classify").getJSONObject(0);
        assertEquals("Routes", kept.getString("classifyName"));
        assertEquals(String.valueOf(added.getClassifyId()), kept.getString("classifyId"));
    }

    @Test
    public void relationScreenShowsMyForumsOrFallsBackToDiscovery() throws Exception {
        // c_1 creates a forum, so c_1 belongs to exactly one forum.
        post("/user/createGroup", "{feedId:'c_1',title:'Cyclists'}");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Map<String, Object> params = new HashMap<>();
        params.put("activity", host);
        params.put("visitFeedId", "c_1");
        params.put("cardName", "Ann");
        params.put("pageIndex", 1);
        // With pageIndex 1 and a card that is in a forum, the relation screen shows the my-forums
        // tab and hides discovery; the tab's first child is the RecyclerView listing that one
        // forum.
        AndroidRouter.open("toon", "forumFeedProvider", "/toForumRelationActivity", params).call();
        final ForumRelationActivity mine = startNext(host, ForumRelationActivity.class);
        final View myTab = mine.findViewById(R.id.forum_relation_fragment_myforum);
        assertEquals(View.VISIBLE, myTab.getVisibility());
        assertEquals(View.GONE, mine.findViewById(R.id.forum_relation_fragment_discovery).getVisibility());
        waitUntil(() -> ((RecyclerView) ((ViewGroup) myTab).getChildAt(0)).getAdapter().getItemCount() == 1);

        // a card in no forum: the my-forums tab gives way to discovery
        params.put("visitFeedId", "c_9");
        // The same map with visitFeedId c_9, a card in no forum, opens a second screen; the switch
        // to discovery is polled because it happens after loading.
        AndroidRouter.open("toon", "forumFeedProvider", "/toForumRelationActivity", params).call();
        final ForumRelationActivity none = startNext(host, ForumRelationActivity.class);
        waitUntil(() -> none.findViewById(R.id.forum_relation_fragment_discovery).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, none.findViewById(R.id.forum_relation_fragment_myforum).getVisibility());
    }

    @Test
    public void discoveryJoinsWithTheUsersCard() throws Exception {
        // The logged-in user id is set to u_5; the join made from discovery is later looked up on
        // the server under feedId u_5.
        com.welreren.tuser.common.utils.UserSharedPreferenceUtils.getInstance().putUserId("u_5");
        post("/user/createGroup", "{feedId:'c_1',title:'Cyclists'}");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Map<String, Object> params = new HashMap<>();
        params.put("activity", host);
        params.put("pageIndex", 0);
        // pageIndex 0 on this route opens the relation screen on discovery, which lists the forum
        // created above.
        AndroidRouter.open("toon", "forumprovider", "/toforumrelationactivity", params).call();
        final ForumRelationActivity discovery = startNext(host, ForumRelationActivity.class);
        final RecyclerView list = (RecyclerView) ((ViewGroup) discovery.findViewById(R.id.forum_relation_fragment_discovery)).getChildAt(0);
        // The wait needs both the adapter count and a laid-out child, because the join button is
        // found inside the row view.
        waitUntil(() -> list.getAdapter().getItemCount() == 1 && list.getChildCount() == 1);
        list.getChildAt(0).findViewById(R.id.joinforumtext).performClick();
        // The server list for u_5 is polled until it holds the joined forum, read from the "list"
        // wrapper post adds to array answers.
        waitUntil(() -> post("/user/getListGroup", "{feedId:'u_5'}").getJSONArray("list").length() == 1);
    }
}
