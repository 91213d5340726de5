/*
 * Wraps calls into other app modules through AndroidRouter: most helpers pack their arguments into
 * a new HashMap under fixed keys and open a route built from the scheme "toon", a provider name
 * and a path. Query helpers read the route's result with getValue and cast it to the type they
 * return (String, List<String> or Observable<String>). Action helpers fire the route with call,
 * and the dialog helpers pass a Resolve that receives an Integer. The only shared state is one
 * static ToonLocationUtil, which startLocationGPS replaces and stopLocationGPS stops and clears.
 */
package com.welreren.doorguard.common;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.solbeto.router.AndroidRouter;
import com.solbeto.router.Resolve;
import com.welreren.tmap.location.ToonLocationUtil;
import com.welreren.tmap.location.interfaces.LocationChangeListener;
import com.welreren.toon.view.bean.DialogBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;

/**
 * All fields and helpers are static, so the instance from getInstance carries no state and the
 * helpers can be called without it.
 */
public class DGCommonProvider {

    /**
     * Scheme of every route opened here, although the calls below spell it as the literal "toon".
     */
    public static final String SCHEME = "toon";
    /**
     * Provider names passed as the second argument of AndroidRouter.open, each paired with a path
     * in the helpers below.
     */
    public static final String MAP_PROVIDER = "mapProvider";
    public static final String BEACON_PROVIDER = "beaconProvider";
    public static final String FEED_PROVIDER = "feedProvider";
    public static final String CONTACT_PROVIDER = "contactProvider";
    public static final String COMPANY_CONTACT_PROVIDER = "companyContactProvider";
    public static final String BASIC_PROVIDER = "basicProvider";
    public static final String VIEW_PROVIDER = "viewProvider";
    public static final String COMPANY_PROVIDER = "companyProvider";
    /**
     * These two values are capitalized unlike the rest and are passed to the router exactly as
     * written.
     */
    public static final String USER_PROVIDER = "TUserProvider";
    public static final String MAIN_PROVIDER = "MainFunctionProvider";
    public static final String FRAME_PROVIDER = "frameProvider";
    public static final String IMAGE_PROVIDER = "imageProvider";
    public static final String FEED_CARD_PROVIDER = "feedCardProvider";

    /**
     * The nested holder is initialized by the JVM only on the first call, so the instance is
     * created lazily and only once.
     */
    public static DGCommonProvider getInstance() {
        return Providers.INSTANCE;
    }

    static class Providers {
        static DGCommonProvider INSTANCE = new DGCommonProvider();
    }

    /**
     * A null params map picks the open overload without parameters, so callers may pass null here;
     * the caller casts the returned Object, and a value of the wrong type throws
     * ClassCastException at that cast.
     */
    public static Object getValue(String provider, String path, @Nullable Map<String, Object> params) {
        if (params == null) {
            return AndroidRouter.open("toon", provider, path).getValue();
        } else {
            return AndroidRouter.open("toon", provider, path, params).getValue();
        }
    }

    /**
     * Runs the route with call and keeps no result; params goes straight to the parameter overload
     * of open, even when null.
     */
    public static void invokeRouter(String provider, String path, Map<String, Object> params) {
        AndroidRouter.open("toon", provider, path, params).call();
    }

    /***********************************
     *******图片管理模块Start
     **********************************/
    public static void showAvatar(String feedId, String localCardType, String uri,
                                  boolean isCache, ImageView showView) {
        // Only one owner key is sent: feedId wins when both are given, so feedId "a" with
        // localCardType "b" sends just feedId, and when both are empty the method returns without
        // routing.
        Map<String, Object> params = new HashMap<>();
        if (!TextUtils.isEmpty(feedId)) {
            params.put("feedId", feedId);
        } else if (!TextUtils.isEmpty(localCardType)) {
            params.put("localCardType", localCardType);
        } else {
            return;
        }
        params.put("url", uri);
        // With a null view the map is built but never sent, so nothing is displayed.
        if (showView != null) {
            params.put("view", showView);
            params.put("isCache", isCache);
            // The literal provider here is the same string as IMAGE_PROVIDER.
            AndroidRouter.open("toon", "imageProvider", "/displayImageWithCache", params).call();
        }
    }

    /***********************************
     *******图片管理模块End
     **********************************/

    /***********************************
     *******卡片管理模块Start
     **********************************/

    public static List<String> getMyCardsByType(String type) {
        Map<String, Object> params = new HashMap<>();
        params.put("type", type);
        // Unchecked cast: the elements are not checked here, so a non-String element fails only
        // when it is read as a String.
        List<String> feedIds = (List<String>) getValue(FEED_CARD_PROVIDER, "/getMyCardsByType", params);
        return feedIds;
    }
    /***********************************
     *******卡片管理模块End
     **********************************/

    /***********************************
     *******feed对象模块Start
     **********************************/

