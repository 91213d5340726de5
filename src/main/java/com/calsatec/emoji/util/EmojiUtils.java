package com.calsatec.emoji.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.widget.ImageView;

import com.solbeto.router.VPromise;
import com.syvero.tutils.FileUtils;
import com.calsatec.common.util.IMAndroidUtils;
import com.calsatec.common.util.IMContextUtils;
import com.calsatec.common.util.SharedPreferencesUtil;
import com.calsatec.emoji.bean.EmojiItem;
import com.calsatec.emoji.bean.EmojiPack;
import com.calsatec.emoji.configs.EmojiConfig;
import com.calsatec.emoji.sdk.bean.CTNExpressionModel;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The user's emoji: built-in emoji, recently used ones ("common", kept in the preferences) and
 * the sticker packs unzipped under EmojiConfig.EMOJI_DETAIL_UP_ZIP_PATH (one folder per pack,
 * its pictures named by file). The packs the user took from the shop ("my stickers"), in the
 * user's order, are kept in the preferences.
 */
public class EmojiUtils {

    /** The built-in emoji: the panel's own "0" tab. */
    public static final String PACK_DEFAULT = "0";
    public static final String PACK_COMMON = "common";
    private static final String KEY_COMMON = "emoji_common_items";
    private static final String KEY_MY_FACE_BAGS = "emoji_my_face_bags";
    private static final int MAX_COMMON = 21;

    private static final EmojiUtils sInstance = new EmojiUtils();

    public static EmojiUtils getInstance() {
        return sInstance;
    }

