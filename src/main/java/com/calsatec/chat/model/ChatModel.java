/*
 * Implements the chat screen's model contract. It clears stored conversations and opens
 * chat-related screens, either by explicit intents or through the MessageModel singleton. It also
 * builds and shows the forward confirmation dialog and re-sends a message. Helper models are
 * created inside each call, so the class keeps no state between calls. For a forward,
 * showSendMessageDialog fills a ForwardMsgDialogBean with the target's name and avatar.
 * showMessageView then adds the message preview, with buildViewSize fitting media to the dialog,
 * before the dialog is created and shown. sendMessage hands the sent messages to RxBus subscribers
 * rather than returning them.
 */
package com.calsatec.chat.model;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Bundle;
import android.text.TextUtils;

import com.email.t.message.R;
import com.garlatro.bean.chat.TNPGroupChat;
import com.garlatro.chat.group.ChatGroupMemberModel;
import com.garlatro.chat.group.ChatGroupSettingFragment;
import com.garlatro.chat.single.setting.ChatSingleOperateFragment;
import com.syvero.toon.imageloader.ToonDisplayImageConfig;
import com.syvero.toon.imageloader.ToonImageScaleType;
import com.syvero.toon.scan.utils.RxBus;
import com.syvero.tutils.ui.ScreenUtil;
import com.calsatec.chat.call.ChatVideoCallActivity;
import com.calsatec.chat.contract.ChatContract;
import com.calsatec.chat.customviews.ForwardMsgDialog;
import com.calsatec.chat.utils.ChatUtils;
import com.calsatec.chat.utils.MessageSender;
import com.calsatec.chat.utils.RefreshChatActivityEvent;
import com.calsatec.chat.utils.dialog.ChatDialogListener;
import com.calsatec.chat.view.ChatFilePreviewActivity;
import com.calsatec.chat.view.ChatReportActivity;
import com.calsatec.chat.view.ChatResourcesActivity;
import com.calsatec.module.MessageModel;
import com.calsatec.module.utils.MessageThumbUtils;
import com.calsatec.notification.model.BusinessNoticeModel;
import com.calsatec.sdk.body.BizBody;
import com.calsatec.sdk.body.CommonBody;
import com.calsatec.sdk.message.CTNMessage;

import java.io.File;
import java.util.List;

public class ChatModel implements ChatContract.Model {
    //删除会话
    @Override
    public void deleteChatInfo(int chatType, String talkerTmail, String myTmail) {
        // All three helpers are built on every call, even though each branch below uses only some
        // of them.
        ChatGroupMemberModel memberModel = new ChatGroupMemberModel();
        ChatBaseModel chatBaseModel = new ChatBaseModel();
        BusinessNoticeModel noticeModel = new BusinessNoticeModel();
        // Type 1 is handled as a group and only drops that one group by the talker's address.
        // Every other type falls to the default branch.
        switch (chatType) {
            case 1:
                memberModel.deleteGroupByGroupTmail(talkerTmail);
                break;
            default:
                // The literal "-1" counts as a missing address, the same as null or empty, for
                // both sides.
                boolean isEmptyMyFeedId = (TextUtils.isEmpty(myTmail) || TextUtils.equals("-1", myTmail));
                boolean isEmptyTalker = (TextUtils.equals("-1", talkerTmail) || TextUtils.isEmpty(talkerTmail));
                // If either address is missing, work is done only when myTmail is usable. In that
                // case every group it belongs to, all of its chat messages and all of its notice
                // sessions are wiped. If myTmail itself is missing, nothing is deleted.
                if (isEmptyMyFeedId || isEmptyTalker) {
                    if (!isEmptyMyFeedId) {
                        List<String> groupIds = memberModel.getGroupTmailsByMemberTmailFromDB(myTmail);
                        if (groupIds != null && groupIds.size() > 0)
                            for (String groupChatId : groupIds) {
                                memberModel.deleteGroupByGroupTmail(groupChatId);
                            }
                        chatBaseModel.clearChatMessageByMyTmail(myTmail);
                        noticeModel.deleteSessionByTmail(myTmail);
                    }
                } else {
                    // With both addresses present, only the one session between them is cleared.
                    // The same derived session id is used for the notice deletion, so both
                    // removals target the same conversation.
                    String sessionId = ChatUtils.getSession(chatType,myTmail,talkerTmail);
                    chatBaseModel.clearChatMessage(sessionId, talkerTmail, myTmail, chatType);
                    //删除会话对应通知
                    noticeModel.deleteSession(sessionId);
                }
                break;
        }
    }