    /**
     * 获取feed卡类，feedId为空时返回空字符串
     *
     * @param feedId feedId
     * @param tag    可为空
     * @return 卡类
     */
    public static String getCardType(String feedId, String tag) {
        Map<String, Object> params = new HashMap<>();
        String cardType = "";
        // The tag key is added only when tag is non-empty, so the provider sees no tag entry
        // rather than an empty one.
        if (!TextUtils.isEmpty(feedId)) {
            params.put("feedId", feedId);
            if (!TextUtils.isEmpty(tag)) {
                params.put("tag", tag);
            }
            // The route value is returned as is, so a null from the provider reaches the caller as
            // null instead of the empty string.
            cardType = (String) AndroidRouter.open("toon", "feedProvider", "/getCardType", params).getValue();
        }
        return cardType;
    }

    /**
     * 根据feedId获取feed数据
     *
     * @param feedId feedId
     * @return String
     */
    public static String getFeedById(String feedId) {
        Map<String, Object> params = new HashMap<>();
        // Unlike getCardType there is no empty check, so a null or empty feedId is still sent to
        // the provider.
        params.put("feedId", feedId);
        return (String) getValue(FEED_PROVIDER, "/getFeedById", params);
    }

    /**
     * 根据feedId获取userId
     *
     * @param feedId feedId
     * @return String
     */
    public static String getUserIdById(String feedId) {
        Map<String, Object> params = new HashMap<>();
        params.put("feedId", feedId);
        return (String) getValue(FEED_PROVIDER, "/getUserIdById", params);
    }


    public static void obtainFeed(String feedId, Object modelListener) {
        Map<String, Object> params = new HashMap<>();
        params.put("feedId", feedId);
        // Nothing is returned; the provider gets modelListener as a plain Object, so its required
        // type is fixed by the feed provider alone.
        params.put("modelListener", modelListener);
        invokeRouter(FEED_PROVIDER, "/obtainFeed", params);
    }

    public static void obtainFeedList(List<String> lstFeedId, Object modelListener) {
        Map<String, Object> params = new HashMap<>();
        // The ids go under key "feedList", not "feedId" as in obtainFeed.
        params.put("feedList", lstFeedId);
        params.put("modelListener", modelListener);
        invokeRouter(FEED_PROVIDER, "/obtainFeedList", params);
    }

    /***********************************
     *******feed对象模块End
     **********************************/

    /***********************************
     *******联系人模块Start
     **********************************/

    /**
     * 根据feedId获取好友关系
     *
     * @param myFeedId
     * @return
     */
    public static List<String> getFriendByMyFeedId(String myFeedId) {
        Map<String, Object> params = new HashMap<>();
        params.put("myFeedId", myFeedId);
        // Friends come from CONTACT_PROVIDER while colleagues below come from
        // COMPANY_CONTACT_PROVIDER, both keyed by "myFeedId".
        return (List<String>) getValue(CONTACT_PROVIDER, "/getFriendByMyFeedId", params);
    }

    /**
     * 根据feedId获取同事关系
     *
     * @param myFeedId
     * @return
     */
    public static List<String> getColleaguesByMyFeedId(String myFeedId) {
        Map<String, Object> params = new HashMap<>();
        params.put("myFeedId", myFeedId);
        return (List<String>) getValue(COMPANY_CONTACT_PROVIDER, "/getColleaguesByMyFeedId", params);
    }

    /**
     * 获得所有卡片的feed id
     *
     * @param isSort
     * @return
     */
    public static List<String> getAllMyCards(boolean isSort) {
        Map<String, Object> params = new HashMap<>();
        // The boolean is autoboxed into the Object map as a Boolean.
        params.put("isSort", isSort);
        return (List<String>) getValue(BASIC_PROVIDER, "/getAllMyCards", params);
    }

    /***********************************
     *******LBS模块Start
     **********************************/

    private static ToonLocationUtil mToonLocationUtil = null;

    /**
     * 开启手机的LBS定位
     */
    public static void startLocationGPS(Context context, LocationChangeListener locationListener) {
        // Only one locator is held. A running one is stopped before the new one starts.
        stopLocationGPS();
        // Keeping the new instance in the static field is what lets a later stopLocationGPS reach
        // it.
        mToonLocationUtil = new ToonLocationUtil(context, locationListener, 2000);
    }

    /**
     * 停止手机的LBS定位
     */
    public static void stopLocationGPS() {
        // The null check lets stop run any number of times, even before any start; the field is
        // cleared either way, so a second call does nothing.
        if (mToonLocationUtil != null) {
            mToonLocationUtil.stopLocation();
        }
        mToonLocationUtil = null;
    }

    /***********************************
     *******LBS模块End
     **********************************/

    /***********************************
     *******地图模块Start
     **********************************/

    public static void openLocation(Activity activity, int mode, int requestCode) {
        Map<String, Object> params = new HashMap<>();
        params.put("activity", activity);
        // The mode argument travels under key "enterType".
        params.put("enterType", mode);
        params.put("requestCode", requestCode);
        invokeRouter(MAP_PROVIDER, "/openLocationMap", params);
    }

