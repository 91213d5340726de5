/*
 * Carries a mail message as two JSON strings: formatBody holds format, pwd, size and url, and
 * formatAddition holds emlBody as a Gson string plus emlPath. toBody reverses both into a new
 * MailBody, reading the addition only when the body is non-empty. The nested static classes
 * describe emlBody's addresses, styled text parts and attachments, and Gson serializes them
 * through their public fields.
 */
package com.calsatec.sdk.body;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.calsatec.common.util.log.IMLog;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 邮件body
 */

public class MailBody extends MessageBody<MailBody> {

    private static final String TAG = MailBody.class.getSimpleName();

    /**
     * New TextAttribute and AttachmentAttribute objects take BASE64 as their default encoding.
     */
    static final String ENCODING_PLAIN = "PLAIN";//明文
    static final String ENCODING_BASE64 = "BASE64";//BASE64编码

    public String format;
    public String pwd;
    public long size;
    public String url;
    public MailEmlBody emlBody;
    public String emlPath;



    @Override
    public String getPushInfo(){
        return "[新邮件]";
    }

    /**
     * 根据Body对象生成附加信息字符串
     */
    @Override
    public String formatAddition() {
        JSONObject object = new JSONObject();
        try {
            if (emlBody != null) {
                // emlBody is stored as a JSON string inside the object rather than as a nested
                // object, so toBody reads it with optString and hands that string back to Gson.
                object.put("emlBody", new Gson().toJson(emlBody));
            }
            object.put("emlPath", emlPath);
        } catch (JSONException e) {
            IMLog.log_e(TAG, e,"json formatAddition exception");
        }
        return object.toString();

    }
    @Override
    public String formatBody() {
        JSONObject obj = new JSONObject();
        try {
            obj.put("format", format);
            obj.put("pwd", pwd);
            // size is a primitive and is always written, as 0 when unset.
            obj.put("size", size);
            obj.put("url", url);
        } catch (JSONException e) {
            IMLog.log_e(TAG, e,"json formatBody exception");
        }
        return obj.toString();
    }

    /**
     * 将字符串转为MailBody
     */
    @Override
    public MailBody toBody(String body, String addition) {
        MailBody mailBody = new MailBody();
        try {
            // With an empty body nothing is read, not even addition, so the result keeps its
            // defaults: null strings, size 0 and no emlBody.
            if (!TextUtils.isEmpty(body)) {
                JSONObject obj = new JSONObject(body);
                // Missing keys come back as "" from optString and 0 from optLong, so these string
                // fields are never null after decoding.
                mailBody.format = obj.optString("format");
                mailBody.pwd = obj.optString("pwd");
                mailBody.size = obj.optLong("size");
                mailBody.url = obj.optString("url");

                if (!TextUtils.isEmpty(addition)) {
                    JSONObject objStr = new JSONObject(addition);
                    mailBody.emlPath = objStr.optString("emlPath");
                    mailBody.emlBody = new Gson().fromJson(objStr.optString("emlBody"), new TypeToken<MailEmlBody>() {
                    }.getType());
                }
            }
        } catch (JSONException e) {
            IMLog.log_e(TAG, e,"json toBody exception");
        }
        return mailBody;
    }

    public static class MailEmlBody {
        public MailAddress from;
        public MailAddress[] to;
        public MailAddress[] cc;
        public MailAddress[] scc;
        public TextAttribute[] subject;
        public TextAttribute[] body;
        public TextAttribute[] textBody;
        public AttachmentAttribute[] attachment;
        public String time;
        public String id;


    }

    public static class MailAddress {
        public String addr;
        public String name;
    }

    public static class AttachmentAttribute implements Serializable {
        public String filename;
        public String encoding = ENCODING_BASE64;
        public String type;
        public String url;
        public String localPath;// 本地文件路径
        public int status = 0;// 文件发送状态
        @Override
        public boolean equals(Object obj) {
            return obj instanceof AttachmentAttribute && localPath.equals(((AttachmentAttribute)obj).localPath);
        }

        @Override
        public int hashCode() {
            // The hash is taken from localPath, matching equals.
            return localPath == null ? 0 : localPath.hashCode();
        }
    }

    public static class TextAttribute {

        public int bold;
        public long lcolor;
        public int fontsize;
        public String type;
        public String encoding = ENCODING_BASE64;
        public String color;
        public String text;


    }



}
