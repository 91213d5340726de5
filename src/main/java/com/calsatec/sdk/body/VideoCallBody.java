/*
 * Call signalling payload mapped by Gson: formatBody writes type and the nested callContent as
 * JSON, and toBody reads them back from the content string while ignoring the addition string. The
 * nested content is itself Serializable, so the whole body stays serializable.
 */
package com.calsatec.sdk.body;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.calsatec.common.util.log.IMLog;

import java.io.Serializable;

/**
 * Video/voice call signalling (content type 23): the call type and the call content (channel,
 * link state 100 call ... 107 switch to voice, caller uid).
 */
public class VideoCallBody extends MessageBody<VideoCallBody> {

    private static final String TAG = VideoCallBody.class.getSimpleName();

    private String type;
    private VideoCallContent callContent;

    /**
     * Being a static nested class lets Gson create it without an outer instance, and its fields
     * appear as a JSON object under callContent.
     */
    public static class VideoCallContent implements Serializable {
        private String channelId;
        /**
         * linkState is kept as a string, so its state codes are read and compared as text.
         */
        private String linkState;
        private String uid;

        public String getChannelId() {
            return channelId;
        }

        public void setChannelId(String channelId) {
            this.channelId = channelId;
        }

        public String getLinkState() {
            return linkState;
        }

        public void setLinkState(String linkState) {
            this.linkState = linkState;
        }

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }
    }

    @Override
    public String getPushInfo() {
        // The text is the same whatever the call type or link state.
        return "[video call]";
    }

    @Override
    public String formatBody() {
        return new Gson().toJson(this);
    }

    @Override
    public VideoCallBody toBody(String body, String addition) {
        // Empty, invalid or null-parsing input gives an empty body whose type and callContent are
        // null, so getCallContent can still return null.
        if (!TextUtils.isEmpty(body)) {
            try {
                VideoCallBody parsed = new Gson().fromJson(body, VideoCallBody.class);
                if (parsed != null) {
                    return parsed;
                }
            } catch (Exception e) {
                IMLog.log_e(TAG, e, "video call body format is failed");
            }
        }
        return new VideoCallBody();
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public VideoCallContent getCallContent() {
        return callContent;
    }

    public void setCallContent(VideoCallContent callContent) {
        this.callContent = callContent;
    }
}
