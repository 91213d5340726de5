/*
 * Static helpers that turn a server reply, a JSON object with code, message and data fields, into
 * typed results, plus an RxJava emitter helper and a string escaper. Each parse method builds its
 * own JSONObject and Gson per call, and no mutable state is shared between calls. The parse
 * methods return null for empty input or for the exceptions they catch, which they log. The three
 * next overloads all funnel into the four-argument form, which turns a null payload into an error
 * on the emitter.
 */
package com.calsatec.emoji.util;

import android.support.v4.util.Pair;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.calsatec.common.base.bean.TmailMetaBean;
import com.calsatec.common.base.exception.RxError;
import com.calsatec.common.util.log.IMLog;

import java.lang.reflect.Type;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Emitter;
import rx.exceptions.Exceptions;

/**
 * @desc Gson解析封装工具类
 */

public class GsonUtils {

    private static final String TAG = GsonUtils.class.getSimpleName();
    /**
     * Characters that escape prefixes with a backslash; the backslash itself is in the set, so one
     * input backslash becomes two.
     */
    private static Set<Character> s_repl = new HashSet<>(Arrays.asList('+', '-', '&', '|', '!', '(', ')', '{', '}', '[', ']', '^', '"', '~', '*', '?', ':', '\\', '/', '='));


    /**
     * Returns null for empty input or text that is not a JSON object. Otherwise it returns a pair:
     * the meta carries code and message only when those keys exist, and the second is null when
     * there is no data key. The data value is turned back into text with toString so that Gson can
     * map it onto clazz.
     */
    public static <T> Pair<TmailMetaBean, T> parseResponse(String result, Class<T> clazz) {

        Pair<TmailMetaBean, T> pairData = null;
        if (!TextUtils.isEmpty(result)) {
            try {
                Gson gson = new Gson();
                TmailMetaBean metaBean = new TmailMetaBean();
                T resultData = null;
                JSONObject resultJson = new JSONObject(result);
                if (resultJson.has("code")) {
                    metaBean.setCode(resultJson.getInt("code"));
                }
                if (resultJson.has("message")) {
                    metaBean.setMessage(resultJson.getString("message"));
                }
                if (resultJson.has("data")) {
                    resultData = gson.fromJson(resultJson.get("data").toString(), clazz);
                }
                pairData = new Pair<>(metaBean, resultData);
            } catch (JSONException e) {
                IMLog.log_e(TAG, e, "parse response failed!");
            }
        }
        return pairData;
    }


    /**
     * Same flow as parseResponse, but data is read through a full Type, such as one from a
     * TypeToken, so a generic list keeps its element type.
     */
    public static <T> Pair<TmailMetaBean, List<T>> parseResponseList(String result, Type type) {
        Pair<TmailMetaBean, List<T>> pairData = null;
        if (!TextUtils.isEmpty(result)) {
            try {
                Gson gson = new Gson();
                TmailMetaBean metaBean = new TmailMetaBean();
                List<T> listData = null;
                JSONObject resultJson = new JSONObject(result);
                if (resultJson.has("code")) {
                    metaBean.setCode(resultJson.getInt("code"));
                }
                if (resultJson.has("message")) {
                    metaBean.setMessage(resultJson.getString("message"));
                }
                if (resultJson.has("data")) {
                    listData = gson.fromJson(resultJson.get("data").toString(), type);
                }
                pairData = new Pair<>(metaBean, listData);
            } catch (JSONException e) {
                IMLog.log_e(TAG, e, "parse response failed!");
            }
        }
        return pairData;
    }

    /**
     * Reads only code and message. On a JSON failure the half-filled bean is reset to null, so
     * callers get either a full header or nothing. The type parameter is not used.
     */
    public static <T> TmailMetaBean parseResponseMeta(String result) {
        TmailMetaBean metaBean = null;
        if (!TextUtils.isEmpty(result)) {
            try {
                metaBean = new TmailMetaBean();
                JSONObject resultJson = new JSONObject(result);
                if (resultJson.has("code")) {
                    metaBean.setCode(resultJson.getInt("code"));
                }
                if (resultJson.has("message")) {
                    metaBean.setMessage(resultJson.getString("message"));
                }
            } catch (JSONException e) {
                IMLog.log_e(TAG, e, "parse response meta failed!");
                metaBean = null;
            }
        }
        return metaBean;
    }

    /**
     * Ignores code and message and returns only the mapped data value. It returns null when the
     * input is empty, data is absent, or JSON or Gson parsing fails.
     */
    public static <T> T parseResponseData(String result, Class<T> clazz) {
        T resultData = null;
        if (!TextUtils.isEmpty(result)) {
            try {
                Gson gson = new Gson();
                JSONObject resultJson = new JSONObject(result);
                if (resultJson.has("data")) {
                    resultData = gson.fromJson(resultJson.get("data").toString(), clazz);
                }
            } catch (JSONException | JsonSyntaxException e) {
                IMLog.log_e(TAG, e, "parse response data failed!");
            }
        }
        return resultData;
    }


    /**
     * Maps the whole reply text, not its data field, onto clazz; Gson syntax errors are logged and
     * give null.
     */
    public static <T> T parseResponseBean(String result, Class<T> clazz) {
        T resultData = null;
        if (!TextUtils.isEmpty(result)) {
            try {
                Gson gson = new Gson();
                resultData = gson.fromJson(result, clazz);
            } catch (JsonSyntaxException e) {
                IMLog.log_e(TAG, e, "parse response key failed!");
            }
        }
        return resultData;
    }


    /**
     * Error-only form: passing a null payload sends every call down the error path of the
     * four-argument next.
     */
    public static <T> void next(Emitter<T> emiter, int errCode, String errMsg) {

        next(emiter, null, errCode, errMsg);
    }

    /**
     * Success form. The -1 and empty message matter only if data is null, in which case the error
     * carries them.
     */
    public static <T> void next(Emitter<T> emiter, T data) {

        next(emiter, data, -1, "");

    }

    /**
     * A null payload becomes an RxError passed to Exceptions.throwOrReport, which calls the
     * emitter's onError unless the error is fatal. A non-null payload is sent with onNext and then
     * onCompleted, so each call emits at most one item.
     */
    public static <T> void next(Emitter<T> emiter, T data, int errCode, String errMsg) {
        if (data == null) {

            Exceptions.throwOrReport(RxError.create(2, errCode, errMsg), emiter);
        } else {
            try {
                emiter.onNext(data);
            } catch (Exception exception) {
                Exceptions.throwOrReport(exception, emiter);
            }
            emiter.onCompleted();
        }

    }


    /**
     * Walks a builder that grows as it goes. After a backslash is inserted at i, the current
     * character sits at i+1, so the extra i++ plus the loop step moves past it. Example: a+b gives
     * a\+b. A null input throws from the StringBuilder constructor.
     */
    public static String escape(String in) {
        StringBuilder sb = new StringBuilder(in);
        for (int i = 0; i < sb.length(); i++) {
            char c = sb.charAt(i);
            if (s_repl.contains(c)) {
                sb.insert(i, '\\');
                i++;
            }
        }

        return sb.toString();
    }

}
