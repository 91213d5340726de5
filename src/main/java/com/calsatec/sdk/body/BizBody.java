/*
 * Defines message body types for shares, cards, recommendations, favorites, meetings, rich text
 * and notices, each converting itself to a JSON string and back. formatBody serializes the current
 * instance. toBody can be called on any instance and returns a new one parsed from the given
 * string, ignoring extBody, so a round trip is formatBody on one object and toBody on a
 * placeholder. JSON errors are caught and logged or ignored, so a failed parse yields an empty or
 * partly filled body. getPushInfo gives a short label for notification previews.
 */
package com.calsatec.sdk.body;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.garlatro.bean.chat.CreateChatReceiverBean;
import com.garlatro.bean.chat.MessageNotifyAttributeBean;
import com.garlatro.bean.chat.MessageNotifyContentBean;
import com.syvero.tutils.JsonConversionUtil;
import com.calsatec.common.util.log.IMLog;
import com.calsatec.sdk.entitys.CdtpCard;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves only as a namespace for the static nested body classes; besides the log tag it holds no
 * state.
 */
public class BizBody {

    /**
     * Shared log tag for the nested bodies, resolving to "BizBody"; RichTextBody declares its own.
     */
    private static final String TAG = BizBody.class.getSimpleName();

    /**
     * <p>
     * 分享卡片
     * </p>
     */
    public static class ShareBody extends MessageBody<ShareBody> {
        /**
         * Every field is a plain string and is null on a freshly built instance; after toBody each
         * field is non-null, because optString returns "" for an absent key.
         */
        private String appId;
        private String feedId;
        private String nick;
        private String title;   // 分享标题
        private String desc;    // 分享描述
        private String url;     // 分享原文链接
        private String iconUrl; // 分享图片
        private String shareUrl;// 分享链接
        private String type;
        private String toonProtocolUrl;

        @Override
        public String getPushInfo() {
            // The label is fixed regardless of content, so a share's notification preview never
            // shows its title.
            return "[分享]";
        }

        @Override
        public String formatBody() {
            // Each field is written only when non-null, so an unset field leaves its key out
            // instead of storing a JSON null; for example, a body with only title "A" formats to
            // {"title":"A"}.
            JSONObject object = new JSONObject();
            try {
                if (appId != null) {
                    object.put("appId", appId);
                }
                if (feedId != null) {
                    object.put("feedId", feedId);
                }
                if (nick != null) {
                    object.put("nick", nick);
                }
                if (shareUrl != null) {
                    object.put("shareUrl", shareUrl);
                }
                if (title != null) {
                    object.put("title", title);
                }
                if (desc != null) {
                    object.put("desc", desc);
                }
                if (iconUrl != null) {
                    object.put("iconUrl", iconUrl);
                }
                if (url != null) {
                    object.put("url", url);
                }
                if (type != null) {
                    object.put("type", type);
                }
                if (toonProtocolUrl != null) {
                    object.put("toonProtocolUrl", toonProtocolUrl);
                }
            } catch (JSONException e) {
                // On failure, the keys already added are still returned below, not an empty
                // string.
                IMLog.log_e(TAG, e, "share format is failed");
            }
            // JSONObject.toString gives compact text; an instance with every field null yields
            // "{}".
            return object.toString();
        }

