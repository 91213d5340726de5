package com.calsatec.emoji;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;

import com.calsatec.chat.customviews.ChatRecyclerView;
import com.calsatec.common.SingleFragmentActivity;
import com.calsatec.common.util.IMContextUtils;
import com.calsatec.emoji.bean.TNPFaceShopOutputForm;
import com.calsatec.emoji.sdk.bean.CTNExpressionModel;
import com.calsatec.emoji.view.EmojiDetailActivity;
import com.calsatec.emoji.view.EmojiEditActivity;
import com.calsatec.emoji.view.EmojiOrderActivity;
import com.calsatec.emoji.view.EmojiShopActivity;
import com.calsatec.module.MessageModel;
import com.calsatec.sdk.body.CommonBody;
import com.calsatec.sdk.chat.ChatManager;
import com.calsatec.sdk.message.CTNMessage;
import com.calsatec.sdk.services.NativeApiServices;
import com.solbeto.router.AndroidRouter;
import com.solbeto.router.Resolve;
import com.syvero.panel.EmojiTagChooser;
import com.syvero.panel.MessageControlBar;
import com.syvero.panel.bean.EmojiItem;
import com.syvero.panel.utils.NoticeFastClickUtils;
import com.syvero.stubserver.StubServer;
import com.syvero.tcloud.Wait;
import com.syvero.tdns.HttpDns;
import com.syvero.tutils.TAppManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The sticker routes of toon://faceShopProvider: the shop screen opens, the built-in emoji are
 * found by text and drawn into text, a used emoji goes first in the recently used pack, and a
 * shop pack goes from the chat's emoji panel into "my stickers" and back into the chat.
 */
@RunWith(RobolectricTestRunner.class)
public class FaceShopRouteTest {

    @Before
    public void setUp() {
        IMContextUtils.initApp((Application) RuntimeEnvironment.getApplication());
    }

