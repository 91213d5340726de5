/*
 * A list entry that holds a few fixed fields (id, title, avatar, unread count and an optional
 * custom View) plus an open key-value bag kept in a LightBundle. String entries go through
 * putParamValue and getParamValue, which ignore empty keys and treat an empty value as a removal.
 * The typed putValue and get*Value methods pass straight to the bundle and read with fixed
 * defaults.
 */
package com.calsatec.common.view.panel;

import android.text.TextUtils;
import android.view.View;

import com.calsatec.common.archframework.avs.LightBundle;
import com.garlatro.card.bean.BaseBean;

public class PanelItem extends BaseBean {
    /**
     * Every param method below reads and writes this one bag. It is created with the item, so the
     * methods never see a null bag.
     */
    private LightBundle param = new LightBundle();

    private View customView;
    private String argId;
    private String title;
    private String avatar;
    private long unread;

    /**
     * Returns null when the key is empty or not in the bag. Otherwise it reads through getString
     * with "" as the default, so null here means "no entry".
     */
    public String getParamValue(String key) {
        String valueStr = null;
        if (!TextUtils.isEmpty(key) && param.containsKey(key)) {
            valueStr = param.getString(key, "");
        }

        return valueStr;
    }

    /**
     * An empty or null value deletes the key instead of storing "", so a later getParamValue for
     * that key returns null. An empty key is ignored.
     */
    public void putParamValue(String paramKey, String paramValue) {
        if (!TextUtils.isEmpty(paramKey)) {
            if (TextUtils.isEmpty(paramValue)) {
                param.remove(paramKey);
            } else {
                param.putValue(paramKey, paramValue);
            }
        }
    }

    public void putValue(String key, int value) {
        param.putValue(key, value);
    }

    public void putValue(String key, boolean value) {
        param.putValue(key, value);
    }

    public void putValue(String key, Object value) {
        param.putValue(key, value);
    }

    /**
     * Passes 0 as the default to the bundle, and false in getBooleanValue below.
     */
    public int getIntValue(String key) {
        return param.getInt(key, 0);
    }

    public boolean getBooleanValue(String key) {
        return param.getBoolean(key, false);
    }

    /**
     * T is not checked here, so a wrong type only fails with a ClassCastException where the caller
     * uses the result.
     */
    @SuppressWarnings("unchecked")
    public <T> T getObjectValue(String key) {
        return (T) param.getValue(key);
    }

    public String getArgId() {
        return argId;
    }

    public void setArgId(String argId) {
        this.argId = argId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public long getUnread() {
        return unread;
    }

    public void setUnread(long unread) {
        this.unread = unread;
    }

    public View getCustomView() {
        return customView;
    }

    public void setCustomView(View customView) {
        this.customView = customView;
    }
}
