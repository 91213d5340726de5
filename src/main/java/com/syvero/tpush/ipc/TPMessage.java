/*
 * Holds one push message and moves it between components inside a Bundle: toBundle stores the
 * object itself under KEY_MESSAGE as a Serializable, and fromBundle reads it back. The remaining
 * members are plain getters and setters over the message fields.
 */
package com.syvero.tpush.ipc;

import android.os.Bundle;

import java.io.Serializable;
import java.util.HashMap;

/**
 * One push message as the long link delivers it: id, type (0 notification, 1 pass-through),
 * notification texts and settings, jump targets, badge, extra key/values; carried between the
 * push service and the app's receiver as a Bundle.
 */
public class TPMessage implements Serializable {
    /**
     * Bundle key shared by toBundle and fromBundle; both sides must use it for a round trip to
     * work.
     */
    private static final String KEY_MESSAGE = "tp_message";

    private String msgId;
    /**
     * Nothing here limits the value, and a message built with the no-argument constructor reads 0.
     */
    private int msgType;
    private String title;
    private String description;
    private String ticker;
    private String category;
    private String soundUri;
    private String packageName;
    private int notifyId;
    private int notifyType;
    private int notifyJump;
    private int notifyForeground;
    private String intentUrl;
    private String webUrl;
    private int badge;
    /**
     * Like the other int fields, it reads 0 until a setter runs, which cannot be told apart from
     * an explicit 0.
     */
    private int handleResult;
    /**
     * Starts as an empty map, so getAttach returns a usable map until setAttach replaces it,
     * possibly with null.
     */
    private HashMap<String, String> attach = new HashMap<>();

    public TPMessage() {
    }

    /**
     * Returns null for a null bundle, for a bundle without the key, and for a value of another
     * type under the key, so callers must check the result.
     */
    public static TPMessage fromBundle(Bundle bundle) {
        if (bundle == null) {
            return null;
        }
        Object message = bundle.getSerializable(KEY_MESSAGE);
        // The instanceof test also rejects null, so a missing entry does not throw.
        return message instanceof TPMessage ? (TPMessage) message : null;
    }

    public Bundle toBundle() {
        Bundle bundle = new Bundle();
        // Java serialization covers every field here, including attach, because each is a
        // primitive, a String or a HashMap of Strings.
        bundle.putSerializable(KEY_MESSAGE, this);
        return bundle;
    }

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public int getMsgType() {
        return msgType;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getTicker() {
        return ticker;
    }

    public void setTicker(String ticker) {
        this.ticker = ticker;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getSoundUri() {
        return soundUri;
    }

    public void setSoundUri(String soundUri) {
        this.soundUri = soundUri;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public int getNotifyId() {
        return notifyId;
    }

    public void setNotifyId(int notifyId) {
        this.notifyId = notifyId;
    }

    public int getNotifyType() {
        return notifyType;
    }

    public void setNotifyType(int notifyType) {
        this.notifyType = notifyType;
    }

    public int getNotifyJump() {
        return notifyJump;
    }

    public void setNotifyJump(int notifyJump) {
        this.notifyJump = notifyJump;
    }

    public int getNotifyForeground() {
        return notifyForeground;
    }

    public void setNotifyForeground(int notifyForeground) {
        this.notifyForeground = notifyForeground;
    }

    public String getIntentUrl() {
        return intentUrl;
    }

    public void setIntentUrl(String intentUrl) {
        this.intentUrl = intentUrl;
    }

    public String getWebUrl() {
        return webUrl;
    }

    public void setWebUrl(String webUrl) {
        this.webUrl = webUrl;
    }

    public int getBadge() {
        return badge;
    }

    public void setBadge(int badge) {
        this.badge = badge;
    }

    public int getHandleResult() {
        return handleResult;
    }

    public void setHandleResult(int handleResult) {
        this.handleResult = handleResult;
    }

    /**
     * Returns the live map; entries put into it become part of the message and of any later
     * toBundle.
     */
    public HashMap<String, String> getAttach() {
        return attach;
    }

    /**
     * Stores the given map itself, so later changes to it show through getAttach.
     */
    public void setAttach(HashMap<String, String> attach) {
        this.attach = attach;
    }
}