    /**
     * 打开群动态页面
     */
    @Override
    public void openGroupDynamicsActivity(Activity activity, String myTmail, String talkerTmail) {
        // Goes through the generic chat fragment with an empty title, chat type 50 and back type
        // 1. openChatActivity routes type 50 here.
        MessageModel.getInstance().openChatFragment(activity, "", myTmail, talkerTmail, 50, 1);
    }

    /**
     * 打开机器人页面
     */
    @Override
    public void openChatRebotActivity(Activity activity, String myTmail, String talkerTmail) {
        // Same path as the group dynamics screen but with chat type 103. openChatActivity routes
        // type 103 here.
        MessageModel.getInstance().openChatFragment(activity, "", myTmail, talkerTmail, 103, 1);
    }

    @Override
    public void openChatReportActivity(Activity activity, String myTmail, String talkerTmail, int chatType, int requestCode) {
        // The result comes back to the calling activity's onActivityResult under the given
        // requestCode.
        Intent intent = new Intent(activity, ChatReportActivity.class);
        intent.putExtra("myTmail", myTmail);
        intent.putExtra("talkerTmail", talkerTmail);
        intent.putExtra("chatType", chatType);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void joinAndOpenChatGroupActivity(Activity activity, String myTmail, String talkerTmail, int backType) {
    }

    /**
     * 打开群设置或者单人设置页面
     */
    @Override
    public void openChatSettingActivity(Context context, int chatType, String myTmail, String talkerTmail, String sessionId, String requestAction) {
        // Both setting fragments receive the same three arguments. Chat type 1 picks the group
        // settings fragment and any other type picks the single-chat fragment, while requestAction
        // is passed through unchanged.
        Bundle bundle = new Bundle();
        bundle.putString("myTmail", myTmail);
        bundle.putString("talkerTmail", talkerTmail);
        bundle.putString("session_id", sessionId);
        MessageModel.getInstance().openSingleFragment(context,"",requestAction,bundle,
                chatType==1? ChatGroupSettingFragment.class : ChatSingleOperateFragment.class);
    }

    /**
     * 打开聊天文件页面
     */
    @Override
    public void openChatFilesActivity(Activity activity, String myTmail, String talkerTmail, int chatType) {
        Intent intent = new Intent(activity, ChatResourcesActivity.class);
        intent.putExtra("talkerTmail", talkerTmail);
        intent.putExtra("myTmail", myTmail);
        intent.putExtra("chatType", chatType);
        activity.startActivity(intent);
    }

    /**
     * 打开文件预览
     */
    @Override
    public void openFilePreviewActivity(Activity activity,CTNMessage msgBean) {
        Intent it = new Intent(activity, ChatFilePreviewActivity.class);
        // The whole message object travels as an intent extra, so CTNMessage must be storable in
        // an Intent.
        it.putExtra("message_bean", msgBean);
        activity.startActivity(it);
    }

    /**
     * 打开选择转发人功能框
     */
    @Override
    public void openChatSendList(Activity activity,String myTmail,CTNMessage bean,boolean isOpenChat,String title,int requestCode) {
        // Opens the contact chooser with fixed values 6 and 1 and a fixed route string, handing it
        // the message to forward. Only the activity, myTmail, title and message reach the chooser.
        MessageModel.getInstance().openChooseContact(activity,myTmail,title,6,1,
                "tmail://message/chooseContactSendMessageDialog", bean, null);
    }

    /**
     * 显示确认对话框
     *
     * @param activity    activity
     * @param title       对话框标题
     * @param listener    回调
     */
    @Override
    public void showSendMessageDialog(Activity activity,
                                      String title,
                                      int chatType, String myTmail, String talkerTmail,
                                      CTNMessage bean,
                                      ChatDialogListener listener, String... receiverFeedIds) {
        // myTmail is handed to the dialog as its feed id.
        final String mFeedId = myTmail;
        ForwardMsgDialog.ForwardMsgDialogBean sendBean = new ForwardMsgDialog.ForwardMsgDialogBean(activity.getApplicationContext());
        // Left button is cancel and right is send. Both use the same text color.
        sendBean.setBtnLeftContent(activity.getString(R.string.cancel));
        sendBean.setBtnRightContent(activity.getString(R.string.chat_send_button_title));
        sendBean.setBtnLeftTextColor(activity.getResources().getColor(R.color.c25));
        sendBean.setBtnRightTextColor(activity.getResources().getColor(R.color.c25));
        sendBean.setTvOperator(title);
        //第一步加载本处房间feedid的RNT
        int optionAvatar;
        // For type 1 the name and avatar come from the stored group card, and they stay unset if
        // the group is not in the database. Other types read them from ChatUtils.getTmailRNT. In
        // both arrays index 0 is the name and index 1 the avatar URL. optionAvatar is the
        // placeholder for loading, empty and failed avatars.
        switch (chatType) {
            case 1: {
                ChatGroupMemberModel cgModel = new ChatGroupMemberModel();
                TNPGroupChat groupChat = cgModel.getGroupChatInfoFromDB(myTmail, talkerTmail);
                if (groupChat != null) {
                    String groupContent = groupChat.getGroupCard();
                    String[] info = ChatUtils.getChatGroupRNT(groupContent);
                    sendBean.setTvName(info[0]);
                    sendBean.setUrlAvatar(info[1]);
                }
                sendBean.setAvatarType(1);//聊天室样式
                optionAvatar = R.drawable.default_head_chatgroup;
                break;
            }
            default: {
                String[] info = ChatUtils.getTmailRNT(myTmail,talkerTmail);
                sendBean.setUrlAvatar(info[1]);
                sendBean.setTvName(info[0]);
                sendBean.setAvatarType(4);
                optionAvatar = R.drawable.default_head_person132;
                break;
            }
        }
        // The preview content is filled in before the dialog is created, so the bean is complete
        // when createSendDialog reads it.
        showMessageView(activity, bean, sendBean);

        //生成对话框
        int optionPic;
        // Share messages (type 15) get a link icon as their image placeholder, and all other types
        // get the generic image placeholder.
        switch (bean.getContentType()) {
            case 15:
                optionPic =  R.drawable.chat_share_url_icon;//加载本地默认图片
                break;
            default:
                optionPic = R.drawable.chat_img_default;//加载网络图片
                break;
        }
        ToonDisplayImageConfig avatarConfig;
        avatarConfig = new ToonDisplayImageConfig.Builder()
                .showImageOnLoading(optionAvatar)
                .showImageForEmptyUri(optionAvatar)
                .showImageOnFail(optionAvatar)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .build();
        // The preview config is handed over as an unbuilt Builder, unlike the avatar config. It
        // decodes in RGB_565 with exact scaling.
        ToonDisplayImageConfig.Builder builder = new ToonDisplayImageConfig.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .showImageOnLoading(optionPic)
                .showImageForEmptyUri(optionPic)
                .showImageOnFail(optionPic)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ToonImageScaleType.EXACTLY)
                .considerExifParams(true);
        // Confirm and cancel are forwarded to the caller's listener. Dismiss does nothing, so a
        // dialog closed any other way reports neither.
        ForwardMsgDialog dialog = ForwardMsgDialog.createSendDialog(activity, sendBean, avatarConfig, builder, mFeedId, new ForwardMsgDialog.DialogViews_ask() {
            @Override
            public void doOk() {
                listener.onConfirmListener();
            }

            @Override
            public void doCancel() {
                listener.onCancelListener();
            }

            @Override
            public void doDismiss() {

            }
        });
        dialog.show();
    }

