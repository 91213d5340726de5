/*
 * Static helpers that reach other app modules through AndroidRouter, with each call naming the
 * "toon" scheme, a module host, a path and a map of parameters. Most methods start a route and
 * only log a rejection or exception. The auth getters use the synchronous getValue and fall back
 * to null or false when the route throws. The two list readers ask the accountService /getIcp
 * route for a keyword, parse the returned JSON with Gson, and block the calling thread on a
 * CountDownLatch until the resolve or reject callback counts it down. clickDoorGuard chains
 * several routes: it sets the door module's host, pushes the gathered contacts and then opens the
 * page.
 */
package com.syvero.customhomepage.util;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.syvero.customhomepage.AppConfig;
import com.syvero.customhomepage.bean.FirstPageInfo;
import com.syvero.customhomepage.bean.OrgBean;
import com.syvero.customhomepage.bean.OrginazationTaipTapp;
import com.syvero.customhomepage.bean.ToplineBean;
import com.syvero.customhomepage.commonlib.log.LogFactory;
import com.syvero.customhomepage.configs.HomepageIPGroupMgr;
import com.syvero.tdns.HttpDns;
import com.solbeto.router.AndroidRouter;
import com.solbeto.router.Reject;
import com.solbeto.router.Resolve;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CountDownLatch;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页主页面中Router工具类
 */

public class HomepageRouter {

    private final static String TAG = "HomepageRouter";

    /**
     * Every route in this class is opened under this scheme, so the target is picked only by the
     * host and path passed alongside it.
     */
    private static final String scheme = "toon";

    /** Host of the door-guard module: a home app with a toon:// link to it opens door guard. */
    public static final String DOOR_GUARD_HOST = "toonDoorguardProvider";

