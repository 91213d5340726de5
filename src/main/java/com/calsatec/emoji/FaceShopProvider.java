/*
 * Exposes the sticker module through the router under host "faceShopProvider" and scheme "toon".
 * Each @RouterPath method either builds an Intent itself or forwards to OpenFaceAssist,
 * EmojiUtils, EMOJI, EmojiZIPUtils, DownloadEmojiUtil or TNPFaceService. The only state is
 * mPopWindow. openShowFacePopWindow creates it lazily and then reuses it, and the dismiss,
 * is-showing and touch-change routes do nothing, or report false, until that first open. The
 * recommend-list route is asynchronous and answers through a VPromise instead of a return value.
 */
package com.calsatec.emoji;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v4.util.Pair;
import android.text.SpannableString;
import android.view.View;
import android.widget.ImageView;

import com.solbeto.annotations.RouterModule;
import com.solbeto.annotations.RouterPath;
import com.solbeto.router.VPromise;
import com.solbeto.router.interfaces.IRouter;
import com.calsatec.emoji.bean.EmojiItem;
import com.calsatec.emoji.bean.EmojiPack;
import com.calsatec.emoji.bean.TNPFaceRecommendListOutputForm;
import com.calsatec.common.base.bean.TmailMetaBean;
import com.calsatec.emoji.mutual.OpenFaceAssist;
import com.calsatec.emoji.util.DownloadEmojiUtil;
import com.calsatec.emoji.util.EMOJI;
import com.calsatec.emoji.util.EmojiUtils;
import com.calsatec.emoji.util.EmojiZIPUtils;
import com.calsatec.emoji.util.TNPFaceService;
import com.calsatec.emoji.view.EmojiPopWindow;
import com.calsatec.emoji.view.EmojiShopActivity;

import java.util.List;

import rx.functions.Action1;
import rx.schedulers.Schedulers;

@RouterModule(host = "faceShopProvider", scheme = "toon")
public class FaceShopProvider implements IRouter {
    /**
     * One preview popup for each provider instance. It is built with the activity passed to the
     * first openShowFacePopWindow call, and later calls reuse it even when they pass another
     * activity.
     */
    EmojiPopWindow mPopWindow;

    /**
     * 打开表情商店activity
     *
     * @param activity 表示当前activity
     * @param backName 表示标题名称
     */
    @RouterPath("/openFaceShopActivity")
    public void openFaceShopActivity(Activity activity, String backName) {
        // Plain forward with no animation and no extra title texts; the WithAnim route builds its
        // Intent here instead.
        new OpenFaceAssist().openFaceShopActivity(activity, backName);
    }

    /**
     * 打开表情商店activity
     * @param activity 表示当前activity
     * @param backName 表示标题名称
     * @param leftText 表示当标题过长时，用于替换左侧显示
     * @param rightText 表示当标题过长时，用于替换右侧显示
     * @param isIconLeft 表示当标题过长时，判断是否是表情商店活动专享标题
     * @param animation 表示为界面跳转动画，可选
     */
    @RouterPath("/openFaceShopActivityWithAnim")
    public void openFaceShopActivityWithAnim(Activity activity, String backName, String leftText,
                                             String rightText, boolean isIconLeft, int[] animation) {
        // The title texts and the isIconLeft flag travel to EmojiShopActivity as extras under
        // these keys.
        Intent intent = new Intent(activity, EmojiShopActivity.class);
        intent.putExtra("backTitle", backName);
        intent.putExtra("leftText", leftText);
        intent.putExtra("rightText", rightText);
        intent.putExtra("isIconLeft", isIconLeft);
        // Only arrays of length 2 or 4 count. For example {a, b} gives
        // overridePendingTransition(a, b) and no extra animations. {a, b, c, d} also sends c as
        // enterAnim and d as exitAnim to the opened activity. A null array or any other length
        // leaves all four at 0.
        int enterId = 0, outId = 0, enterAniId = 0, outAniId = 0;
        if (animation != null && animation.length == 2) {
            enterId = animation[0];
            outId = animation[1];
        } else if (animation != null && animation.length == 4) {
            enterId = animation[0];
            outId = animation[1];
            enterAniId = animation[2];
            outAniId = animation[3];
        }
        // Both extras are always put, as 0 when no 4-element array was given.
        intent.putExtra("enterAnim", enterAniId);
        intent.putExtra("exitAnim", outAniId);

        activity.startActivity(intent);

        // Android expects overridePendingTransition right after startActivity. It is skipped when
        // both ids are 0, so the default transition stays.
        if (enterId != 0 || outId != 0) {
            activity.overridePendingTransition(enterId, outId);
        }
    }

