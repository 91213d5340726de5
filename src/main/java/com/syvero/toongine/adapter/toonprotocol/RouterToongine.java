package com.syvero.toongine.adapter.toonprotocol;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Xml;

import com.syvero.adapter.R;
import com.syvero.toongine.adapter.toonprotocol.bean.JumpHelper;
import com.syvero.toongine.adapter.toonprotocol.bean.Module;
import com.syvero.toongine.adapter.toonprotocol.bean.UriParams;
import com.syvero.toongine.common.utils.RouterCachePool;
import com.syvero.toongine.utils.log.LogUtils;
import com.solbeto.router.AndroidRouter;
import com.solbeto.router.Reject;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import org.xmlpull.v1.XmlPullParser;

import rx.subscriptions.CompositeSubscription;

public class RouterToongine {
    private static final String TAG = RouterToongine.class.getSimpleName();
    /**
     * The attribute on a path element that lets findPath pick that path by name alone when no
     * param-matched path exists.
     */
    private static final String ISOPEN_PARAMS_PATH_FLAG = "isOpenParamsFlag";
    /**
     * Overwritten on each call to open; it holds the flagId of the latest URI.
     */
    private String flagId;
    private boolean transformData;
    private static CompositeSubscription mSubscription;//RxJava
    /**
     * Static and shared by every instance. Keys are lower-cased module names; a module name that
     * repeats in the XML replaces the earlier entry when its end tag is read.
     */
    private static Map<String, Module> moduleHashMap = new HashMap<>();
    private static final int CARD_NUM = 1;
    private static final int GROUP_NUM = 2;
    private int requestCount = 0;