    /**
     * Opens a web app through the tnwebappui module. An empty or null appUrl does nothing, and a
     * rejected route is only logged, so the caller never learns whether the page opened.
     */
    public static void openAppDisplay(Activity activity, String appUrl) {
        if (!TextUtils.isEmpty(appUrl)) {
            HashMap<String, Object> map = new HashMap<>();
            map.put("activity", activity);
            map.put("appUrl", appUrl);
            // The appInfo entry is passed as a JSON string, here {"unscalable":false}, rather than
            // as a map.
            JSONObject obj = new JSONObject();
            try {
                obj.put("unscalable", false);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            map.put("appInfo", obj.toString());
            AndroidRouter.open(scheme, "tnwebappui", "/openapp", map).getValue(new Reject() {
                @Override
                public void call(Exception e) {
                    LogFactory.getInstance().d("HomepageRouter", e.getMessage(), new Throwable(e));
                }
            });
        }
    }

    /**
     * Same as openAppDisplay but routed to the mwap module and without the appInfo entry.
     */
    public static void openMwapAppDisplay(Activity activity, String appUrl) {
        if (!TextUtils.isEmpty(appUrl)) {
            HashMap<String, Object> map = new HashMap<>();
            map.put("activity", activity);
            map.put("appUrl", appUrl);
            AndroidRouter.open(scheme, "mwap", "/openapp", map).getValue(new Reject() {
                @Override
                public void call(Exception e) {
                    LogFactory.getInstance().d("HomepageRouter", e.getMessage(), new Throwable(e));
                }
            });
        }
    }

    /**
     * Blocks the caller until the accountService answers, then returns whatever apps were parsed,
     * or an empty list when the route rejects or parsing fails.
     */
    public static List<OrginazationTaipTapp> getAllOrginazationAppService() {
        final List<OrginazationTaipTapp> torgList = new ArrayList<>();
        // The count of one is released by exactly one of the two callbacks; await below depends on
        // that.
        final CountDownLatch countDownLatch = new CountDownLatch(1);

        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("keyword", "tapp");

        AndroidRouter.open(scheme, "accountService", "/getIcp", map).call(new Resolve<Map<String, String>>() {
            @Override
            public void call(Map<String, String> result) {
                try {
                    String tapp = result.get("");
                    if (!TextUtils.isEmpty(tapp)) {
                        Gson gson = new Gson();
                        Type type = new TypeToken<List<OrginazationTaipTapp>>() {
                        }.getType();
                        List<OrginazationTaipTapp> torgListTemp = gson.fromJson(tapp, type);
                        // The parsed items are appended to the final outer list because a callback
                        // cannot reassign a local variable.
                        torgList.addAll(torgListTemp);
                    }
                } catch (Exception e) {
                    //none
                } finally {
                    // Counting down in finally releases the waiting caller even when Gson throws
                    // on bad JSON.
                    countDownLatch.countDown();
                }
            }
        }, new Reject() {
            @Override
            public void call(Exception e) {
                countDownLatch.countDown();
            }
        });
        try {
            // If the thread is interrupted, the exception is swallowed and the possibly partial
            // list is returned.
            countDownLatch.await();
        } catch (Exception ignore) {

        }
        return torgList;
    }

    /**
     * Collects organization beans from every entry of the map that the torg keyword returns,
     * tagging each bean with the key it came from.
     */
    public static List<OrgBean> getAllCardsData() {
        List<OrgBean> orgIds = new ArrayList<>();
        final CountDownLatch countDownLatch = new CountDownLatch(1);
        try {
            HashMap<String, Object> map = new HashMap<>();
            map.put("keyword", "torg");
            AndroidRouter.open(scheme, "accountService", "/getIcp", map).call(new Resolve<Map<String, String>>() {
                @Override
                public void call(Map<String, String> map) {
                    try {
                        // Each map key is used as a feed id, and each value is a JSON array of
                        // OrgBean.
                        if (map != null) {
                            Set<Map.Entry<String, String>> entries = map.entrySet();
                            for (Map.Entry<String, String> entry : entries) {
                                String feedId = entry.getKey();
                                String value = entry.getValue();
                                if (!TextUtils.isEmpty(value)) {
                                    Gson gson = new Gson();
                                    Type type = new TypeToken<List<OrgBean>>() {
                                    }.getType();
                                    List<OrgBean> orgList = gson.fromJson(value, type);
                                    if (orgList != null && orgList.size() > 0) {
                                        for (OrgBean orgBean : orgList) {
                                            // Beans that are null or have no org id are dropped,
                                            // so every returned bean carries an org id.
                                            if (orgBean != null && !TextUtils.isEmpty(orgBean.getOrgId())) {
                                                // The unique key joins feed and org, so for example
                                                // feed "f1" with org "42" gives "f1&42", and the
                                                // same org under two feeds stays distinct.
                                                orgBean.setOrgUnique(feedId + "&" + orgBean.getOrgId());
                                                orgIds.add(orgBean);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    } catch (JsonSyntaxException e) {
                        LogFactory.getInstance().d("HomepageRouter", e.getMessage(), new Throwable(e));
                    } finally {
                        countDownLatch.countDown();
                    }
                }
            }, new Reject() {
                @Override
                public void call(Exception e) {
                    countDownLatch.countDown();
                    LogFactory.getInstance().d("HomepageRouter", e.getMessage(), new Throwable(e));
                }
            });
        } catch (Exception e) {
            // If opening the route throws before any callback runs, this countdown keeps await
            // from waiting forever.
            countDownLatch.countDown();
            LogFactory.getInstance().d("HomepageRouter", e.getMessage(), new Throwable(e));
        }
        try {
            countDownLatch.await();
        } catch (Exception ignore) {
        }
        return orgIds;
    }

    /**
     * Synchronous read of the user's auth level map; returns null when the route throws.
     */
    public static Map<String, String> getUserCertLevel() {
        Map<String, String> maps = null;
        try {
            HashMap<String, Object> map = new HashMap<>();
            maps = (Map<String, String>) AndroidRouter.open(
                    scheme, "CSTAuthProvider", "/getUserAuthLevel", map).getValue();
        } catch (Exception e) {
            LogFactory.getInstance().d("HomepageRouter", e.getMessage(), new Throwable(e));
        }
        return maps;
    }

    /**
     * Synchronous read of the user's auth info map; returns null when the route throws.
     */
    public static Map<String, String> getUserAuthInfo() {
        Map<String, String> maps = null;
        try {
            HashMap<String, Object> map = new HashMap<>();
            maps = (Map<String, String>) AndroidRouter.open(
                    scheme, "CSTAuthProvider", "/getUserAuthInfo", map).getValue();
        } catch (Exception e) {
            LogFactory.getInstance().d("HomepageRouter", e.getMessage(), new Throwable(e));
        }
        return maps;
    }

    /**
     * Opens the auth level page; a rejection is only logged.
     */
    public static void openAuthenticationLevelPage(Context activity) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("activity", activity);
        AndroidRouter.open(scheme, "CSTAuthProvider", "/openAuthenticationLevelPage", map)
                .getValue(new Reject() {
                    @Override
                    public void call(Exception e) {
                        LogFactory.getInstance().d("HomepageRouter", e.getMessage(), new Throwable(e));
                    }
                });
    }

    public static void accessIntroduceOrAuthLevel(Context activity) {
        HashMap<String, Object> map = new HashMap<>();
        // The cast means a Context that is not an Activity throws ClassCastException here, and
        // this method does not catch it.
        map.put("activity", (Activity) activity);
        AndroidRouter.open(scheme, "CSTAuthProvider", "/accessIntroduceOrAuthLevel", map).getValue(new Reject() {
            @Override
            public void call(Exception e) {
                LogFactory.getInstance().d("HomepageRouter", e.getMessage(), new Throwable(e));
            }
        });
    }

    /**
     * Opens the main activity with the fixed index 3; failures are logged and swallowed.
     */
    public static void switchMainActivityForTab(Context activity) {
        try {
            Map<String, Object> map = new HashMap<>();
            map.put("activity", activity);
            map.put("index", 3);
            AndroidRouter.open(scheme, "MainFunctionProvider", "/openMainActivity", map).call();
        } catch (Exception e) {
            LogFactory.getInstance().d("HomepageRouter", e.getMessage(), new Throwable(e));
        }
    }

    public static void switchMainActivityForTopline(Context activity) {
        try {
            Map<String, Object> map = new HashMap<>();
            map.put("activity", activity);
            AndroidRouter.open(scheme, "topline", "/init_main_topline", map).call();
        } catch (Exception e) {
            LogFactory.getInstance().d("HomepageRouter", e.getMessage(), new Throwable(e));
        }
    }

    /**
     * Asks the auth module whether the user meets authLevel. Any exception, including a null
     * result that cannot unbox to boolean, leaves the answer false.
     */
    public static boolean isAuthLevelValid(Activity activity, int authLevel) {
        boolean authState = false;
        try {
            HashMap<String, Object> map = new HashMap<>();
            map.put("activity", activity);
            map.put("requiredAuthLevel", authLevel);
            authState = (boolean) AndroidRouter.open(scheme, "CSTAuthProvider",
                    "/checkAuthLevelValid", map).getValue();
        } catch (Exception e) {
            LogFactory.getInstance().d("HomepageRouter", e.getMessage(), new Throwable(e));
        }

        return authState;
    }

    /**
     * Returns the toon number the auth module gives for the required level, or null when the route
     * throws.
     */
    public static String getToonNo(Activity activity, int authLevel) {
        String toonNo = null;
        try {
            HashMap<String, Object> map = new HashMap<>();
            map.put("activity", activity);
            map.put("requiredAuthLevel", authLevel);
            toonNo = (String) AndroidRouter.open(scheme, "CSTAuthProvider",
                    "/getAuthToonNo", map).getValue();
        } catch (Exception e) {
            LogFactory.getInstance().d("HomepageRouter", e.getMessage(), new Throwable(e));
        }

        return toonNo;
    }

    public static boolean openTransportation(Context activity, FirstPageInfo item) {
        if (item.getAppUrl().startsWith("toon://") && "交通出行".equals(item.getAppTitle())) {
            try {
                HashMap<String, Object> map = new HashMap<>();
                map.put("activity", activity);
                map.put("args", item.getAppUrl().split("params=")[1]);
                map.put("requestCode", 0);
                AndroidRouter.open(scheme, "municipalWallet",
                        "/authorizedbybus", map).call();
                return true;
            } catch (Exception e) {
                LogFactory.getInstance().d("HomepageRouter", e.getMessage(), new Throwable(e));
            }
        }

        return false;
    }

    /*initial*/
    public static void songleInit(Context activity) {
        // Both routes share one try, so if stopping location throws, the scan rule list is not
        // requested.
        try {
            Map<String, Object> maps = new HashMap<>();
            maps.put("activity", activity);
            AndroidRouter.open(scheme, "CustomLocationProvider", "/stopLocation",
                    maps).call();

            Map<String, Object> map = new HashMap<>();
            // The scan provider takes the context under "context", not "activity".
            map.put("context", activity);
            AndroidRouter.open(scheme, "CustomScanProvider", "/getRuleList",
                    map).call();
        } catch (Exception e) {
            LogFactory.getInstance().d("HomepageRouter", e.getMessage(), new Throwable(e));
        }

    }

    /*jump to topline item*/
    public static void jumpToplineClick(final Context activity, ToplineBean bean) {
        try {
            // Does nothing when the bean is null or has no content id.
            if(bean != null && !TextUtils.isEmpty(bean.getContentId())){
                // Only tagType 1 opens the special page with specialId; any other value falls
                // through to the news detail.
                if (bean.getTagType() == 1) {//专题
                    HashMap<String, Object> params = new HashMap<>();
                    //传递Activity对象;
                    params.put("activity", activity);
                    params.put("specialId", bean.getContentId());
                    AndroidRouter.open(scheme, "toplineProvider", "/openSpecialActivity", params).call(new Reject() {
                        @Override
                        public void call(Exception e) {
                            LogFactory.getInstance().e("HomepageRouter", "toplineProvider/openSpecialActivity : "+e.getMessage(), new Throwable(e));
                        }
                    });
                } else {//文章
                    HashMap<String, Object> params = new HashMap<>();
                    //传递Activity对象;
                    params.put("activity", activity);
                    params.put("contentId", bean.getContentId());
                    // The news detail also needs the file URL alongside the content id.
                    params.put("fileUrl", bean.getFileUrl());
                    AndroidRouter.open(scheme, "toplineProvider", "/openNewsDetail", params).call(new Reject() {
                        @Override
                        public void call(Exception e) {
                            LogFactory.getInstance().e("HomepageRouter", "interactProvider/openNewsDetail : "+e.getMessage(), new Throwable(e));
                        }
                    });
                }
            }
        } catch (Exception e) {
            LogFactory.getInstance().d("HomepageRouter", e.getMessage(), new Throwable(e));
        }
    }

    /*to browser*/
    public static void openBeaconBrowser(Context activity, String appUrl) {
        try {
            // Strips the fixed "SDK001:" prefix by its length, so "SDK001:abc" gives "abc". A
            // string shorter than the prefix throws, and that exception is logged.
            String envelopeSignUrl = appUrl.substring("SDK001:".length(),
                    appUrl.length());
            Map<String, Object> map = new HashMap<>();
            map.put("url", envelopeSignUrl);
            AndroidRouter.open(scheme, "beacon", "/openBeaconBrowser",
                    map).call();
        } catch (Exception e) {
            LogFactory.getInstance().d("HomepageRouter", e.getMessage(), new Throwable(e));
        }
    }

    public static void openECardList(Context context) {
        try {
            HashMap<String, Object> map = new HashMap<>();
            // The context is passed under the "activity" key that the ecard module reads.
            map.put("activity", context);
            //前往卡包
            AndroidRouter.open(scheme, "ecard", "/tryOpenECardList",
                    map).call();
        } catch (Exception e) {
            LogFactory.getInstance().d("HomepageRouter", e.getMessage(), new Throwable(e));
        }
    }

    public static void openVirtualCardQrCodeActivity(Context context) {
        try {
            Map<String, Object> map = new HashMap<>();
            map.put("activity", context);
            AndroidRouter.open(scheme, "virtualCardQrCodeProvider",
                    "/tryOpenVirtualCardQrCodeActivity", map).call();
        } catch (Exception e) {
            LogFactory.getInstance().d("HomepageRouter", e.getMessage(), new Throwable(e));
        }
    }

    /**
     * 热点，扫描页面
     * @param activity
     */
    public static void clickRichScan(Context activity) {
        // This method has no try, so an exception from the router reaches the caller.
        HashMap<String, Object> map = new HashMap<>();
        //传递Activity对象;
        map.put("activity", activity);
        //是否需要-二维码扫描完成后，需要处理结果，1 需要;0 不需要。
        map.put("handleResult", 1);
        AndroidRouter.open(scheme, "scanProvider", "/openScan", map).call();
    }

    /**
     * 热点，通知箱
     * @param context
     */
    public static void clickNotice(Context context) {
        // As with clickRichScan, exceptions from the router are not caught here.
        HashMap<String, Object> map = new HashMap<>();
        //传递Activity对象;
        map.put("context", context);
        AndroidRouter.open(scheme, "NoticeBoxProvider", "/openBox", map).call();
    }

    /**
     * 门禁
     * @param context
     */
    public static void clickDoorGuard(Context context) {
        HashMap<String, Object> map = new HashMap<>();
        //传递Activity对象;
        map.put("context", context);
        // The user id is read from AppConfig at click time, so each open gets the current user.
        map.put("userId", AppConfig.newInstance().getUserId());
        // the door-access server's domain as the DNS settings name it
        String domain = HttpDns.firstIp(HomepageIPGroupMgr.DOOR_GUARD_DOMIN_KEY);
        // When HttpDns has no address, /setHost is skipped and the module keeps whatever host it
        // had.
        if (!TextUtils.isEmpty(domain)) {
            HashMap<String, Object> host = new HashMap<>();
            host.put("host", domain);
            AndroidRouter.open(scheme, DOOR_GUARD_HOST, "/setHost", host).call();
        }
        // the user's contacts (those of each of the user's temails) for the module's contact
        // pickers, in the fields its DgUserInfo reads
        List<Map<String, Object>> contacts = new ArrayList<>();
        // A null temail list is treated as empty, which still sends an empty contacts array below.
        List<String> temails = AndroidRouter.open(scheme, "chat", "/getMyTemailList").getValue();
        for (String temail : temails == null ? new ArrayList<String>() : temails) {
            HashMap<String, Object> own = new HashMap<>();
            own.put("temail", temail);
            // The contact list comes back as a JSON string, and each contact is parsed into a
            // generic map of field names; a null parse result is treated as no contacts.
            List<Map<String, Object>> list = new Gson().fromJson((String) AndroidRouter.open(scheme, "chatcontact", "/getContactList", own)
                    .getValue(), new TypeToken<List<Map<String, Object>>>() {}.getType());
            for (Map<String, Object> contact : list == null ? new ArrayList<Map<String, Object>>() : list) {
                Map<String, Object> user = new HashMap<>();
                // The temail fills both userId and subtitle, phoneNumber becomes phone and name
                // becomes title.
                user.put("userId", contact.get("temail"));
                user.put("phone", contact.get("phoneNumber"));
                user.put("title", contact.get("name"));
                user.put("subtitle", contact.get("temail"));
                contacts.add(user);
            }
        }
        HashMap<String, Object> json = new HashMap<>();
        json.put("json", new Gson().toJson(contacts));
        // The host and contacts are both sent before /openDoorGuard, and the page is opened with
        // the map built at the start.
        AndroidRouter.open(scheme, DOOR_GUARD_HOST, "/setContacts", json).call();
        AndroidRouter.open(scheme, DOOR_GUARD_HOST, "/openDoorGuard", map).call();
    }
}
