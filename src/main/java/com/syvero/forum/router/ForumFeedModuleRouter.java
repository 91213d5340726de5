/*
 * Reaches the feed module through the router to get a card's type and data, and to store a card,
 * and shows avatars with the image loader. The card data may come back in another type and is then
 * converted to TNPFeed through JSON.
 */
package com.syvero.forum.router;

import android.text.TextUtils;
import android.widget.ImageView;

import com.solbeto.router.AndroidRouter;
import com.syvero.toon.imageloader.ToonImageLoader;
import com.syvero.tutils.JsonConversionUtil;
import com.welreren.content.business.dependencies.bean.TNPFeed;

import java.util.HashMap;
import java.util.Map;

/**
 * Cards (feeds) for the forum module through the feed module (toon://feedProvider): card type,
 * card data, storing a card, and avatars.
 */
public class ForumFeedModuleRouter {

    private static final String SCHEME = "toon";
    private static final String HOST = "feedProvider";

    /** The type of a card ("" for no card). */
    public String getCardType(String feedId, String tag) {
        // An empty or null feed id returns "" without asking the router.
        if (TextUtils.isEmpty(feedId)) {
            return "";
        }
        Map<String, Object> params = new HashMap<>();
        params.put("feedId", feedId);
        // The tag goes in only when it is non-empty.
        if (!TextUtils.isEmpty(tag)) {
            params.put("tag", tag);
        }
        return AndroidRouter.open(SCHEME, HOST, "/getCardType", params).getValue();
    }

    /** The card of a feed id, or null. */
    public TNPFeed getFeedById(String feedId) {
        Map<String, Object> params = new HashMap<>();
        params.put("feedId", feedId);
        Object feed = AndroidRouter.open(SCHEME, HOST, "/getFeedById", params).getValue();
        if (feed == null) {
            return null;
        }
        // A value that is not a TNPFeed is written to JSON and read back as a TNPFeed, so its
        // fields must match TNPFeed's by name.
        return feed instanceof TNPFeed ? (TNPFeed) feed : JsonConversionUtil.fromJson(JsonConversionUtil.toJson(feed), TNPFeed.class);
    }

    public void addOrUpdateFeed(TNPFeed feed) {
        // A null feed is ignored and no router call is made.
        if (feed == null) {
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("feed", feed);
        AndroidRouter.open(SCHEME, HOST, "/addOrUpdateFeed", params).call();
    }

    public void showAvatar(String cardId, String url, ImageView imageView) {
        showAvatar(cardId, null, url, imageView);
    }

    public void showAvatar(String feedId, String cardType, String url, ImageView imageView) {
        // With no view or an empty url, nothing loads and the view keeps what it showed before.
        if (imageView != null && !TextUtils.isEmpty(url)) {
            ToonImageLoader.getInstance().displayImage(url, imageView);
        }
    }

    public void showAvatarForGroupChat(String chatId, String cardType, String url, ImageView imageView, Object option,
                                       String title, boolean round) {
        // Group chat avatars go through the same path as card avatars.
        showAvatar(chatId, cardType, url, imageView);
    }
}
