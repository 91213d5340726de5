/*
 * Reads JSON response text with optional "code", "message" and "data" fields. It turns them into a
 * TmailMetaBean and objects mapped by Gson, pushes results into RxJava Emitters, and puts a
 * backslash before a fixed set of characters. org.json reads the outer object, and the chosen
 * value is turned back into text for a new Gson, which maps it to the requested class. Parse
 * failures are logged and give null instead of throwing.
 */
package com.garlatro.contact.base.utils;

import android.support.v4.util.Pair;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.garlatro.contact.bean.RxError;
import com.calsatec.common.base.bean.TmailMetaBean;
import com.calsatec.common.util.log.IMLog;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Emitter;
import rx.exceptions.Exceptions;

public class GsonUtils {
    private static final String TAG = GsonUtils.class.getSimpleName();

    public static <T> Pair<TmailMetaBean, T> parseResponse(String response, Class<T> type) {
        // Null or empty input returns null, which is also the result on any parse failure.
        if (TextUtils.isEmpty(response)) {
            return null;
        }
        Pair<TmailMetaBean, T> result = null;
        try {
            Gson gson= new Gson();
            TmailMetaBean meta = new TmailMetaBean();

            T data = null;

            JSONObject jsonObject = new JSONObject(response);

            // A missing "code" leaves the bean's default, while a value getInt can't read as an
            // int throws and makes the whole result null.
            if (jsonObject.has("code")) {
                meta.setCode(jsonObject.getInt("code"));
            }

            if (jsonObject.has("message")) {
                meta.setMessage(jsonObject.getString("message"));
            }

            if (jsonObject.has("data")) {
                // The data value is turned back into text and parsed again by Gson. A Gson
                // parse failure is caught below, and the whole result is then null.
                data = gson.fromJson(jsonObject.get("data").toString(), type);
            }

            // The pair is built only when every step succeeds. Its data is null when the "data"
            // key is absent.
            result = new Pair<TmailMetaBean, T>(meta, data);
        } catch (JSONException | JsonSyntaxException e) {
            IMLog.log_e(TAG, e, "parse response failed!");
        }

        return result;
    }

    public static <T> TmailMetaBean parseResponseMeta(String response) {
        if (TextUtils.isEmpty(response)) {
            return null;
        }

        // Reads only code and message, and only JSONException is caught.
        TmailMetaBean meta = null;
        try {
            meta = new TmailMetaBean();
            JSONObject jsonObject = new JSONObject(response);

            if (jsonObject.has("code")) {
                meta.setCode(jsonObject.getInt("code"));
            }

            if (jsonObject.has("message")) {
                meta.setMessage(jsonObject.getString("message"));
            }

        } catch (JSONException e) {
            IMLog.log_e(TAG, e, "parse response meta failed!");
            // Reset so that a half-filled bean is never returned after a failure.
            meta = null;
        }

        return meta;
    }

    /**
     * Gives null when "data" is absent, when the text is not JSON, or when Gson can't map the
     * value; callers can't tell these cases apart.
     */
    public static <T> T parseResponseData(String response, Class<T> type) {
        if (TextUtils.isEmpty(response)) {
            return null;
        }
        T result = null;
        try {
            Gson gson= new Gson();
            JSONObject jsonObject = new JSONObject(response);

            if (jsonObject.has("data")) {
                result = gson.fromJson(jsonObject.get("data").toString(), type);
            }
        } catch (JSONException | JsonSyntaxException e) {
            IMLog.log_e(TAG, e, "parse response data failed!");
        }

        return result;
    }

    /**
     * Returns the raw text of one top-level value. A nested object comes back as JSON text, for
     * example key "a" in {"a":{"b":1}} gives {"b":1}, and a string comes back without quotes.
     */
    public static String getJsonData(String response, String key) {

        if (TextUtils.isEmpty(response) || TextUtils.isEmpty(key)) {
            return null;
        }

        String result = null;
        try {
            JSONObject jsonObject = new JSONObject(response);

            if (jsonObject.has(key)) {
                result = jsonObject.get(key).toString();
            }
        } catch (JSONException | JsonSyntaxException e) {
            IMLog.log_e(TAG, e, "parse json data failed!");
        }

        return result;
    }

    /**
     * Like parseResponseData, but for any top-level key instead of "data".
     */
    public static <T> T parseJsonData(String response, String key, Class<T> type) {

        if (TextUtils.isEmpty(response) || TextUtils.isEmpty(key)) {
            return null;
        }

        T result = null;
        try {
            Gson gson= new Gson();
            JSONObject jsonObject = new JSONObject(response);

            if (jsonObject.has(key)) {
                result = gson.fromJson(jsonObject.get(key).toString(), type);
            }
        } catch (JSONException | JsonSyntaxException e) {
            IMLog.log_e(TAG, e, "parse json data failed!");
        }

        return result;
    }


    /**
     * Maps the whole text with Gson, with no code, message or data wrapper.
     */
    public static <T> T parseResponseBean(String response, Class<T> type) {
        if (TextUtils.isEmpty(response)) {
            return null;
        }
        T result = null;
        try {
            Gson gson= new Gson();
            result = gson.fromJson(response, type);
        } catch (JsonSyntaxException e) {
            IMLog.log_e(TAG, e, "parse response key failed!");
        }
        return result;
    }

    /**
     * Passes a null response so that the error branch of the four-argument next runs with this
     * code and message.
     */
    public static  <T> void next(Emitter<T> emitter, int code, String msg) {
        next(emitter, null, code, msg);
    }

    /**
     * The -1 and "" are used only if response is null.
     */
    public static  <T> void next(Emitter<T> emitter, T response) {
        next(emitter, response, -1, "");
    }

    /**
     * A non-null response is emitted and followed by onCompleted. If onNext throws,
     * Exceptions.throwOrReport either rethrows a fatal error or reports the exception to the
     * emitter. A null response instead reports an RxError built from 2, code and msg, and
     * onCompleted is not called.
     */
    public static  <T> void next(Emitter<T> emitter, T response, int code, String msg) {
        if (response != null) {
            try {
                emitter.onNext(response);
            } catch (Exception e) {
                Exceptions.throwOrReport(e, emitter);
            }
            emitter.onCompleted();
        }
        else {
            Exceptions.throwOrReport(RxError.create(2, code, msg), emitter);
        }
    }

    /**
     * Characters that escape prefixes with a backslash. The set is built once and only read
     * afterwards.
     */
    private static Set<Character> s_repl = new HashSet<>(Arrays.asList('+','-','&','|','!','(',')','{','}','[',
            ']','^','"','~','*','?',':','\\','/','='));

    /**
     * Inserts '\' before each listed character and steps over it, so the inserted backslash,
     * itself in the set, is not escaped again. "a+b" becomes "a\+b". Null throws.
     */
    public static String escape(String value) {
        StringBuilder strB= new StringBuilder(value);
        for (int i= 0; i < strB.length(); ++ i) {
            if (s_repl.contains(strB.charAt(i))) {
                strB.insert(i, '\\');
                ++ i;
            }
        }
        return strB.toString();
    }



}