    /**
     * 打开表情详情activity
     *
     * @param activity 表示当前activity
     * @param packId   表示点击表情商品ID
     * @param backName 表示标题名
     */
    @RouterPath("/openFaceDetailActivity")
    public void openFaceDetailActivity(Activity activity, String packId, String backName) {
        new OpenFaceAssist().openFaceDetailActivity(activity, packId, backName);
    }

    /**
     * 打开表情详情activity
     * @param activity 表示当前activity
     * @param packId 表示点击表情商品ID
     * @param backName 表示标题名
     * @param source 表示来源
     * @param requestCode 表示请求码
     */
    @RouterPath("/openFaceDetailActivityWithResult")
    public void openFaceDetailActivityWithResult(Activity activity,  String packId, String backName, int source, int requestCode) {
        // Same as openFaceDetailActivity, but source and requestCode are forwarded as well.
        new OpenFaceAssist().openFaceDetailActivity(activity, packId, backName, source, requestCode);
    }

    /**
     * 将文字图片的内容转换成SpannableString显示出来
     *
     * @param text               表示要转换的文字
     * @param regularExpression  表示匹配表情的正则表达式
     * @param drawableList       表示文本表情图片
     * @param drawableCallback   表示drawable回调
     * @return SpannableString
     */
    @RouterPath("/getExpressionStringByString")
    public SpannableString getExpressionStringByString(String text, String regularExpression, List<Drawable> drawableList, Drawable.Callback drawableCallback) {
        // The regular expression chooses which parts of the text become images from drawableList.
        return EmojiUtils.getInstance().getExpressionString(text, regularExpression, drawableList, drawableCallback);
    }

    /**
     * 显示图片
     *
     * @param imageView          表示要显示picImage的imageview
     * @param packId             表示应用商品id
     * @param emojiIcon          表示表情图片文件名
     * @param emojiIconUrl       表示表情图片地址
     * @param promise            表示下载图片是否成功
     */
    @RouterPath("/showPicImage")
    public void showPicImage(ImageView imageView, String packId, String emojiIcon, String emojiIconUrl, VPromise promise) {
        // The result of loading the image is reported through promise, not by a return value.
        EmojiUtils.getInstance().getPicImage(imageView, packId, emojiIcon, emojiIconUrl, promise);
    }

    /**
     * 使用gif
     *
     * @param imageView          表示要显示gif的imageview
     * @param packId             表示应用商品id
     * @param emojiGif           表示gif文件名
     * @param emojiGifUrl        表示gif地址
     * @param promise            表示下载图片是否成功
     */
    @RouterPath("/showGifImage")
    public void showGifImage(ImageView imageView, String packId, String emojiGif, String emojiGifUrl, VPromise promise) {
        EmojiUtils.getInstance().getGifImage(imageView, packId, emojiGif, emojiGifUrl, promise);
    }

    @RouterPath("/getMyEmojiGroups")
    public List<EmojiPack> getMyEmojiGroups() {
        return EmojiUtils.getInstance().getMyEmojiGroups();
    }

    @RouterPath("/getEmojisByPackId")
    public List<EmojiItem> getEmojisByPackId(String packId) {
        return EmojiUtils.getInstance().getEmojisByPackId(packId);
    }

