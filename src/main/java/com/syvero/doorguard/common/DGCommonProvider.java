/*
 * Wraps string-addressed AndroidRouter calls so that doorguard code can reach feed, contact,
 * image, dialog, map, login, main and frame routes. It does this through provider-name and route
 * strings rather than direct references. Each helper packs its arguments into a map under the key
 * names the target route reads. It then either calls the route without using a result or reads its
 * value and casts it, unchecked, to the expected type. Most routes share the "toon" scheme plus a
 * provider constant. The only mutable state is the static location helper, which startLocationGPS
 * and stopLocationGPS share.
 */
package com.syvero.doorguard.common;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.syvero.tmap.location.ToonLocationUtil;
import com.syvero.tmap.location.interfaces.LocationChangeListener;
import com.syvero.toon.view.bean.DialogBean;
import com.syvero.toon.view.bean.TCommonDialogBean;
import com.solbeto.router.AndroidRouter;
import com.solbeto.router.Resolve;
import com.solbeto.router.VPromise;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;

/**
 * 模块对外Provider服务
 */
public class DGCommonProvider {
    public final static String SCHEME = "toon";
    public final static String BASIC_PROVIDER = "basicProvider";
    public final static String FEED_PROVIDER = "feedProvider";
    public final static String CONTACT_PROVIDER = "contactProvider";
    public final static String COMPANY_PROVIDER = "companyProvider";
    public final static String FEED_CARD_PROVIDER = "feedCardProvider";
    public final static String COMPANY_CONTACT_PROVIDER = "companyContactProvider";
    public final static String IMAGE_PROVIDER = "imageProvider";
    public final static String VIEW_PROVIDER = "viewProvider";
    public final static String USER_PROVIDER = "TUserProvider";
    public final static String FRAME_PROVIDER = "frameProvider";
    public final static String MAIN_PROVIDER = "MainFunctionProvider";
    public final static String MAP_PROVIDER = "mapProvider";
    public final static String BEACON_PROVIDER = "beaconProvider";



    /**
     * The instance holds no state; every helper in this class is static.
     */
    static class Providers {
        static DGCommonProvider INSTANCE = new DGCommonProvider();
    }

    /**
     * 获取provider实例
     * */
    public static DGCommonProvider getInstance() {
        return Providers.INSTANCE;
    }
    /**
     * startLocationGPS stops the previous locator before replacing this reference, so at most one
     * locator runs at a time.
     */
    private static ToonLocationUtil mToonLocationUtil  = null;

    /** 获取到值的调用方法(有值返回的方法)
     * @param provider 使用的provider
     * @param router 路由
     * @param params 参数
     * @return 返回值
     */
    public static Object getValue(String provider, String router, @Nullable Map<String, Object> params) {
        // A null params value selects the router overload that takes no map.
        return params == null ?
                AndroidRouter.open(SCHEME, provider, router).getValue() :
                AndroidRouter.open(SCHEME, provider, router, params).getValue();

    }

    /** 执行的调用方法
     * @param provider 使用的provider
     * @param router 路由
     * @param params 参数
     */
    public static void invokeRouter(String provider, String router, Map<String, Object> params) {
        // call() runs the route and ignores any value it produces.
        AndroidRouter.open(SCHEME, provider, router, params).call();
    }

    /**
     * 显示头像
     *
     * @param feedId       好友或圈子FeedId(必传参数)
     * @param localCardType 本地创建的名片 CardType
     * @param URL          大头像链接 Avatar(必传参数)
     * @param imageView    显示头像的控件
     */
    public static void showAvatar(String feedId, String localCardType, String URL, boolean isCache, ImageView imageView) {
        Map<String, Object> params = new HashMap<>();
        // feedId takes priority when both are given, and with neither the method returns before
        // calling the router. For example, an empty feedId with localCardType "x" sends only
        // localCardType.
        if (!TextUtils.isEmpty(feedId)) {
            params.put("feedId", feedId);
        } else if (!TextUtils.isEmpty(localCardType)) {
            params.put("localCardType", localCardType);
        } else {
            return;
        }
        params.put("url", URL);
        // Without a view, nothing is sent to the image route, even though the map was filled.
        if (imageView != null) {
            params.put("view", imageView);
            params.put("isCache", isCache);
            //调用加载头像
            invokeRouter(IMAGE_PROVIDER, "/displayImageWithCache", params);
        }
    }

    /**
     * 获取用户所有的某种类型名片
     */
    public static List<String> getMyCardsByType(String type) {
        Map<String, Object> params = new HashMap<>();
        params.put("type", type);
        // Unchecked cast: the list's element type is not verified here.
        return (List<String>) getValue(FEED_CARD_PROVIDER, "/getMyCardsByType", params);
    }

