package com.calsatec.emoji.util;

import com.email.t.message.R;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The built-in emoji: the text each one stands for and its drawable, in panel order.
 */
public class EMOJI {

    private static final EMOJI sInstance = new EMOJI();

    private final Map<String, Integer> mEmojis = new LinkedHashMap<>();

    private EMOJI() {
        mEmojis.put("[微笑]", R.drawable.tmail_emoji_smile);
        mEmojis.put("[大笑]", R.drawable.tmail_emoji_laugh);
        mEmojis.put("[流泪]", R.drawable.tmail_emoji_cry);
        mEmojis.put("[发怒]", R.drawable.tmail_emoji_angry);
        mEmojis.put("[爱心]", R.drawable.tmail_emoji_heart);
        mEmojis.put("[强]", R.drawable.tmail_emoji_strong);
    }

    public static EMOJI getInstance() {
        return sInstance;
    }

    /**
     * Drawable of the emoji the text stands for, or 0 when it is none.
     */
    public int getEmojiRes(String key) {
        Integer res = key == null ? null : mEmojis.get(key);
        return res == null ? 0 : res;
    }

    Map<String, Integer> getEmojis() {
        return mEmojis;
    }
}
