package com.syvero.tebackup.bean;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;

/**
 * One seal (mail certificate) of the CP list, or one backup of it: uid, its description and type,
 * the certificate tips (JSON of {@link Tips}), backup time in ms, local file and download url.
 */
public class GarlaTroInfo implements Serializable {
    private String uid;
    private String des;
    private String type;
    private String tips;
    private long createtime;
    private String file;
    private String downLoadUrl;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    /** The description; a seal added through addCP carries it only inside its tips. */
    public String getDes() {
        return des != null ? des : fromTips("des");
    }

    public void setDes(String des) {
        this.des = des;
    }

    /** The type; a seal added through addCP carries it only inside its tips. */
    public String getType() {
        return type != null ? type : fromTips("type");
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public long getCreatetime() {
        return createtime;
    }

    public void setCreatetime(long createtime) {
        this.createtime = createtime;
    }

    public String getFile() {
        return file;
    }

    public void setFile(String file) {
        this.file = file;
    }

    public String getDownLoadUrl() {
        return downLoadUrl;
    }

    public void setDownLoadUrl(String downLoadUrl) {
        this.downLoadUrl = downLoadUrl;
    }

    private String fromTips(String key) {
        if (TextUtils.isEmpty(tips)) {
            return null;
        }
        try {
            JSONObject object = new JSONObject(tips);
            return object.has(key) ? object.getString(key) : null;
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * The tips stored with a certificate: its type and description.
     */
    public static class Tips implements Serializable {
        private String type;
        private String des;

        public void setType(String type) {
            this.type = type;
        }

        public void setDes(String des) {
            this.des = des;
        }
    }
}