    /**
     * Resolves the packs the sticker server recommends, or rejects with the failure.
     */
    @RouterPath("/getRecommendFaceBagList")
    public void getRecommendFaceBagList(final VPromise promise) {
        // The query is subscribed on the io scheduler with no observeOn, so resolve and reject run
        // on whatever thread the query emits on, not necessarily the main thread.
        TNPFaceService.queryRecommendList().subscribeOn(Schedulers.io()).subscribe(
                new Action1<Pair<TmailMetaBean, TNPFaceRecommendListOutputForm>>() {
                    @Override
                    public void call(Pair<TmailMetaBean, TNPFaceRecommendListOutputForm> result) {
                        // Only the list inside the second half of the pair is resolved; the
                        // TmailMetaBean in the first half is dropped.
                        promise.resolve(result.second.getList());
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // reject accepts only an Exception, so an Error or any other non-Exception
                        // throwable is wrapped first.
                        promise.reject(throwable instanceof Exception ? (Exception) throwable : new Exception(throwable));
                    }
                });
    }

    @RouterPath("/smallTargetResource")
    public Drawable smallTargetResource(int resId) {
        return EmojiUtils.getInstance().smallTargetResource(resId);
    }

    @RouterPath("/downloadEmoji")
    public void downloadEmoji() {
        new DownloadEmojiUtil().downloadEmoji();
    }

    @RouterPath("/getEmojiRes")
    public int getEmojiRes(String key) {
        // Maps a text key to a resource id through the EMOJI singleton.
        return EMOJI.getInstance().getEmojiRes(key);
    }

    @RouterPath("/upDefaultEmoji")
    public void upDefaultEmoji() {
        EmojiZIPUtils.upDefaultEmoji();
    }

    /**
     * 打开展示表情大图Popupwindow
     *
     * @param activity      表示当前activity
     * @param view          表示锚点view
     * @param popBgPosition 表示弹窗背景位置
     * @param emojiPackId   表示商品ID
     * @param emojiIcon     表示表情图片文件名
     * @param emojiIconUrl  表示表情图片地址
     * @param emojiGif      表示gif文件名
     * @param emojiGifUrl   表示gif地址
     * @param resId         表示表情资源id
     */
    @RouterPath("/openShowFacePopupWindow")
    public void openShowFacePopWindow(Activity activity, View view, int popBgPosition, String emojiPackId, String emojiIcon, String emojiIconUrl, String emojiGif, String emojiGifUrl, int resId) {
        // Lazy creation. Only the first caller's activity is used to build the popup.
        if(mPopWindow == null) {
            mPopWindow = new EmojiPopWindow(activity);
        }
        // Every call gives the same popup a new anchor view and new face data, so only one preview
        // exists at a time.
        mPopWindow.setDataAndShow(view, popBgPosition, emojiPackId, emojiIcon, emojiIconUrl, emojiGif, emojiGifUrl, resId);
    }

    /**
     * 表情关闭pop
     */
    @RouterPath("/dismissPopupWindow")
    public void dismissPopWindow() {
        // No-op before the first openShowFacePopWindow call.
        if(mPopWindow != null) {
            mPopWindow.dismiss();
        }
    }

    /**
     * 判断表情pop是否显示
     */
    @RouterPath("/isPopupWindowShow")
    public boolean isPopWindowShow() {
        // Reports false until the popup has been created.
        return mPopWindow != null ? mPopWindow.isShowing() : false;
    }

    @RouterPath("/setTouchChange")
    public void setTouchChange(boolean isTouchChange) {
        // Ignored until the popup exists, so a flag sent before the first open is lost.
        if(mPopWindow != null) {
            mPopWindow.setChanged(isTouchChange);
        }
    }

    /**
     * 添加一个常用表情
     *
     * @param item 表示表情信息
     */
    @RouterPath("/addCommonEmojiItem")
    public void addCommonEmojiItem(EmojiItem item) {
        EmojiUtils.getInstance().addCommonDefaultEmoji(item);
    }

    /**
     * 获取默认表情列表
     */
    @RouterPath("/getDefaultEmoji")
    public List<EmojiItem> getDefaultEmoji(){
        return EmojiUtils.getInstance().getDefaultEmoji();
    }
}