    /**
     * Each content type casts the body to its own class, so a body of another class for that type
     * throws ClassCastException. A null message or body leaves the preview empty. Unlisted types
     * fall back to the body's push text when it is non-empty.
     */
    private void showMessageView(Activity activity,CTNMessage bean, ForwardMsgDialog.ForwardMsgDialogBean sendBean) {
        if (bean == null || bean.getMsgBody() == null)
            return;
        switch (bean.getContentType()) {
            case 4:
                BizBody.CardBody cardBody = (BizBody.CardBody) bean.getMsgBody();
                // Card preview is a fixed bracketed prefix, a space, then the nickname, or nothing
                // when the nickname is empty.
                StringBuilder cardText = new StringBuilder("[\u540d\u7247]");
                cardText.append(" ");
                cardText.append(TextUtils.isEmpty(cardBody.getNick())?"":cardBody.getNick());
                sendBean.setTvContent(cardText.toString());
                break;
            case 1:
                String text = ((CommonBody.TextBody) bean.getMsgBody()).getText();
                sendBean.setTvContent(text);
                break;
            case 3:
                CommonBody.ImageBody imgInfo = (CommonBody.ImageBody) bean.getMsgBody();
                if (imgInfo != null) {
                    String url = null;
                    if (!TextUtils.isEmpty(imgInfo.getBigImagePath()) && new File(imgInfo.getBigImagePath()).exists()) {
                        url = "file://" + imgInfo.getBigImagePath();
                    } else if (!TextUtils.isEmpty(imgInfo.getImagePath()) && new File(imgInfo.getImagePath()).exists()) {
                        url = "file://" + imgInfo.getImagePath();
                    } else {
                        url = imgInfo.getUrl();
                    }
                    sendBean.setUrlPicture(url);
                    int width = imgInfo.getW();
                    int height = imgInfo.getH();
                    // buildViewSize never returns null, so the size is always set here.
                    Point point = buildViewSize(width, height);
                    if (point != null) {
                        sendBean.setPictureWidth(point.x);
                        sendBean.setPictureHeight(point.y);
                    }
                }
                break;
            case 5:
                CommonBody.LocationBody locationBody = (CommonBody.LocationBody) bean.getMsgBody();
                StringBuilder locationText = new StringBuilder("[\u4f4d\u7f6e]");
                if (locationBody != null) {
                    locationText.append(locationBody.getDesc());
                }
                sendBean.setTvContent(locationText.toString());
                break;
            case 12: {
                CommonBody.GifBody gifBody = (CommonBody.GifBody) bean.getMsgBody();
                sendBean.setTvContent("[\u8868\u60c5]" + gifBody.getDesc());
                break;
            }
            case 10:
                // The video flag is set before the body is checked, so a video with a null body
                // still shows as a video without a picture.
                sendBean.setVideoType(true);
                CommonBody.VideoBody videoInfo = (CommonBody.VideoBody) bean.getMsgBody();
                String videoPic = null;
                Point point = null;
                if (videoInfo != null) {
                    int videoW = videoInfo.getVideoPicWidth();
                    int videoH = videoInfo.getVideoPicHeight();
                    point = buildViewSize(videoW, videoH);
                    // A local video file is preferred. Otherwise a thumbnail URL is built from the
                    // remote URL at the computed preview size. If neither exists, videoPic stays
                    // null.
                    if (!TextUtils.isEmpty(videoInfo.getVideoLocalPath()) && new File(videoInfo.getVideoLocalPath()).exists()) {
                        videoPic = "file://" + videoInfo.getVideoLocalPath();
                    } else if (!TextUtils.isEmpty(videoInfo.getVideoUrl())) {
                        videoPic = MessageThumbUtils.buildVideoThumbUrl(videoInfo.getVideoUrl(), point.x, point.y);
                    }
                }
                if (point != null) {
                    sendBean.setPictureWidth(point.x);
                    sendBean.setPictureHeight(point.y);
                }
                sendBean.setUrlPicture(videoPic);
                break;
            case 30: {
                // Compound messages show a fixed string resource, and only when it is non-empty.
                String titleStr = activity.getResources().getString(R.string.message_type_compound_message);
                if (!TextUtils.isEmpty(titleStr)) {
                    sendBean.setTvContent(titleStr);
                }
                break;
            }
            case 14:
                CommonBody.FileBody fileBean = (CommonBody.FileBody) bean.getMsgBody();
                sendBean.setTvContent("[\u6587\u4ef6]"+fileBean.getDesc());
                break;
            case 21: {
                BizBody.RecommendBody recommendBody = (BizBody.RecommendBody) bean.getMsgBody();
                StringBuilder recText = new StringBuilder();
                // The recommend type is stored as a string, so a non-numeric value throws
                // NumberFormatException here. Types 1 to 3 give "[title] nick", type 4 gives "nick
                // desc", and any other type leaves the content empty.
                switch (Integer.parseInt(recommendBody.getType())) {
                    case 1:
                    case 2:
                    case 3:
                        recText.append("["+recommendBody.getTitle()+"]");
                        recText.append(" ");
                        recText.append(TextUtils.isEmpty(recommendBody.getNick())?"":recommendBody.getNick());
                        break;
                    case 4:
                        recText.append(TextUtils.isEmpty(recommendBody.getNick())?"":recommendBody.getNick());
                        recText.append(" ");
                        recText.append(recommendBody.getDesc());
                        break;
                }
                sendBean.setTvContent(recText.toString());
                break;
            }
            case 15:
                BizBody.ShareBody shareBody = (BizBody.ShareBody) bean.getMsgBody();
                // Share previews fill picture, title and description from the share body.
                sendBean.setUrlPicture(shareBody.getIconUrl());
                sendBean.setTvContent(shareBody.getTitle());
                sendBean.setTvDec(shareBody.getDesc());
                break;
            default:
                String content = bean.getMsgBody().getPushInfo();
                if (!TextUtils.isEmpty(content)) {
                    sendBean.setTvContent(content);
                }
                break;
        }
    }