    /**
     * 根据FeedId获取CardType，feedId为空时返回空串
     *
     * @param feedId
     * @param tag
     *
     */
    public static String getCardType(String feedId, String tag) {
        // An empty feedId returns "" without any router call; tag is added only when it is
        // non-empty.
        String cardType = "";
        Map<String, Object> params = new HashMap<>();
        if (!TextUtils.isEmpty(feedId)) {
            params.put("feedId", feedId);
            if (!TextUtils.isEmpty(tag)) {
                params.put("tag", tag);
            }
            cardType = (String) AndroidRouter.open(SCHEME, FEED_PROVIDER, "/getCardType", params).getValue();
        }
        return cardType;
    }

    /**
     * 根据feedId获取feed信息
     *
     * @param feedId
     */
    public static String getFeedById(String feedId) {
        Map<String, Object> params = new HashMap<>();
        params.put("feedId", feedId);
        return (String) getValue(FEED_PROVIDER, "/getFeedById", params);
    }

    /**
     * 根据feedId获取userId
     *
     * @param feedId
     */
    public static String getUserIdById(String feedId) {
        Map<String, Object> params = new HashMap<>();
        params.put("feedId", feedId);
        return (String) getValue(FEED_PROVIDER, "/getUserIdById", params);
    }

    /**
     * 根据FeedId获取feed信息
     *
     * @param feedId
     * @param modelListener
     */
    public static void obtainFeed(String feedId, Object modelListener) {
        Map<String, Object> params = new HashMap<>();
        params.put("feedId", feedId);
        // The listener is passed as a plain Object, so the route alone decides which interface it
        // must implement.
        params.put("modelListener", modelListener);
        invokeRouter(FEED_PROVIDER, "/obtainFeed", params);
    }

    /**
     * 根据FeedId列表获取feed信息
     *
     * @param feedList
     * @param modelListener
     */
    public static void obtainFeedList(List<String> feedList, Object modelListener) {
        Map<String, Object> params = new HashMap<>();
        params.put("feedList", feedList);
        params.put("modelListener", modelListener);
        invokeRouter(FEED_PROVIDER, "/obtainFeedList", params);
    }

    /**
     * 根据我的FeedId获取好友的FeedId列表
     *
     * @param myFeedId
     */
    public static List<String> getFriendByMyFeedId(String myFeedId) {
        Map<String, Object> params = new HashMap<>();
        params.put("myFeedId", myFeedId);
        return (List<String>) getValue(CONTACT_PROVIDER, "/getFriendByMyFeedId", params);
    }

    /**
     * 根据我的FeedId获取同事的FeedId列表
     *
     * @param myFeedId
     */
    public static List<String> getColleaguesByMyFeedId(String myFeedId) {
        Map<String, Object> params = new HashMap<>();
        params.put("myFeedId", myFeedId);
        return (List<String>) getValue(COMPANY_CONTACT_PROVIDER, "/getColleaguesByMyFeedId", params);
    }

    /**
     * 获取本人所有的名片
     */
    public static List<String> getAllMyCards(boolean isSort) {
        Map<String, Object> params = new HashMap<>();
        params.put("isSort", isSort);
        return (List<String>) getValue(BASIC_PROVIDER, "/getAllMyCards", params);
    }

    /**
     * 请求GPS地址
     * 如果想停止定位的话:调用stopLocationGPS()方法
     */
    public static void startLocationGPS(Context context, LocationChangeListener listener) {
        // Any locator that is already running is stopped first.
        stopLocationGPS();
        mToonLocationUtil = new ToonLocationUtil(context, listener, 2000);
    }

    /**
     * 停止请求GPS地址
     */
    public static void stopLocationGPS() {
        if (mToonLocationUtil != null) {
            mToonLocationUtil.stopLocation();
        }
        // Reset even when it was already null, so calling stop twice is harmless.
        mToonLocationUtil = null;
    }

    /**
     * 呼出通用地图
     *
     * @param enterType 进入类型
     */
    public static void openLocation(Activity activity, int enterType, int requestCode) {
        Map<String, Object> params = new HashMap<>();
        params.put("activity", activity);
        params.put("enterType", enterType);
        params.put("requestCode", requestCode);
        // The activity and requestCode travel in the map; how the map result returns is decided by
        // the map route.
        invokeRouter(MAP_PROVIDER, "/openLocationMap", params);
    }

    /**
     * 呼出Dialog显示
     */
    public static void showDialog(Context context, String message, boolean isNotCancel) {
        // A plain message on the same /dialogUtils route as the button dialogs, with no result callback.
        showDialog(context, null, message, null, null, isNotCancel, null);
    }

    /**
     * 呼出Dialog显示
     *
     * @param title         标题
     * @param message       内容
     * @param btnLeftContent btnLeftContent
     * @param btnRightContent btnRightContent
     * @param isNotCancel   是否不可取消
     * @param listener      点击结果回调
     */


