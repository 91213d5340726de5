/*
 * Holds three body types for an input board message, each keeping a text string, shortening it to
 * at most 21 characters for push previews and turning it into JSON for sending. InputNotUIBody and
 * InputUIBody treat their text as a JSON object and add an "env" object to it, while InputBody
 * builds a fresh object from its text and version fields plus "env". All three parse a received
 * body the same way, reading only the "text" key into a new InputBody. getEnv is shared and builds
 * a new object on every call, so each formatted body carries the language and app values current
 * at that moment.
 */
package com.calsatec.sdk.body;

import android.os.Build;
import android.text.TextUtils;

import com.syvero.tutils.Multilingual.MultilingualUtil;
import com.syvero.tutils.TAppManager;
import com.calsatec.common.util.log.IMLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 输入板的body
 */

public final class InputBoardBody {
    /**
     * Collects language, platform, module version, Android SDK level and app version and build
     * into one object; a put failure is only printed, so the object may come back partly filled.
     */
    private static JSONObject getEnv(){
        JSONObject env = new JSONObject();
        try {
            //获取当前语言，返回语言
            env.put("language", MultilingualUtil.currentLanguage());
            env.put("platform","android");
            env.put("moduleVersion","1.0.0");
            env.put("os_version",Build.VERSION.SDK_INT);
            env.put("version",TAppManager.getVersion());
            env.put("build",TAppManager.getVersionCode());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return env;
    }

    /**
     * The text here is expected to be a JSON object in string form, since formatBody parses it and
     * adds "env" to it.
     */
    public static class InputNotUIBody extends CommonBody.TextBody {
        private final String TAG = InputBody.class.getSimpleName();
        String text;
        String id;
        String env;
        String path;

        @Override
        public String getText() {
            return text;
        }

        @Override
        public void setText(String text) {
            this.text = text;
        }

        @Override
        public String getPushInfo() {
            // Texts longer than 20 characters become their first 18 plus "...", so a 30-character
            // text gives 21 characters. A text never set comes back as null.
            return text != null && text.length() > 20 ? text.substring(0,18) + "..." : text;
        }

        @Override
        public String formatBody() {
            String body = "";
            try {
                // If text doesn't parse as a JSON object, the catch leaves body as "", so the
                // caller gets an empty string rather than JSON.
                JSONObject object = new JSONObject(text);
                object.put("env",getEnv());
                body = object.toString();
            } catch (JSONException e) {
                IMLog.log_e(TAG,e,"formatBody is failed");
            }
            return body;
        }

        @Override
        public InputBody toBody(String body, String addition) {
            InputBody inputBody = new InputBody();
            // An empty or null body gives an InputBody whose text is null; a body without a "text"
            // key gives "", and a body that fails to parse is logged and also leaves text null.
            if (!TextUtils.isEmpty(body)){
                try {
                    JSONObject object = new JSONObject(body);
                    inputBody.text = (object.has("text") ? object.getString("text") : "");
                } catch (Exception e) {
                    IMLog.log_e(TAG,e,"formatBody is failed");
                }
            }
            return inputBody;
        }
    }
    /**
     * 输入板body
     */


    public static class InputUIBody extends CommonBody.TextBody {
        private final String TAG = InputBody.class.getSimpleName();
        String text;
            @Override
        public String getText() {
            return text;
        }

        @Override
        public void setText(String text) {
            this.text = text;
        }

        @Override
        public String getPushInfo() {
            return text != null && text.length() > 20 ? text.substring(0,18) + "..." : text;
        }

        @Override
        public String formatBody() {
                // Starting from an empty object means a text that fails to parse yields "{}"
                // rather than the "" InputNotUIBody returns; if only adding "env" fails, the
                // parsed object is returned without it.
                JSONObject object = new JSONObject();
                try {
                    object = new JSONObject(text);
                    object.put("env",getEnv());

                } catch (JSONException e) {
                    IMLog.log_e(TAG,e,"formatBody is failed");
                }
            return object.toString();
        }

        @Override
        public InputBody toBody(String body, String addition) {
            // Parsing matches InputNotUIBody.toBody: only "text" is read, and a new InputBody is
            // returned.
            InputBody inputBody = new InputBody();
            if (!TextUtils.isEmpty(body)){
                try {
                    JSONObject object = new JSONObject(body);
                    inputBody.text = (object.has("text") ? object.getString("text") : "");
                } catch (Exception e) {
                    IMLog.log_e(TAG,e,"formatBody is failed");
                }
            }
            return inputBody;
        }
    }
    /**
     * 输入板body
     */
    public static class InputBody extends CommonBody.TextBody {
        private final String TAG = InputBody.class.getSimpleName();
        String text;
        /**
         * version is written by formatBody but toBody never reads it back, so a decoded InputBody
         * always has a null version.
         */
        String version;

        @Override
        public String getText() {
            return text;
        }

        @Override
        public void setText(String text) {
            this.text = text;
        }

        public void setVersion(String version) {
            this.version = version;
        }

        @Override
        public String getPushInfo() {
            return text != null && text.length() > 20 ? text.substring(0,18) + "..." : text;
        }

        @Override
        public String formatBody() {
            JSONObject object = new JSONObject();
            try {
                // Empty text or version leaves its key out, so text "hi" with no version gives
                // {"text":"hi","env":{...}}, and with neither set only "env" is written.
                if (!TextUtils.isEmpty(text)){
                    object.put("text",text);
                }
                if (!TextUtils.isEmpty(version)){
                    object.put("version",version);
                }
                object.put("env",getEnv());
            } catch (JSONException e) {
                IMLog.log_e(TAG,e,"formatBody is failed");
            }
            return object.toString();
        }

        @Override
        public InputBody toBody(String body, String addition) {
            InputBody inputBody = new InputBody();
            if (!TextUtils.isEmpty(body)){
                try {
                    JSONObject object = new JSONObject(body);
                    inputBody.text = (object.has("text") ? object.getString("text") : "");
                } catch (Exception e) {
                    IMLog.log_e(TAG,e,"formatBody is failed");
                }
            }
            return inputBody;
        }
    }
}