    /**
     * Turns alternating key and value arguments into a map; for example, params("key", x) gives
     * one entry. Keys must be Strings.
     */
    private static Map<String, Object> params(Object... kv) {
        Map<String, Object> map = new HashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            map.put((String) kv[i], kv[i + 1]);
        }
        return map;
    }

    @Test
    public void shopScreenOpensWithItsBackTitle() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The route takes the calling activity as a parameter and starts the shop from it, so the
        // intent is read from that activity's shadow.
        AndroidRouter.open("toon", "faceShopProvider", "/openFaceShopActivity",
                params("activity", activity, "backLabel", "Chat")).call();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(EmojiShopActivity.class.getName(), started.getComponent().getClassName());
        // The backLabel parameter reaches the shop as the backTitle extra.
        assertEquals("Chat", started.getStringExtra("backTitle"));
        // Building the shop from the intent checks that it can be set up with these extras.
        Robolectric.buildActivity(EmojiShopActivity.class, started).setup();
    }

    @Test
    public void emojiAreFoundByTextAndDrawn() {
        // A known bracketed key maps to a nonzero resource id, while an unknown key gives 0 rather
        // than failing.
        int res = AndroidRouter.open("toon", "faceShopProvider", "/getEmojiRes", params("key", "[微笑]")).getValue();
        assertNotEquals(0, res);
        assertEquals(0, (int) AndroidRouter.open("toon", "faceShopProvider", "/getEmojiRes", params("key", "[nothing]")).getValue());

        // The regular expression matches each bracketed run. The string has two known emoji, so
        // two ImageSpans are expected.
        SpannableString text = AndroidRouter.open("toon", "faceShopProvider", "/getExpressionStringByString",
                params("str", "hi [微笑] and [强]!", "regularExpression", "\\[[^\\]]+\\]")).getValue();
        assertEquals(2, text.getSpans(0, text.length(), ImageSpan.class).length);
    }

    @Test
    public void usedEmojiGoesFirstInTheCommonPack() {
        // At least three defaults are needed because indices 1 and 2 are used below.
        List<EmojiItem> defaults = AndroidRouter.open("toon", "faceShopProvider", "/getDefaultEmoji").getValue();
        assertTrue(defaults.size() > 2);
        // Adding item 1, then item 2, then item 1 again must not duplicate item 1: the common pack
        // holds two items, with the most recently used first.
        AndroidRouter.open("toon", "faceShopProvider", "/addCommonEmojiItem", params("emojiItem", defaults.get(1))).call();
        AndroidRouter.open("toon", "faceShopProvider", "/addCommonEmojiItem", params("emojiItem", defaults.get(2))).call();
        AndroidRouter.open("toon", "faceShopProvider", "/addCommonEmojiItem", params("emojiItem", defaults.get(1))).call();

        List<EmojiItem> common = AndroidRouter.open("toon", "faceShopProvider", "/getEmojisByPackId",
                params("emojiPackId", "common")).getValue();
        assertEquals(2, common.size());
        assertEquals(defaults.get(1).getEmojiDesc(), common.get(0).getEmojiDesc());
    }

    /**
     * The chat's emoji panel opens the shop, which lists the server's packs; both are downloaded
     * from their detail screens into "my stickers", reordered there and one removed; the other's
     * sticker is sent in the chat.
     */
    @Test
    @Config(application = Application.class)
    public void shopPacksAreDownloadedOrderedRemovedAndSentInAChat() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        StubServer.get().start();
        HttpDns.init(app);
        TAppManager.initApp(app);
        NativeApiServices.registerTemail("me@t.cn");
        NativeApiServices.registerTemail("you@t.cn");
        NativeApiServices.login("me@t.cn");
        NativeApiServices.login("you@t.cn");
        ChatManager.getInstance().initialize(app, "me@t.cn", "");
        final List<TNPFaceShopOutputForm> recommended = new ArrayList<>();
        // The recommended-pack route answers through the Resolve callback, so the test collects
        // the packs into a list and waits until the list fills.
        AndroidRouter.open("toon", "faceShopProvider", "/getRecommendFaceBagList").call(new Resolve<List<TNPFaceShopOutputForm>>() {
            @Override
            public void call(List<TNPFaceShopOutputForm> value) {
                recommended.addAll(value);
            }
        });
        // One recommended pack, named Cats, is expected.
        Wait.until("the recommended packs", () -> recommended.size() == 1);
        assertEquals("Cats", recommended.get(0).getFaceBagName());

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        MessageModel.getInstance().openChatFragment(host, "You", "me@t.cn", "you@t.cn", 0);
        // peekNextStartedActivity checks without consuming the intent, so the next line can still
        // take it.
        Wait.until("the chat", () -> shadowOf(host).peekNextStartedActivity() != null);
        SingleFragmentActivity chat = Robolectric.buildActivity(SingleFragmentActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        EmojiTagChooser tags = openEmojiPanel(chat);
        // The panel's "+" tag opens the shop.
        tags.findViewWithTag("+").performClick();
        EmojiShopActivity shop = Robolectric.buildActivity(EmojiShopActivity.class, shadowOf(chat).getNextStartedActivity()).setup().get();
        ListView packs = find(shop.getWindow().getDecorView(), ListView.class);
        // The shop is expected to list two packs once loaded, and the loop opens each one in turn.
        Wait.until("the shop's packs", () -> packs.getCount() == 2);
        for (int i = 0; i < 2; i++) {
            // Clicking row i starts that pack's detail screen; the first pack has three stickers
            // and the second has two.
            packs.performItemClick(null, i, i);
            EmojiDetailActivity detail = Robolectric.buildActivity(EmojiDetailActivity.class, shadowOf(shop).getNextStartedActivity()).setup().get();
            GridView stickers = detail.findViewById(R.id.gv_face_detail);
            Wait.until("the pack's stickers", () -> stickers.getAdapter() != null);
            assertEquals(i == 0 ? 3 : 2, stickers.getAdapter().getCount());
            Button download = detail.findViewById(R.id.btn_face_detail_download);
            List<String> shown = new ArrayList<>();
            // Records every text the download button shows, so the progress text can be checked
            // before the final state.
            download.addTextChangedListener(new android.text.TextWatcher() {
                public void beforeTextChanged(CharSequence s, int a, int b, int c) { }
                public void onTextChanged(CharSequence s, int a, int b, int c) { shown.add(s.toString()); }
                public void afterTextChanged(android.text.Editable s) { }
            });
            download.performClick();
            // The download is finished when the button shows the already-downloaded string.
            Wait.until("the download", () -> detail.getString(R.string.face_already_download).equals(download.getText().toString()));
            // the percent shows while the zip comes in, then "Downloaded"
            assertTrue(shown.toString(), shown.size() > 1 && shown.get(shown.size() - 2).matches("\\d+%"));
        }

        // "my stickers": Dogs goes up, then Cats is removed
        ArrayList<View> mineButton = new ArrayList<>();
        // The "my stickers" button is found by its visible text.
        shop.getWindow().getDecorView().findViewsWithText(mineButton, shop.getString(R.string.face_my_stickers), View.FIND_VIEWS_WITH_TEXT);
        mineButton.get(0).performClick();
        ActivityController<EmojiEditActivity> editing = Robolectric.buildActivity(EmojiEditActivity.class, shadowOf(shop).getNextStartedActivity()).setup();
        ListView mine = editing.get().findViewById(R.id.lv_face_list);
        // Packs are listed in download order, so Cats comes first.
        assertEquals("Cats", ((CTNExpressionModel) mine.getItemAtPosition(0)).getFaceBagName());
        // The navigation bar's right button opens the order screen.
        editing.get().findViewById(R.id.ll_item_navigation_bar_right).performClick();
        Intent orderIntent = shadowOf(editing.get()).getNextStartedActivity();
        EmojiOrderActivity order = Robolectric.buildActivity(EmojiOrderActivity.class, orderIntent).setup().get();
        ListView rows = order.findViewById(R.id.lv_face_list);
        // The action button on the second row moves Dogs up.
        rows.getAdapter().getView(1, null, rows).findViewById(R.id.btn_face_item_action).performClick();
        // The right button saves the order and finishes the order screen.
        order.findViewById(R.id.ll_item_navigation_bar_right).performClick();
        assertTrue(order.isFinishing());
        // The RESULT_OK result is fed back and the edit screen is paused and resumed. After that,
        // its list is expected to start with Dogs.
        shadowOf(editing.get()).receiveResult(orderIntent, Activity.RESULT_OK, null);
        editing.pause().resume();
        assertEquals("Dogs", ((CTNExpressionModel) mine.getItemAtPosition(0)).getFaceBagName());
        // The action button on row 1 of the edit screen now removes Cats, leaving one pack.
        mine.getAdapter().getView(1, null, mine).findViewById(R.id.btn_face_item_action).performClick();
        assertEquals(1, mine.getCount());
        editing.get().onBackPressed();
        assertTrue(editing.get().isFinishing());

        // back in the chat the panel shows the packs left; a Dogs sticker is sent
        tags = openEmojiPanel(chat);
        // Pack tags are the pack ids: Cats, id 1, is gone, and Dogs, id 2, remains.
        assertNull(tags.findViewWithTag("1"));
        tags.findViewWithTag("2").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        GridView page = find(chat.findViewById(com.email.t.message.R.id.chat_control_bar_view), GridView.class);
        // Clicking the first Dogs sticker sends it, and the half-second idle lets the message
        // reach the list.
        page.performItemClick(null, 0, 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        List<CTNMessage> shown = ((ChatRecyclerView) chat.findViewById(com.email.t.message.R.id.chat_list_view))
                .getMessageListHelper().getList();
        // The last message in the list is the sent sticker, a GifBody that carries the pack id and
        // the sticker's file name.
        CommonBody.GifBody sent = (CommonBody.GifBody) shown.get(shown.size() - 1).getMsgBody();
        assertEquals("2", sent.getFbId());
        assertEquals("dog_bark.png", sent.getText());
    }

    /** Opens the chat input bar's emoji panel (as the edit icon does) and gives its pack tags. */
    private static EmojiTagChooser openEmojiPanel(Activity chat) {
        MessageControlBar bar = chat.findViewById(com.email.t.message.R.id.chat_control_bar_view);
        // The last click time is cleared so the fast-click guard does not swallow a second opening
        // of the panel.
        NoticeFastClickUtils.clearLastClickTime();
        // The bar is put into edit mode before the edit icon is clicked.
        bar.selectEdit(true);
        bar.findViewById(R.id.iv_edit_icon).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return find(bar, EmojiTagChooser.class);
    }

    private static <T extends View> T find(View view, Class<T> type) {
        // Searches depth first and returns the first matching view that is shown. isShown is false
        // if the view or any ancestor is hidden, so hidden views of the type are skipped.
        if (type.isInstance(view) && view.isShown()) {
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
        // Returns null when no shown view of the type exists in this subtree.
        return null;
    }
}
