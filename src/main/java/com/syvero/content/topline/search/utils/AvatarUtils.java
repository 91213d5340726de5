/*
 * Loads avatar images into an ImageView and, when the view is a ShapeImageView, first reshapes it
 * according to an avatar type string. showAvatar is the single public entry point: it applies the
 * shape for the type, falls back to the shared DisplayImageOptionsFactory config for that type
 * when no options are passed, then hands the uri to ToonImageLoader. The six public type constants
 * are also the keys that DisplayImageOptionsFactory switches on, so a new type needs a case in
 * both places.
 */
package com.syvero.content.topline.search.utils;

import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.syvero.content.topline.R;
import com.syvero.toon.imageloader.ToonDisplayImageConfig;
import com.syvero.toon.imageloader.ToonImageLoader;
import com.syvero.toon.view.ShapeImageView;
import com.syvero.tutils.ui.ScreenUtil;

public class AvatarUtils {
    public static final String AVATAR_TMAIL = "avatar_tmail";
    public static final String AVATAR_CARD = "avatar_card";
    public static final String AVATAR_GROUP = "avatar_group";
    public static final String AVATAR_GROUP_POST = "avatar_group_post";
    public static final String AVATAR_HEADLINE_POST = "avatar_head_post";
    public static final String AVATAR_GROUP_CHAT = "avatar_group_chat";

    /**
     * @param type     显示头像的类型
     * @param uri      显示的uri
     * @param showView 要显示的View
     * @param options  显示的配置,可为空
     */
    public static void showAvatar(String type, String uri, ImageView showView,
                                  ToonDisplayImageConfig options) {
        // A null type skips reshaping only; the image is still loaded, and the factory then
        // returns its default config. An unknown non-null type also leaves the shape untouched and
        // gets the default config.
        if (type != null) {
            switch (type) {
                case AVATAR_TMAIL:
                    changeShape(showView, 1, null);
                    break;
                case AVATAR_CARD:
                    changeShape(showView, 1, null);
                    break;
                case AVATAR_GROUP:
                    // The shape ids used here are 1 for tmail and card, 5 for group, 4 for group
                    // post and headline post, and 6 for group chat. These are passed to
                    // ShapeImageView.changeShapeType.
                    changeShape(showView, 5, null);
                    break;
                case AVATAR_GROUP_POST:
                    changeShape(showView, 4, null);
                    break;
                case AVATAR_HEADLINE_POST:
                    changeShape(showView, 4, null);
                    break;
                case AVATAR_GROUP_CHAT:
                    showGroupChat(showView, 6, null);
                    break;
            }
        }
        // The caller's options win; only a null options argument triggers the per-type lookup.
        if (options == null) {
            options = DisplayImageOptionsFactory.getInstance().getToonImageConfigByType(type);
        }
        // A null view is tolerated: the shape helpers and the image load are all skipped.
        if (showView != null) {
            showView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            ToonImageLoader.getInstance().displayImage(uri, showView, options);
        }
    }

    /**
     * 修改头像的形状
     *
     * @param showView     要显示的View
     * @param shapeType    图形类型
     * @param rightBottomD 头像右下角图片的资源
     */
    private static void changeShape(ImageView showView, int shapeType, Drawable rightBottomD) {
        // Plain ImageViews are left as they are. The drawable argument is applied even when null,
        // which replaces any corner badge set earlier on a reused view.
        if (showView != null && showView instanceof ShapeImageView) {
            ShapeImageView view = (ShapeImageView) showView;
            view.setBackgroundColor(Color.TRANSPARENT);
            view.changeShapeType(shapeType);
            view.setRightBottomDrawable(rightBottomD);
        }
    }

    /**
     * 群聊头像
     */
    private static void showGroupChat(ImageView showView, int shapeType, Drawable rightBottomD) {
        if (showView != null && showView instanceof ShapeImageView) {
            ShapeImageView view = (ShapeImageView) showView;
            view.setBackgroundColor(Color.TRANSPARENT);

            // Border color, stroke width and corner radii come from resources, so group chat
            // avatars differ from the other types.
            Resources resources = showView.getContext().getResources();
            int borderColor = resources.getColor(R.color.group_chat_head_icon_shader);
            view.setBorderColor(borderColor);

            // The integer resource is halved and then converted from dp to pixels. For example, a
            // value of 2 becomes 1dp, which is 3px at a density of 3.
            view.setFrameStrokeWidth(ScreenUtil.dp2px(resources.getInteger(R.integer.group_chat_head_icon_stroke_width) / 2f));

            // The x and y radii are read as integers and passed through ScreenUtil.px2dp before
            // being set on the view.
            float rx = ScreenUtil.px2dp(resources.getInteger(R.integer.group_chat_head_icon_radio_x));
            float ry = ScreenUtil.px2dp(resources.getInteger(R.integer.group_chat_head_icon_radio_y));
            view.setRx(rx);
            view.setRy(ry);
            view.changeShapeType(shapeType);
            view.setRightBottomDrawable(rightBottomD);
        }
    }


}
