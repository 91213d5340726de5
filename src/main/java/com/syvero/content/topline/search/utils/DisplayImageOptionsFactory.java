/*
 * Holds one lazily created, process-wide set of ToonDisplayImageConfig objects, one per avatar
 * type plus a default. The private constructor builds all seven configs once.
 * getToonImageConfigByType then maps an AvatarUtils type string to the matching prebuilt config,
 * which AvatarUtils uses whenever its caller passes no options. Because the instance is never
 * replaced, every caller shares the same config objects.
 */
package com.syvero.content.topline.search.utils;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.syvero.content.topline.R;
import com.syvero.toon.imageloader.ToonDisplayImageConfig;

public class DisplayImageOptionsFactory {

    /**
     * The field is volatile so that, under double-checked locking, another thread cannot see a
     * reference to a half-constructed factory.
     */
    private static volatile DisplayImageOptionsFactory optionsFactory = null;
    private ToonDisplayImageConfig defaultImageOpts;
    private ToonDisplayImageConfig tmailOpts;
    private ToonDisplayImageConfig cardOpts;
    private ToonDisplayImageConfig groupOpts;
    private ToonDisplayImageConfig groupPostOpts;
    private ToonDisplayImageConfig headLinePostOpts;
    private ToonDisplayImageConfig groupChatOpts;

    /**
     * Each init method fills exactly one field, so the order of the calls does not matter. Their
     * null checks never fire here, because each field is still null when the constructor runs.
     */
    private DisplayImageOptionsFactory() {
        initDefaultImageOption();
        initTmailOpts();
        initCardOpts();
        initGroupOpts();
        initGroupPostOpts();
        initGroupChatOpts();
        initHeadLinePostOpts();
    }

    /**
     * This is double-checked locking: the unsynchronized null test keeps the lock out of later
     * calls, and the second test inside the lock stops two threads that both saw null from each
     * building an instance. The method is package-private, so only classes in this package can
     * reach it.
     */
    static DisplayImageOptionsFactory getInstance() {
        if (optionsFactory == null) {
            synchronized (DisplayImageOptionsFactory.class) {
                if (optionsFactory == null) {
                    optionsFactory = new DisplayImageOptionsFactory();
                }
            }
        }
        return optionsFactory;
    }

    /**
     * The cases match the six AvatarUtils constants exactly. The result is never null, because
     * every init method has already run in the constructor.
     */
    ToonDisplayImageConfig getToonImageConfigByType(String type) {
        ToonDisplayImageConfig config;
        // TextUtils.isEmpty covers both null and "" here, so a switch on a null string, which
        // would throw, is never reached.
        if (TextUtils.isEmpty(type)) {
            config = defaultImageOpts;
        } else {
            switch (type) {
                case AvatarUtils.AVATAR_TMAIL:
                    config = tmailOpts;
                    break;
                case AvatarUtils.AVATAR_CARD:
                    config = cardOpts;
                    break;
                case AvatarUtils.AVATAR_GROUP:
                    config = groupOpts;
                    break;
                case AvatarUtils.AVATAR_GROUP_POST:
                    config = groupPostOpts;
                    break;
                case AvatarUtils.AVATAR_HEADLINE_POST:
                    config = headLinePostOpts;
                    break;
                case AvatarUtils.AVATAR_GROUP_CHAT:
                    config = groupChatOpts;
                    break;
                // Unrecognized types fall back to the default config, so any new AvatarUtils type
                // needs a case here to get its own placeholder images.
                default:
                    config = defaultImageOpts;
            }
        }
        return config;
    }

    private void initTmailOpts() {
        if (tmailOpts == null) {
            // Tmail and card avatars share the same default head drawable for empty, loading and
            // failed states, and both cache in memory and on disk.
            tmailOpts = new ToonDisplayImageConfig.Builder()
                    .showImageForEmptyUri(R.drawable.top_line_icon_search_default_head_logo)    //设置图片Uri为空或是错误的时候显示的图片
                    .showImageOnLoading(R.drawable.top_line_icon_search_default_head_logo)      //设置图片加载/解码过程中显示图片
                    .showImageOnFail(R.drawable.top_line_icon_search_default_head_logo)         //设置图片加载/解码失败时候显示图片
                    .cacheInMemory(true)                       //设置下载的图片是否缓存在内存中
                    .cacheOnDisk(true)                         //设置下载的图片是否缓存在SD卡中
                    .considerExifParams(true)                  //如果图片自带的方向,就进行旋转
                    .build();
        }
    }