    /***********************************
     *******地图模块End
     **********************************/

    /***********************************
     *******Dialog模块Start
     **********************************/
    public static void showDialog(Context context, String message, boolean isNotCancel) {
        // A plain message: its one button only closes it.
        showDialog(context, null, message, null, null, isNotCancel, null);
    }

    /**
     * Builds a DialogBean from the texts and sends it to the literal provider "toonViewProvider"
     * with call(resolve), so the button result comes back through resolve as an Integer; null
     * title, button texts or resolve go into the call unchanged.
     */
    public static void showDialog(Context context, String title, String message,
                                  String btnLeftContent, String btnRightContent,
                                  boolean isNotCancellable, Resolve<Integer> resolve) {
        DialogBean dialogBean = new DialogBean();
        dialogBean.setTitle(title);
        dialogBean.setMessage(message);
        dialogBean.setBtnLeftContent(btnLeftContent);
        dialogBean.setBtnRightContent(btnRightContent);
        dialogBean.setNotCancel(isNotCancellable);
        Map<String, Object> params = new HashMap<>();
        params.put("context", context);
        params.put("dialogBean", dialogBean);
        AndroidRouter.open("toon", "toonViewProvider", "/dialogUtils", params).call(resolve);
    }

    /**
     * @param context
     * @param title                该参数为整型，表示显示名字的标识
     * @param message              该参数为整型，表示显示名字的标识
     * @param btnLeftContent       该参数为整型，表示显示名字的标识
     * @param btnRightContent      该参数为整型，表示显示名字的标识
     * @param isNotCancellable
     * @param alertDialogOnClickOK
     */
    public static void showDialog(Context context, int title, int message, int btnLeftContent,
                                  int btnRightContent, boolean isNotCancellable,
                                  Resolve<Integer> alertDialogOnClickOK) {
        // Each int is a string resource id resolved through the context's resources before
        // delegating; getString throws Resources.NotFoundException for an id that does not exist,
        // so all four must be valid.
        showDialog(context, context.getResources().getString(title), context.getResources().getString(message),
                context.getResources().getString(btnLeftContent), context.getResources().getString(btnRightContent),
                isNotCancellable, alertDialogOnClickOK);
    }

    /***********************************
     *******Dialog模块End
     **********************************/

    /***********************************
     *******公司模块Start
     **********************************/

    public static Observable<String> getListOrgCard(String feeId) {
        Map<String, Object> params = new HashMap<>();
        params.put("feedId", feeId);
        // The value is cast to a raw Observable, so the String element type is not checked; a
        // value that is not an Observable throws ClassCastException here.
        return (Observable) AndroidRouter.open("toon", "companyProvider", "/getListOrgCard", params).getValue();

    }

    /**
     * @param feedId 公司feedId
     */
    public static Observable<String> getListStaffCard(String feedId) {
        Map<String, Object> params = new HashMap<>();
        params.put("feedId", feedId);
        // Same route shape as getListOrgCard, differing only in the path.
        return (Observable) AndroidRouter.open("toon", "companyProvider", "/getListStaffCard", params).getValue();
    }

    /***********************************
     *******公司模块End
     **********************************/

    /***********************************
     *******用户模块Start
     **********************************/

    public static void openLogin(Activity activity, String message) {
        // Delegates with message as prompt, empty phone and themeType 0.
        openLogin(activity, message, "", 0);
    }

    public static void openLogin(Activity activity, String prompt, String phone, int notfirstPage) {
        Map<String, Object> params = new HashMap<>();
        params.put("activity", activity);
        params.put("prompt", prompt);
        params.put("phone", phone);
        // The int parameter is sent under key "themeType", and prompt and phone are sent even when
        // empty.
        params.put("themeType", notfirstPage);
        invokeRouter(USER_PROVIDER, "/openlogin", params);
    }

    /***********************************
     *******用户模块End
     **********************************/

    /***********************************
     *******广场模块Start
     **********************************/

    public static void openMain(Context context) {
        Map<String, Object> params = new HashMap<>();
        // Only the context is sent; what the path opens or clears is up to the main provider.
        params.put("context", context);
        invokeRouter(MAIN_PROVIDER, "/openMainActivityAndClean", params);
    }

    /***********************************
     *******广场模块End
     **********************************/

    /***********************************
     *******用户主页模块Start
     **********************************/

    public static void openFrame(Activity activity, String visitFeedId, String beVisitFeedId, String backTitleFlags) {
        Map<String, Object> params = new HashMap<>();
        params.put("activity", activity);
        params.put("visitFeedId", visitFeedId);
        params.put("beVisitFeedId", beVisitFeedId);
        // The flags argument is sent under key "backTitle", not under its own parameter name.
        params.put("backTitle", backTitleFlags);
        invokeRouter(FRAME_PROVIDER, "/openFrame", params);
    }

    /***********************************
     *******用户主页模块End
     **********************************/
}
