/*
 * Builds outgoing chat messages of many kinds, such as text, image, voice, card, location, GIF,
 * video, file, topic, mail and video call. It either hands them to a shared send model or returns
 * them unsent for an input preview. A caller configures one instance with setSendInfo, and
 * optionally with putExtInfo, setReplyParentMsgId, setAtTmails and setSignature, before it calls
 * any send or build method, and those fields then feed every message it makes. Each body becomes a
 * builder through buildTNMessage and then passes to handleMessage, which runs msgCanSendCheck and
 * fills in addresses, session and status in setGEContentAndSendMsg. The message is then sent, or,
 * when sending is blocked, saved locally with an optional notice message. In email mode a body
 * that is not a mail is first wrapped into a generated EML file.
 */
package com.calsatec.chat.utils;

import android.os.Environment;
import android.text.TextUtils;

import com.email.t.message.R;
import com.garlatro.bean.TCardInfo;
import com.garlatro.chat.group.ChatGroupMemberModel;
import com.syvero.panel.bean.EmojiItem;
import com.syvero.tmstore.bean.PluginMapLocationBean;
import com.syvero.toon.scan.utils.NetWorkUtils;
import com.syvero.tutils.JsonConversionUtil;
import com.syvero.tutils.TAppManager;
import com.calsatec.chat.model.ChatBaseModel;
import com.calsatec.common.util.log.IMLog;
import com.calsatec.module.utils.MessageThumbUtils;
import com.calsatec.module.utils.MsgSendModel;
import com.calsatec.module.utils.MsgUtils;
import com.calsatec.notification.model.BusinessNoticeModel;
import com.calsatec.sdk.body.BizBody;
import com.calsatec.sdk.body.CommonBody;
import com.calsatec.sdk.body.MailBody;
import com.calsatec.sdk.body.MessageBody;
import com.calsatec.sdk.body.TopicBody;
import com.calsatec.sdk.body.VideoCallBody;
import com.calsatec.sdk.chat.MsgBodyHelper;
import com.calsatec.sdk.entitys.CdtpCard;
import com.calsatec.sdk.message.CTNMessage;
import com.calsatec.sdk.message.Feed;
import com.calsatec.sdk.message.TNMessage;
import com.calsatec.sdk.services.NativeApiServices;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MessageSender {

    /**
     * Push flag passed to every builder; only msgCanSendCheck sets it, to true for chat type 1,
     * and nothing here clears it again.
     */
    private boolean mIsPush;
    /**
     * Sender display name, resolved in setSysMsgNotify from the default card's name or else the
     * address suffix; it is also the from-name of mails built in email mode.
     */
    private String mPushName;

    /**
     * Shared send model obtained once in the constructor; every actual send and every revoke goes
     * through it.
     */
    private MsgSendModel mSendModel;
    /**
     * Created on the first putExtInfo call; the keys isEmail and isCanSend override computed
     * flags, and their values are cast to boolean, so they must be non-null Booleans.
     */
    private Map<String, Object> extMap;

    /**
     * Chat type passed to each builder; the code branches on 0 and 1 for email and send checks, on
     * 2 for reply sessions and on 103 for up2App.
     */
    private int mChatType;
    /**
     * Set by setReplyParentMsgId and copied into every later builder, so it stays in effect for
     * all following messages from this instance.
     */
    private String mParentMsgId;
    private String mReplySessionId;
    private String mTalkerTmail;
    private String mMyTmail;
    /**
     * Cached voice body that buildChatVoice reuses across calls until clearEmptyVoice drops it, so
     * successive voice messages share one object.
     */
    private CommonBody.VoiceBody mVoiceInfo;
    /**
     * Starts true; msgCanSendCheck can lower it for chat type 0 or recompute it for type 1, and it
     * decides between sending a message and saving it locally.
     */
    private boolean mIsCanSend = true;
    /**
     * Nothing in this class changes it, so handleMessage saves blocked messages whenever sending
     * is refused.
     */
    private boolean mIsMyCard = true;
    private String mSendErrorDesc;
    /**
     * Addresses that setGEContentAndSendMsg joins with commas into the message's at-field.
     */
    private Set<String> mAtTmails;
    /**
     * When true, setGEContentAndSendMsg wraps non-mail bodies into a mail, and sendMessagesByBody
     * sends all bodies as one mail.
     */
    private boolean mIsEmail = false;

    /**
     * Only fetches the shared send model; setSendInfo must run before any message is built,
     * because the builders read the chat type and both addresses.
     */
    public MessageSender() {
        this.mSendModel = MsgSendModel.getInstance();

    }

    /**
     * Stores one extra option and ignores empty keys; isEmail takes effect at once and is re-read
     * in setSysMsgNotify, while isCanSend is read in msgCanSendCheck.
     */
    public void putExtInfo(String key, Object value) {
        if (extMap == null) {
            extMap = new HashMap<>();
        }
        if (!TextUtils.isEmpty(key)) {
            extMap.put(key, value);
            // Checked after every put, so adding any key re-applies a stored isEmail value.
            if (extMap.containsKey("isEmail")) {
                mIsEmail = (boolean) extMap.get("isEmail");
            }
        }
    }

    /**
     * Sets the chat type and both addresses, then derives email mode and the sender name; for chat
     * type 1 email mode is forced off here, so an isEmail extra only lasts if it is added after
     * this call.
     */
    public void setSendInfo(int chatType, String myTmail, String talkerTmail) {
        this.mChatType = chatType;
        this.mMyTmail = myTmail;
        this.mTalkerTmail = talkerTmail;

        setSysMsgNotify();
    }

    /**
     * An empty parent id is ignored and any earlier reply target stays in place; the session id is
     * used only for chat type 2 in setGEContentAndSendMsg.
     */
    public void setReplyParentMsgId(String parentMsgId, String sessionId) {
        if (!TextUtils.isEmpty(parentMsgId)) {
            mParentMsgId = parentMsgId;
            mReplySessionId = sessionId;
        }
    }

    public void setAtTmails(Set<String> atTmails) {
        this.mAtTmails = atTmails;
    }

    public void setSignature(String Signature) {
        this.mSignature = Signature;
    }

    /**
     * Signature text; buildChatMail fills it with a default resource string when it is empty, and
     * once it is non-empty setGEContentAndSendMsg writes it into the session's extra JSON for each
     * message.
     */
    private String mSignature;

    /**
     * Chat type 0 derives email mode from the two addresses unless an isEmail extra overrides it,
     * type 1 forces it off, and other types keep the previous value.
     */
    private void setSysMsgNotify() {
        switch (mChatType) {
            case 0:
                mIsEmail = ChatUtils.getInstance().isEmailAddress(mMyTmail, mTalkerTmail);
                if (extMap != null && extMap.containsKey("isEmail")) {
                    mIsEmail = (boolean) extMap.get("isEmail");
                }
                break;
            case 1:
                mIsEmail = false;
                break;
        }

        CdtpCard card = NativeApiServices.ContactServer.jGetDefultCard(mMyTmail);
        // The address suffix is used when there is no default card or the card has an empty name.
        mPushName = (card != null && !TextUtils.isEmpty(card.getName())) ? card.getName() : ChatUtils.getTmailSuffix(mMyTmail);
    }

    /*************发送文本消息*****************/
    public List<CTNMessage> sendText(String text) {
        return sendText(text, null, false);
    }

    public List<CTNMessage> sendText(String text, boolean isBurn) {
        return sendText(text, null, isBurn);
    }

    public List<CTNMessage> sendText(String text, Map<String, Feed> atFeeds) {
        return sendText(text, atFeeds, false);
    }

    /**
     * Returns null for empty text. A "-1" key in the at-map marks the message at-all only if that
     * entry's title appears in the text, and all other keys are then ignored. Otherwise each entry
     * whose title occurs in the text is mentioned; for example, text "hi Ann" with entries titled
     * Ann and Bob mentions only Ann.
     */
    public List<CTNMessage> sendText(String text, Map<String, Feed> atFeeds, boolean isBurn) {
        TNMessage.Builder builder = buildChatText(text);
        if (builder == null) {
            return null;
        }

        if (atFeeds != null && atFeeds.size() > 0) {
            if (atFeeds.containsKey("-1")) {
                Feed feed = atFeeds.get("-1");
                if (feed != null && !TextUtils.isEmpty(feed.getTitle()) && text.contains(feed.getTitle())) {
                    builder.atAll();
                }
            } else {
                List<Feed> feeds = new ArrayList<>();

                for (Map.Entry<String, Feed> entry : atFeeds.entrySet()) {
                    if (entry.getValue() != null && !TextUtils.isEmpty(entry.getValue().getTitle()) && text.contains(entry.getValue().getTitle())) {
                        feeds.add(entry.getValue());
                    }
                }
                // Called even when no title matched, in which case an empty list is passed.
                builder.atSomebody((ArrayList<Feed>) feeds);
            }

        }

        // Sends at once with the permission check; the burn flag becomes message type 1.
        return handleMessage(builder, true, isBurn);
    }

    private TNMessage.Builder buildChatText(String text) {
        if (TextUtils.isEmpty(text)) {
            return null;
        }

        CommonBody.TextBody textBody = new CommonBody.TextBody();
        textBody.setText(text);

        return buildTNMessage(textBody);
    }

    /**
     * Unlike sendText, empty text is not rejected; the message is built but never checked, stamped
     * with status or session, or sent.
     */
    public List<CTNMessage> buildInputText(String text) {
        CommonBody.TextBody textBody = new CommonBody.TextBody();
        textBody.setText(text);
        return handleNotSendMessage(buildTNMessage(textBody));
    }

    /*************发送图片消息*****************/
    public List<CTNMessage> sendImg(String path, String originalPath, int w, int h, boolean isOriginal) {
        MessageBody chatBaseInfoBean = buildChatImg(path, originalPath, w, h, isOriginal);
        return handleMessage(chatBaseInfoBean);
    }

    public List<CTNMessage> buildInputImg(String path, String originalPath, int w, int h, boolean isOriginal) {
        MessageBody chatBaseInfoBean = buildChatImg(path, originalPath, w, h, isOriginal);
        return handleNotSendMessage(buildTNMessage(chatBaseInfoBean));
    }

    /**
     * Runs the permission check once and builds each image with the check off, so none is sent on
     * its own. It then sends the first message of each result in one pass if sending is allowed.
     * Width and height are passed as 0, so buildChatImg measures each file.
     */
    public List<CTNMessage> sendImgs(List<String> imgs, boolean isOriginal) {
        if (imgs == null || imgs.size() == 0) {
            return null;
        }

        List<CTNMessage> CTNMessageList = new ArrayList<>();
        msgCanSendCheck();
        List<CTNMessage> chatMessageList = new ArrayList<>();

        for (String path : imgs) {
            MessageBody chatBaseInfoBean = buildChatImg(path, null, 0, 0, isOriginal);

            List<CTNMessage> sendMessageList = handleMessage(buildTNMessage(chatBaseInfoBean), false, false);

            if (sendMessageList != null) {
                CTNMessageList.addAll(sendMessageList);
                // Only the first entry is sent; a following notice message is kept in the returned
                // list only.
                chatMessageList.add(sendMessageList.get(0));
            }
        }

        if (mIsCanSend) {
            sendMessages(chatMessageList);
        }

        return CTNMessageList;
    }

    public List<CTNMessage> buildInputImgs(List<String> imgs, boolean isOriginal) {
        if (imgs == null || imgs.size() == 0) {
            return null;
        }

        List<CTNMessage> CTNMessageList = new ArrayList<>();
        for (String path : imgs) {
            MessageBody chatBaseInfoBean = buildChatImg(path, null, 0, 0, isOriginal);
            List<CTNMessage> sendMessageList = handleNotSendMessage(buildTNMessage(chatBaseInfoBean));

            if (sendMessageList != null) {
                CTNMessageList.addAll(sendMessageList);
            }
        }
        return CTNMessageList;
    }

    /**
     * A path recognised as GIF becomes a GifBody that carries only the local path and a
     * description. For other images the byte size comes from the path file when it exists,
     * narrowed to int. The dimensions are the caller's when both are positive; otherwise they are
     * measured from the original path, or from path when there is none. For example, w=0 and h=300
     * ignores both values and measures the file.
     */
    public MessageBody buildChatImg(final String path, final String originalPath, final int w, final int h, boolean isOriginal) {
        CommonBody.MediaBody mediaBody;
        if (ChatUtils.getInstance().isGif(path)) {
            mediaBody = buildChatGif(path);
        } else {
            CommonBody.ImageBody imgInfo = new CommonBody.ImageBody();
            if (!TextUtils.isEmpty(path)) {
                imgInfo.setImagePath(path);
            }
            if (!TextUtils.isEmpty(originalPath)) {
                imgInfo.setBigImagePath(originalPath);
            }
            imgInfo.setOriginal(isOriginal);

            if (!TextUtils.isEmpty(path) && new File(path).exists()) {
                File imgFile = new File(path);
                imgInfo.setSize((int) imgFile.length());
            }
            if (w > 0 && h > 0) {
                imgInfo.setW(w);
                imgInfo.setH(h);
            } else if (!TextUtils.isEmpty(originalPath) || !TextUtils.isEmpty(path)) {
                String picUrl;
                if (!TextUtils.isEmpty(originalPath)) {
                    picUrl = originalPath;
                } else {
                    picUrl = path;
                }
                // The returned array is read as width first, then height.
                int[] location = ChatUtils.getInstance().getImageSize(picUrl);
                imgInfo.setW(location[0]);
                imgInfo.setH(location[1]);
            }
            imgInfo.setPicFormat(1);
            mediaBody = imgInfo;
        }
        return mediaBody;
    }

    /*************发送语音消息*****************/
    public List<CTNMessage> sendVoice(String path, int second) {
        return handleMessage(buildChatVoice(path, second));
    }

    public List<CTNMessage> builiInputVoice(String path, int second) {
        CommonBody.VoiceBody voiceBody = buildChatVoice(path, second);
        return handleNotSendMessage(buildTNMessage(voiceBody));
    }

    /**
     * Updates the cached voice body instead of making a new one; an empty path keeps the previous
     * local path, and the status is set to 3 on every call.
     */
    private CommonBody.VoiceBody buildChatVoice(String path, int second) {
        if (mVoiceInfo == null) {
            mVoiceInfo = new CommonBody.VoiceBody();
        }
        if (!TextUtils.isEmpty(path)) {
            mVoiceInfo.setLocalPath(path);
        }

        mVoiceInfo.setTime(second);
        mVoiceInfo.setStatus(3);

        return mVoiceInfo;
    }

    public CTNMessage sendEmptyVoice() {
        return null;
    }

    /**
     * Drops the cached body so the next voice message starts from a fresh object.
     */
    public void clearEmptyVoice() {
        if (mVoiceInfo != null) {
            mVoiceInfo = null;
        }
    }

    /*************发送富文本消息*****************/
    public List<CTNMessage> sendRichText(BizBody.RichTextBody body) {
        if (body == null) {
            return null;
        }

        return handleMessage(body);
    }

    /*************发送名片消息*****************/
    public List<CTNMessage> sendCard(CdtpCard cardInfo) {
        if (cardInfo == null) {
            return null;
        }

        return handleMessage(buildCard(cardInfo));
    }

    /**
     * Maps the card's avatar, name, address and content to url, nick, desc and feed id, skipping
     * empty fields; when the card is mailed, the feed id becomes the content of a .vcf file.
     */
    public BizBody.CardBody buildCard(CdtpCard cardInfo) {
        if (cardInfo == null) {
            return null;
        }

        BizBody.CardBody cardBaseInfoBean = new BizBody.CardBody();

        if (!TextUtils.isEmpty(cardInfo.getAvatar())) {
            cardBaseInfoBean.setUrl(cardInfo.getAvatar());
        }

        if (!TextUtils.isEmpty(cardInfo.getName())) {
            cardBaseInfoBean.setNick(cardInfo.getName());
        }

        if (!TextUtils.isEmpty(cardInfo.getTemail())) {
            cardBaseInfoBean.setDesc(cardInfo.getTemail());
        }

        if (!TextUtils.isEmpty(cardInfo.getContent())) {
            cardBaseInfoBean.setFeedId(cardInfo.getContent());
        }

        return cardBaseInfoBean;
    }

    public List<CTNMessage> buildInputCard(CdtpCard cardInfo) {
        if (cardInfo == null) {
            return null;
        }

        BizBody.CardBody cardBaseInfoBean = buildCard(cardInfo);

        return handleNotSendMessage(buildTNMessage(cardBaseInfoBean));
    }

    /*************发送Tmail推荐消息*****************/
    public List<CTNMessage> sendRecommend(TCardInfo toonCardInfo) {
        if (toonCardInfo == null) {
            return null;
        }

        return handleMessage(buildChatRecommend(toonCardInfo));
    }

    /**
     * The card id is always converted to text, while avatar and title are copied only when they
     * are non-empty.
     */
    private BizBody.RecommendBody buildChatRecommend(TCardInfo toonCardInfo) {
        if (toonCardInfo == null) {
            return null;
        }

        BizBody.RecommendBody recommend = new BizBody.RecommendBody();
        recommend.setFeedId(toonCardInfo.getCardId() + "");
        if (!TextUtils.isEmpty(toonCardInfo.getAvatar())) {
            recommend.setUrl(toonCardInfo.getAvatar());
        }
        if (!TextUtils.isEmpty(toonCardInfo.getTitle())) {
            recommend.setNick(toonCardInfo.getTitle());
        }
        return recommend;
    }

    /*************发送位置消息*****************/
    public List<CTNMessage> sendLocation(PluginMapLocationBean mapLocationBean) {
        return mapLocationBean == null ? null : handleMessage(buildChatLocation(mapLocationBean));
    }

    public List<CTNMessage> builInputLocation(PluginMapLocationBean mapLocationBean) {
        if (mapLocationBean == null) {
            return null;
        }

        CommonBody.LocationBody chatBaseInfoBean = buildChatLocation(mapLocationBean);

        return handleNotSendMessage(buildTNMessage(chatBaseInfoBean));
    }

    /**
     * One location URL fills the url, the big image and a derived thumbnail URL; latitude,
     * longitude and title are copied even when empty.
     */
    public CommonBody.LocationBody buildChatLocation(PluginMapLocationBean mapLocationBean) {
        if (mapLocationBean == null) {
            return null;
        }

        CommonBody.LocationBody locationBaseInfoBean = new CommonBody.LocationBody();

        String locationUrl = mapLocationBean.getUrl();

        if (!TextUtils.isEmpty(locationUrl)) {
            locationBaseInfoBean.setUrl(locationUrl);
            locationBaseInfoBean.setBigImageUrl(locationUrl);
            locationBaseInfoBean.setThumbImageUrl(MessageThumbUtils.getImgThumbUrl(locationUrl));
        }

        if (!TextUtils.isEmpty(mapLocationBean.getContent())) {
            locationBaseInfoBean.setDesc(mapLocationBean.getContent());
        }

        locationBaseInfoBean.setLat(mapLocationBean.getLatitude());
        locationBaseInfoBean.setLon(mapLocationBean.getLongitude());
        locationBaseInfoBean.setTitle(mapLocationBean.getLocation());

        return locationBaseInfoBean;
    }

    /*************发送收藏消息*****************/
    public List<CTNMessage> sendCollect(String toonCollectInfo) {

        return toonCollectInfo == null ? null : handleMessage(buildChatCollect(toonCollectInfo));
    }

    private BizBody.CollectBody buildChatCollect(String toonCollectInfo) {
        return toonCollectInfo == null ? null : new BizBody.CollectBody();
    }

    /*************发送Gif消息*****************/
    public List<CTNMessage> sendGif(EmojiItem emojiItem) {
        if (emojiItem == null) {
            return null;
        }

        CommonBody.GifBody emotionMessageBean = buildChatGif(emojiItem);

        return handleMessage(emotionMessageBean);
    }

    /**
     * Prefers the GIF text and URL, and falls back to the static icon text and URL when the GIF
     * text is empty, so the URL always comes from the same variant as the text.
     */
    private CommonBody.GifBody buildChatGif(EmojiItem emojiItem) {
        if (emojiItem == null) {
            return null;
        }

        CommonBody.GifBody emotionMessageBean = new CommonBody.GifBody();

        if (!TextUtils.isEmpty(emojiItem.getEmojiGif())) {
            emotionMessageBean.setText(emojiItem.getEmojiGif());
            if (!TextUtils.isEmpty(emojiItem.getEmojiGifUrl())) {
                emotionMessageBean.setUrl(emojiItem.getEmojiGifUrl());
            }
        } else {
            emotionMessageBean.setText(emojiItem.getEmojiIcon());
            if (!TextUtils.isEmpty(emojiItem.getEmojiIconUrl())) {
                emotionMessageBean.setUrl(emojiItem.getEmojiIconUrl());
            }
        }

        if (!TextUtils.isEmpty(emojiItem.getEmojiPackId())) {
            emotionMessageBean.setFbId(emojiItem.getEmojiPackId());
        }

        if (!TextUtils.isEmpty(emojiItem.getEmojiDesc())) {
            emotionMessageBean.setDesc(emojiItem.getEmojiDesc());
        }

        return emotionMessageBean;
    }

    /**
     * An empty path yields null, and sendImg then returns null because handleMessage rejects a
     * null body.
     */
    private CommonBody.GifBody buildChatGif(String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }

        CommonBody.GifBody emotionMessageBean = new CommonBody.GifBody();

        emotionMessageBean.setLocalPath(path);
        emotionMessageBean.setDesc("动画表情");

        return emotionMessageBean;
    }

    /*************发送视频消息*****************/
    public List<CTNMessage> sendVideo(String videoPath, int second, int w, int h) {
        CommonBody.VideoBody chatBaseInfoBean = buildChatVideo(videoPath, second, 0, w, h);

        return handleMessage(chatBaseInfoBean);
    }

    public List<CTNMessage> buildInputVideo(String videoPath, int second, int w, int h) {
        CommonBody.VideoBody chatBaseInfoBean = buildChatVideo(videoPath, second, 0, w, h);

        return handleNotSendMessage( buildTNMessage(chatBaseInfoBean));
    }

    /**
     * Status is 2 when the local file exists and 0 otherwise; the size argument is stored as the
     * current size, and every caller here passes 0.
     */
    public CommonBody.VideoBody buildChatVideo(String videoPath, int second, int size, int w, int h) {
        CommonBody.VideoBody videoBaseInfoBean = new CommonBody.VideoBody();

        if (!TextUtils.isEmpty(videoPath)) {
            videoBaseInfoBean.setVideoLocalPath(videoPath);
        }
        videoBaseInfoBean.setVideoPicWidth(w);
        videoBaseInfoBean.setVideoPicHeight(h);
        videoBaseInfoBean.setVideoLen(second);
        videoBaseInfoBean.setVideoNowSize(size);
        if (!TextUtils.isEmpty(videoPath) && new File(videoPath).exists()) {
            videoBaseInfoBean.setStatus(2);
        } else {
            videoBaseInfoBean.setStatus(0);
        }
        return videoBaseInfoBean;
    }

    /*************发送撤回消息*****************/
    public void sendRevokeMessage(CTNMessage chatMessageBean) {
        if (chatMessageBean == null) {
            return;
        }

        msgCanSendCheck();

        String http_address = chatMessageBean.getMyTmail();
        if (!mIsCanSend || TextUtils.isEmpty(http_address)) {
            return;
        }

        mSendModel.revokeMessage(chatMessageBean);
    }

    /*************发送文件消息*****************/
    public List<CTNMessage> sendFiles(List<CommonBody.FileBody> fileBases) {
        if (fileBases == null || fileBases.size() == 0) {
            return null;
        }

        List<CTNMessage> CTNMessageList = new ArrayList<>();
        msgCanSendCheck();
        List<CTNMessage> chatMessageList = new ArrayList<>();

        for (CommonBody.FileBody fileBean : fileBases) {

            CommonBody.FileBody chatBaseInfoBean = buildChatFile(fileBean);

            List<CTNMessage> sendMessageList = handleMessage(buildTNMessage(chatBaseInfoBean), false, false);

            if (sendMessageList != null) {
                CTNMessageList.addAll(sendMessageList);
                chatMessageList.add(sendMessageList.get(0));
            }
        }

        if (mIsCanSend) {
            sendMessages(chatMessageList);
        }

        return CTNMessageList;
    }

    /**
     * Sets status 2 on the caller's own body and returns that same object, so entries of the input
     * list are changed in place.
     */
    public CommonBody.FileBody buildChatFile(CommonBody.FileBody fileBean) {
        if (fileBean == null) {
            return null;
        }

        fileBean.setStatus(2);

        return fileBean;
    }

    /**
     * Null entries are skipped. Files whose format is one of three video MIME types become video
     * bodies with the file's local path and preview size and a length of 0, and all others go
     * through buildChatFile.
     */
    public List<CTNMessage> buildInputFiles(List<CommonBody.FileBody> fileBases) {
        if (fileBases == null || fileBases.size() == 0) {
            return null;
        }

        List<CTNMessage> CTNMessageList = new ArrayList<>();

        for (CommonBody.FileBody fileBean : fileBases) {

            if (fileBean == null) {
                continue;
            }
            MessageBody chatBaseInfoBean;
            String mimeType = fileBean.getFormat();
            if (TextUtils.equals(mimeType, "video/mp4") || TextUtils.equals(mimeType, "video/quicktime") || TextUtils.equals(mimeType, "video/3gpp")) {
                chatBaseInfoBean = buildChatVideo(fileBean.getLocalPath(), 0, 0, fileBean.getVideoPicWidth(), fileBean.getVideoPicHeight());
            } else {
                chatBaseInfoBean = buildChatFile(fileBean);
            }

            List<CTNMessage> sendMessageList = handleNotSendMessage(buildTNMessage(chatBaseInfoBean));

            if (sendMessageList != null) {
                CTNMessageList.addAll(sendMessageList);
            }
        }

        return CTNMessageList;
    }

    /*************发送远程Topic消息*****************/
    public List<CTNMessage> sendTopic(String subject, String fromName, List<String> toMailList, List<String> ccMailList, List<TopicBody.TopicContentBody> topicBodies) {
        TopicBody topicBean = buildChatTopic(subject, fromName, toMailList, ccMailList, topicBodies);
        return handleMessage(topicBean);
    }

    /**
     * Stores the subject, the content list and only the sizes of the to and cc lists, so both
     * lists must be non-null.
     */
    public TopicBody buildChatTopic(String subject, String fromName, List<String> toMailList, List<String> ccMailList, List<TopicBody.TopicContentBody> topicBodies) {
        TopicBody topicBody = new TopicBody();
        topicBody.setTitle(subject);
        topicBody.setReceiveCount(toMailList.size());
        topicBody.setCcCount(ccMailList.size());
        topicBody.setContent(topicBodies);
        return topicBody;
    }

    /*************发送远程邮件消息*****************/
    public List<CTNMessage> sendMail(String subject, String fromName, List<MessageBody> messageBodies, List<String> toMailList, List<String> ccMailList) {
        MailBody mailBody = buildChatMail(subject, fromName, messageBodies, toMailList, ccMailList);
        return handleMessage(mailBody);
    }

    private MailBody buildChatMail(String subject, String fromName, List<MessageBody> beanList) {
        return buildChatMail(subject, fromName, beanList, Collections.<String>emptyList(), Collections.<String>emptyList());
    }

    /**
     * Turns a list of bodies into an EML file. Text bodies become content parts, image, file and
     * video bodies become attachments by local path, and card bodies are first written to a new
     * .vcf file. A signature part is always appended, the from address is this account, and the
     * result is null when the EML cannot be generated.
     */
    private MailBody buildChatMail(String subject, String fromName, List<MessageBody> beanList, List<String> toMailList, List<String> ccMailList) {
        if (toMailList == null) {
            toMailList = new ArrayList<>();
        }

        if (ccMailList == null) {
            ccMailList = new ArrayList<>();
        }

        MailBody mailBody = new MailBody();
        MailBody.MailEmlBody emlBody = new MailBody.MailEmlBody();
        mailBody.emlBody = emlBody;

        List<String> contentTextList = new ArrayList<>();
        List<MailBody.AttachmentAttribute> attachmentsList = new ArrayList<>();

        // build subject
        MailBody.TextAttribute subjectAttribute = new MailBody.TextAttribute();
        if (!TextUtils.isEmpty(subject)) {
            subjectAttribute.text = subject;
        } else {
            // An empty subject uses a resource format string filled with the sender address.
            subjectAttribute.text = String.format(
                    TAppManager.getContext().getString(R.string.msg_detail_default_subject),
                    mMyTmail);
        }
        emlBody.subject = new MailBody.TextAttribute[1];
        emlBody.subject[0] = subjectAttribute;

        if (beanList != null && !beanList.isEmpty()) {
            for (MessageBody base : beanList) {
                if (base == null) {
                    continue;
                }
                // Each case pairs a content type id with an instanceof check, so a body whose
                // class does not match adds nothing.
                int type = MsgBodyHelper.getContentType(base.getClass());
                switch (type) {
                    case 1:
                        if (base instanceof CommonBody.TextBody)
                            contentTextList.add(((CommonBody.TextBody) base).getText());
                        break;
                    case 3:
                        if (base instanceof CommonBody.ImageBody) {
                            MailBody.AttachmentAttribute attachment = new MailBody.AttachmentAttribute();
                            attachment.localPath = ((CommonBody.ImageBody) base).getImagePath();
                            attachmentsList.add(attachment);
                        }
                        break;
                    case 14:
                        if (base instanceof CommonBody.FileBody) {
                            MailBody.AttachmentAttribute attachment = new MailBody.AttachmentAttribute();
                            attachment.localPath = ((CommonBody.FileBody) base).getLocalPath();
                            attachmentsList.add(attachment);
                        }
                        break;
                    case 4:
                        if (base instanceof BizBody.CardBody) {
                            MailBody.AttachmentAttribute attachment = new MailBody.AttachmentAttribute();
                            // The card gets a file in a vcard folder of external storage, named by
                            // the current millisecond, and its feed id is written as the file
                            // content.
                            String rootPath = Environment.getExternalStorageDirectory() + File.separator + "toon/vcard/";
                            String name = System.currentTimeMillis() + ".vcf";
                            String data = ((BizBody.CardBody) base).getFeedId();
                            ChatUtils.getInstance().writeContentToFile(data, rootPath, name);
                            attachment.localPath = rootPath + name;
                            attachmentsList.add(attachment);
                        }
                        break;
                    case 10:
                        if (base instanceof CommonBody.VideoBody) {
                            MailBody.AttachmentAttribute attachment = new MailBody.AttachmentAttribute();
                            attachment.localPath = ((CommonBody.VideoBody) base).getVideoLocalPath();
                            attachmentsList.add(attachment);
                        }
                        break;
                    default:
                        break;

                }
            }
        }

        //add default signature if it is empty
        if (TextUtils.isEmpty(mSignature)) {
            // The default is kept in the field, so it stays set for later messages and also
            // triggers the session signature update in setGEContentAndSendMsg.
            mSignature = TAppManager.getContext().getString(R.string.tmail_default_signature);
        }
        // Added last, so the signature is always the final part and the content list is never
        // empty at this point.
        contentTextList.add("\r\n\r\n----------" + "\r\n" + mSignature);
        // build content and attachments
        if (!contentTextList.isEmpty()) {
            // Each text part is stored twice at the same index, as text/html in body and as
            // text/plain in textBody.
            emlBody.body = new MailBody.TextAttribute[contentTextList.size()];
            emlBody.textBody = new MailBody.TextAttribute[contentTextList.size()];
            for (int i = 0; i < contentTextList.size(); i++) {
                String text = contentTextList.get(i);

                MailBody.TextAttribute body = new MailBody.TextAttribute();
                body.text = text;
                body.type = "text/html";
                emlBody.body[i] = body;

                MailBody.TextAttribute textBody = new MailBody.TextAttribute();
                textBody.text = text;
                textBody.type = "text/plain";
                emlBody.textBody[i] = textBody;
            }
        }
        if (!attachmentsList.isEmpty()) {
            emlBody.attachment = new MailBody.AttachmentAttribute[attachmentsList.size()];
            attachmentsList.toArray(emlBody.attachment);
        }

        // build from address
        MailBody.MailAddress from = new MailBody.MailAddress();
        from.addr = mMyTmail;
        from.name = fromName;
        emlBody.from = from;

        // With no to or cc addresses the talker becomes the single recipient; sendMessagesByBody
        // and the email-mode wrapping pass empty lists and rely on this.
        if (toMailList.isEmpty() && ccMailList.isEmpty()) {
            // After build, eml must have an address.
            emlBody.to = new MailBody.MailAddress[1];
            MailBody.MailAddress address = new MailBody.MailAddress();
            address.addr = mTalkerTmail;
            emlBody.to[0] = address;
        } else {
            // build to
            if (toMailList.size() > 0) {
                emlBody.to = new MailBody.MailAddress[toMailList.size()];

                for (int i = 0; i < toMailList.size(); i++) {
                    MailBody.MailAddress address = new MailBody.MailAddress();
                    address.addr = toMailList.get(i);
                    emlBody.to[i] = address;
                }
            }

            // build copy to
            if (ccMailList.size() > 0) {
                emlBody.cc = new MailBody.MailAddress[ccMailList.size()];

                for (int i = 0; i < ccMailList.size(); i++) {
                    MailBody.MailAddress address = new MailBody.MailAddress();
                    address.addr = ccMailList.get(i);
                    emlBody.cc[i] = address;
                }
            }
        }

        // generate eml and set to chat base info bean
        String rootPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/garlatro/cdtp_sdk_download_dir/";
        File pathFile = new File(rootPath);
        if (!pathFile.exists()) {
            pathFile.mkdir();
        }
        // The file is named by the current millisecond, and the mail size is the length of the
        // written file.
        String emlPath = rootPath + System.currentTimeMillis() + ".eml";
        boolean ret = ChatUtils.getInstance().generateEML(emlPath, emlBody);
        if (ret) {
            mailBody.emlPath = emlPath;
            mailBody.size = new File(emlPath).length();
        }

        // if eml path is empty, that means cannot generate eml, just return null as failed.
        if (TextUtils.isEmpty(mailBody.emlPath)) {
            mailBody = null;
        }

        return mailBody;
    }


    /**
     * @param bean 描述
     * @description 构建IM通知类型消息
     */
    private BizBody.IMNoticeBody buildChatIMNoticeBody(String bean) {
        if (TextUtils.isEmpty(bean)) {
            return null;
        }

        BizBody.IMNoticeBody body = new BizBody.IMNoticeBody();
        body.setText(bean);
        return body;
    }

    /**
     * build imnotice
     */
    public TNMessage buildChatIMNotice(String bean) {
        return buildTNMessage(buildChatIMNoticeBody(bean)).build();
    }

    /*************视频通话消息*****************/
    public List<CTNMessage> sendCallVideo(int type, String channelId) {
        if (TextUtils.isEmpty(channelId)) {
            return null;
        }

        VideoCallBody body = new VideoCallBody();
        VideoCallBody.VideoCallContent content = new VideoCallBody.VideoCallContent();

        body.setType(mChatType == 0 ? "singleVideoAudio" : "");
        content.setChannelId(channelId);
        content.setLinkState(type + "");
        content.setUid(mMyTmail.hashCode() + "");
        body.setCallContent(content);
        return handleMessage(buildTNMessage(body), true, false);
    }

    /*************附加方法*****************/
    private TNMessage setGEContentAndSendMsg(TNMessage.Builder builder) {
        if (mChatType == 103) {
            builder.up2App();
        }

        builder.senderName(mPushName);
        builder.push(mIsPush);

        TNMessage chatMessageBean = builder.build();

        // in email mode, wrap a non-mail body into a mail
        if (mIsEmail) {
            MessageBody message = chatMessageBean.getMsgBody();
            if (chatMessageBean.getContentType() != 22 || !(message instanceof MailBody)) {
                List<MessageBody> beanList = new ArrayList<>();
                beanList.add(message);
                // The subject is left empty so the default subject applies, and the push name
                // becomes the from-name.
                MailBody mailBody = buildChatMail("", mPushName, beanList);
                if (mailBody != null) {
                    builder.content(mailBody);
                    chatMessageBean = builder.build();
                }
            }
        }

        if (mIsCanSend) {
            chatMessageBean.setSendStatus(3);
        } else {
            chatMessageBean.setSendStatus(2);
        }

        // Runs after the status is chosen, so having no network forces status 2 for content types
        // 3, 14, 10 and 2 even when sending is allowed.
        if (!NetWorkUtils.isNetworkAvailable(TAppManager.getContext()) && (chatMessageBean.getContentType() == 3 ||
                chatMessageBean.getContentType() == 14 || chatMessageBean.getContentType() == 10 ||
                chatMessageBean.getContentType() == 2)) {
            chatMessageBean.setSendStatus(2);
        }

        if (!TextUtils.isEmpty(mMyTmail)) {
            chatMessageBean.setTmail(mMyTmail);
            chatMessageBean.setMyTmail(mMyTmail);
        }

        if (!TextUtils.isEmpty(mTalkerTmail)) {
            chatMessageBean.setTalkerTmail(mTalkerTmail);
        }

        // A reply in chat type 2 takes the session given to setReplyParentMsgId. Otherwise the
        // session is derived from the chat type and both addresses, and if either address is empty
        // no session is set.
        if (!TextUtils.isEmpty(chatMessageBean.getParentMsgId()) && mChatType == 2) {
            chatMessageBean.setSessionId(mReplySessionId);
        } else if (!TextUtils.isEmpty(mMyTmail) && !TextUtils.isEmpty(mTalkerTmail)) {
            chatMessageBean.setSessionId(ChatUtils.getSession(mChatType, mMyTmail, mTalkerTmail));
        }
        chatMessageBean.setTimestamp(System.currentTimeMillis());
        chatMessageBean.setType(mChatType);

        if (mAtTmails != null && !mAtTmails.isEmpty()) {
            StringBuilder sb = new StringBuilder();
            for (String t : mAtTmails) {
                sb.append(t).append(",");
            }
            // Removes the trailing comma; the set is non-empty here, so at least one character
            // exists. For example, the set {a, b} gives "a,b" in the set's iteration order.
            sb.delete(sb.length() - 1, sb.length());
            chatMessageBean.setAtTemails(sb.toString());
        }

        // add message signature if exist
        if (!TextUtils.isEmpty(mSignature)) {
            Map<String, String> extData = new HashMap<>();
            extData.put("signature_" + chatMessageBean.getSessionId(), mSignature);
            String ext = JsonConversionUtil.toJson(extData);
            NativeApiServices.ChatServer.updateSessionExtJson(chatMessageBean.getSessionId(), ext);
        }

        return chatMessageBean;
    }

    /*************sdk接口*****************/
    public List<CTNMessage> sendMessagesByBody(List<MessageBody> bodys) {
        if (bodys == null || bodys.isEmpty()) {
            return null;
        }

        if (mIsEmail) {
            // sendMail returns null when the EML cannot be generated.
            return sendMail("", mPushName, bodys, Collections.<String>emptyList(), Collections.<String>emptyList());
        } else {
            List<CTNMessage> CTNMessageList = new ArrayList<>();
            msgCanSendCheck();
            List<CTNMessage> chatMessageList = new ArrayList<>();

            for (MessageBody base : bodys) {
                MessageBody body = base;
                List<CTNMessage> sendMessageList = handleMessage(buildTNMessage(body), false, false);

                if (sendMessageList != null) {
                    CTNMessageList.addAll(sendMessageList);
                    chatMessageList.add(sendMessageList.get(0));
                }
            }

            if (mIsCanSend) {
                sendMessages(chatMessageList);
            }

            return CTNMessageList;
        }
    }

    /**
     * Builds each body with the burn flag and never combines bodies into one mail; in email mode
     * setGEContentAndSendMsg wraps each body into its own mail instead.
     */
    public List<CTNMessage> sendBurnMessagesByBody(List<MessageBody> bodys) {
        if (bodys == null || bodys.isEmpty()) {
            return null;
        }
        List<CTNMessage> CTNMessageList = new ArrayList<>();
        msgCanSendCheck();
        List<CTNMessage> chatMessageList = new ArrayList<>();

        for (MessageBody base : bodys) {
            MessageBody body = base;
            List<CTNMessage> sendMessageList = handleMessage(buildTNMessage(body), false, true);

            if (sendMessageList != null) {
                CTNMessageList.addAll(sendMessageList);
                CTNMessage CTNMessage = sendMessageList.get(0);
                CTNMessage.setMsgType(1);
                chatMessageList.add(CTNMessage);
            }
        }

        if (mIsCanSend) {
            sendMessages(chatMessageList);
        }

        return CTNMessageList;
    }

    /**
     * Sends the messages in list order; the cast expects TNMessage entries, which holds for the
     * lists that handleMessage produces.
     */
    private void sendMessages(List<CTNMessage> chatMessageList) {
        if (chatMessageList == null || chatMessageList.size() == 0) {
            return;
        }

        for (CTNMessage msgBean : chatMessageList) {
            mSendModel.sendMessage((TNMessage) msgBean);
        }
    }

    /**
     * Resends an existing message under this sender's current settings. The builder starts from
     * the message, its parameters are reset to this instance's chat type, addresses and parent id,
     * and the burn state is taken from message type 1.
     */
    public List<CTNMessage> sendMessage(CTNMessage chatMessageBean) {
        if (chatMessageBean == null || chatMessageBean.getMsgBody() == null) {
            IMLog.log_e(MessageSender.class.getSimpleName(), "buildSendMessage bean is null");
            return null;
        }

        TNMessage.Builder builder = buildTNMessage(chatMessageBean);

        switch (chatMessageBean.getContentType()) {
            case 2:
                // Drops the cached voice body so a later recording does not reuse it.
                clearEmptyVoice();
                break;
            default:
                break;
        }

        return handleMessage(builder, true, chatMessageBean.getMsgType() == 1);
    }

    /**
     * Every new message takes the sender's current chat type, addresses and parent id.
     */
    private TNMessage.Builder buildTNMessage(MessageBody body) {
        TNMessage.Builder builder = new TNMessage.Builder(mChatType, mMyTmail, mTalkerTmail, mParentMsgId);
        builder.content(body);
        return builder;
    }

    /**
     * Keeps the message's own data in the builder but overwrites its routing parameters and
     * content with this sender's values.
     */
    private TNMessage.Builder buildTNMessage(CTNMessage msg) {
        TNMessage.Builder builder = new TNMessage.Builder(msg);
        builder.resetParam(mChatType, mMyTmail, mTalkerTmail, mParentMsgId);
        builder.content(msg.getMsgBody());
        return builder;
    }

    private List<CTNMessage> handleMessage(MessageBody body) {
        if (body == null) {
            return null;
        }

        return handleMessage(buildTNMessage(body), true, false);
    }

    /**
     * Returns the main message first, followed by an error notice when sending is blocked and an
     * error description exists. With check true it runs the permission check and sends at once;
     * batch callers pass false and send the returned first entry themselves. When sending is
     * blocked, each returned message is saved locally and added to the business session list.
     */
    private List<CTNMessage> handleMessage(TNMessage.Builder builder, boolean check, boolean burn) {
        if (builder == null) {
            return null;
        }

        if (check) {
            msgCanSendCheck();
        }
        List<CTNMessage> sendMessageList = new ArrayList<>();

        TNMessage chatMessageBean = setGEContentAndSendMsg(builder);
        // Set after setGEContentAndSendMsg, so the message type always reflects the burn flag,
        // even for resent messages.
        chatMessageBean.setMsgType(burn ? 1 : 0);
        sendMessageList.add(chatMessageBean);

        if (mIsCanSend) {
            if (check) {
                mSendModel.sendMessage(chatMessageBean);
            }
        } else {
            if (!TextUtils.isEmpty(mSendErrorDesc)) {
                BizBody.IMNoticeBody error = buildChatIMNoticeBody(mSendErrorDesc);
                TNMessage noticeMessage = setGEContentAndSendMsg(buildTNMessage(error));
                // Placed one millisecond after the main message so the notice sorts directly after
                // it.
                noticeMessage.setTimestamp(chatMessageBean.getTimestamp() + 1);
                sendMessageList.add(noticeMessage);
            }

            if (mIsMyCard) {
                for (CTNMessage msgBean : sendMessageList) {
                    saveMessage(msgBean);
                    new BusinessNoticeModel().addSession(msgBean);
                }
            }
        }

        return sendMessageList;
    }

    /**
     * change obj to message without sending it
     */
    private List<CTNMessage> handleNotSendMessage(TNMessage.Builder builder) {
        if (builder == null) {
            return null;
        }
        List<CTNMessage> sendMessageList = new ArrayList<>();
        TNMessage tnMessage = builder.build();
        sendMessageList.add(tnMessage);

        return sendMessageList;
    }


    /**
     * Chat type 0 clears the send flag when there is no talker and calls getSession with the
     * derived session id. Type 1 turns push on and sets the flag from group membership unless an
     * isCanSend extra overrides it. Other chat types leave the flag as it was.
     */
    private void msgCanSendCheck() {
        switch (mChatType) {
            case 0: {
                if (TextUtils.isEmpty(mTalkerTmail)) {
                    mIsCanSend = false;
                }
                new BusinessNoticeModel().getSession(ChatUtils.getSession(mChatType, mMyTmail, mTalkerTmail));
            }
            break;
            case 1: {
                mIsPush = true;
                mIsCanSend = new ChatGroupMemberModel().isChatGroupMember(mMyTmail, mTalkerTmail);
                if (extMap != null && extMap.containsKey("isCanSend")) {
                    mIsCanSend = (boolean) extMap.get("isCanSend");
                }
            }
            break;
        }

    }

    /**
     * Prepares the message with buildSendMessageBean, then stores it for chat type 0, or for type
     * 1 only while the sender is still a group member; other chat types are not stored.
     */
    private void saveMessage(CTNMessage msg) {
        if (msg == null) {
            return;
        }

        MsgUtils.buildSendMessageBean(msg);

        switch (mChatType) {
            case 0:
                new ChatBaseModel().addChatMsg(msg);
                break;
            case 1:
                if (new ChatGroupMemberModel().isChatGroupMember(mMyTmail, mTalkerTmail)){
                    new ChatBaseModel().addChatMsg(msg);
                }
                break;
        }
    }
}
