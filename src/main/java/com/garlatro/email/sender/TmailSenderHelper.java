/*
 * Collects and sends the content of a new mail or topic from a compose screen: it opens pickers
 * for contacts, gallery media, the camera, video recording, files and cards, then turns each
 * result into a TopicBody.TopicContentBody through one shared TmailBuilder. Every built piece goes
 * to the TmailSenderListener through addInputView, and cached pieces are flushed with
 * addTopicContent once the send checks pass. Picker results come back through onActivityResult
 * (gallery and camera request codes) and onFragmentResult (fragment tags registered in
 * onFunctionRequest), so the caller must forward both callbacks to this helper. sendMessage then
 * returns an RxJava Observable that looks up each receiver and sends a mail or a topic per
 * receiver.
 */
package com.garlatro.email.sender;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;

import com.email.t.message.R;
import com.garlatro.card.singlechatselectvcard.TmailSingleChatSelectMyVcardFragment;
import com.garlatro.chat.topic.sender.TopicSenderFragment;
import com.garlatro.contact.base.utils.SelectContactHelper;
import com.garlatro.email.share.ShareBean;
import com.syvero.panel.bean.TNPNoticeMenu;
import com.syvero.toon.photo.gallery.GalleryActivity;
import com.syvero.toon.photo.gallery.GalleryConfig;
import com.syvero.toon.photo.gallery.entity.MediaInfo;
import com.syvero.toon.scan.utils.NetWorkUtils;
import com.syvero.tutils.FileUtils;
import com.syvero.tutils.JsonConversionUtil;
import com.syvero.tutils.NetworkUtils;
import com.syvero.tutils.ui.ToastUtil;
import com.solbeto.router.Resolve;
import com.calsatec.chat.itemholder.itemView.ItemAddTemailsLine;
import com.calsatec.chat.utils.CameraUtils;
import com.calsatec.chat.utils.MessageSender;
import com.calsatec.chat.utils.video.PhotoRecorderActivity;
import com.calsatec.chat.view.ChatChooseFileFragment;
import com.calsatec.common.BaseTitleFragment;
import com.calsatec.common.SingleFragmentActivity;
import com.calsatec.common.base.CommonConfig;
import com.calsatec.common.util.log.IMLog;
import com.calsatec.module.MessageModel;
import com.calsatec.module.TmailModel;
import com.calsatec.sdk.body.CommonBody;
import com.calsatec.sdk.body.MessageBody;
import com.calsatec.sdk.body.TopicBody;
import com.calsatec.sdk.chat.ContactManager;
import com.calsatec.sdk.entitys.CdtpCard;
import com.calsatec.sdk.entitys.CdtpContact;
import com.calsatec.sdk.entitys.CdtpTemail;
import com.calsatec.sdk.entitys.CdtpVCardInfo;
import com.calsatec.sdk.message.CTNMessage;
import com.calsatec.sdk.message.TmailDetail;