    /**
     * Fits media dimensions into a preview box whose long side is 204dp and short side at least
     * 118dp. Squares and missing sizes get a fixed 150dp square, so the result is never null.
     */
    private Point buildViewSize(int width, int height) {
        double maxLength = ScreenUtil.dp2px(204);
        double minLength = ScreenUtil.dp2px(118);
        // The long-to-short ratio limit, about 204/118 ≈ 1.73. Media more elongated than this is
        // clamped to 204dp by 118dp.
        double limitDiff = maxLength / minLength;
        Point point = new Point();
        if (width > 0 && height > 0) {
            // Landscape example: 300x200 has ratio 1.5, below the limit, so x is 204dp and y is
            // 204/1.5 = 136dp. 1000x200 has ratio 5, so it is clamped to 204dp by 118dp.
            if (width > height) {
                double diff = ((double) width) / ((double) height);
                if (diff < limitDiff) {
                    point.x = (int) maxLength;
                    point.y = (int) (maxLength / diff);
                } else {
                    point.x = (int) maxLength;
                    point.y = (int) minLength;
                }
            } else if (width == height) {
                point.x = ScreenUtil.dp2px(150);
                point.y = ScreenUtil.dp2px(150);
            } else {
                // Portrait mirrors landscape. 200x400 has ratio 2, above the limit, so the result
                // is 118dp wide and 204dp tall. 300x400 has ratio 1.33, giving about 153dp by
                // 204dp.
                double diff = ((double) height) / ((double) width);
                if (diff < limitDiff) {
                    point.x = (int) (maxLength / diff);
                    point.y = (int) maxLength;
                } else {
                    point.x = (int) minLength;
                    point.y = (int) maxLength;
                }
            }
        } else {
            // Zero or negative sizes, such as a body without dimensions, fall back to the 150dp
            // square.
            point.x = ScreenUtil.dp2px(150);
            point.y = ScreenUtil.dp2px(150);
        }
        return point;
    }

