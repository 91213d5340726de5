/*
 * Holds a system notice's fields as a Gson-mapped bean: formatBody serializes the whole object,
 * and toBody parses a content string back while ignoring the addition string. Only status has a
 * setter, so the other fields come only from parsed JSON.
 */
package com.calsatec.sdk.body;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.calsatec.common.util.log.IMLog;

/**
 * System notice (content type 6): what a tap on it does (actionType with its url, app, args) and
 * the notice's texts. Stored as JSON with the field names below.
 */
public class NoticeBody extends MessageBody<NoticeBody> {

    private static final String TAG = NoticeBody.class.getSimpleName();

    private int actionType;
    private String bizNo;
    private String subCatalog;
    private String summary;
    private String headFeed;
    /**
     * args is declared as Object, so Gson fills it with whatever JSON shape arrives, such as a map
     * or a list, rather than with a fixed type.
     */
    private Object args;
    private String toonUrl;
    private String url;
    private String urlParams;
    private String nameSpace;
    private String storeId;
    private String version;
    private int status;

    @Override
    public String getPushInfo() {
        // An empty or null summary falls back to subCatalog, which may itself be null.
        return TextUtils.isEmpty(summary) ? subCatalog : summary;
    }

    @Override
    public String formatBody() {
        // Gson skips static fields, so TAG is left out and the JSON holds only the instance
        // fields.
        return new Gson().toJson(this);
    }

    @Override
    public NoticeBody toBody(String body, String addition) {
        // An empty, null or unparsable body, or one that parses to null such as the text null,
        // yields an empty NoticeBody instead of null, so callers always get an object.
        if (!TextUtils.isEmpty(body)) {
            try {
                NoticeBody parsed = new Gson().fromJson(body, NoticeBody.class);
                if (parsed != null) {
                    return parsed;
                }
            } catch (Exception e) {
                IMLog.log_e(TAG, e, "notice body format is failed");
            }
        }
        return new NoticeBody();
    }

    public int getActionType() {
        return actionType;
    }

    public String getBizNo() {
        return bizNo;
    }

    public String getSubCatalog() {
        return subCatalog;
    }

    public String getHeadFeed() {
        return headFeed;
    }

    public Object getArgs() {
        return args;
    }

    public String getToonUrl() {
        return toonUrl;
    }

    public String getUrl() {
        return url;
    }

    public String getUrlParams() {
        return urlParams;
    }

    public String getNameSpace() {
        return nameSpace;
    }

    public String getStoreId() {
        return storeId;
    }

    public String getVersion() {
        return version;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
