package com.calsatec.emoji;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.text.SpannableString;
import android.text.style.ImageSpan;

import com.calsatec.common.util.IMContextUtils;
import com.calsatec.emoji.view.EmojiShopActivity;
import com.solbeto.router.AndroidRouter;
import com.solbeto.router.Resolve;
import com.syvero.panel.bean.EmojiItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The sticker routes of toon://faceShopProvider: the shop screen opens, the built-in emoji are
 * found by text and drawn into text, and a used emoji goes first in the recently used pack.
 */
@RunWith(RobolectricTestRunner.class)
public class FaceShopRouteTest {

    @Before
    public void setUp() {
        IMContextUtils.initApp((Application) RuntimeEnvironment.getApplication());
    }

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
        AndroidRouter.open("toon", "faceShopProvider", "/openFaceShopActivity",
                params("activity", activity, "backLabel", "Chat")).call();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(EmojiShopActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("Chat", started.getStringExtra("backTitle"));
        Robolectric.buildActivity(EmojiShopActivity.class, started).setup();
    }

    @Test
    public void emojiAreFoundByTextAndDrawn() {
        int res = AndroidRouter.open("toon", "faceShopProvider", "/getEmojiRes", params("key", "[微笑]")).getValue();
        assertNotEquals(0, res);
        assertEquals(0, (int) AndroidRouter.open("toon", "faceShopProvider", "/getEmojiRes", params("key", "[nothing]")).getValue());

        SpannableString text = AndroidRouter.open("toon", "faceShopProvider", "/getExpressionStringByString",
                params("str", "hi [微笑] and [强]!", "regularExpression", "\\[[^\\]]+\\]")).getValue();
        assertEquals(2, text.getSpans(0, text.length(), ImageSpan.class).length);
    }

    @Test
    public void usedEmojiGoesFirstInTheCommonPack() {
        List<EmojiItem> defaults = AndroidRouter.open("toon", "faceShopProvider", "/getDefaultEmoji").getValue();
        assertTrue(defaults.size() > 2);
        AndroidRouter.open("toon", "faceShopProvider", "/addCommonEmojiItem", params("emojiItem", defaults.get(1))).call();
        AndroidRouter.open("toon", "faceShopProvider", "/addCommonEmojiItem", params("emojiItem", defaults.get(2))).call();
        AndroidRouter.open("toon", "faceShopProvider", "/addCommonEmojiItem", params("emojiItem", defaults.get(1))).call();

        List<EmojiItem> common = AndroidRouter.open("toon", "faceShopProvider", "/getEmojisByPackId",
                params("emojiPackId", "common")).getValue();
        assertEquals(2, common.size());
        assertEquals(defaults.get(1).getEmojiDesc(), common.get(0).getEmojiDesc());

        final Object[] recommended = new Object[1];
        AndroidRouter.open("toon", "faceShopProvider", "/getRecommendFaceBagList").call(new Resolve<Object>() {
            @Override
            public void call(Object value) {
                recommended[0] = value;
            }
        });
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue("the recommend list answers", recommended[0] instanceof List);
    }
}