    /**
     * 功能描述: 解析xml文件
     *
     * @param context
     */
    private static void parseProtocolXml(Context context) {
        // Works in one pass over pull events. A module start tag creates the current Module, path
        // tags under it are built and added, params tags attach to the latest path, and the
        // module's end tag stores it in the map. Names, schemes, hosts and routerPaths are
        // lower-cased with Locale.US, so they match the lower-cased URI parts in open. Any
        // exception is printed and ends the pass; modules whose end tag was already reached stay
        // in the map.
        InputStream inputStream = null;
        try {
            inputStream = context.getAssets().open("toon_toongine_protocol.xml");
            XmlPullParser pullParser = Xml.newPullParser();
            pullParser.setInput(inputStream, "utf-8");
            int type = pullParser.getEventType();
            Module module = null;
            Module.Path path = null;
            while (type != XmlPullParser.END_DOCUMENT) {//直到文档的结尾处
                String name = pullParser.getName();
                switch (type) {
                    case XmlPullParser.START_TAG:
                        // The name attribute is read on every start tag and serves as module name,
                        // path name or param name, depending on the tag.
                        String moduleName = pullParser.getAttributeValue(null, "name");
                        if ("module".equals(name) && !TextUtils.isEmpty(moduleName)) {
                            module = new Module(moduleName.toLowerCase(Locale.US));
                        }
                        String pathName = pullParser.getAttributeValue(null, "name");
                        String scheme = pullParser.getAttributeValue(null, "scheme");
                        String host = pullParser.getAttributeValue(null, "host");
                        String routerPath = pullParser.getAttributeValue(null, "routerPath");

                        // A Path is an inner instance of the current module and is added to it at
                        // once, so later params tags can still modify it through the path
                        // variable.
                        if ("path".equals(name)) {
                            path = module.new Path(pathName.toLowerCase(Locale.US), scheme.toLowerCase(Locale.US),
                                    host.toLowerCase(Locale.US), routerPath.toLowerCase(Locale.US));
                            String isFinish = pullParser.getAttributeValue(null, "isFinish");
                            if (isFinish != null) {
                                path.setCanFinish(Boolean.parseBoolean(isFinish));
                            }
                            String isOpenParamsFlag = pullParser.getAttributeValue(null, ISOPEN_PARAMS_PATH_FLAG);
                            if (!TextUtils.isEmpty(isOpenParamsFlag)) {
                                path.setOpenParamsFlag(Boolean.parseBoolean(isOpenParamsFlag));
                            }
                            module.addPath(path);
                        }

                        if ("params".equals(name)) {
                            String paramName = pullParser.getAttributeValue(null, "name");
                            // cardType is -2 when the attribute is absent; a non-numeric value
                            // throws and ends parsing.
                            int cardType = -2;
                            if (pullParser.getAttributeValue(null, "cardType") != null) {
                                cardType = Integer.parseInt(pullParser.getAttributeValue(null, "cardType"));
                            }
                            String value = null;
                            if (pullParser.getAttributeValue(null, "value") != null) {
                                value = pullParser.getAttributeValue(null, "value");
                            }
                            String realName = null;
                            if (pullParser.getAttributeValue(null, "realName") != null) {
                                realName = pullParser.getAttributeValue(null, "realName");
                            }
                            // Boolean.parseBoolean gives true only for "true" in any case, so any
                            // other text counts as false, as does a missing attribute.
                            boolean isRequare = false;
                            if (pullParser.getAttributeValue(null, "isRequare") != null) {
                                String useRequare = pullParser.getAttributeValue(null, "isRequare");
                                isRequare = Boolean.parseBoolean(useRequare);
                            }


                            path.putParams(Objects.requireNonNull(path).new Params(paramName, realName, cardType, value, isRequare));
                        }
                        break;

                    case XmlPullParser.END_TAG:
                        if ("module".equals(name)) {
                            // A module is registered only at its end tag, so it becomes reachable
                            // only after all its paths and params are read.
                            moduleHashMap.put(module.getModuleName(), module);
                        }
                        break;
                }
                type = pullParser.next();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private static RouterToongine sEngine;

    /**
     * Creates the singleton without creating mSubscription or parsing the XML.
     */
    public static RouterToongine getInstance() {
        if (sEngine == null) {
            sEngine = new RouterToongine();
        }
        return sEngine;
    }

    /**
     * The XML is parsed only when the singleton is first created here and the map is still empty.
     */
    public static RouterToongine getInstance(Context context) {
        if (sEngine == null) {
            sEngine = new RouterToongine();
            mSubscription = new CompositeSubscription();
            if (moduleHashMap.isEmpty()) {
                parseProtocolXml(context);
            }
        }
        return sEngine;
    }


    /**
     * 功能描述: 根据跳转协议跳转
     *
     * @param act
     * @param uriString
     * @param isOpen
     * @return
     */
    public int openUri(Activity act, String uriString, boolean isOpen) {
        // Returns 1 when the URI is handled or recognised, and -1 otherwise. URIs that
        // JumpHelper.isSpecificToon accepts count as recognised without consulting the table; with
        // isOpen true they go to JumpHelper.jumpToongine.
        if (TextUtils.isEmpty(uriString)) {
            LogUtils.d(TAG, "url is empty!");
            return -1;
        }
        Uri uri = Uri.parse(uriString);
        LogUtils.d(TAG, "url:" + uriString);

        if (JumpHelper.isSpecificToon(uriString)) {
            if (isOpen) {
                JumpHelper.jumpToongine(act, uriString);
                return 1;
            } else {
                return 1;
            }
        } else if (uri != null) {
            return open(act, uri, isOpen);
        }
        return -1;
    }

    /**
     * 功能描述: 根据跳转协议跳转
     *
     * @param act
     * @param uri
     * @param isOpen
     * @return
     */
    public int open(Activity act, Uri uri, boolean isOpen) {
        // The scheme must equal "toon" exactly, so this check is case-sensitive, while host and
        // path are lower-cased below.
        if (uri.getScheme() == null || !uri.getScheme().equals("toon")) {
            LogUtils.d(TAG, act.getResources().getString(R.string.toongine_error_scheme));
            return -1;
        }
        //外部参数有flagId时解析并缓存
        UriParams uriParams = new UriParams(uri);
        // The flagId is cached before the host and path are checked, so it is cached even for URIs
        // that then fail, and during dry runs.
        flagId = uriParams.getString("flagId");
        if (!TextUtils.isEmpty(flagId)) {
            RouterCachePool.putFlagId(flagId);
        }

        String host = uri.getHost() == null ? null : uri.getHost().toLowerCase(Locale.US);
        if (TextUtils.isEmpty(host)) {
            LogUtils.d(TAG, act.getResources().getString(R.string.toongine_no_host_info));
            return -1;
        }

        // An explicit "/default" path becomes empty, so it matches a table path whose name is
        // empty.
        String path = uri.getPath().toLowerCase(Locale.US);
        //去除默认的default子路径
        if (TextUtils.equals(path, "/default")) {
            path = "";
        }
        if (moduleHashMap.get(host) == null) {
            LogUtils.d(TAG, act.getResources().getString(R.string.toongine_no_find_module));
            return -1;
        }

        List<Module.Path> paths = moduleHashMap.get(host).getPaths();
        Module.Path realPath = findPath(paths, path, uriParams.params);
        if (realPath == null) {
            LogUtils.d(TAG, act.getResources().getString(R.string.toongine_no_find_path));
            return -1;
        }

        // Dry runs end here: the module and path were found, but nothing is opened.
        if (!isOpen) {
            return 1;
        }

        callMethod(act, realPath, uriParams);

        return 1;
    }

    /**
     * 功能描述: 路由表参数转换
     * （推送接口调用）
     *
     * @param act
     * @param module
     * @param path
     * @param params
     */
    public void openWithParams(Activity act, String module, String path, HashMap<String, Object> params) {
        // module and path are used as given, without lower-casing or stripping "/default", so
        // callers must pass the table's stored forms. A failed lookup is only logged.
        UriParams uriParams = new UriParams(params);
        if (moduleHashMap.get(module) == null) {
            LogUtils.d(TAG, act.getResources().getString(R.string.toongine_no_find_module));
        } else {
            List<Module.Path> paths = moduleHashMap.get(module).getPaths();
            Module.Path realPath = findPath(paths, path, uriParams.params);
            if (realPath == null) {
                LogUtils.d(TAG, act.getResources().getString(R.string.toongine_no_find_path));
            } else {
                callMethod(act, realPath, uriParams);
            }
        }
    }

    private void callMethod(Activity act, Module.Path realPath, UriParams uriParams) {
        // transformData defaults to false, so the entries go to callRouter.
        Set<Map.Entry<String, Module.Path.Params>> paramsEntries = realPath.getParamsHashMap().entrySet();

        if (!transformData) {
            //本地数据转换
            callRouter(act, paramsEntries, uriParams, realPath);
        }
    }

    /**
     * 功能描述: 路由跳转
     */
    private void callRouter(Activity act, Set<Map.Entry<String, Module.Path.Params>> paramsEntries, UriParams uriParams, Module.Path realPath) {

        // Example: a declared param "id" with value "7" and realName "cardId", and a URI without
        // id. The lookup gives String.valueOf(null), which is "null", so 7 is put under id.
        // Because a realName is set and id is now "7", the value then moves to cardId and id is
        // removed. A declared value of null still passes the first test, since String.valueOf
        // gives "null", and puts a null entry.
        for (Map.Entry<String, Module.Path.Params> paramsEntry : paramsEntries) {
            if (!TextUtils.isEmpty(String.valueOf(paramsEntry.getValue().getValue())) && (TextUtils.isEmpty(String.valueOf(uriParams.params.get(paramsEntry.getValue().getParamsName())))
                    || TextUtils.equals(String.valueOf(uriParams.params.get(paramsEntry.getValue().getParamsName())), "null"))) {
                uriParams.params.put(paramsEntry.getValue().getParamsName(), paramsEntry.getValue().getValue());
            }
            //自定义路由的路径参数与标准Thor协议参数不对应时，1.xml中增加realName标记，2.原本参数仍传入，3.拼接真实的路由路径参数。

            if (!TextUtils.isEmpty(paramsEntry.getValue().getRealName()) && !TextUtils.isEmpty(String.valueOf(uriParams.params.get(paramsEntry.getValue().getParamsName())))
                    && !String.valueOf(uriParams.params.get(paramsEntry.getValue().getParamsName())).equals("null")) {
                uriParams.params.put(paramsEntry.getValue().getRealName(), uriParams.params.get(paramsEntry.getValue().getParamsName()));
                uriParams.params.remove(paramsEntry.getValue().getParamsName());
            }
        }
        String scheme = realPath.getScheme();
        String host = realPath.getHost();
        String path = realPath.getRouterPath();

        // Added after the renaming step, so these two keys overwrite any query params of the same
        // names and reach every router target.
        uriParams.params.put("activity", act);
        uriParams.params.put("context", act);

        // A routing failure is only logged with the target scheme, host and path; the caller has
        // already been told 1 by open.
        AndroidRouter.open(scheme, host, path, uriParams.params).call(new Reject() {
            @Override
            public void call(Exception e) {
                LogUtils.d("mwap", "error：scheme==" + scheme + "==host==" + host + "==path==" + path);
            }
        });
    }

    /**
     * 功能描述: 在xml文件中检索匹配的路径
     *
     * @param pathMap
     * @param pathName
     * @return
     */
    private Module.Path findPath(List<Module.Path> pathMap, String pathName, Map<String, Object> paramsMap) {
        // Among paths whose name equals pathName and whose declared params include every query
        // key, the one declaring the fewest params wins. Example: query {id} with A{id,name} and
        // B{id}; both match, and B wins with size 1. If none match, it falls back to the name-only
        // lookup.
        int paramsSize = 0;//匹配出最简短的参数的路由
        Module.Path realPath = null;
        for (int i = 0; i < pathMap.size(); i++) {
            if (pathMap.get(i).getPathName().equals(pathName) && isInclude(pathMap.get(i).getParamsHashMap(), paramsMap)) {//路径名称匹配，且参数匹配
                if (realPath == null) {
                    paramsSize = pathMap.get(i).getParamsHashMap().size();
                    realPath = pathMap.get(i);
                } else {
                    // The strict comparison keeps the earlier path when sizes tie, so table order
                    // decides ties.
                    if (pathMap.get(i).getParamsHashMap().size() < paramsSize) {
                        paramsSize = pathMap.get(i).getParamsHashMap().size();
                        realPath = pathMap.get(i);
                    }
                }
            }
        }
        if (realPath == null) {
            realPath = findPath(pathMap, pathName);//找不到时找只要路径匹配的路由
        }
        return realPath;
    }

    /**
     * 功能描述: 在xml文件中检索匹配的路径
     *
     * @param pathMap
     * @param pathName
     * @return
     */
    private Module.Path findPath(List<Module.Path> pathMap, String pathName) {
        // Returns the first path with this name flagged isOpenParamsFlag, or null; query params
        // are ignored.
        Module.Path realPath = null;
        for (int i = 0, size = pathMap.size(); i < size; i++) {
            Module.Path path = pathMap.get(i);
            if (path.isOpenParamsFlag() && path.getPathName().equals(pathName)) {
                realPath = path;
                break;
            }
        }
        return realPath;
    }

    /**
     * True when every query key is declared. Declared params missing from the query do not matter,
     * so an empty query matches any path.
     */
    private static boolean isInclude(HashMap<String, Module.Path.Params> xmlParamsMap, Map<String, Object> paramsMap) {
        Set<Map.Entry<String, Object>> paramsEntries = paramsMap.entrySet();
        for (Map.Entry<String, Object> xml : paramsEntries) {
            if (!xmlParamsMap.containsKey(xml.getKey())) {
                return false;
            }
        }
        return true;
    }


    /**
     * 功能描述: 根据拼接规则打开页面
     *
     * @param url
     */

    public void openRouter(String url, Activity act) {
        // Bypasses the protocol table: host and path are lower-cased and sent to the router with
        // scheme "toon" as they are. No defaults, realName renaming or "/default" stripping are
        // applied; only activity and context are added.
        Uri uri = Uri.parse(url);
        LogUtils.d(TAG, "url:" + url);
        UriParams params = new UriParams(uri);
        String host = uri.getHost().toLowerCase(Locale.US);
        String path = uri.getPath().toLowerCase(Locale.US);
        params.params.put("activity", act);
        params.params.put("context", act);
        AndroidRouter.open("toon", host, path, params.params).call(new Reject() {
            @Override
            public void call(Exception e) {
                LogUtils.d(TAG, e.getMessage());
            }
        });

    }
}