    @Override
    public List<CTNMessage> sendMessage(int chatType, String myTmail, String talkerTmail, CTNMessage bean) {
        // Nothing is sent unless both addresses are non-empty and a message is given.
        if (!TextUtils.isEmpty(myTmail) && !TextUtils.isEmpty(talkerTmail) && bean != null) {
            MessageSender sender = new MessageSender();
            sender.setSendInfo(chatType, myTmail, talkerTmail);
            // The caller's message is modified in place. Its id is cleared and its sequence id
            // reset to 0 before sending, so the sent copy does not carry the old identifiers.
            if (!TextUtils.isEmpty(bean.getMsgId())) {
                bean.setMsgId(null);
            }
            bean.setSeqId(0);
            List<CTNMessage> beans = sender.sendMessage(bean);
            // The sent messages are delivered through an RxBus event with refresh type 1. The
            // method itself returns null in every case, so callers get the messages only by
            // subscribing.
            RefreshChatActivityEvent event = new RefreshChatActivityEvent();
            event.setRefreshType(1);
            event.setMsgBeans(beans);
            RxBus.getInstance().send(event);
        }
        return null;
    }

    @Override
    public void openChatActivity(Activity activity, int chatType, String title, String myTmail, String talkerTmail, int backType) {
        // Types 50 and 103 go to their dedicated openers, which ignore the title and use back type
        // 1. Every other type opens the chat fragment with the given title and back type.
        switch (chatType){
            case 50:
                openGroupDynamicsActivity(activity, myTmail, talkerTmail);
                break;
            case 103:
                openChatRebotActivity(activity, myTmail, talkerTmail);
                break;
            default:
                MessageModel.getInstance().openChatFragment(activity, title, myTmail, talkerTmail, chatType, backType);
                break;
        }
    }

    public void openVideoActivity(Context context, VideoCallBundle bundle) {
        Intent intent = new Intent(context, ChatVideoCallActivity.class);
        // FLAG_ACTIVITY_NEW_TASK is added because Android requires it when starting an activity
        // from a Context that is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("myTmail", bundle.myFeedId)
                .putExtra("talkerTmail", bundle.talker)
                .putExtra("singleChat", bundle.singleChat)
                .putExtra("operation", bundle.operation)
                .putExtra("channelId", bundle.channelId)
                .putExtra("operatorName", bundle.operatorName);
        context.startActivity(intent);
    }

    /**
     * Plain holder of the extras openVideoActivity copies into the intent. Note that myFeedId is
     * sent under the "myTmail" key and talker under "talkerTmail".
     */
    public static class VideoCallBundle {
        public String myFeedId;
        public String talker;
        public boolean singleChat;
        public String operation;
        public String channelId;
        public String operatorName;
    }
}
