package com.solbeto.router;

import com.solbeto.router.interfaces.IMirror;
import com.solbeto.router.operators.CPromise;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Entry of the router: scheme://host/path is served by the registry class
 * com.solbeto.router.module.Mirror_&lt;scheme&gt;_&lt;host in lower case&gt;, route key path in
 * lower case.
 */
public final class AndroidRouter {
    /** Key prefix of params given by position (see open(String, List)). */
    public static final String POSITION_PREFIX = "#";
    private static final String MIRROR_PREFIX = "com.solbeto.router.module.Mirror_";
    private static final Map<String, IMirror> MIRRORS = new ConcurrentHashMap<>();
    private static final Map<String, VPromise> PROMISES = new ConcurrentHashMap<>();
    private static final AtomicLong SEQUENCE = new AtomicLong();

    private AndroidRouter() {
    }

    public static <T> CPromise<T> open(String scheme, String host, String path) {
        return open(scheme, host, path, null);
    }

    public static <T> CPromise<T> open(String scheme, String host, String path, Map<String, Object> params) {
        Map<String, Object> args = new HashMap<>();
        if (params != null) {
            args.putAll(params);
        }
        return new CPromise<>(scheme, host, path, args);
    }

    public static <T> CPromise<T> open(String url) {
        return open(url, (Map<String, Object>) null);
    }

    /**
     * url = scheme://host/path[?query]; the query's values are added to the params (a query
     * "params" holding a JSON object adds its fields too).
     */
    public static <T> CPromise<T> open(String url, Map<String, Object> params) {
        Map<String, Object> args = new HashMap<>();
        String scheme = "";
        String host = "";
        String path = "";
        if (url != null) {
            String rest = url.trim();
            int query = rest.indexOf('?');
            if (query >= 0) {
                putQuery(args, rest.substring(query + 1));
                rest = rest.substring(0, query);
            }
            int schemeEnd = rest.indexOf("://");
            if (schemeEnd >= 0) {
                scheme = rest.substring(0, schemeEnd);
                rest = rest.substring(schemeEnd + 3);
            }
            int slash = rest.indexOf('/');
            if (slash >= 0) {
                host = rest.substring(0, slash);
                path = rest.substring(slash);
            } else {
                host = rest;
            }
        }
        if (params != null) {
            args.putAll(params);
        }
        return new CPromise<>(scheme, host, path, args);
    }

    /**
     * Params given as JSON text (an object's fields are the params; other text is the param
     * "params").
     */
    public static <T> CPromise<T> open(String url, String params) {
        Map<String, Object> args = new HashMap<>();
        try {
            JSONObject json = new JSONObject(params);
            Iterator<String> keys = json.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                args.put(key, json.get(key));
            }
        } catch (JSONException e) {
            args.put("params", params);
        }
        return open(url, args);
    }

    /**
     * Params given by position: the n-th value goes to the route method's n-th parameter.
     */
    public static <T> CPromise<T> open(String url, List<?> params) {
        Map<String, Object> args = new HashMap<>();
        for (int i = 0; i < params.size(); i++) {
            args.put(POSITION_PREFIX + i, params.get(i));
        }
        return open(url, args);
    }

    /**
     * The promise with this tag, while its route has not settled it; else null.
     */
    public static VPromise findPromiseByTag(String tag) {
        return tag == null ? null : PROMISES.get(tag);
    }

    /**
     * Makes a promise for one call and keeps it findable by tag until it is settled.
     */
    public static VPromise newPromise(Resolve<Object> resolve, Reject reject) {
        String tag = "promise_" + SEQUENCE.incrementAndGet() + "_" + System.nanoTime();
        VPromise promise = new VPromise(tag, resolve, reject);
        PROMISES.put(tag, promise);
        return promise;
    }

    static void removePromise(String tag) {
        PROMISES.remove(tag);
    }

    /**
     * Runs the route on the calling thread; every failure rejects the promise.
     */
    public static void invoke(String scheme, String host, String path, Map<String, Object> params, VPromise promise) {
        try {
            IMirror mirror = findMirror(scheme, host);
            mirror.invoke(path == null ? "" : path.toLowerCase(Locale.ROOT), new ParamsWrapper(params, promise));
        } catch (Exception e) {
            promise.reject(e);
        } catch (Throwable t) {
            promise.reject(new RouterException(scheme + "://" + host + path + " failed", t));
        }
    }

    private static IMirror findMirror(String scheme, String host) throws RouterException {
        String name = MIRROR_PREFIX + lower(scheme) + "_" + lower(host);
        IMirror mirror = MIRRORS.get(name);
        if (mirror != null) {
            return mirror;
        }
        synchronized (MIRRORS) {
            mirror = MIRRORS.get(name);
            if (mirror == null) {
                try {
                    mirror = (IMirror) Class.forName(name).newInstance();
                } catch (Throwable e) {
                    throw new RouterException("no route for " + scheme + "://" + host, e);
                }
                MIRRORS.put(name, mirror);
            }
        }
        return mirror;
    }

    private static String lower(String s) {
        return s == null ? "" : s.toLowerCase(Locale.ROOT);
    }

    private static void putQuery(Map<String, Object> args, String query) {
        for (String pair : query.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = eq >= 0 ? pair.substring(0, eq) : pair;
            String value = eq >= 0 ? pair.substring(eq + 1) : "";
            args.put(decode(key), decode(value));
            if ("params".equals(decode(key))) {
                // ?params={json}: the object's fields are the route's params as well
                try {
                    JSONObject json = new JSONObject(decode(value));
                    Iterator<String> keys = json.keys();
                    while (keys.hasNext()) {
                        String name = keys.next();
                        args.put(name, json.get(name));
                    }
                } catch (JSONException e) {
                    // plain text stays the param "params"
                }
            }
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return s;
        }
    }
}
