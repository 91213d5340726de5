/*
 * Lazily created singleton that forwards input panel requests to other modules through
 * AndroidRouter, using the "toon" scheme with an app host and an emoji host. Each method packs its
 * arguments into a map under fixed string keys and opens a path on one host, so key and path
 * spellings must match what the receiving side reads. Some calls log failures through IMLog, while
 * others are fired with no failure handler at all. The getters read a value back and fall back to
 * 0 or null. openCommonWebActivity builds an OpenAppInfo and hands it to openAppDisplayActivity.
 */
package com.syvero.panel.model;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.util.ArrayMap;
import android.text.SpannableString;
import android.widget.ImageView;

import com.syvero.panel.bean.EmojiItem;
import com.syvero.panel.bean.EmojiPack;
import com.syvero.panel.bean.OpenAppInfo;
import com.syvero.panel.bean.TNPGetInputPanelAppInput;
import com.syvero.panel.bean.TNPGetInputPanelAppOutForm;
import com.solbeto.router.AndroidRouter;
import com.solbeto.router.Reject;
import com.solbeto.router.Resolve;
import com.calsatec.common.base.callback.TmailModelListener;
import com.calsatec.common.util.log.IMLog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PanelModel {
    private static PanelModel mInstance;
    final private static String TAG = PanelModel.class.getSimpleName();

    private static final String APP_HOST = "appProvider";
    private static final String EMOJI_HOST = "faceShopProvider";
    public static final String SCHEME = "toon";

    /**
     * Creates the single instance on the first call and returns that same instance afterwards.
     */
    public static PanelModel getInstance() {
        if (mInstance == null) {
            mInstance = new PanelModel();
        }
        return mInstance;
    }

    private PanelModel() {
    }

    /**
     * 根据url,title,cardFeedId打开webviewActivity
     *
     * @param activity    当前的activity
     * @param url         跳转的url地址
     * @param cardFeedId  分享到时候，使用哪一个feedid
     * @param title       标题
     * @param backLeft    左上角标题，如果null或者“”，则显示默认
     * @param requestCode 使用startActivityForResult方式启动时穿入requestCode
     */
    public void openCommonWebActivity(Activity activity, String url, String cardFeedId,
                                      String title, String backLeft, int requestCode) {
        // The same values go both into these OpenAppInfo fields and, below, into its custom
        // mapping.
        OpenAppInfo appInfo = new OpenAppInfo();
        appInfo.feedId = cardFeedId;
        appInfo.url = url;
        appInfo.title = title;
        appInfo.backTitle = backLeft;
        appInfo.requestCode = requestCode;

        // Creates a mapping only when none exists, so existing entries are kept unless a key below
        // overwrites them.
        if (appInfo.getCustomMapping() == null) {
            appInfo.setCustomMapping(new HashMap<>());
        }
        Map<String, Object> params = appInfo.getCustomMapping();
        // Flags the request as a common web page. Close and share are marked not hidden, and
        // requestCode is repeated for a result-based start.
        params.put("openCommonWebAtMwap", true);
        params.put("cardFeedId", cardFeedId);
        params.put("title", title);
        params.put("url", url);
        params.put("backLeft", backLeft);
        params.put("is_hide_close", false);
        params.put("is_hide_share", false);
        params.put("requestCode", requestCode);
        openAppDisplayActivity(activity, appInfo);
    }

    /**
     * 打开应用详情
     *
     * @param info OpenAppInfo实体类
     */
    public void openAppDisplayActivity(Activity activity, OpenAppInfo info) {
        // The /openAppDisplay path receives its arguments under the keys "activity" and "info".
        Map<String, Object> params = new HashMap<>();
        params.put("activity", activity);
        params.put("info", info);
        // Failures are only logged, and the caller gets no signal back.
        AndroidRouter.open(SCHEME, APP_HOST, "/openAppDisplay", params).call(new Reject() {
            @Override
            public void call(Exception e) {
                IMLog.log_e(TAG, e, "openAppDisplay is failed");
            }
        });
    }

    /**
     * 获取底部panel上的app列表
     *
     * @param inputForm      实体类，包含必要的cid和feedid等参数
     * @param modelListener  通过这个来将结果传回进行处理
     */
    public void getListInputPanelApp(TNPGetInputPanelAppInput inputForm, TmailModelListener<List<TNPGetInputPanelAppOutForm>> modelListener) {
        // Nothing is returned here; the result goes to modelListener, which travels inside the
        // params map.
        Map<String, Object> params = new HashMap<>();
        params.put("inputForm", inputForm);
        params.put("modelListener", modelListener);
        AndroidRouter.open(SCHEME, APP_HOST, "/getListInputPanelApp", params).call(new Reject() {
            @Override
            public void call(Exception e) {
                IMLog.log_e(TAG, e, "getListInputPanelApp is failed");
            }
        });
    }

    /**
     * 显示表情商店界面
     *
     * @param context
     * @param textId    导航条显示文字
     */
    public void openEmojiShopActivity(Context context, String textId, int animEnter, int animExit) {
        Map<String, Object> param = new ArrayMap<>();
        param.put("activity", context);
        param.put("backLabel", textId);
        param.put("isIconLeft", false);
        // Four-slot array with the enter animation first, the exit animation last and zeros in the
        // two middle slots.
        int[] animation = new int[]{animEnter, 0, 0, animExit};
        param.put("animation", animation);
        // Called without a Reject, so a routing failure is not logged here.
        AndroidRouter.open(SCHEME, EMOJI_HOST, "/openFaceShopActivityWithAnim", param).call();
    }

    /**
     * 显示表情详情界面
     *
     * @param context
     */
    public void openEmojiDetailActivity(Context context, String packId, String textId) {
        Map<String, Object> param = new ArrayMap<>();
        param.put("activity", context);
        param.put("packId", packId);
        param.put("backLabel", textId);
        // As with the shop screen, no Reject is passed and a failure goes unlogged.
        AndroidRouter.open(SCHEME, EMOJI_HOST, "/openFaceDetailActivity", param).call();
    }

    /**
     * 显示小表情图片
     *
     * @param iv
     * @param emojiIcon
     * @param emojiIconUrl
     */
    public void showPicImage( ImageView iv, String packId, String emojiIcon, String emojiIconUrl) {
        Map<String, Object> param = new ArrayMap<>();
        param.put("targetView", iv);
        param.put("packId", packId);
        param.put("emojiIcon", emojiIcon);
        param.put("emojiIconUrl", emojiIconUrl);
        // Returns nothing, and the target view itself is handed over under "targetView".
        AndroidRouter.open(SCHEME, EMOJI_HOST, "/showPicImage", param).call();
    }

    /**
     * 显示动态表情
     *
     * @param iv
     * @param packId
     * @param emojiGif
     * @param emojiGifUrl
     */
    public void showGifImage(ImageView iv, String packId, String emojiGif, String emojiGifUrl) {
        Map<String, Object> param = new ArrayMap<>();
        param.put("targetView", iv);
        param.put("packId", packId);
        param.put("emojiGif", emojiGif);
        param.put("emojiGifUrl", emojiGifUrl);
        AndroidRouter.open(SCHEME, EMOJI_HOST, "/showGifImage", param).call();
    }

    /**
     * 获取默认表情
     *
     * @param key
     */
    public int getEmojiRes(String key) {
        Map<String, Object> param = new ArrayMap<>();
        param.put("key", key);
        // getValue hands back the provider's result directly instead of through a callback;
        // failures go to the Reject log.
        Object result = AndroidRouter.open(SCHEME, EMOJI_HOST, "/getEmojiRes", param).getValue(new Reject() {
            @Override
            public void call(Exception e) {
                IMLog.log_e(TAG, e, "getEmojiRes.Exception");
            }
        });
        // A null result becomes 0, which Android never uses as a resource id, so treat 0 as no
        // emoji. The cast unboxes an Integer, and any other type throws ClassCastException.
        return result == null ? 0 : (int) result;
    }

    public SpannableString getExpressionString(String str, String regularExpression, List<Drawable> drawables, Drawable.Callback callback) {
        Map<String, Object> param = new ArrayMap<>();
        param.put("str", str);
        param.put("regularExpression", regularExpression);
        param.put("drawables", drawables);
        param.put("callback", callback);
        Object result = AndroidRouter.open(SCHEME, EMOJI_HOST, "/getExpressionStringByString", param).getValue(new Reject() {
            @Override
            public void call(Exception e) {
                IMLog.log_e(TAG, e, "getExpressionStringByString.Exception");
            }
        });
        // Unlike smallTargetResource, the type is not checked, so a result that is not a
        // SpannableString throws ClassCastException.
        return result == null ? null : (SpannableString) result;
    }

    public void getEmojisByPackId(String emojiPackId, Resolve<List<EmojiItem>> mResolve) {
        Map<String, Object> param = new ArrayMap<>();
        param.put("emojiPackId", emojiPackId);
        // The list is delivered through mResolve rather than returned, and errors only reach the
        // log.
        AndroidRouter.open(SCHEME, EMOJI_HOST, "/getEmojisByPackId", param).call(mResolve, new Reject() {
            @Override
            public void call(Exception e) {
                IMLog.log_e(TAG, e, "getEmojisByPackId.Exception");
            }
        });
    }

    public void getMyEmojiGroups(Resolve<List<EmojiPack>> mResolve) {
        // No arguments are needed, so the path is opened without a parameter map.
        AndroidRouter.open(SCHEME, EMOJI_HOST, "/getMyEmojiGroups").call(mResolve, new Reject() {
            @Override
            public void call(Exception e) {
                IMLog.log_e(TAG, e, "getMdyEmojiGroups.Exception");
            }
        });
    }

    public Drawable smallTargetResource(int resId){
        Map<String, Object> param = new ArrayMap<>();
        param.put("resId", resId);
        Object result = AndroidRouter.open(SCHEME, EMOJI_HOST, "/smallTargetResource",param).getValue(new Reject() {
            @Override
            public void call(Exception e) {
                IMLog.log_e(TAG, e, "smallTargetResource.Exception");
            }
        });
        // Returns the result only when it is a Drawable; null or any other type yields null, so a
        // Bitmap result, for example, gives null.
        return result == null ? null : result instanceof Drawable ? (Drawable) result : null;
    }
    /**
     * 添加常用表情
     * @param item
     */
    public void addCommonEmojiItem(EmojiItem item) {
        Map<String, Object> params = new ArrayMap<>();
        params.put("emojiItem", item);
        // No Reject is passed, so a failed add produces no log entry.
        AndroidRouter.open(SCHEME, EMOJI_HOST, "/addCommonEmojiItem", params).call();
    }
}