        @Override
        public ShareBody toBody(String body, String extBody) {
            // Always builds a new instance and never changes this one, so the receiver serves only
            // as a handle for the call.
            ShareBody mShareBody = new ShareBody();
            // isEmpty screens both null and "", either of which would make the JSONObject
            // constructor fail; in both cases the result has all fields null.
            if (!TextUtils.isEmpty(body)) {
                try {
                    JSONObject object = new JSONObject(body);
                    // A field that was null before formatBody comes back as "", so a second
                    // formatBody then writes it as an empty-string key rather than omitting it.
                    mShareBody.appId = object.optString("appId");
                    mShareBody.feedId = object.optString("feedId");
                    mShareBody.nick = object.optString("nick");
                    mShareBody.shareUrl = object.optString("shareUrl");
                    mShareBody.title = object.optString("title");
                    mShareBody.desc = object.optString("desc");
                    mShareBody.iconUrl = object.optString("iconUrl");
                    mShareBody.url = object.optString("url");
                    mShareBody.type = object.optString("type");
                    mShareBody.toonProtocolUrl = object.optString("toonProtocolUrl");
                } catch (JSONException e) {
                    // Malformed JSON fails in the constructor before any assignment, so the
                    // returned instance has every field null; the error is only logged.
                    IMLog.log_e(TAG, e, "share to body is failed");
                }
            }
            return mShareBody;
        }

        public String getAppId() {
            return appId;
        }

        public void setAppId(String appId) {
            this.appId = appId;
        }

        public String getFeedId() {
            return feedId;
        }

        public void setFeedId(String feedId) {
            this.feedId = feedId;
        }

        public String getNick() {
            return nick;
        }