    /**
     * The text with each emoji key matched by the expression drawn as its picture; the drawables
     * made are added to the list and get the callback.
     */
    public SpannableString getExpressionString(String text, String regularExpression, List<Drawable> drawableList,
                                               Drawable.Callback drawableCallback) {
        SpannableString spannable = new SpannableString(text == null ? "" : text);
        if (TextUtils.isEmpty(text) || TextUtils.isEmpty(regularExpression)) {
            return spannable;
        }
        Matcher matcher = Pattern.compile(regularExpression).matcher(text);
        int size = IMAndroidUtils.dp(20);
        while (matcher.find()) {
            int res = EMOJI.getInstance().getEmojiRes(matcher.group());
            if (res == 0) {
                continue;
            }
            Drawable drawable = IMContextUtils.getAppContext().getResources().getDrawable(res);
            drawable.setBounds(0, 0, size, size);
            if (drawableCallback != null) {
                drawable.setCallback(drawableCallback);
            }
            if (drawableList != null) {
                drawableList.add(drawable);
            }
            spannable.setSpan(new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM), matcher.start(), matcher.end(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannable;
    }

    /**
     * Shows the static picture of a sticker from its pack folder; resolves true when shown.
     */
    public void getPicImage(ImageView imageView, String packId, String emojiIcon, String emojiIconUrl, VPromise promise) {
        showPackFile(imageView, packId, emojiIcon, promise);
    }

    /**
     * Shows the animated picture of a sticker (its first frame) from its pack folder.
     */
    public void getGifImage(ImageView imageView, String packId, String emojiGif, String emojiGifUrl, VPromise promise) {
        showPackFile(imageView, packId, emojiGif, promise);
    }

    private void showPackFile(ImageView imageView, String packId, String fileName, VPromise promise) {
        File file = new File(EmojiConfig.EMOJI_DETAIL_UP_ZIP_PATH + packId, fileName == null ? "" : fileName);
        Bitmap bitmap = file.isFile() ? BitmapFactory.decodeFile(file.getAbsolutePath()) : null;
        if (bitmap != null && imageView != null) {
            imageView.setImageBitmap(bitmap);
        }
        if (promise != null) {
            if (bitmap != null) {
                promise.resolve(true);
            } else {
                promise.reject(new IllegalStateException("sticker not found: " + file));
            }
        }
    }

    /**
     * Sticker packs of the panel (whose own tab holds the built-in emoji): the user's packs in
     * their order, then other unzipped packs.
     */
    public List<EmojiPack> getMyEmojiGroups() {
        List<EmojiPack> packs = new ArrayList<>();
        List<String> mine = new ArrayList<>();
        for (CTNExpressionModel bag : getMyFaceBags()) {
            String id = String.valueOf(bag.getFaceBagId());
            if (new File(EmojiConfig.EMOJI_DETAIL_UP_ZIP_PATH + id).isDirectory()) {
                EmojiPack pack = new EmojiPack();
                pack.setEmojiPackId(id);
                pack.setEmojiPackName(bag.getFaceBagName());
                packs.add(pack);
                mine.add(id);
            }
        }
        File[] dirs = new File(EmojiConfig.EMOJI_DETAIL_UP_ZIP_PATH).listFiles();
        if (dirs != null) {
            List<File> sorted = new ArrayList<>();
            for (File dir : dirs) {
                if (dir.isDirectory() && !PACK_DEFAULT.equals(dir.getName()) && !mine.contains(dir.getName())) {
                    sorted.add(dir);
                }
            }
            Collections.sort(sorted);
            for (File dir : sorted) {
                EmojiPack pack = new EmojiPack();
                pack.setEmojiPackId(dir.getName());
                pack.setEmojiPackName(dir.getName());
                packs.add(pack);
            }
        }
        return packs;
    }

    /**
     * Emoji of a pack: the built-in ones, the recently used ones, or the pictures of a sticker pack.
     */
    public List<EmojiItem> getEmojisByPackId(String packId) {
        if (PACK_DEFAULT.equals(packId)) {
            return getDefaultEmoji();
        }
        if (PACK_COMMON.equals(packId)) {
            return getCommonEmoji();
        }
        List<EmojiItem> items = new ArrayList<>();
        File[] files = new File(EmojiConfig.EMOJI_DETAIL_UP_ZIP_PATH + packId).listFiles();
        if (files != null) {
            List<File> sorted = new ArrayList<>();
            for (File f : files) {
                if (f.isFile()) {
                    sorted.add(f);
                }
            }
            Collections.sort(sorted);
            for (File f : sorted) {
                EmojiItem item = new EmojiItem();
                item.setEmojiPackId(packId);
                item.setEmojiDesc(f.getName());
                item.setEmojiIcon(f.getName());
                item.setEmojiGif(f.getName());
                items.add(item);
            }
        }
        return items;
    }

    /**
     * The packs the user took from the shop, in the user's order.
     */
    @SuppressWarnings("unchecked")
    public synchronized List<CTNExpressionModel> getMyFaceBags() {
        List<CTNExpressionModel> bags = SharedPreferencesUtil.getInstance().getObject(KEY_MY_FACE_BAGS, ArrayList.class);
        return bags == null ? new ArrayList<CTNExpressionModel>() : bags;
    }

    public synchronized void saveMyFaceBags(List<CTNExpressionModel> bags) {
        SharedPreferencesUtil.getInstance().setObject(KEY_MY_FACE_BAGS, new ArrayList<>(bags));
    }

    /**
     * Puts the pack last in the user's packs, or leaves it in its place when it is there already.
     */
    public synchronized void addMyFaceBag(CTNExpressionModel bag) {
        List<CTNExpressionModel> bags = getMyFaceBags();
        for (CTNExpressionModel old : bags) {
            if (old.getFaceBagId() == bag.getFaceBagId()) {
                return;
            }
        }
        bag.setOrderBy(bags.size());
        bags.add(bag);
        saveMyFaceBags(bags);
    }

    /**
     * Takes the pack out of the user's packs; its pictures are deleted.
     */
    public synchronized void removeMyFaceBag(int faceBagId) {
        List<CTNExpressionModel> bags = getMyFaceBags();
        for (int i = bags.size() - 1; i >= 0; i--) {
            if (bags.get(i).getFaceBagId() == faceBagId) {
                bags.remove(i);
            }
        }
        saveMyFaceBags(bags);
        FileUtils.deleteAllFilesSafely(new File(EmojiConfig.EMOJI_DETAIL_UP_ZIP_PATH + faceBagId));
    }

    public Drawable smallTargetResource(int resId) {
        Drawable drawable = IMContextUtils.getAppContext().getResources().getDrawable(resId);
        int size = IMAndroidUtils.dp(20);
        drawable.setBounds(0, 0, size, size);
        return drawable;
    }

    /**
     * The built-in emoji, in panel order.
     */
    public List<EmojiItem> getDefaultEmoji() {
        List<EmojiItem> items = new ArrayList<>();
        for (Map.Entry<String, Integer> e : EMOJI.getInstance().getEmojis().entrySet()) {
            EmojiItem item = new EmojiItem();
            item.setEmojiPackId(PACK_DEFAULT);
            item.setEmojiDesc(e.getKey());
            item.setEmojiResId(e.getValue());
            items.add(item);
        }
        return items;
    }

    /**
     * Marks an emoji as just used: it goes first in the recently used list (at most 21).
     */
    public synchronized void addCommonDefaultEmoji(com.syvero.panel.bean.EmojiItem panelItem) {
        if (panelItem == null) {
            return;
        }
        EmojiItem item = copy(panelItem);
        List<EmojiItem> common = getCommonEmoji();
        for (int i = common.size() - 1; i >= 0; i--) {
            EmojiItem old = common.get(i);
            if (TextUtils.equals(old.getEmojiPackId(), item.getEmojiPackId())
                    && TextUtils.equals(old.getEmojiDesc(), item.getEmojiDesc())) {
                common.remove(i);
            }
        }
        item.setLastUseTime(String.valueOf(System.currentTimeMillis()));
        common.add(0, item);
        while (common.size() > MAX_COMMON) {
            common.remove(common.size() - 1);
        }
        SharedPreferencesUtil.getInstance().setObject(KEY_COMMON, new ArrayList<>(common));
    }

    private static EmojiItem copy(com.syvero.panel.bean.EmojiItem from) {
        if (from instanceof EmojiItem) {
            return (EmojiItem) from;
        }
        EmojiItem item = new EmojiItem();
        item.setEmojiResId(from.getEmojiResId());
        item.setEmojiDesc(from.getEmojiDesc());
        item.setEmojiIcon(from.getEmojiIcon());
        item.setEmojiIconUrl(from.getEmojiIconUrl());
        item.setEmojiGif(from.getEmojiGif());
        item.setEmojiGifUrl(from.getEmojiGifUrl());
        item.setEmojiPackId(from.getEmojiPackId());
        item.setTagPackId(from.getTagPackId());
        return item;
    }

    @SuppressWarnings("unchecked")
    private List<EmojiItem> getCommonEmoji() {
        List<EmojiItem> common = SharedPreferencesUtil.getInstance().getObject(KEY_COMMON, ArrayList.class);
        List<EmojiItem> result = common == null ? new ArrayList<EmojiItem>() : new ArrayList<>(common);
        Collections.sort(result, new Comparator<EmojiItem>() {
            @Override
            public int compare(EmojiItem a, EmojiItem b) {
                return Long.compare(time(b), time(a));
            }
        });
        return result;
    }

    private static long time(EmojiItem item) {
        try {
            return Long.parseLong(item.getLastUseTime());
        } catch (Exception e) {
            return 0;
        }
    }
}
