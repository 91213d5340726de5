/*
 * Wraps calls to other modules through AndroidRouter. Each method packs its arguments into a map
 * under the keys the target path reads, then opens a scheme, host and path. Methods with no result
 * use call(), while those returning data use getValue and cast the returned object to the expected
 * type. Most targets use the toon scheme held in the scheme field, but the chat-share and
 * new-tmail calls go to scheme tmail, host message. Key spellings are the contract with each
 * receiving provider, so renaming a key here changes what that provider receives.
 */
package com.syvero.tshare.third.share.router;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.syvero.tshare.store.bean.TNPFeed;
import com.syvero.tshare.store.logger.log.ToonLog;
import com.syvero.tshare.third.share.bean.ShareToonFriendsBean;
import com.solbeto.router.AndroidRouter;
import com.solbeto.router.Reject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;

public class ShareModuleRouter {
    /**
     * Default scheme for most routes here. trends_host is the host for both share-to-trends
     * routes.
     */
    private String scheme = "toon";
    private String trends_host = "trendsProvider";

    /**
     * 分享到动态
     *
     * @param activity
     * @param linkUrl     链接路径
     * @param iconUrl     图标路径
     * @param txtContent  文字内容
     * @param myFeedId    用户feedId
     * @param appId       应用id
     */
    public void openShareToTrendsActivity_h5(Activity activity, String linkUrl, String iconUrl, String txtContent, String myFeedId, String appId) {
        Map<String, Object> params = new HashMap<>();
        params.put("activity", activity);
        params.put("linkUrl", linkUrl);
        params.put("iconUrl", iconUrl);
        params.put("txtContent", txtContent);
        params.put("myFeedId", myFeedId);
        params.put("appId", appId);
        AndroidRouter.open(scheme, trends_host, "/openShareToTrendsActivity_h5", params).call();
    }

    /**
     * 分享到动态
     *
     * @param activity
     * @param iconUrl     图标路径
     * @param txtContent  文字内容
     * @param myFeedId    用户feedId
     * @param rssId       rssId
     * @param requestCode 请求返回码
     */
    public void openShareToTrendsActivity_rss(Activity activity, String iconUrl, String txtContent, String myFeedId, String rssId, int requestCode) {
        Map<String, Object> params = new HashMap<>();
        params.put("activity", activity);
        params.put("iconUrl", iconUrl);
        params.put("txtContent", txtContent);
        params.put("myFeedId", myFeedId);
        params.put("rssId", rssId);
        // requestCode is boxed into the map as an Integer. call() only fires the route, and
        // nothing here waits for a result.
        params.put("requestCode", requestCode);
        AndroidRouter.open(scheme, trends_host, "/openShareToTrendsActivity_rss", params).call();
    }

    /**
     * 分享到TOON好友
     *
     * @param activity
     * @param shareContent
     */
    public void openChatShareChooseActivity(Activity activity, ShareToonFriendsBean shareContent) {
        Map<String, Object> params = new HashMap<>();
        params.put("activity", activity);
        params.put("shareContent", shareContent);
        AndroidRouter.open("tmail", "message", "/openChatShareChoose", params).call();
    }

    /**
     * 刷新页面
     */
    public void reload() {
        // Sends no params, opening /reload on mwapProvider with only scheme, host and path.
        AndroidRouter.open(scheme, "mwapProvider", "/reload").call();
    }

    /**
     * 添加收藏
     *
     * @param userId
     * @param objectId
     * @param objectType
     * @param content
     * @param searchContent
     * @param target
     * @param feedId
     * @return
     */
    public Observable<String> addMyCollection(final String userId, final String objectId, final String objectType,
                                              final String content, final String searchContent, final String target, final String feedId) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("userId", userId);
        params.put("objectId", objectId);
        params.put("objectType", objectType);
        params.put("content", content);
        params.put("searchContent", searchContent);
        params.put("target", target);
        // The key is feedid in lower case, unlike the feedId parameter, so it must match what
        // /addCollectionsByStr expects rather than the Java name.
        params.put("feedid", feedId);
        // getValue returns the provider's result as Object, which is cast to Observable<String>.
        // The Reject logs only the path, not the exception.
        return (Observable<String>) AndroidRouter.open(scheme, "collectionProvider", "/addCollectionsByStr", params)
                .getValue(new Reject() {
                    @Override
                    public void call(Exception e) {
                        ToonLog.log_i("CollectionModuleRouter", "/addCollectionsByStr");
                    }
                });
    }

    /**
     * 获取所有名片
     *
     * @param isSort 是否排序
     * @return
     */
    public List<TNPFeed> getAllMyCards(boolean isSort) {
        Map<String, Object> params = new HashMap<>();
        params.put("isSort", isSort);
        // This Reject logs the exception alongside the path.
        return (List<TNPFeed>) AndroidRouter.open("toon", "basicProvider", "/getAllMyCards", params).getValue(new Reject() {
            @Override
            public void call(Exception e) {
                ToonLog.log_i("ShareModuleRouter", "/getAllMyCards " + e);
            }
        });
    }

    public void displayImageWithOptions(View view, String imgUrl,int resId,int failResId, boolean isUseLocationIfHeadAddrEmpty,boolean isUseResId) {
        HashMap<String, Object> param = new HashMap<>();
        param.put("view", view);
        param.put("url", imgUrl);
        param.put("loadResId", resId);
        param.put("emptyResId", failResId);
        // The two flags go under different names: isUseLocationIfHeadAddrEmpty is stored as
        // isCache and isUseResId as isScaleType, and those keys are what the image route receives.
        param.put("isCache",isUseLocationIfHeadAddrEmpty);
        param.put("isScaleType",isUseResId);
        // getValue is used here only to supply a Reject that ignores failures, and its return
        // value is discarded.
        AndroidRouter.open(scheme, "imageProvider", "/displayImageWithOptions", param).getValue(new Reject() {
            @Override
            public void call(Exception e) {
            }
        });
    }

    public String getErrorMessage(int errorCode) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("errorCode", errorCode);
        // Unlike the calls above, getValue gets no Reject here, and the result is cast to String.
        return (String) AndroidRouter.open("toon", "networkProvider", "/getMessageByErrorCode", params).getValue();
    }

    /**
     * 返回到main界面
     * @param context
     * @param mainIndex
     */
    public void openMain(Context context,int mainIndex) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("context", context);
        params.put("index", mainIndex);
        AndroidRouter.open(scheme, "MainFunctionProvider", "/openMainActivityAndClean", params).call();
    }

    /**
     * 登录
     * @param activity
     * @param prompt
     */
    public void openLoginActivity(Activity activity, String prompt) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("activity", activity);
        params.put("prompt", prompt);
        AndroidRouter.open(scheme, "TUserProvider", "/openlogin", params).call();
    }

    /**
     * 通过key获取分享相关的配置值
     */
    public Map<String, String> getControlConfigValue(List<String> keys) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("configKeys", keys);
        // The list of keys goes under configKeys, and the reply is cast to a map of string keys to
        // string values. There is no Reject on this lookup either.
        return (Map<String, String>) AndroidRouter.open(scheme, "configCenterProvider", "/getControlConfigValue", map).getValue();
    }
    /**
     * OutSideSharePresenter calls this with a resolved file path as url and the incoming MIME type
     * as format.
     */
    public void openNewTmail(Activity activity, String url, String format) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("activity", activity);
        params.put("url", url);
        params.put("format", format);
        AndroidRouter.open("tmail", "message", "/openNewTmail", params).call();
    }
}
