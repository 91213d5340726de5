/*
 * Describes a topic message: a title, receive, cc and deleted counters, and a list of content
 * entries that each wrap another message body chosen by type. formatBody writes each entry through
 * TopicContentBody.formatBody, which nests the entry's body as a JSON object; toBody reads each
 * entry's bodyContent back as text, so the nested object becomes its JSON string. TopicContentBody
 * turns that text into a typed body lazily in getBody, using the class MsgBodyHelper returns for
 * bodyType, and caches it; setBody replaces the cached body and rewrites bodyContent to match.
 * Entries can also travel through a Parcel, which carries only bodyType and bodyContent.
 */
package com.calsatec.sdk.body;

import android.os.Parcel;
import android.os.Parcelable;

import com.calsatec.common.util.log.IMLog;
import com.calsatec.sdk.chat.MsgBodyHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 话题body
 */

public class TopicBody extends MessageBody<TopicBody> {
    private static final String TAG = TopicBody.class.getSimpleName();
    private String title;
    private int receiveCount;
    private int ccCount;
    private int hasDeleted;
    /**
     * Each entry is written through its own formatBody, which reads its body through getBody and
     * falls back to bodyContent when no body can be built.
     */
    private List<TopicContentBody> dynamicContentArray;// 话题内容数组


    @Override
    public String getPushInfo(){
        return "[新话题]";
    }


    @Override
    public String formatBody() {
        // Each entry builds its body on demand when none is cached. The array key is
        // always written, even when empty.
        JSONObject object = new JSONObject();
        try {
            object.put("title",title);
            object.put("receiveCount",receiveCount);
            object.put("ccCount",ccCount);
            object.put("hasDeleted",hasDeleted);
            JSONArray array = new JSONArray();
            if (dynamicContentArray != null && dynamicContentArray.size() > 0) {
                for (TopicContentBody contentBody : dynamicContentArray){
                    // Each entry yields an object like {"bodyContent":{...},"bodyType":n}, parsed
                    // back here so the array holds objects rather than strings.
                    JSONObject jsonObject = new JSONObject(contentBody.formatBody());
                    array.put(jsonObject);
                }
            }
            object.put("dynamicContentArray",array);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return  object.toString();
    }

    @Override
    public TopicBody toBody(String body, String addition) {
        TopicBody topicBody = new TopicBody();
        try {
            // addition is not read; everything comes from body.
            JSONObject object = new JSONObject(body);
            topicBody.title = object.optString("title");
            topicBody.receiveCount = object.optInt("receiveCount");
            topicBody.ccCount = object.optInt("ccCount");
            topicBody.hasDeleted = object.optInt("hasDeleted");
            // Without the key the list stays null; with it, even an empty array gives an empty
            // list, which getContent then returns.
            if (object.has("dynamicContentArray")){
                JSONArray array = object.getJSONArray("dynamicContentArray");
                List<TopicContentBody> contentBodies = new ArrayList<>();
                topicBody.dynamicContentArray = contentBodies;

                if (array != null && array.length() > 0) {
                    for (int i=0;i<array.length();i++){
                        object = array.getJSONObject(i);
                        TopicContentBody contentBody = new TopicContentBody();
                        contentBody.bodyType = object.optInt("bodyType");
                        // formatBody wrote bodyContent as an object, and optString returns that
                        // object's JSON text, so the entry holds the string form that getBody
                        // later parses.
                        contentBody.bodyContent = object.optString("bodyContent");
                        contentBodies.add(contentBody);

                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return topicBody;
    }


    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getReceiveCount() {
        return receiveCount;
    }

    public void setReceiveCount(int receiveCount) {
        this.receiveCount = receiveCount;
    }

    public int getCcCount() {
        return ccCount;
    }

    public void setCcCount(int ccCount) {
        this.ccCount = ccCount;
    }


    public List<TopicContentBody> getContent() {
        return dynamicContentArray;
    }

    public void setContent(List<TopicContentBody> content) {
        this.dynamicContentArray = content;
    }

    /**
     * Returns the raw int read from "hasDeleted", 0 when toBody found no such key.
     */
    public int isHasDeleted() {
        return hasDeleted;
    }

    public void setHasDeleted(int hasDeleted) {
        this.hasDeleted = hasDeleted;
    }

    public static class TopicContentBody implements Parcelable{
        public int bodyType;
        public String bodyContent;
        /**
         * bodyId and the cached messageBody are transient and are neither parceled nor written by
         * formatBody.
         */
        private transient String bodyId;
        private transient MessageBody messageBody;

        public int getBodyType() {
            return bodyType;
        }

        public void setBodyType(int bodyType) {
            this.bodyType = bodyType;
        }

        public MessageBody getBody(){
            // A cached body is returned as is, even if bodyContent was changed directly since it
            // was built.
            if (this.messageBody != null) return this.messageBody;

            MessageBody body = null;
            Class<? extends MessageBody> cz = MsgBodyHelper.getContentBodyClass(bodyType);
            // An unknown bodyType returns null without caching anything, so each call repeats the
            // lookup.
            if (cz == null) return null;

            try {
                // newInstance needs an accessible no-arg constructor; if it fails the error is
                // printed and null is returned, and formatBody then falls back to bodyContent.
                body = cz.newInstance();
                this.messageBody = body.toBody(bodyContent,"");

            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }

            return this.messageBody;
        }

        public void setBody(MessageBody body){
            this.messageBody = body;

            // Rewriting bodyContent right away keeps the text and the cached body in step for
            // Parcel writes and for formatBody.
            this.bodyContent = this.messageBody.formatBody();
        }

        public String getBodyId() {
            return bodyId;
        }

        public void setBodyId(String bodyId) {
            this.bodyId = bodyId;
        }

        public String formatBody(){
            JSONObject json = new JSONObject();

            try {
                // This reads the body through getBody, and uses bodyContent when no body can be
                // built.
                MessageBody body = getBody();
                // If the chosen text isn't a JSON object, the catch skips both puts and this
                // returns "{}", dropping bodyType too.
                JSONObject object = new JSONObject(body != null ? body.formatBody() : bodyContent);
                json.put("bodyContent",object);
                json.put("bodyType",getBodyType());
            } catch (JSONException e) {
                IMLog.log_e(TAG,e,"TopicContentBody formatBody is failed");
            }

            return json.toString();
        }



        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The Parcel constructor reads these two values in this same order, so write and read
            // order must stay matched.
            dest.writeInt(this.bodyType);
            dest.writeString(this.bodyContent);
        }

        public TopicContentBody() {
        }

        protected TopicContentBody(Parcel in) {
            this.bodyType = in.readInt();
            this.bodyContent = in.readString();
        }

        /**
         * Android builds entries from a Parcel through this CREATOR, which calls the Parcel
         * constructor.
         */
        public static final Creator<TopicContentBody> CREATOR = new Creator<TopicContentBody>() {
            @Override
            public TopicContentBody createFromParcel(Parcel source) {
                return new TopicContentBody(source);
            }

            @Override
            public TopicContentBody[] newArray(int size) {
                return new TopicContentBody[size];
            }
        };
    }
}