    public static void showDialog(Context context, String title, String message, String btnLeftContent,
                                  String btnRightContent, boolean isNotCancel, final Resolve<Integer> listener) {
        // Null values, such as the title and button texts from the plain-message overload, are set
        // on the bean as they are.
        DialogBean dialogBean = new DialogBean();
        dialogBean.setTitle(title);
        dialogBean.setMessage(message);
        dialogBean.setBtnLeftContent(btnLeftContent);
        dialogBean.setBtnRightContent(btnRightContent);
        dialogBean.setNotCancel(isNotCancel);
        Map<String, Object> params = new HashMap<>();
        params.put("mContext", context);
        params.put("passString", dialogBean);
        // The listener receives the route's Integer result, which BleUtil treats as 1 for confirm
        // and 2 for cancel.
        AndroidRouter.open(SCHEME, VIEW_PROVIDER, "/dialogUtils", params).call(listener);
    }

    /**
     * 呼出通用Dialog显示
     * @param context
     * @param listener 可为null
     */
    public static void showDialog(Context context, TCommonDialogBean bean, @Nullable VPromise listener) {
        // This route uses a full URI string and different key names ("context", "commonBean",
        // "promise") from the other dialog overloads; capacity 3 fits the most entries added.
        Map<String, Object> params = new HashMap<>(3);
        params.put("context", context);
        params.put("commonBean", bean);
        // When no listener is given, the "promise" key is left out rather than set to null.
        if (listener != null) {
            params.put("promise", listener);
        }
        AndroidRouter.open("toon://tViewProvider/commonDialogs", params).call();
    }

    /**
     * 呼出Dialog显示
     *
     * @param title         标题资源id
     * @param message       内容资源id
     * @param btnLeftContent btnLeftContent
     * @param btnRightContent btnRightContent
     * @param isNotCancel   是否不可取消
     * @param listener      点击结果回调
     */


    public static void showDialog(Context context, int title, int message, int btnLeftContent,
                                  int btnRightContent, boolean isNotCancel, final Resolve<Integer> listener) {
        // All four resource ids are resolved before delegating, so an invalid id makes getString
        // throw Resources.NotFoundException before any dialog is requested.
        String newTitle = context.getResources().getString(title);
        String newMessage = context.getResources().getString(message);
        String newBtnLeftContent = context.getResources().getString(btnLeftContent);
        String newBtnRithContent = context.getResources().getString(btnRightContent);
        showDialog(context, newTitle, newMessage, newBtnLeftContent, newBtnRithContent, isNotCancel, listener);
    }

    /**
     * 获取组织Card
     *
     * @param feedId
     */
    public static Observable<String> getListOrgCard(String feedId) {
        Map<String, Object> params = new HashMap<>();
        params.put("feedId", feedId);
        // The route's value is cast to an Observable; the caller must subscribe to receive
        // anything.
        return (Observable<String>) AndroidRouter.open(SCHEME, COMPANY_PROVIDER, "/getListOrgCard", params).getValue();
    }

    /**
     * 根据组织FeedId获取组织人员的信息
     */
    public static Observable<String> getListStaffCard(String memberFeedId) {
        Map<String, Object> params = new HashMap<>();
        // The member's id is sent under the same "feedId" key that getListOrgCard uses.
        params.put("feedId", memberFeedId);
        return (Observable<String>) AndroidRouter.open(SCHEME, COMPANY_PROVIDER, "/getListStaffCard", params).getValue();
    }

    /**
     * 跳转到登录界面
     * @param phone (登录 电话)
     */

    public static void openLogin(final Activity activity, String phone) {
        // Delegates with an empty prompt and themeType 0.
        openLogin(activity, "", phone, 0);
    }

    /**
     * 跳转到登录界面
     * @param prompt (登录提示语)
     * @param phone (登录 电话)
     * @param themeType (显示样式)
     */
    public static void openLogin(final Activity activity, String prompt, String phone, int themeType) {
        Map<String, Object> params = new HashMap<>();
        params.put("activity", activity);
        params.put("prompt", prompt);
        params.put("phone", phone);
        params.put("themeType", themeType);
        // The route path is lowercase "/openlogin" under the user provider name "TUserProvider".
        invokeRouter(USER_PROVIDER, "/openlogin", params);
    }

    /**
     * 跳转到Main主界面
     *
     * @param context (必传参数)
     */
    public static void openMain(Context context) {
        Map<String, Object> params = new HashMap<>();
        params.put("context", context);
        // Only the context is passed; the route decides how the main screen is opened.
        invokeRouter(MAIN_PROVIDER, "/openMainActivityAndClean", params);
    }

    /**
     * 跳转到Frame界面
     * @param visitFeedId  (必传参数)
     * @param beVisitFeedId  (必传参数)
     * @param backTitle (必传参数)
     */
    public static void openFrame(Activity activity, String visitFeedId, String beVisitFeedId, String backTitle) {
        Map<String, Object> params = new HashMap<>();
        params.put("activity", activity);
        params.put("visitFeedId", visitFeedId);
        params.put("beVisitFeedId", beVisitFeedId);
        params.put("backTitle", backTitle);
        // All four values are sent as given; no empty check is made here.
        invokeRouter(FRAME_PROVIDER, "/openFrame", params);
    }

}