import java.io.File;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class TmailSenderHelper {

    /**
     * Tag passed to IMLog in this helper's error and info logs.
     */
    public static final String TAG = TmailSenderHelper.class.getSimpleName();

    /**
     * Bundle extra keys shared between the sender fragments and their callers; newTopic writes
     * PUBLISH_TYPE, and the other keys are plain string constants.
     */
    public @interface TopicBundleKeys {
        String MY_TMAIL = "topic_myTmail";
        String RECEIVE_TMAIL = "topic_receiveTmail";
        String CHOOSE_MY_TMAIL_TYPE = "topic_chooseType";
        String A_SESSION = "a_session";//可选参数
        String TMAIL_TITLE = "tmail_sender_title";
        String TMAIL_CONTENT_DATA = "tmail_content_data";
        String TITLE = "topic_title";
        String CC_TMAIL_LIST = "cc_tmail_list";
        String PUBLISH_TYPE = "publish_type";
        String RECEIVE_TMAIL_LIST = "receive_tmail_list";
        String SOURCE = "source";
        String SHARE_DATA = "share_data";
        /**
         * show only my tmail
         */
        String SHOW_ONLY_MY_TMAIL = "show_only_my_tmail";

    }

    /**
     * 消息来源
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface SourceType {
        int DEFAULT = 0;     //默认
        int SHARE = 1;         //分享或转发
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface PublishType {
        int NEW_TEMAIL = 1;      //发新邮件
        int NEW_TOPIC = 2;      //发新主题
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface PublishMessageType {
        int SINGLE_TYPE = 100;      //单邮件发送
        int MUTI_TYPE = 101;        //邮件群发送
    }

    /**
     * here we need distinguish different request code
     */
    private static final int LOCATION_REQUEST = 1001;
    /**
     * Only LOCATION_REQUEST among these codes is passed anywhere in this helper; the gallery and
     * camera flows use the literals 0x01 and 0x02 instead.
     */
    private static final int INFO_REQUEST = 1003;
    private static final int ADDRESS_REQUEST = 1004;
    private static final int CHAT_FILE_REQUEST = 1007;
    private static final int CHAT_RED_PACKAGE_REQUEST = 1008;
    private static final int CHAT_VIDEO_REQUEST = 1009;

    /**
     * Context given at construction; onFunctionRequest only acts when it is an Activity, and it is
     * used for strings, toasts and broadcasts.
     */
    private Context mContext;
    /**
     * Single builder that creates every content body this helper hands to the listener.
     */
    private TmailBuilder mTopicBuilder;
    /**
     * Receives every built content body and the control bar and input panel commands.
     */
    private TmailSenderListener mTopicListener;
    /**
     * Camera output location set by takePic: the directory with a trailing slash, the generated
     * name, and the full ".jpg" path.
     */
    private String mCameraDir;
    private String mCameraName;
    private String mCameraPath;

    /**
     * @param type @PublishType
     */
    public static void newTopic(Activity activity, Bundle bundle, @PublishType int type) {
        // A null bundle is replaced so the publish type can always be stored; the fragment opened
        // is chosen by type, TopicSenderFragment for NEW_TOPIC and TmailSenderFragment for
        // NEW_TEMAIL.
        if (bundle == null) {
            bundle = new Bundle();
        }
        bundle.putInt(TopicBundleKeys.PUBLISH_TYPE, type);
        Class<? extends BaseTitleFragment> targetCls = null;
        if (type == PublishType.NEW_TOPIC)
            targetCls = TopicSenderFragment.class;
        else if (type == PublishType.NEW_TEMAIL)
            targetCls = TmailSenderFragment.class;
        MessageModel model = MessageModel.getInstance();
        model.openSingleFragment(activity, "", bundle, targetCls);
    }

    /**
     * The listener is held for the helper's lifetime and gets every item built in the picker
     * result callbacks.
     */
    public TmailSenderHelper(Context context, TmailSenderListener listener) {
        mContext = context;
        mTopicBuilder = new TmailBuilder();
        mTopicListener = listener;
    }

    /**
     * Configures SelectContactHelper with the current receivers as the preselected list, then
     * opens the contact fragment; the chosen contacts come back as JSON, are parsed into
     * TmailDetail entries and added to the builder line before the picker is closed with
     * onBackPressed.
     */
    public void selectContact(String mySideTmail, ItemAddTemailsLine.Builder builder, int type) {
        Map<String, Object> map = new HashMap<>();
        map.put("my_tmail", mySideTmail);
        map.put("operateType", type);
        map.put("title", mContext.getResources().getString(R.string.chat_create_single_choose_contact));
        map.put("selected_list", builder.getTmails());
        map.put("item_select_type", 2);
        SelectContactHelper.getInstance().initDataAndListener(map, new SelectContactHelper.SelectContactActionListener() {
            @Override
            public void onRightConfirmButtonAction(String contactsJson, Activity activity) {
                List<TmailDetail> joinedMembers = JsonConversionUtil.fromJsonList(contactsJson, TmailDetail.class);
                builder.addToReceiveMap(joinedMembers);
                builder.setTmailText(true);
                activity.onBackPressed();
                // Focus goes back to the receiver line after both confirm and back, so typing can
                // continue there.
                builder.requestFocus();
            }

            @Override
            public void onLeftBackButtonAction() {
                builder.requestFocus();
            }
        });
        MessageModel.getInstance().openContactFragment(mContext, "", null);
    }

    /**
     * Album picking needs both storage permissions and camera shooting needs CAMERA; when a
     * permission is missing hasPermission requests it and nothing opens, so the user has to
     * trigger the action again.
     */
    public void onChoosePic(Activity activity, BaseTitleFragment fragment, boolean fromAlbum) {
        if (fromAlbum) {
            if (hasPermission(fragment, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                // Gallery picks at most 9 items with videos allowed up to a maximum time of 300,
                // excludes the listed MIME types because setTypeInclude(false) is set below, and
                // caps image size at 30*1024*1024 = 31,457,280.
                GalleryConfig galleryConfig = new GalleryConfig.Build()
                        .setAnimation(R.anim.push_left_in, R.anim.out_left_out)
                        .setLimitPickPhoto(9)
                        .setSinglePhoto(false)
                        .setHasOriginalPic(true)
                        .setHasVideo(true)
                        .setMaxVideoTime(300)
                        .setFilterMimeTypes(new String[]{"video/mp4", "video/quicktime", "video/3gpp", "image/gif"})
                        .setMaxImageSize(30 * 1024 * 1024)
                        .build();
                galleryConfig.setTypeInclude(false);
                // Request code 0x01 is the value onActivityResult maps to the gallery branch.
                GalleryActivity.openActivity(activity, galleryConfig, 0x01);
            }
        } else if (hasPermission(fragment, Manifest.permission.CAMERA)) {
            takePic(activity);
        }
    }

    /**
     * record video
     */
    public void onVideoRequest(BaseTitleFragment fragment) {
        // Recording needs an SD card and both CAMERA and RECORD_AUDIO; any exception is only
        // logged, so a failure here never reaches the caller.
        try {
            if (!FileUtils.checkSDCard())
                ToastUtil.showTextViewPrompt("SD 不存在！");
            else {
                if (hasPermission(fragment, Manifest.permission.CAMERA)
                        && hasPermission(fragment, Manifest.permission.RECORD_AUDIO)) {
                    Intent it = new Intent(fragment.getContext(), PhotoRecorderActivity.class);
                    // Started on the fragment's activity with code 0x02, the same code the camera
                    // uses; onActivityResult tells the two apart by the record_type extra.
                    fragment.getActivity().startActivityForResult(it, 0x02);
                }
            }
        } catch (Exception e) {
            IMLog.log_e(TAG, "recordVideo is failed:" + e);
        }
    }

    /**
     * take photo by camera
     */
    private void takePic(Activity activity) {
        // Resets the previous camera fields, then stores a fresh name and builds the path as
        // DIR_APP_CACHE_CAMERA + "/" + name + ".jpg" before starting the camera with code 0x02.
        if (!TextUtils.isEmpty(mCameraName))
            mCameraName = null;
        if (!TextUtils.isEmpty(mCameraDir))
            mCameraDir = null;
        if (!TextUtils.isEmpty(mCameraPath))
            mCameraPath = null;

        mCameraName = CameraUtils.getIntance().getCameraName();
        mCameraDir = CommonConfig.Tmail_File_Path.DIR_APP_CACHE_CAMERA + "/";
        mCameraPath = CommonConfig.Tmail_File_Path.DIR_APP_CACHE_CAMERA + "/" + mCameraName + ".jpg";
        CameraUtils.getIntance().takePhoto(mCameraDir, mCameraPath, activity, 0x02);
    }


    /**
     * Throws IllegalArgumentException for a null fragment; otherwise returns the current grant
     * state and, when it is false, also asks for the permissions, so a true result means the
     * caller can go ahead right away.
     */
    public boolean hasPermission(BaseTitleFragment fragment, String... permissions) {
        if (fragment == null) {
            throw new IllegalArgumentException("is not allow request permission");
        }
        boolean flag = fragment.hasPermission(permissions);
        if (!flag)
            fragment.requestPermissions(permissions);
        return flag;
    }


    public static boolean isMatchReceiver(String receive) {
        if (TextUtils.isEmpty(receive)) {
            return false;
        }
        String isLegalTmailPattern = "^[A-Za-z0-9]+([-_.][A-Za-z0-9]+)*@([A-Za-z0-9]+[-.])+[A-Za-z0-9]{2,6}$";
        return Pattern.matches(isLegalTmailPattern, receive);
    }

    /**
     * call sub function
     */
    public void onFunctionRequest(String mySideTmail, TNPNoticeMenu bean, BaseTitleFragment fragment) {
        // A menu item with a URL opens that protocol link; otherwise its title is compared with
        // localized strings to pick location, file or card. The file and card pickers register the
        // calling fragment under tags that match the cases in onFragmentResult, which is where
        // their results arrive.
        if (bean == null) {
            IMLog.log_i(TAG, "onFunctionRequest bean is null, return...");
            return;
        }
        // When the context is not an Activity the request is silently ignored.
        if (mContext instanceof Activity) {
            Activity activity = (Activity) mContext;
            if (!TextUtils.isEmpty(bean.getUrl()))
                MessageModel.getInstance().openToonProtocal(activity, mySideTmail, bean.getUrl(), null);
            else {
                String title = bean.getTitle();
                if (TextUtils.equals(title, activity.getString(R.string.input_func_local))) {
                    MessageModel.getInstance().openLocationMapForAnim(activity, 4, R.anim.push_left_in, 0, 0, R.anim.out_left_out, LOCATION_REQUEST);
                } else if (TextUtils.equals(title, activity.getString(R.string.input_func_file))) {
                    MessageModel.getInstance().openSingleFragment(activity, null, "CHOOSE_FILE_ACTION", null, ChatChooseFileFragment.class);
                    SingleFragmentActivity.putActionFragment("CHOOSE_FILE_ACTION", fragment);
                } else if (TextUtils.equals(title, activity.getString(R.string.input_func_card))) {
                    Bundle bundle = new Bundle();
                    bundle.putString("tmail", mySideTmail);
                    MessageModel.getInstance().openSingleFragment(activity, "", "select_my_vcard", bundle, TmailSingleChatSelectMyVcardFragment.class);
                    SingleFragmentActivity.putActionFragment("select_my_vcard", fragment);
                }
            }
        }
    }

    /**
     * Code 0x02 carries camera and recorder results: record_type 1 is a video that must exist and
     * be non-empty, and record_type 2 is a photo path. Any other code with data goes through the
     * gallery branch, and all exceptions are only logged.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data, TmailSenderContentAdapter adapter) {
        try {
            if (requestCode == 0x02) {
                if (resultCode == Activity.RESULT_OK && data != null) {
                    int type = data.getIntExtra("record_type", -1);
                    if (type == 1) {
                        String videoPath = data.getStringExtra("video_path");
                        if (!TextUtils.isEmpty(videoPath) && new File(videoPath).exists() && new File(videoPath).length() > 0) {
                            int duration = data.getIntExtra("duration", 0);
                            int width = data.getIntExtra("width", 0);
                            int height = data.getIntExtra("height", 0);
                            TopicBody.TopicContentBody topicBodyContent = mTopicBuilder.buildChatVideo(videoPath, duration, 0, width, height);
                            mTopicListener.addInputView(topicBodyContent);
                        } else {
                            String tips = mContext.getString(R.string.camera_record_fail_check_permission);
                            ToastUtil.showTextViewPrompt(tips);
                        }
                    } else if (type == 2) {
                        String cameraPath = data.getStringExtra("camera_path");
                        if (TextUtils.isEmpty(cameraPath)) {
                            String tips = mContext.getString(R.string.chat_camera_take_fail);
                            ToastUtil.showTextViewPrompt(tips);
                        } else {
                            File file = new File(cameraPath);
                            // The media scanner broadcast makes the new photo visible to other
                            // apps before it is added as an image body.
                            mContext.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + file)));
                            TopicBody.TopicContentBody topicBodyContent = mTopicBuilder.buildChatImage(cameraPath, null,
                                    0, 0, false);
                            mTopicListener.addInputView(topicBodyContent);
                        }
                    }
                }
            } else if (data != null) {
                // Only request code 0x01 maps to a pick code, so results for any other code fall
                // through both switches with no effect.
                int pickCode = -1;
                switch (requestCode) {
                    case 0x01:
                        pickCode = 0x01;
                        break ;
                }
                switch (pickCode) {
                    case 0x01:
                        if (resultCode == Activity.RESULT_OK) {
                            boolean isOriginal = data.getBooleanExtra("IS_ORIGINAL", false);
                            List<MediaInfo> originList = data.getParcelableArrayListExtra("MEDIA_INFO");
                            List<String> pathList = new ArrayList<>();
                            // Only existing files whose MIME type starts with "image" become image
                            // bodies here, as one batch; the full list, including videos, is then
                            // passed on to configAndSendVideos.
                            if (originList != null && originList.size() > 0) {
                                for (MediaInfo originPath : originList) {
                                    if (!TextUtils.isEmpty(originPath.getPath()) && new File(originPath.getPath()).exists() &&
                                            !TextUtils.isEmpty(originPath.getMimeType()) && originPath.getMimeType().startsWith("image"))
                                        pathList.add(originPath.getPath());
                                }
                                if (pathList.size() != 0) {
                                    List<TopicBody.TopicContentBody> contentBodies = mTopicBuilder.buildsChatImage(pathList, isOriginal);
                                    mTopicListener.addInputView(contentBodies);
                                }
                                configAndSendVideos(adapter, originList);
                            }
                        }
                        break;
                }
            }
        } catch (Exception e) {
            IMLog.log_e(TAG, e, "chat activity result is failed");
        }
    }


    /**
     * Tags match the ones registered in onFunctionRequest; a file result on mobile data first
     * shows a data usage dialog and adds the files only when the dialog reports position 0x01,
     * while on other networks they are added at once.
     */
    public void onFragmentResult(String fragmentTag, Object result) {
        if (TextUtils.isEmpty(fragmentTag))
            return;

        switch (fragmentTag) {
            case "CHOOSE_FILE_ACTION":
                if (result == null)
                    return;
                // The file picker result is cast without a check, so it must be a List of
                // CommonBody.FileBody.
                List<CommonBody.FileBody> attachFileList = (List<CommonBody.FileBody>) result;
                boolean isMobile = NetWorkUtils.isMOBILE(mContext);
                //需要提示流量
                if (isMobile) {
                    MessageModel.getInstance().showDialogWithTitle(mContext,
                            mContext.getString(R.string.chat_flow_tips),
                            mContext.getString(R.string.chat_no_wifi_tips),
                            mContext.getString(R.string.cancel),
                            mContext.getString(R.string.chat_continue), new Resolve<Integer>() {
                                @Override
                                public void call(Integer position) {
                                    if (position == 0x01) {
                                        List<TopicBody.TopicContentBody> contentBodies = mTopicBuilder.builds(attachFileList);
                                        mTopicListener.addInputView(contentBodies);
                                    }
                                }
                            });
                    break;
                } else {
                    List<TopicBody.TopicContentBody> topicBodyContents = mTopicBuilder.builds(attachFileList);
                    mTopicListener.addInputView(topicBodyContents);
                    break;
                }
            case "select_my_vcard":
                // Results that are not a CdtpCard are ignored without a message.
                if (result instanceof CdtpCard) {
                    CdtpCard cardInfo = (CdtpCard) result;
                    TopicBody.TopicContentBody topicBodyContent = mTopicBuilder.build(cardInfo);
                    mTopicListener.addInputView(topicBodyContent);
                }
                break;
        }
    }

    /**
     * use to send text info
     */
    public void onTextRequest(String text) {
        // Builds one text body from the given text and hands it straight to the listener, with no
        // length check.
        TopicBody.TopicContentBody content = mTopicBuilder.buildChatText(text);
        mTopicListener.addInputView(content);
    }

    /**
     * Keeps only media whose MIME type starts with "video" and swaps width and height for
     * rotations 0x5a and 0x10e (90 and 270); for example a 1920x1080 clip with rotation 90 is
     * stored as 1080x1920.
     */
    private void configAndSendVideos(TmailSenderContentAdapter adapter, List<MediaInfo> originList) {
        List<CommonBody.FileBody> fileBeans = new ArrayList<>();
        for (MediaInfo media : originList) {
            if (media.getMimeType() != null && media.getMimeType().startsWith("video")) {
                CommonBody.FileBody bean = new CommonBody.FileBody();
                bean.setLocalPath(media.getPath());
                boolean vertical = media.getRotation() == 0x5a || media.getRotation() == 0x10e;
                bean.setVideoPicWidth(vertical ? media.getHeight() : media.getWidth());
                bean.setVideoPicHeight(vertical ? media.getWidth() : media.getHeight());
                bean.setSize(media.getSize());
                bean.setFormat(media.getMimeType());
                bean.setDesc(media.getTitle());

                fileBeans.add(bean);
            }
        }
        if (fileBeans.size() != 0)
            for (CommonBody.FileBody fileInfo : fileBeans) {
                if (fileInfo != null) {
                    String mimeType = fileInfo.getFormat();
                    TopicBody.TopicContentBody topicBodyContent;
                    // MP4, QuickTime and 3GPP become video bodies with zero duration; any other
                    // video type is added as a generic file body.
                    if (TextUtils.equals(mimeType, "video/mp4") ||
                            TextUtils.equals(mimeType, "video/quicktime") ||
                            TextUtils.equals(mimeType, "video/3gpp"))
                        topicBodyContent = mTopicBuilder.buildChatVideo(fileInfo.getLocalPath(), 0,
                                0, fileInfo.getVideoPicWidth(), fileInfo.getVideoPicHeight());
                    else
                        topicBodyContent = mTopicBuilder.build(fileInfo);
                    mTopicListener.addInputView(topicBodyContent);
                }
            }
    }

    /**
     * Empty text sends the cached items in burn mode; text longer than 2048 characters shows a
     * toast and returns false (2048 passes, 2049 fails); otherwise the control bar text is cleared
     * and true is returned without building a body here.
     */
    public boolean onSendBurnRequest(String text, Map<String, Object> sendCacheMap) {
        boolean result = true;
        if (TextUtils.isEmpty(text)) {
            result = sendInputCache(sendCacheMap, true);
        } else {
            if (text.length() > 2048) {
                ToastUtil.showTextViewPrompt(mContext.getString(R.string.string_length_too_long));
                result = false;
            } else {
                mTopicListener.clearControlBarText();
            }
        }
        return result;
    }

    /**
     * Same checks as onSendBurnRequest, but the cache is sent with no type filter; the result
     * starts as false, so only valid text or a cache that was actually sent returns true.
     */
    public boolean onSendTextRequest(String text, Map<String, Object> sendCacheMap) {
        boolean result = false;
        if (TextUtils.isEmpty(text)) {
            result = sendInputCache(sendCacheMap, false);
        } else {
            if (text.length() > 2048) {
                ToastUtil.showTextViewPrompt(mContext.getString(R.string.string_length_too_long));
            } else {
                result = true;
            }
        }
        return result;
    }

    /**
     * Returns true only when at least one body was handed to the listener; a null or empty cache
     * returns false.
     */
    private boolean sendInputCache(Map<String, Object> sendCache, boolean isBurn) {
        boolean result = false;
        if (sendCache != null && !sendCache.isEmpty()) {
            List<TopicBody.TopicContentBody> bodies = new ArrayList<>();
            int count = sendCache.size();
            Set<Map.Entry<String, Object>> entrySet = sendCache.entrySet();
            Object value;
            TopicBody.TopicContentBody contentBody;
            MessageBody body;
            for (Map.Entry<String, Object> entry : entrySet) {
                value = entry.getValue();
                if (value instanceof TopicBody.TopicContentBody) {
                    contentBody = (TopicBody.TopicContentBody) value;
                    // Outside burn mode every TopicContentBody in the cache is sent; non-body
                    // values are skipped.
                    if (!isBurn) {
                        bodies.add(contentBody);
                        continue;
                    }
                    body = contentBody.getBody();
                    if (body instanceof CommonBody.TextBody || body instanceof CommonBody.VoiceBody ||
                            body instanceof CommonBody.ImageBody || body instanceof CommonBody.VideoBody) {
                        bodies.add(contentBody);
                    }
                }
            }
            // In burn mode a single item of another kind blocks the whole send; for example 3
            // cached entries with one file give 2 < 3, so the tip toast shows and nothing is sent.
            if (isBurn && bodies.size() < count) {
                ToastUtil.showTextViewPrompt(mContext.getString(R.string.secret_msg_send_tips));
            } else {
                if (bodies.size() > 0) {
                    // The order clears the control bar, then adds the bodies, then hides the input
                    // panel.
                    mTopicListener.clearControlBarText();
                    mTopicListener.addTopicContent(bodies, true);
                    mTopicListener.hideInputControl();
                    result = true;
                }
            }
        }
        return result;
    }

    /**
     * Returns null and shows a toast when the card is null or there is no network, and returns
     * null without a toast for a null context or a type other than NEW_TEMAIL, so callers must
     * check for null before subscribing.
     */
    public Observable<List<CTNMessage>> sendMessage(Context context, int type, CdtpCard cdtpCard, String subject,
                                                    List<String> recs, List<String> ccs, List<TopicBody.TopicContentBody> contentBodies) {
        Observable<List<CTNMessage>> observable = null;
        if (context != null) {
            if (cdtpCard == null) {
                ToastUtil.showTextViewPrompt(context.getString(R.string.data_not_null));
            } else if (!NetworkUtils.isNetworkAvailable(context)) {
                ToastUtil.showTextViewPrompt(context.getString(R.string.message_no_net_hint));
            } else if (type == PublishType.NEW_TEMAIL) {
                observable = sendTmail(context, cdtpCard, subject, recs, ccs, contentBodies);
            }
        }
        return observable;
    }

    /**
     * Every receiver is checked with isMatchReceiver first, and one bad address stops the whole
     * send with a toast. The sender's signature comes from the card's vCard, with each
     * "signature_carriage_return" marker turned into a newline.
     */
    private Observable<List<CTNMessage>> sendTmail(Context context, CdtpCard myCardInfo, String subject,
                                                   List<String> recs, List<String> ccs, List<TopicBody.TopicContentBody> contentBodies) {
        if (context == null || myCardInfo == null || recs == null || recs.isEmpty()) {
            return null;
        }
        for (String tmail : recs) {
            if (isMatchReceiver(tmail)) {
                continue;
            } else {
                ToastUtil.showTextViewPrompt(context.getString(R.string.receiver_tmail_illeagl_remind));
                return null;
            }
        }

        String mMyTmail = myCardInfo.getTemail();
        String signature = null;
        if (!TextUtils.isEmpty(myCardInfo.getContent())) {
            CdtpVCardInfo vcardinfo = ContactManager.getInstance().parseVcard(myCardInfo.getContent());
            if ((vcardinfo != null) && (vcardinfo.X_MAIL_SIGNATURE != null) && !TextUtils.isEmpty(vcardinfo.X_MAIL_SIGNATURE.m_value)) {
                signature = vcardinfo.X_MAIL_SIGNATURE.m_value.replace("signature_carriage_return", "\n");
            }
        }
        String finalSignature = signature;
        // Emits one result per receiver. The first map runs on the subscribing thread and looks
        // the address up locally, falling back to getTemailDetailFromServer; the pair holds the
        // resolved address and its public key, either of which may be null.
        return Observable.from(recs)
                .map(new Func1<String, Pair<String, String>>() {
                    @Override
                    public Pair<String, String> call(String s) {
                        Pair<String, String> mailPair = null;
                        if (!TextUtils.isEmpty(s)) {
                            CdtpTemail cdtpTemail = ContactManager.getInstance().getTemailDetail(s);
                            if (cdtpTemail == null || TextUtils.isEmpty(cdtpTemail.getTemail())) {
                                cdtpTemail = ContactManager.getInstance().getTemailDetailFromServer(s);
                            }
                            String mTalkerTmail = null;
                            String pubkey = null;
                            if (cdtpTemail != null && !TextUtils.isEmpty(cdtpTemail.getTemail())) {
                                mTalkerTmail = cdtpTemail.getTemail();
                            }
                            if (cdtpTemail != null && !TextUtils.isEmpty(cdtpTemail.getPubKey())) {
                                pubkey = cdtpTemail.getPubKey();
                            }
                            mailPair = new Pair<>(mTalkerTmail, pubkey);
                        }
                        return mailPair;
                    }
                }).observeOn(AndroidSchedulers.mainThread())
                .map(new Func1<Pair<String, String>, Pair<String, String>>() {
                    @Override
                    public Pair<String, String> call(Pair<String, String> s) {
                        if (s == null || TextUtils.isEmpty(s.first)) {
                            ToastUtil.showTextViewPrompt(context.getString(R.string.valid_email));
                            return null;
                        }
                        return s;
                    }
                }).observeOn(Schedulers.computation())
                .map(new Func1<Pair<String, String>, List<CTNMessage>>() {
                    @Override
                    public List<CTNMessage> call(Pair<String, String> s) {
                        if (s == null) {
                            return null;
                        }
                        boolean needCreateOurContact = true;
                        CdtpContact cdtpContact = ContactManager.getInstance().getContact(s.first, mMyTmail);
                        if (cdtpContact != null && TextUtils.equals(cdtpContact.getMyTemail(), mMyTmail) && TextUtils.equals(cdtpContact.getTemail(), s.first)) {
                            needCreateOurContact = false;
                        }
                        if (needCreateOurContact) {
                            createContact(mMyTmail, s.first, myCardInfo, TextUtils.isEmpty(s.second));
                        }
                        MessageSender messageSender = new MessageSender();
                        List<CTNMessage> resultList = new ArrayList<>();
                        messageSender.setSendInfo(0, mMyTmail, s.first);
                        // The isEmail flag mirrors the missing public key, the same value given to
                        // createContact.
                        messageSender.putExtInfo("isEmail", TextUtils.isEmpty(s.second));
                        if (TextUtils.isEmpty(s.second)) {
                            messageSender.setSignature(finalSignature);
                            List<MessageBody> chatMessageList = new ArrayList<>();
                            if (contentBodies != null && !contentBodies.isEmpty()) {
                                for (TopicBody.TopicContentBody contentBody : contentBodies) {
                                    chatMessageList.add(contentBody.getBody());
                                }
                            }
                            //send email
                            List<CTNMessage> resultMailMsgList = messageSender.sendMail(subject,
                                    myCardInfo.getName(), chatMessageList, Collections.emptyList(), Collections.emptyList());
                            if (resultMailMsgList != null && !resultMailMsgList.isEmpty()) {
                                resultList.addAll(resultMailMsgList);
                            }
                        } else {
                            messageSender.setSignature("");
                            //need send card message to other user
                            if (needCreateOurContact) {
                                List<CTNMessage> cardSender = messageSender.sendCard(myCardInfo);
                                if (cardSender != null && !cardSender.isEmpty()) {
                                    resultList.addAll(cardSender);
                                }
                            }
                            //send topic message
                            if (!TextUtils.isEmpty(subject) || (contentBodies != null && !contentBodies.isEmpty())) {
                                // Each topic send passes the full receiver and CC lists, not just
                                // the current receiver.
                                List<CTNMessage> resultTopicMsgList = messageSender.sendTopic(subject, myCardInfo.getName(), recs, ccs, contentBodies);
                                if (resultTopicMsgList != null && !resultTopicMsgList.isEmpty()) {
                                    resultList.addAll(resultTopicMsgList);
                                }
                            }
                        }
                        // An empty list is returned when every send call gave nothing back; null
                        // is emitted only for receivers that could not be resolved.
                        return resultList;
                    }
                });
    }

    /**
     * Does nothing when either address is empty; the isEmail flag tells TmailModel whether the
     * peer was reached without a public key.
     */
    private void createContact(String mMyTmail, String mTalkerTmail, CdtpCard cardInfo, boolean isEmail) {
        if (!TextUtils.isEmpty(mMyTmail) && !TextUtils.isEmpty(mTalkerTmail)) {
            TmailModel.getInstance().createContact2(mMyTmail, mTalkerTmail, cardInfo, null, isEmail);
        }
    }

    /**
     * Turns shared items into bodies by MIME prefix, image/ to image, video/ to video with zero
     * sizes, and anything else to a file; items with an empty format or URL are skipped, and an
     * empty list is returned for null or empty input.
     */
    public List<TopicBody.TopicContentBody> buildContent(List<ShareBean> list) {
        List<TopicBody.TopicContentBody> topicContents = new ArrayList<>();
        if (list != null && !list.isEmpty()) {
            for (ShareBean shareBean : list) {
                String format = shareBean.getFormat();
                String localPath = shareBean.getUrl();
                if (TextUtils.isEmpty(format) || TextUtils.isEmpty(localPath)) {
                    continue;
                }
                TopicBody.TopicContentBody contentBody;
                if (format.startsWith("image/")) {
                    contentBody = mTopicBuilder.buildChatImage(localPath, null, 0, 0, false);
                } else if (format.startsWith("video/")) {
                    contentBody = mTopicBuilder.buildChatVideo(localPath, 0, 0, 0, 0);
                } else {
                    contentBody = mTopicBuilder.buildChatFile(localPath, "", format);
                }
                if (contentBody != null) {
                    topicContents.add(contentBody);
                }
            }
        }
        return topicContents;
    }
}
