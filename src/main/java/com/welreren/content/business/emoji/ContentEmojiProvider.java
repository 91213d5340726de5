/*
 * Exposes emoji lookups to other modules through the router under scheme toon and host
 * ttooncontentemojiprovider, handing each call to the emoji library's singletons.
 */
package com.welreren.content.business.emoji;

import com.solbeto.annotations.RouterModule;
import com.solbeto.annotations.RouterPath;
import com.solbeto.router.interfaces.IRouter;
import com.calsatec.emoji.bean.EmojiItem;
import com.calsatec.emoji.util.EMOJI;
import com.calsatec.emoji.util.EmojiUtils;

import java.util.List;

/**
 * Emoji resources for the content screens (toon://ttooncontentemojiprovider), served by the app's emoji set.
 */
@RouterModule(host = "ttooncontentemojiprovider", scheme = "toon")
public class ContentEmojiProvider implements IRouter {

    /**
     * Maps an emoji key to a resource id through EMOJI.
     */
    @RouterPath("/getEmojiRes")
    public int getEmojiRes(String key) {
        return EMOJI.getInstance().getEmojiRes(key);
    }

    @RouterPath("/getDefaultEmoji")
    public List<EmojiItem> getDefaultEmoji() {
        return EmojiUtils.getInstance().getDefaultEmoji();
    }
}