        public void setNick(String nick) {
            this.nick = nick;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getIconUrl() {
            return iconUrl;
        }

        public void setIconUrl(String iconUrl) {
            this.iconUrl = iconUrl;
        }

        public String getShareUrl() {
            return shareUrl;
        }

        public void setShareUrl(String shareUrl) {
            this.shareUrl = shareUrl;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getToonProtocolUrl() {
            return toonProtocolUrl;
        }

        public void setToonProtocolUrl(String toonProtocolUrl) {
            this.toonProtocolUrl = toonProtocolUrl;
        }
    }

    /**
     * <p>
     * 名片
     * </p>
     */
    public static class CardBody extends MessageBody<CardBody> {

        /**
         * Unlike ShareBody, these fields are package-private, so other classes in this package can
         * read and write them directly.
         */
        String nick;
        String desc; // 简介
        String title; // 标题
        String feedId; // 关联身份id
        String url;
        String type; // 类型
        String recId;
        String toonProtocolUrl;

        @Override
        public String getPushInfo() {
            return "[名片]";
        }

        @Override
        public String formatBody() {
            // Fields are put unconditionally, but org.json's put removes the key when the value is
            // null. Null fields are therefore still left out, the same result as ShareBody's
            // explicit checks.
            JSONObject object = new JSONObject();
            try {
                object.put("url", url);
                object.put("nick", nick);
                object.put("title", title);
                object.put("desc", desc);
                object.put("feedId", feedId);
                object.put("type", type);
                object.put("recId", recId);
                object.put("toonProtocolUrl", toonProtocolUrl);
            } catch (JSONException ignored) {

            }
            return object.toString();
        }

        @Override
        public CardBody toBody(String body, String extBody) {
            CardBody mCardBody = new CardBody();
            // Only null is screened here, not "". An empty string reaches the JSONObject
            // constructor, which throws; the exception is ignored, so the result is an instance
            // with all fields null.
            if (body != null) {
                try {
                    JSONObject object = new JSONObject(body);
                    // optString returns "" for a missing key, so every field of a successfully
                    // parsed body is non-null.
                    mCardBody.url = object.optString("url");
                    mCardBody.nick = object.optString("nick");
                    mCardBody.title = object.optString("title");
                    mCardBody.desc = object.optString("desc");
                    mCardBody.feedId = object.optString("feedId");
                    mCardBody.type = object.optString("type");
                    mCardBody.recId = object.optString("recId");
                    mCardBody.toonProtocolUrl = object.optString("toonProtocolUrl");
                } catch (JSONException ignored) {

                }
            }
            return mCardBody;
        }

        public String getNick() {
            return nick;
        }

        public void setNick(String nick) {
            this.nick = nick;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public String getFeedId() {
            return feedId;
        }

        public void setFeedId(String feedId) {
            this.feedId = feedId;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getRecId() {
            return recId;
        }

        public void setRecId(String recId) {
            this.recId = recId;
        }

        public String getToonProtocolUrl() {
            return toonProtocolUrl;
        }

        public void setToonProtocolUrl(String toonProtocolUrl) {
            this.toonProtocolUrl = toonProtocolUrl;
        }
    }

    /**
     * <p>
     * 推荐
     * </p>
     */
    public static class RecommendBody extends MessageBody<RecommendBody> {

        /**
         * Same fields and JSON keys as CardBody; the two differ only in the push label and in
         * logging failures instead of ignoring them.
         */
        String nick;
        String desc; // 简介
        String title; // 标题
        String feedId; // 关联身份id
        String url;
        String type; // 类型
        String recId;
        String toonProtocolUrl;

        @Override
        public String getPushInfo() {
            // Built from the title, so title "Weekly" gives "[Weekly]". On a new instance, string
            // concatenation turns the null title into "[null]", while a parsed body with no title
            // key gives "[]".
            return "[" + title + "]";
        }

        @Override
        public String formatBody() {
            // Null fields drop out through put, as in CardBody, so the emitted key set depends on
            // which fields are set.
            JSONObject object = new JSONObject();
            try {
                object.put("url", url);
                object.put("nick", nick);
                object.put("title", title);
                object.put("desc", desc);
                object.put("feedId", feedId);
                object.put("type", type);
                object.put("recId", recId);
                object.put("toonProtocolUrl", toonProtocolUrl);
            } catch (JSONException e) {
                IMLog.log_e(TAG, e, "recommend body format is failed");
            }
            return object.toString();
        }

        @Override
        public RecommendBody toBody(String body, String extBody) {
            RecommendBody mShareBody = new RecommendBody();
            // As in CardBody, only null is screened; "" makes the constructor throw, and the
            // failure is logged and an empty instance returned.
            if (body != null) {
                try {
                    JSONObject object = new JSONObject(body);
                    mShareBody.url = object.optString("url");
                    mShareBody.nick = object.optString("nick");
                    mShareBody.title = object.optString("title");
                    mShareBody.desc = object.optString("desc");
                    mShareBody.feedId = object.optString("feedId");
                    mShareBody.type = object.optString("type");
                    mShareBody.recId = object.optString("recId");
                    mShareBody.toonProtocolUrl = object.optString("toonProtocolUrl");
                } catch (JSONException e) {
                    IMLog.log_e(TAG, e, "recommend body to body is failed");
                }
            }
            return mShareBody;
        }

        public String getNick() {
            return nick;
        }

        public void setNick(String nick) {
            this.nick = nick;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public String getFeedId() {
            return feedId;
        }

        public void setFeedId(String feedId) {
            this.feedId = feedId;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getRecId() {
            return recId;
        }

        public void setRecId(String recId) {
            this.recId = recId;
        }

        public String getToonProtocolUrl() {
            return toonProtocolUrl;
        }

        public void setToonProtocolUrl(String toonProtocolUrl) {
            this.toonProtocolUrl = toonProtocolUrl;
        }
    }

    /**
     * <p>收藏</p>
     */
    public static class CollectBody extends MessageBody<CollectBody> {

        /**
         * Five string fields, all null until set or parsed; favId is carried through as an opaque
         * string.
         */
        String type; // 类型
        String url;
        String title; // 标题
        String favId;//收藏id
        String content; // 内容

        @Override
        public String getPushInfo() {
            // The label is fixed and independent of the field values.
            return "[收藏]";
        }

        @Override
        public String formatBody() {
            // Null values drop out through put, so an unset favId produces no "favId" key.
            JSONObject object = new JSONObject();
            try {
                object.put("url", url);
                object.put("type", type);
                object.put("title", title);
                object.put("content", content);
                object.put("favId", favId);
            } catch (JSONException e) {
                IMLog.log_e(TAG, e, "collect format is failed");
            }
            return object.toString();
        }

        @Override
        public CollectBody toBody(String body, String extBody) {
            CollectBody mShareBody = new CollectBody();
            // Unlike CardBody and RecommendBody, this uses isEmpty, so both null and "" skip
            // parsing and return an instance with all fields null.
            if (!TextUtils.isEmpty(body)) {
                try {
                    JSONObject object = new JSONObject(body);
                    mShareBody.url = object.optString("url");
                    mShareBody.type = object.optString("type");
                    mShareBody.title = object.optString("title");
                    mShareBody.content = object.optString("content");
                    mShareBody.favId = object.optString("favId");
                } catch (JSONException e) {
                    IMLog.log_e(TAG, e, "collect to body is failed");
                }
            }
            return mShareBody;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getFavId() {
            return favId;
        }

        public void setFavId(String favId) {
            this.favId = favId;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }

    /**
     * <p>会议</p>
     */
    public static class MeetingBody extends MessageBody<MeetingBody> {

        public static String TYPE_NONE = "0";
        public static String TYPE_DAY = "1";
        public static String TYPE_WEEK = "2";
        public static String TYPE_MONTH = "3";

        String uid;
        String title; // 标题
        /**
         * The start and end times are primitive longs, so they default to 0 and are always written
         * by formatBody, never omitted like null strings.
         */
        long dtStart; // 开始时间
        long dtEnd; // 结束时间
        String location;
        String fromEmail; // 发起人
        String toEmail; // 指定接受人
        String content; // 内容
        String categories;
        /**
         * Participants and sender are not stored as nested JSON built here but as the output of
         * JsonConversionUtil.toJson, and are decoded with its fromJson counterparts in toBody.
         */
        List<CreateChatReceiverBean> participants;
        String timeInterval; // 时间间隔
        String date;
        CdtpCard sender; // 发起人

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public long getDtStart() {
            return dtStart;
        }

        public void setDtStart(long dtStart) {
            this.dtStart = dtStart;
        }

        public long getDtEnd() {
            return dtEnd;
        }

        public void setDtEnd(long dtEnd) {
            this.dtEnd = dtEnd;
        }

        public String getLocation() {
            return location;
        }

        public void setLocation(String location) {
            this.location = location;
        }

        public String getFromEmail() {
            return fromEmail;
        }

        public void setFromEmail(String fromEmail) {
            this.fromEmail = fromEmail;
        }

        public String getToEmail() {
            return toEmail;
        }

        public void setToEmail(String toEmail) {
            this.toEmail = toEmail;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getCategories() {
            return categories;
        }

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public String getTimeInterval() {
            return timeInterval;
        }

        public void setTimeInterval(String timeInterval) {
            this.timeInterval = timeInterval;
        }

        public void setCategories(String categories) {
            this.categories = categories;
        }

        public CdtpCard getSender() {
            return sender;
        }

        public void setSender(CdtpCard sender) {
            this.sender = sender;
        }

        @Override
        public String getPushInfo() {
            // The label is fixed and does not use the title or times.
            return "[会议]";
        }

        public List<CreateChatReceiverBean> getParticipants() {
            return participants;
        }

        public void setParticipants(List<CreateChatReceiverBean> participants) {
            this.participants = participants;
        }

        @Override
        public String formatBody() {
            // Mixes field kinds: null strings drop out, the two longs are always written, and
            // participants and sender go through JsonConversionUtil.
            JSONObject object = new JSONObject();
            try {
                object.put("uid", uid);
                object.put("title", title);
                object.put("dtStart", dtStart);
                object.put("dtEnd", dtEnd);
                object.put("location", location);
                object.put("fromEmail", fromEmail);
                object.put("toEmail", toEmail);
                object.put("content", content);
                object.put("categories", categories);
                // toBody reads this key back with optString and fromJsonList, so any change to how
                // it is written here must be matched there.
                object.put("participants", JsonConversionUtil.toJson(participants));
                object.put("timeInterval", timeInterval);
                object.put("date", date);
                // Paired with fromJson on the CdtpCard class in toBody; the two must stay in step.
                object.put("sender", JsonConversionUtil.toJson(sender));
            } catch (JSONException ignored) {

            }
            // A failed put is ignored without logging, and the keys already added are still
            // returned.
            return object.toString();
        }

        @Override
        public MeetingBody toBody(String body, String extBody) {
            MeetingBody mShareBody = new MeetingBody();
            // Only null is screened; for "", the constructor throws, the exception is ignored, and
            // the times stay 0 with reference fields null.
            if (body != null) {
                try {
                    JSONObject object = new JSONObject(body);
                    mShareBody.uid = object.optString("uid");
                    mShareBody.title = object.optString("title");
                    // optLong gives 0 for a missing or non-numeric value, matching the field
                    // default, so an absent time and a zero time are indistinguishable.
                    mShareBody.dtStart = object.optLong("dtStart");
                    mShareBody.dtEnd = object.optLong("dtEnd");
                    mShareBody.timeInterval = object.optString("timeInterval");
                    mShareBody.date = object.optString("date");
                    mShareBody.fromEmail = object.optString("fromEmail");
                    mShareBody.toEmail = object.optString("toEmail");
                    mShareBody.location = object.optString("location");
                    mShareBody.content = object.optString("content");
                    mShareBody.categories = object.optString("categories");
                    // What these return for a missing key, when optString hands over "", depends
                    // on JsonConversionUtil.
                    mShareBody.participants = JsonConversionUtil.fromJsonList(object.optString("participants"), CreateChatReceiverBean.class);
                    mShareBody.sender = JsonConversionUtil.fromJson(object.optString("sender"), CdtpCard.class);
                } catch (JSONException ignored) {

                }
            }
            // For a null body the result has both times at 0 and every other field null.
            return mShareBody;
        }
    }

    /**
     * <p>富文本</p>
     */
    public static class RichTextBody extends MessageBody<RichTextBody> {

        /**
         * Shadows the outer tag, so this class's log lines are tagged "RichTextBody" instead of
         * "BizBody".
         */
        private static final String TAG = RichTextBody.class.getSimpleName();
        /**
         * All six fields are plain strings kept as given; bgColor, for instance, is neither parsed
         * nor validated here.
         */
        private String title;                   // 标题
        private String iconUrl;                 // 图标
        private String bgColor;                 // 背景颜色
        private String name;                    // 名字
        private String subTitle;                // 子标题
        private String url;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getIconUrl() {
            return iconUrl;
        }

        public void setIconUrl(String iconUrl) {
            this.iconUrl = iconUrl;
        }

        public String getBgColor() {
            return bgColor;
        }

        public void setBgColor(String bgColor) {
            this.bgColor = bgColor;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getSubTitle() {
            return subTitle;
        }

        public void setSubTitle(String subTitle) {
            this.subTitle = subTitle;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        @Override
        public String getPushInfo() {
            // The label is fixed and independent of the field values.
            return "[richText]";
        }

        @Override
        public String formatBody() {
            // Null fields drop out through put, so only the set fields appear as keys.
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("title", title);
                jsonObject.put("iconUrl", iconUrl);
                jsonObject.put("bgColor", bgColor);
                jsonObject.put("name", name);
                jsonObject.put("subTitle", subTitle);
                jsonObject.put("url", url);
            } catch (JSONException e) {
                IMLog.log_e(TAG, e, "rich text format is failed");
            }
            return jsonObject.toString();
        }

        @Override
        public RichTextBody toBody(String body, String extBody) {
            RichTextBody richTextBody = new RichTextBody();
            // isEmpty screens both null and "", returning an instance with all fields null without
            // attempting a parse.
            if (!TextUtils.isEmpty(body)) {
                try {
                    JSONObject jsonObject = new JSONObject(body);
                    richTextBody.title = jsonObject.optString("title");
                    richTextBody.iconUrl = jsonObject.optString("iconUrl");
                    richTextBody.bgColor = jsonObject.optString("bgColor");
                    richTextBody.name = jsonObject.optString("name");
                    richTextBody.subTitle = jsonObject.optString("subTitle");
                    richTextBody.url = jsonObject.optString("url");
                } catch (JSONException e) {
                    IMLog.log_e(TAG, e, "rich text to body is failed");
                }
            }
            return richTextBody;
        }
    }

    /**
     * <p>im 通知</p>
     */
    public static class IMNoticeBody extends MessageBody<IMNoticeBody> {
        /**
         * The explicit initializers equal the Java defaults; summary holds the short form and text
         * is what getPushInfo returns.
         */
        String summary = null;// 消息概要摘要
        String text = null;// 具体消息内容
        int catalogId = 0;
        List<String> showFeedIdList = null;// 会话列表需要刷新的feedId列表
        /**
         * An array, not a list, because toBody copies it straight from
         * MessageNotifyContentBean.getAttributedText.
         */
        MessageNotifyAttributeBean[] attributedText = null;
        /**
         * Gson writes this under the key "isBuildNotify", taken from the field name, although the
         * setter is named setBuildNotify.
         */
        boolean isBuildNotify = false;

        @Override
        public String getPushInfo() {
            // Returns the raw text, which is null on a new instance, for an empty body, or when
            // parsing failed first.
            return text;
        }

        @Override
        public String formatBody() {
            // Gson serializes this instance by reflection, so each field name here becomes a JSON
            // key and null fields are left out by default; a new Gson is built on each call.
            Gson mGson = new Gson();
            return mGson.toJson(this);
        }

        @Override
        public IMNoticeBody toBody(String body, String extBody) {
            IMNoticeBody mShareBody = new IMNoticeBody();
            if (!TextUtils.isEmpty(body)) {
                try {
                    Gson mGson = new Gson();
                    // Parsing goes through MessageNotifyContentBean, not this class. Renaming a
                    // field here changes the key formatBody emits without changing what toBody
                    // reads.
                    MessageNotifyContentBean contentBean = mGson.fromJson(body, MessageNotifyContentBean.class);
                    mShareBody.summary = contentBean.getSummary();
                    mShareBody.text = contentBean.getText();
                    mShareBody.catalogId = contentBean.getCatalogId();
                    mShareBody.showFeedIdList = contentBean.getShowFeedIdList();
                    mShareBody.attributedText = contentBean.getAttributedText();
                    mShareBody.isBuildNotify = contentBean.isBuildNotify();
                } catch (Exception e) {
                    // Catches any Exception, not only JSONException, so Gson's unchecked parse
                    // errors are covered too; the instance then keeps whatever fields were copied
                    // before the failure.
                    IMLog.log_e(TAG, e, "im notice body format is failed");
                }
            }
            // For an empty body this is a new instance with text and summary null, catalogId 0 and
            // isBuildNotify false.
            return mShareBody;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public String getSummary() {
            return summary;
        }

        public void setSummary(String summary) {
            this.summary = summary;
        }

        public int getCatalogId() {
            return catalogId;
        }

        public void setCatalogId(int catalogId) {
            this.catalogId = catalogId;
        }

        public List<String> getShowFeedIdList() {
            return showFeedIdList;
        }

        public void setShowFeedIdList(List<String> showFeedIdList) {
            this.showFeedIdList = showFeedIdList;
        }

        public MessageNotifyAttributeBean[] getAttributedText() {
            return attributedText;
        }

        public void setAttributedText(MessageNotifyAttributeBean[] attributedText) {
            this.attributedText = attributedText;
        }

        public boolean isBuildNotify() {
            return isBuildNotify;
        }

        public void setBuildNotify(boolean buildNotify) {
            isBuildNotify = buildNotify;
        }
    }

}