    private void initCardOpts() {
        if (cardOpts == null) {
            cardOpts = new ToonDisplayImageConfig.Builder()
                    .showImageForEmptyUri(R.drawable.top_line_icon_search_default_head_logo)     //设置图片Uri为空或是错误的时候显示的图片
                    .showImageOnLoading(R.drawable.top_line_icon_search_default_head_logo)       //设置图片加载/解码过程中显示图片
                    .showImageOnFail(R.drawable.top_line_icon_search_default_head_logo)          //设置图片加载/解码失败时候显示图片
                    .cacheInMemory(true)                        //设置下载的图片是否缓存在内存中
                    .cacheOnDisk(true)                          //设置下载的图片是否缓存在SD卡中
                    .considerExifParams(true)                   //如果图片自带的方向,就进行旋转
                    .build();
        }
    }

    private void initGroupOpts() {
        if (groupOpts == null) {
            // Group avatars use the group default drawable as their placeholder for all three
            // states.
            groupOpts = new ToonDisplayImageConfig.Builder()
                    .showImageForEmptyUri(R.drawable.top_line_icon_search_default_group)     //设置图片Uri为空或是错误的时候显示的图片
                    .showImageOnLoading(R.drawable.top_line_icon_search_default_group)       //设置图片加载/解码过程中显示图片
                    .showImageOnFail(R.drawable.top_line_icon_search_default_group)          //设置图片加载/解码失败时候显示图片
                    .cacheInMemory(true)                        //设置下载的图片是否缓存在内存中
                    .cacheOnDisk(true)                          //设置下载的图片是否缓存在SD卡中
                    .considerExifParams(true)                   //如果图片自带的方向,就进行旋转
                    .build();
        }
    }

    private void initGroupPostOpts() {
        if (groupPostOpts == null) {
            // Group posts use the generic search default drawable, with the same caching and EXIF
            // settings as the other post types.
            groupPostOpts = new ToonDisplayImageConfig.Builder()
                    .showImageForEmptyUri(R.drawable.top_line_icon_search_default)     //设置图片Uri为空或是错误的时候显示的图片
                    .showImageOnLoading(R.drawable.top_line_icon_search_default)       //设置图片加载/解码过程中显示图片
                    .showImageOnFail(R.drawable.top_line_icon_search_default)          //设置图片加载/解码失败时候显示图片
                    .cacheInMemory(true)                        //设置下载的图片是否缓存在内存中
                    .cacheOnDisk(true)                          //设置下载的图片是否缓存在SD卡中
                    .considerExifParams(true)                   //如果图片自带的方向,就进行旋转
                    .build();

        }
    }

    private void initHeadLinePostOpts() {
        if (headLinePostOpts == null) {
            // Headline posts use their own default drawable as the placeholder for all three
            // states.
            headLinePostOpts = new ToonDisplayImageConfig.Builder()
                    .showImageForEmptyUri(R.drawable.icon_search_head_line_default)     //设置图片Uri为空或是错误的时候显示的图片
                    .showImageOnLoading(R.drawable.icon_search_head_line_default)       //设置图片加载/解码过程中显示图片
                    .showImageOnFail(R.drawable.icon_search_head_line_default)          //设置图片加载/解码失败时候显示图片
                    .cacheInMemory(true)                        //设置下载的图片是否缓存在内存中
                    .cacheOnDisk(true)                          //设置下载的图片是否缓存在SD卡中
                    .considerExifParams(true)                   //如果图片自带的方向,就进行旋转
                    .build();
        }
    }

    private void initGroupChatOpts() {
        if (groupChatOpts == null) {
            // Unlike the other typed configs, this one sets neither cacheInMemory nor cacheOnDisk,
            // so caching follows whatever the builder defaults to.
            groupChatOpts = new ToonDisplayImageConfig.Builder()
                    .showImageForEmptyUri(R.drawable.default_head_chatgroup)
                    .showImageOnLoading(R.drawable.default_head_chatgroup)
                    .showImageOnFail(R.drawable.default_head_chatgroup)
                    .considerExifParams(true)
                    .build();
        }
    }

    //默认配置
    private ToonDisplayImageConfig initDefaultImageOption() {
        // The default config only sets the RGB_565 bitmap format and has no placeholder images, so
        // an empty or failing uri shows nothing. The field is also returned to the caller.
        if (defaultImageOpts == null) {
            defaultImageOpts = new ToonDisplayImageConfig.Builder()
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .build();
        }
        return defaultImageOpts;
    }

}
